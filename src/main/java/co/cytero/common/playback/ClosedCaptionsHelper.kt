package co.cytero.common.playback

import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import io.reactivex.Observable

/**
 * The subtitle renditions of the playing stream, for the captions settings.
 */
interface ClosedCaptionsHelper {
    fun onSubtitlesChanged(): Observable<List<HlsMultivariantPlaylist.Rendition>>
    fun refreshSubtitles()
}
