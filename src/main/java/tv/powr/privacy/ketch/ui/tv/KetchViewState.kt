/*
 * Holds the consent URL and the loading and error flags for the screen.
 */
package tv.powr.privacy.ketch.ui.tv

data class KetchViewState(
    val url: String? = null,
    val isLoading: Boolean = false,
    val isError: Boolean = false
)
