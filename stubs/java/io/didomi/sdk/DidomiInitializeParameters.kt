// Stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves.
// What the app passes when it initializes the SDK; the stand-in needs none of it.
package io.didomi.sdk

class DidomiInitializeParameters(
    val apiKey: String,
    val localConfigurationPath: String?,
    val remoteConfigurationUrl: String?,
    val providerId: String?,
    val disableRemoteConfig: Boolean,
    val languageCode: String?,
    val noticeId: String?,
    val tvNoticeId: String?,
    val isTV: Boolean,
)
