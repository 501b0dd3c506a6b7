package co.cytero.videoapp.paywall.domain.interactor

import co.cytero.core.util.ActivityHolder
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscriptionInfo
import co.cytero.videoapp.services.purchase.PurchaseService
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

interface PayWallInteractor {

    fun getPurchaseStatus(): Observable<PurchaseService.PurchaseStatus>

    fun getSubscription(): Maybe<PayWallSubscriptionInfo>

    /**
     * The raw resource id of the background video, when the app has one.
     */
    fun getVideoId(): Maybe<Int>

    fun purchase(activity: ActivityHolder): Completable
}
