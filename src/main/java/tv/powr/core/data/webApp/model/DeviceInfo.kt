/*
 * Serializable description of the device: make, model, version, user agent and the screen's width
 * and height.
 */
package tv.powr.core.data.webApp.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    val deviceMake: String,
    val deviceModel: String,
    val deviceVersion: String,
    val userAgent: String,
    val screenWidth: Int,
    val screenHeight: Int,
)
