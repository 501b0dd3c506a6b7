package co.cytero.core.util

/**
 * The screen state that screens react to when the device configuration changes.
 */
data class ScreenConfiguration(val orientation: Orientation) {

    enum class Orientation {
        Landscape,
        Portrait
    }
}
