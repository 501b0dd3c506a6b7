/*
 * Turns the paywall's subscription details, video id and purchase status into streams for the
 * screen. Each comes from PayWallInteractor on the io scheduler, is mapped where needed, and is
 * delivered on the main scheduler. Each upstream is subscribed once, when the ViewModel is built,
 * into a size-one ReplaySubject. A screen that subscribes later, or again after rotation, gets the
 * latest value without a new request. Purchases started with buy are held in the Disposables
 * container and disposed in onCleared.
 */
package co.cytero.videoapp.paywall.presentation.viewmodel

import co.cytero.common.patterns.Mapper
import co.cytero.common.presentation.models.PresentationPurchaseStatus
import co.cytero.common.schedulers.SchedulersSet
import androidx.lifecycle.ViewModel
import co.cytero.extenstions.rx2.Disposables
import co.cytero.core.util.ActivityHolder
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscriptionInfo
import co.cytero.videoapp.paywall.domain.interactor.PayWallInteractor
import co.cytero.videoapp.paywall.presentation.entities.PayWallViewData
import co.cytero.videoapp.services.purchase.PurchaseService
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject

class PayWallViewModel(
    private val interactor: PayWallInteractor,
    private val payWallViewDataMapper: Mapper<PayWallSubscriptionInfo, PayWallViewData>,
    private val purchaseStatusMapper: Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus>,
    schedulers: SchedulersSet
) : ViewModel(), Disposables by Disposables.Impl() {

    private val subscriptionInfoSubject = ReplaySubject.createWithSize<PayWallViewData>(1)
    /**
     * subscribeWith returns the ReplaySubject itself, so the fetch starts here and observeOn
     * applies only to what the subject replays or emits.
     */
    val payWallViewData: Observable<PayWallViewData> = interactor.getSubscription()
        .map { payWallViewDataMapper.map(it) }
        .toObservable()
        .subscribeOn(schedulers.io)
        .subscribeWith(subscriptionInfoSubject)
        .observeOn(schedulers.main)

    private val videoIdSubject = ReplaySubject.createWithSize<Int>(1)
    val videoId: Observable<Int> = interactor.getVideoId().toObservable()
        .subscribeOn(schedulers.io)
        .subscribeWith(videoIdSubject)
        .observeOn(schedulers.main)

    private val statusSubject = ReplaySubject.createWithSize<PresentationPurchaseStatus>(1)
    /**
     * getPurchaseStatus is already an Observable, so every status it emits is relayed, but a late
     * subscriber sees only the newest.
     */
    val purchaseStatus: Observable<PresentationPurchaseStatus> = interactor.getPurchaseStatus()
        .map { purchaseStatusMapper.map(it) }
        .subscribeOn(schedulers.io)
        .subscribeWith(statusSubject)
        .observeOn(schedulers.main)

    /**
     * A PublishSubject replays nothing, so a close reaches only observers subscribed at that
     * moment and is otherwise lost.
     */
    private val navigationSubject = PublishSubject.create<NavigationAction>()
    val navigationAction: Observable<NavigationAction> = navigationSubject.observeOn(schedulers.main)

    fun buy(activity: ActivityHolder) {
        // Keeping the subscription lets onCleared cancel a purchase still in progress.
        plusAssign(interactor.purchase(activity).subscribe())
    }

    override fun onCleared() {
        dispose()
    }

    fun onCloseClicked() {
        navigationSubject.onNext(NavigationAction.Close)
    }

    sealed class NavigationAction {
        object Close : NavigationAction()
    }
}
