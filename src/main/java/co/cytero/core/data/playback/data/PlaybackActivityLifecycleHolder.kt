/*
 * Singleton that relays the lifecycle events of whichever owner was registered last into one
 * shared stream, so playback code can react to the activity without holding it. Registering a new
 * owner detaches the old one, and ON_DESTROY detaches the current owner before the event is
 * emitted.
 */
package co.cytero.core.data.playback.data

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

interface PlaybackActivityLifecycleHolder {
    fun setLifecycle(lifecycleOwner: LifecycleOwner)
    fun getLifecycle(): Observable<Lifecycle.Event>

    object Impl : PlaybackActivityLifecycleHolder, LifecycleObserver {

        // PublishSubject does not replay, so a subscriber only sees events that happen after it
        // subscribes.
        private val lifecycleSubject = PublishSubject.create<Lifecycle.Event>()
        private var lifecycleOwner: LifecycleOwner? = null

        override fun getLifecycle(): PublishSubject<Lifecycle.Event> = lifecycleSubject

        override fun setLifecycle(lifecycleOwner: LifecycleOwner) {
            this.lifecycleOwner?.lifecycle?.removeObserver(this)

            this.lifecycleOwner = lifecycleOwner
            // The lifecycle brings a new observer up to its current state, so adding it while
            // RESUMED emits ON_CREATE, ON_START and ON_RESUME right away.
            lifecycleOwner.lifecycle.addObserver(this)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        private fun onCreate() {
            lifecycleSubject.onNext(Lifecycle.Event.ON_CREATE)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private fun onStart() {
            lifecycleSubject.onNext(Lifecycle.Event.ON_START)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        private fun onResume() {
            lifecycleSubject.onNext(Lifecycle.Event.ON_RESUME)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        private fun onPause() {
            lifecycleSubject.onNext(Lifecycle.Event.ON_PAUSE)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private fun onStop() {
            lifecycleSubject.onNext(Lifecycle.Event.ON_STOP)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private fun onDestroy() {
            // Because the owner is cleared before emitting, a subscriber that registers a new
            // owner in response to ON_DESTROY is not undone afterwards.
            lifecycleOwner?.lifecycle?.removeObserver(this)
            lifecycleOwner = null
            lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        }
    }
}
