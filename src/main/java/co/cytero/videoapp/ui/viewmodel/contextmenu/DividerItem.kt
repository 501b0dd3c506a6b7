package co.cytero.videoapp.ui.viewmodel.contextmenu

/**
 * A line between groups of menu entries; it cannot be clicked.
 */
object DividerItem : ContextItem
