package com.powr.common.ads

/**
 * The device's advertising id and whether the user limited ad tracking.
 */
data class AdsPrivacyConfiguration(
    val limitAdTracking: Boolean,
    val userAdvertisingId: String
)
