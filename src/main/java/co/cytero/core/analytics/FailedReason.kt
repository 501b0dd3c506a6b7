package co.cytero.core.analytics

/**
 * Why a video could not be played; code is what the analytics report.
 */
enum class FailedReason(val code: Int) {
    PRIVATE(1),
    GEOBLOCKING(2),
    UNPLAYBLE(3)
}
