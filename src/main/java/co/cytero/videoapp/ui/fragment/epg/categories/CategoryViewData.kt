package co.cytero.videoapp.ui.fragment.epg.categories

/**
 * Equality covers all three fields, so a change in selection alone counts as a new list.
 */
data class CategoryViewData(val uid: String, val title: String, val isSelected: Boolean)
