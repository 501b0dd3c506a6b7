package co.cytero.core.analytics.entity

/**
 * Why the play URL of a video could not be had; code is what the analytics report.
 */
enum class LoadVideoErrorType(val code: Int) {
    RequiresBundle(4),
    GeoBlocked(2),
    Unavailable(3)
}
