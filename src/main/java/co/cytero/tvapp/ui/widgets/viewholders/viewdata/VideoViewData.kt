package co.cytero.tvapp.ui.widgets.viewholders.viewdata

/**
 * A poster card: its title and the cover image to load, any model Glide takes.
 */
data class VideoViewData(
    val title: String,
    val cover: Any?
)
