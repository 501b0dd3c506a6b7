/*
 * Opens the login and info screens from playback. Both Impl methods pause the video player before
 * starting an explicit Intent from the host activity, so playback stops before the new screen
 * appears. Login passes its flags as extras and waits for a result only when a request code is
 * given. Info passes the video id plus one group id extra, chosen by the group's type.
 */
package co.cytero.videoapp.ui

import android.app.Activity
import android.content.Intent

import co.cytero.core.data.entity.ChannelInfoEntity
import co.cytero.core.data.entity.EpgInfoEntity
import co.cytero.core.data.entity.PlaylistInfoEntity
import co.cytero.videoapp.emailAuth.EmailAuthActivity
import co.cytero.videoapp.InfoActivity

import tv.powr.videoplayer.VideoPlayer

interface PlaybackRouter {

    fun openInfo(parameters: InfoActivity.Parameters)
    fun openLogin(ignoreProfileInfo: Boolean, skippable: Boolean, from: String, requestCode: Int? = null)

    class Impl(private val activity: Activity, private val videoPlayer: VideoPlayer) :
        PlaybackRouter {

        override fun openLogin(ignoreProfileInfo: Boolean, skippable: Boolean, from: String, requestCode: Int?) {
            videoPlayer.pause()

            Intent(activity, EmailAuthActivity::class.java).apply {
                putExtra("IGNORE_PROFILE_INFO", ignoreProfileInfo)
                putExtra("extra_from", from)
                putExtra("EXTRA_SHOW_SKIP_BUTTON", skippable)

                // With a code the caller gets onActivityResult later; with null the elvis branch
                // does a plain start. The let block returns Unit, which is non-null, so both
                // branches never run together.
                requestCode?.let {
                    activity.startActivityForResult(this, it)
                } ?: activity.startActivity(this)
            }
        }

        override fun openInfo(parameters: InfoActivity.Parameters) {
            videoPlayer.pause()

            Intent(activity, InfoActivity::class.java).apply {
                putExtra("VIDEO_ITEM_UID", parameters.videoId.id)

                // Sets at most one of PLAYLIST_ID, CHANNEL_ID or EPG_ID. A group of any other type
                // adds no group extra, and EPG sends its assets id rather than an id value.
                when (val videoGroupEntity = parameters.channel) {
                    is PlaylistInfoEntity -> putExtra("PLAYLIST_ID", videoGroupEntity.id.value)
                    is ChannelInfoEntity -> putExtra("CHANNEL_ID", videoGroupEntity.id.value)
                    is EpgInfoEntity -> putExtra("EPG_ID", videoGroupEntity.assetsId)
                }
            }.also { activity.startActivity(it) }
        }
    }
}
