/*
 * Supplies a ChannelViewModel built with the lock icon service.
 */
package co.cytero.videoapp.ui.fragment.channeldetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.cytero.common.funnel.lock.ILockIconService

class ChannelViewModelFactory(private val iconLockService: ILockIconService) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked; every request gets a ChannelViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChannelViewModel(iconLockService) as T
}
