/*
 * Hosts one info page. start() stores the video id, plus an extra chosen by the type of the
 * video's group. onCreate picks the live channel page when an EPG id is present, or else the video
 * page, and hands all extras to it.
 */
package co.cytero.videoapp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import co.cytero.core.data.entity.ChannelInfoEntity
import co.cytero.core.data.entity.EpgInfoEntity
import co.cytero.core.data.entity.PlaylistInfoEntity
import co.cytero.core.data.entity.VideoGroupEntity
import co.cytero.core.data.entity.VideoId
import co.cytero.videoapp.ui.fragment.epg.LiveChannelInfoFragment
import co.cytero.videoapp.ui.fragment.videos.videoinfo.VideoInfoFragment

/**
 * The info page of a video, or, when started for an EPG channel, of the live channel's current
 * programme. The extras go on to the page as its arguments.
 */
class InfoActivity : AppCompatActivity(R.layout.activity_info) {

    /**
     * The video and the group it is shown in.
     */
    data class Parameters(
        val videoId: VideoId,
        val channel: VideoGroupEntity
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Going through the dispatcher lets any registered back callbacks handle this button like
         * the system Back.
         */
        findViewById<View>(R.id.back_button).setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        /**
         * Only on a fresh start: after recreation the fragment manager restores the page, and
         * replacing it again would rebuild it.
         */
        if (savedInstanceState == null) {
            // Missing extras give an empty bundle, which leads to the video page.
            val extras = intent.extras ?: Bundle()
            val page = if (extras.containsKey(EPG_ID)) {
                LiveChannelInfoFragment.newInstance(extras)
            } else {
                VideoInfoFragment.newInstance(extras)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.info_container, page)
                .commit()
        }
    }

    companion object {
        const val VIDEO_ITEM_UID = "VIDEO_ITEM_UID"
        const val CHANNEL_ID = "CHANNEL_ID"
        const val PLAYLIST_ID = "PLAYLIST_ID"
        const val EPG_ID = "EPG_ID"

        @JvmStatic
        fun start(activity: Activity, parameters: Parameters) {
            val intent = Intent(activity, InfoActivity::class.java)
                .putExtra(VIDEO_ITEM_UID, parameters.videoId.id)
            // A group that is none of these three types adds no group extra. For an EPG group, its
            // assetsId goes under EPG_ID.
            when (val group = parameters.channel) {
                is PlaylistInfoEntity -> intent.putExtra(PLAYLIST_ID, group.id.value)
                is ChannelInfoEntity -> intent.putExtra(CHANNEL_ID, group.id.value)
                is EpgInfoEntity -> intent.putExtra(EPG_ID, group.assetsId)
            }
            activity.startActivity(intent)
        }
    }
}
