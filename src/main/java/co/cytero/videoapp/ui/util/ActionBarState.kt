package co.cytero.videoapp.ui.util

/**
 * Which action bar buttons show; animated tells whether the change is animated.
 */
data class ActionBarState(
    val menuVisibility: Boolean,
    val rightContainerVisibility: Boolean,
    val shareVisibility: Boolean,
    val infoVisibility: Boolean,
    val shareVideoVisibility: Boolean,
    val searchVisibility: Boolean,
    val settingsVisibility: Boolean,
    val animated: Boolean
)
