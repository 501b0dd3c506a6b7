package co.cytero.common.playback

import android.view.ViewGroup
import co.cytero.videoapp.ads.IAdsPlayerConnector
import co.cytero.videoapp.ads.IAdsSurfaceConnector

/**
 * The screen's player as the ads see it: the content player they pause and resume, the surface
 * they are sized to and the container they are shown in.
 */
interface PlaybackConnector : IAdsPlayerConnector, IAdsSurfaceConnector {
    val adsContainer: ViewGroup
}
