/*
 * Models a video quality choice as either Auto, whose resolution is 0, or a Manual height.
 */
package co.cytero.core.data.playback.quality

sealed class Quality {
    abstract val resolution: Int
    object Auto : Quality() {
        override val resolution: Int = 0
    }

    data class Manual(override val resolution: Int) : Quality()
}
