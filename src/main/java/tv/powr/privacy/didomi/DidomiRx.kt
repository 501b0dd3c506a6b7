package tv.powr.privacy.didomi

import io.didomi.sdk.Didomi
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.ShowNoticeEvent
import io.reactivex.Observable
import io.reactivex.Single
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

/**
 * Returns the latest [Didomi] instance or [None] in case if it failed to initialize.
 */
fun Didomi.Companion.getOrWait(): Single<Optional<Didomi>> {
    return with(getInstance()) {
        if (isReady) {
            Single.just(Some(this))
        } else {
            waitForInit(this)
        }
    }
}

/**
 * Creates single which waits for [Didomi] initialization (or error).
 */
private fun waitForInit(didomi: Didomi): Single<Optional<Didomi>> {
    // Stays pending until one of the callbacks fires; an SDK error becomes None, not an Rx error.
    return Single.create { emitter ->
        didomi.onReady {
            // Emits the singleton instance, not the captured reference.
            emitter.onSuccess(Some(Didomi.getInstance()))
        }

        didomi.onError { emitter.onSuccess(None) }
    }
}

/**
 * Functional notice visibility evens listener.
 *
 * Emits true at the moment of showing a notice
 * and false at the moment of application or dismissing a notice.
 */
fun registerConsentVisibilityListener(): Observable<Boolean> {
    // Emits a single false and completes when Didomi failed or consent needn't be collected.
    return Didomi.getOrWait().flatMapObservable {
        it.toNullable()?.let { didomi ->
            if (!didomi.shouldConsentBeCollected()) {
                Observable.just(false)
            } else {
                didomi.registerNoticeVisibilityListener()
            }
        } ?: Observable.just(false)
    }
}

/**
 * Functional notice visibility events listener.
 *
 * Emits true at the moment of showing a notice
 * and false at the moment of application or dismissing a notice.
 */
private fun Didomi.registerNoticeVisibilityListener(): Observable<Boolean> {
    return Observable.create { emitter ->
        addEventListener(object : EventListener() {

            // Emits true each time a notice is shown.
            override fun showNotice(event: ShowNoticeEvent) {
                emitter.onNext(true)
            }

            // A consent change ends the stream, so notices shown afterwards are not reported.
            override fun consentChanged(event: ConsentChangedEvent) {
                emitter.onNext(false)
                emitter.onComplete()
            }
        })
    }
}
