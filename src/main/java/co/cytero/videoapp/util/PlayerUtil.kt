package co.cytero.videoapp.util

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.ui.SubtitleView
import io.reactivex.subjects.Subject

object PlayerUtil {

    /**
     * Publishes the subtitle renditions of the HLS stream the player has loaded; a stream that is
     * not HLS, or not loaded yet, has none.
     */
    @JvmStatic
    fun refreshSubtitles(player: Player, subtitles: Subject<List<HlsMultivariantPlaylist.Rendition>>) {
        val manifest = player.currentManifest as? HlsManifest
        subtitles.onNext(manifest?.multivariantPlaylist?.subtitles.orEmpty())
    }

    /**
     * Shows the player's captions in [subtitleView], in the style and size the user set for the
     * device's captions.
     */
    @JvmStatic
    fun initSubtitleView(player: Player, subtitleView: SubtitleView) {
        subtitleView.setUserDefaultStyle()
        subtitleView.setUserDefaultTextSize()
        player.addListener(object : Player.Listener {
            override fun onCues(cueGroup: CueGroup) {
                subtitleView.setCues(cueGroup.cues)
            }
        })
    }
}
