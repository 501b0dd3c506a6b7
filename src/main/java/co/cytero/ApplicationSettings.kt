/*
 * Immutable set of boolean feature toggles, a minimum fetch interval in seconds and an appearance
 * choice, held by ApplicationConfig as its settings.
 */
package co.cytero

data class ApplicationSettings(
    val showCyteroLogo: Boolean,
    val showLandingVideo: Boolean,
    val videoInfoEnabled: Boolean,
    val featuredVideoInfoEnabled: Boolean,
    val showChannelThumbnails: Boolean,
    val userInfoHideBirthday: Boolean,
    val parentalGateEnabled: Boolean,
    val emailSignUpEnabled: Boolean,
    val emailEditEnabled: Boolean,
    val showTvSplashBackground: Boolean,
    val firebaseMinimumFetchIntervalInSeconds: Int,
    val appearance: Appearance,
    val ignoreTrackingForUserId: Boolean,
    val isUserAuthEnabled: Boolean
) {
    /**
     * Two fixed appearance variants; reordering them changes their ordinals, and renaming one
     * changes its name().
     */
    enum class Appearance {
        Cytero,
        Blaze
    }
}
