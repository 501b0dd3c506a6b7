package co.cytero.videoapp.ui.fragment.quality

/**
 * Receives the picked video quality: 0 for automatic, otherwise the height in pixels.
 */
interface QualityListener {
    fun onClick(quality: Int)
}
