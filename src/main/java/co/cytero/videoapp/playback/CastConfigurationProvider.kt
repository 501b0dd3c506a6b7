/*
 * Exposes a single check for whether casting is enabled.
 */
package co.cytero.videoapp.playback

interface CastConfigurationProvider {
    fun isEnabled(): Boolean
}
