/*
 * Holds a titled list of channels under a uid; the companion defines two fixed string constants.
 */
package co.cytero.core.data.epg.entities

data class Category(
    val title: String,
    val uid: String,
    val channels: List<Channel>
) {

    companion object {
        const val ALL = "all_channels"
        const val RECENTLY_WATCHED = "recently_watched_channels"
    }
}
