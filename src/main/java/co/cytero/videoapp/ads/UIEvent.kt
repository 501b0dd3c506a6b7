/*
 * UI events that make AdsManager force-stop ads and return to idle.
 */
package co.cytero.videoapp.ads

enum class UIEvent {
    VIDEO_CHANGED,
    BACK_PRESSED,
    ACTIVITY_DESTROYED
}
