/*
 * Holds the dependencies the context menu screen is given between init and clear, and builds its
 * view models from them. provideMenu asks those dependencies for the controller and the schedulers
 * on each call.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.factories

import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.ContextMenu
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.ContextMenuRoot
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.api.ContextMenuDependencies

/**
 * Builds the context menu screen's view models. init must come before instance; clear ends the
 * session.
 */
object ContextMenuFactory {

    /**
     * Null before init and after clear.
     */
    private var dependencies: ContextMenuDependencies? = null

    val instance: ContextMenuFactory
        get() {
            // Throws IllegalStateException when init has not run, or when clear has run since.
            checkNotNull(dependencies) { "ContextMenuFactory is not initialized" }
            return this
        }

    fun init(dependencies: ContextMenuDependencies) {
        this.dependencies = dependencies
    }

    fun clear() {
        dependencies = null
    }

    /**
     * Does not check the dependencies; the root view model receives this factory.
     */
    fun provideRoot(view: ContextMenuRoot.View): ContextMenuRoot.ViewModel = ContextMenuRoot.ViewModel.Impl(view, this)

    fun provideMenu(): ContextMenu.ViewModel {
        val dependencies = checkNotNull(dependencies) { "ContextMenuFactory is not initialized" }
        return ContextMenu.ViewModel.Impl(
            dependencies.provideContextMenuController(),
            dependencies.provideSchedulersSet()
        )
    }
}
