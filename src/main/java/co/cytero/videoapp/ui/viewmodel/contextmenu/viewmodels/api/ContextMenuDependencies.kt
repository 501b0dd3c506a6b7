package co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.api

import co.cytero.common.schedulers.SchedulersSet

/**
 * What the context menu screen takes from the app component.
 */
interface ContextMenuDependencies {

    fun provideContextMenuController(): MenuController

    fun provideSchedulersSet(): SchedulersSet
}
