package co.cytero.videoapp.ui

import android.app.Activity
import android.content.Intent

import co.cytero.core.data.entity.ChannelInfoEntity
import co.cytero.core.data.entity.EpgInfoEntity
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.VideoGroupEntity
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.playback.PlaybacksController
import co.cytero.videoapp.emailAuth.EmailAuthActivity
import co.cytero.videoapp.InfoActivity

interface PlaybackRouter {

    fun openInfo(videoItem: VideoInfoEntity, videoGroupEntity: VideoGroupEntity)
    fun openLogin(ignoreProfileInfo: Boolean, skippable: Boolean, from: String, requestCode: Int? = null)

    class Impl(private val activity: Activity, private val playbacksController: PlaybacksController) :
        PlaybackRouter {

        override fun openLogin(ignoreProfileInfo: Boolean, skippable: Boolean, from: String, requestCode: Int?) {
            // Local playback is paused before another screen opens over the player.
            playbacksController.pauseLocalPlayback()

            Intent(activity, EmailAuthActivity::class.java).apply {
                putExtra("IGNORE_PROFILE_INFO", ignoreProfileInfo)
                putExtra("extra_from", from)
                putExtra("EXTRA_SHOW_SKIP_BUTTON", skippable)

                // A non-null requestCode returns the result to this activity's onActivityResult.
                // Null starts the screen without expecting a result.
                requestCode?.let {
                    activity.startActivityForResult(this, it)
                } ?: activity.startActivity(this)
            }
        }

        override fun openInfo(videoItem: VideoInfoEntity, videoGroupEntity: VideoGroupEntity) {
            playbacksController.pauseLocalPlayback()

            Intent(activity, InfoActivity::class.java).apply {
                putExtra("VIDEO_ITEM_UID", videoItem.id.id)

                // Only one group extra is set, matching the group's type. A group of any other
                // type adds nothing, leaving only the video id.
                when (videoGroupEntity) {
                    is PlayingVideoEntity -> putExtra("PLAYLIST_ID", videoGroupEntity.id.value)
                    is ChannelInfoEntity -> putExtra("CHANNEL_ID", videoGroupEntity.id.value)
                    is EpgInfoEntity -> putExtra("EPG_ID", videoGroupEntity.assetsId)
                }
            }.also { activity.startActivity(it) }
        }
    }
}
