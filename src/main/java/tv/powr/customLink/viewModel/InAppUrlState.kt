/*
 * Page-loading states for the in-app URL screen; Error holds a string resource id.
 */
package tv.powr.customLink.viewModel

sealed class InAppUrlState {

    object Loading : InAppUrlState()

    object Loaded : InAppUrlState()

    data class Error(val message: Int) : InAppUrlState()
}
