package co.cytero.videoapp.ui.util

/**
 * What the action bar's menu button shows and does; level selects the icon of its level-list
 * drawable.
 */
enum class MenuButtonState(val level: Int) {
    INACTIVE_BURGER(0),
    ACTIVE_BURGER(1),
    BACK(2)
}
