/*
 * Models the description panel as loading, failed, or loaded with view data and control flags.
 */
package tv.powr.series.tv.description

sealed class ContentDescriptionState {
    object Loading : ContentDescriptionState()

    object Error : ContentDescriptionState()


    /**
     * Each flag is carried separately, so any button can be hidden independently of the others.
     */
    data class Data(
                    val viewData: ContentViewData,
                    val playTitle: String,
                    val isPlayVisible: Boolean,
                    val isTrailerVisible: Boolean,
                    val isWatchLaterVisible: Boolean,
                    val isWatchLaterActive: Boolean) : ContentDescriptionState()
}
