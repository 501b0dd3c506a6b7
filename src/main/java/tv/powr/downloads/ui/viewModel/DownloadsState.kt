/*
 * Models the downloads screen as one of four states: loading, an error or empty string-resource
 * message, or a list of items.
 */
package tv.powr.downloads.ui.viewModel

import androidx.annotation.StringRes

sealed class DownloadsState {
    object Loading : DownloadsState()
    data class Error(@StringRes val message: Int) : DownloadsState()
    data class Empty(@StringRes val message: Int) : DownloadsState()
    data class Data(
        val items: List<DownloadsViewData>
    ) : DownloadsState()
}
