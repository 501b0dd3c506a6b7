/*
 * Builds LeftMenu view models that all use the FragmentHolder given to the factory, passing the
 * view and disableHeader (default true) through unchanged.
 */
package co.cytero.tvapp.ui.viewmodel.leftMenu

import co.cytero.core.util.FragmentHolder

interface LeftMenuFactory {
    fun createLeftMenu(view: LeftMenu.View, disableHeader: Boolean = true): LeftMenu.ViewModel

    class Impl(private val fragmentHolder: FragmentHolder) : LeftMenuFactory {
        override fun createLeftMenu(view: LeftMenu.View, disableHeader: Boolean): LeftMenu.ViewModel {
            return LeftMenu.ViewModel.Impl(view, fragmentHolder, disableHeader)
        }
    }
}
