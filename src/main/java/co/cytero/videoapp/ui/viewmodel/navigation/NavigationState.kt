/*
 * Enumerates the screens and overlays a navigation stack can hold.
 */
package co.cytero.videoapp.ui.viewmodel.navigation

enum class NavigationState() {
    LEFT_MENU,
    CONTENT_MENU,
    SEARCH_QUERY,
    LIVE_EVENT_INACTIVE,
    MOVIE_INFO,
    EPG_PORTRAIT,
    EPG_LANDSCAPE,
    CHANNEL_DETAILS,
    SUBSCRIBE_SCREEN,
    OTHER,
    PROFILE,
    CONFIRM_SUBSCRIPTION,
    SETTINGS,
    MANAGE_SUBSCRIPTIONS,
    DISCOVER,
    MY_LIBRARY,
    LIVE_SCHEDULE,
    IN_APP_URL,
    DOWNLOADS;

    /**
     * True when this state is among the arguments; with no arguments, always false.
     */
    fun isOneOf(vararg states: NavigationState): Boolean {
        return states.contains(this)
    }
}
