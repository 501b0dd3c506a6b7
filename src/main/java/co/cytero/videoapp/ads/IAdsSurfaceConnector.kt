package co.cytero.videoapp.ads

/**
 * The size of the surface the ads play over, for the ad request's size placeholders.
 */
interface IAdsSurfaceConnector {
    fun getVideoPlayerWidth(): Int
    fun getVideoPlayerHeight(): Int
}
