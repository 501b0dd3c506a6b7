/*
 * Serializable app description: id, version and flags for native in-app purchases and rentals.
 */
package tv.powr.core.data.webApp.model

import kotlinx.serialization.Serializable

@Serializable
data class AppInfo(
    val appId: String,
    val appVersion: String,
    val areNativeIapSupported: Boolean,
    val areRentalsSupported: Boolean
)
