package co.cytero.videoapp.ui.fragment.channeldetails

import androidx.lifecycle.ViewModel
import co.cytero.common.funnel.lock.ILockIconService
import co.cytero.core.api.model.Channel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ChannelViewModel(iconLockService: ILockIconService) : ViewModel() {

    private val channel = BehaviorSubject.create<Channel>()
    private val visible = PublishSubject.create<Unit>()

    /**
     * Emits, on the main thread, when the lock icons of the shown videos may have changed.
     */
    val lockIconsToShow: Observable<List<Channel>> = iconLockService.lockIconsToShow
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * The shown channel, each time the screen becomes visible; it waits for the channel when that
     * is still loading.
     */
    val channelSelected: Observable<Channel> = visible.switchMap { channel.take(1) }

    fun setChannel(channel: Channel) {
        this.channel.onNext(channel)
    }

    fun screenVisible() {
        visible.onNext(Unit)
    }
}
