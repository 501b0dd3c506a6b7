/*
 * Describes a caption track by language, label and an id that is local, remote or absent.
 */
package tv.powr.videoplayer.closedCaption

data class ClosedCaption(
    val id: Id,
    val language: String,
    val label: String
) {

    sealed class Id {
        data class Local(val value: String?) : Id()
        data class Remote(val value: Long) : Id()
        object None : Id()
    }

}
