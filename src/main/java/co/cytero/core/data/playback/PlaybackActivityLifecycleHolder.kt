/*
 * Forwards the lifecycle events of a single registered owner to a shared stream of events. The
 * holder is a process-wide singleton, so setting a new owner detaches it from the previous one. On
 * destroy it detaches itself, and events arrive again only after another owner is set.
 */
package co.cytero.core.data.playback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

interface PlaybackActivityLifecycleHolder {
    val lifecycle: Observable<Lifecycle.Event>
    fun setLifecycle(lifecycleOwner: LifecycleOwner)

    object Impl: PlaybackActivityLifecycleHolder, LifecycleObserver {
        // PublishSubject gives no replay, so subscribers only see events that happen after they
        // subscribe.
        override val lifecycle: PublishSubject<Lifecycle.Event> = PublishSubject.create()
        private var lifecycleOwner: LifecycleOwner? = null

        override fun setLifecycle(lifecycleOwner: LifecycleOwner){
            // Detaching first ensures that events from an older owner are not forwarded next to
            // those of the new one.
            this.lifecycleOwner?.lifecycle?.removeObserver(this)

            this.lifecycleOwner = lifecycleOwner
            lifecycleOwner.lifecycle.addObserver(this)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        private fun onCreate(){ lifecycle.onNext(Lifecycle.Event.ON_CREATE) }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private fun onDestroy(){
            // The observer is removed and the owner let go before ON_DESTROY is emitted.
            lifecycleOwner?.lifecycle?.removeObserver(this)
            lifecycleOwner = null
            lifecycle.onNext(Lifecycle.Event.ON_DESTROY)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        private fun onPause(){ lifecycle.onNext(Lifecycle.Event.ON_PAUSE) }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        private fun onResume(){ lifecycle.onNext(Lifecycle.Event.ON_RESUME) }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private fun onStart(){ lifecycle.onNext(Lifecycle.Event.ON_START) }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private fun onStop(){ lifecycle.onNext(Lifecycle.Event.ON_STOP) }
    }
}
