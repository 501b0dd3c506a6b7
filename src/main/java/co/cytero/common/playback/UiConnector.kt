package co.cytero.common.playback

/**
 * Passes the hosting screen's lifecycle to its playback manager.
 */
class UiConnector(private val manager: CommonPlaybackManager<*>) {

    fun onStart() {
        manager.onUiStart()
    }

    fun onPause() {
        manager.onUiPause()
    }

    fun onStop() {
        manager.onUiStop()
    }

    fun onDestroyView() {
        manager.onUiDestroyView()
    }

    fun onDestroy() {
        manager.onUiDestroy()
    }
}
