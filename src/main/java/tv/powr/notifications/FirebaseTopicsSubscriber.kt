/*
 * Subscribes the device to two Firebase Cloud Messaging topics, each named from a string resource
 * formatted with the current microsite. A topic is skipped once its Prefs flag records an earlier
 * success. Each subscribe() call pushes a signal into the subject, and the init pipeline
 * switch-maps that signal into a zip of both topic subscriptions on the io scheduler. After the
 * first combined result it calls dispose() on the injected Disposables that holds the pipeline.
 * Failures are retried with a growing delay and then swallowed, so the zip always emits.
 */
package tv.powr.notifications

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.common.utils.Prefs
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.platform.StringResources
import co.cytero.extenstions.rx2.Disposables
import co.cytero.videoapp.R
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class FirebaseTopicsSubscriber(private val disposable: Disposables, private val micrositeProvider: MicrositeProvider, private val stringResources: StringResources, schedulers: SchedulersSet) : NotificationTopicsSubscriber {

    private companion object {

        private const val RETRY_COUNT = 5L
    }

    private val subscribeTrigger: PublishSubject<Unit> = PublishSubject.create()

    init {
        disposable += subscribeTrigger.switchMapSingle {
            Single.zip(
                    subscribeForTopic(stringResources.getString(R.string.topic_all, micrositeProvider.getMicrosite()), Prefs.Keys.NotificationTopicAll).subscribeOn(schedulers.io),
                    subscribeForTopic(stringResources.getString(R.string.topic_android, micrositeProvider.getMicrosite()), Prefs.Keys.NotificationTopicAndroid).subscribeOn(schedulers.io),
                    Single.just(Unit),
            ) { _, _, _ -> }
        }
            // Subscription is one-shot: release everything once both topics are handled
            .doOnNext { disposable.dispose() }
            .subscribe()
    }

    override fun subscribe() {
        subscribeTrigger.onNext(Unit)
    }

    private fun subscribeForTopic(topic: String, prefsKey: Prefs.Keys) = when (Prefs.getBoolean(prefsKey)) {
        true -> Single.just(Unit)
        else -> Single.create<Unit> { emitter ->
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnSuccessListener {
                    // The flag is stored before emitting, so later runs short-circuit this topic;
                    // a cancelled task emits without storing it and is tried again next time.
                    Prefs.set(prefsKey, true)
                    emitter.onSuccess(Unit)
                }
                .addOnCanceledListener { emitter.onSuccess(Unit) }
                .addOnFailureListener(emitter::onError)
        }
            // Retry a limited number of times, waiting one second longer on each attempt
            .retryWhen { errors ->
                val counter = AtomicInteger()
                // Counter trace: errors one to five see 0 to 4 and wait 1 to 5 seconds (15 seconds
                // in all). The sixth error sees 5, ends the retries, and onErrorReturn turns the
                // outcome into Unit.
                errors.takeWhile { counter.getAndIncrement() < RETRY_COUNT }
                    .flatMap { Flowable.timer(counter.get().toLong(), TimeUnit.SECONDS) }
            }
            .onErrorReturn { }
    }
}
