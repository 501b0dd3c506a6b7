package co.cytero.videoapp.ui.fragment.discover

import androidx.lifecycle.ViewModel
import co.cytero.common.funnel.lock.ILockIconService
import co.cytero.core.api.model.Channel
import io.reactivex.Observable

class DiscoverViewModel(iconLockService: ILockIconService) : ViewModel() {

    /**
     * Emits when the lock icons of the shown videos may have changed.
     */
    val lockIconsToShow: Observable<List<Channel>> = iconLockService.lockIconsToShow
}
