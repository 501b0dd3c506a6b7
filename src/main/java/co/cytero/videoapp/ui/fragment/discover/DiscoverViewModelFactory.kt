/*
 * Supplies a DiscoverViewModel built with the lock icon service.
 */
package co.cytero.videoapp.ui.fragment.discover

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.cytero.common.funnel.lock.ILockIconService

class DiscoverViewModelFactory(private val iconLockService: ILockIconService) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked; every request gets a DiscoverViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DiscoverViewModel(iconLockService) as T
}
