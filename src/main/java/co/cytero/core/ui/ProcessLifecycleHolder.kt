/*
 * Turns the process-wide lifecycle from ProcessLifecycleOwner into an RxJava stream of
 * Lifecycle.Event values. The Impl singleton registers itself as an observer the first time it is
 * accessed, and each annotated callback forwards its matching event to one shared PublishSubject.
 * Subscribers see only events emitted after they subscribe. On ON_DESTROY the object unregisters
 * itself before emitting that final event.
 */
package co.cytero.core.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_CREATE
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import androidx.lifecycle.Lifecycle.Event.ON_PAUSE
import androidx.lifecycle.Lifecycle.Event.ON_RESUME
import androidx.lifecycle.Lifecycle.Event.ON_START
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

interface ProcessLifecycleHolder {

    val lifecycle: Observable<Lifecycle.Event>

    object Impl : ProcessLifecycleHolder, LifecycleObserver {

        private val processLifecycleOwner = ProcessLifecycleOwner.get()
        private val lifecycleSubject = PublishSubject.create<Lifecycle.Event>()

        // Typed as PublishSubject rather than Observable so the callbacks below can call onNext on
        // it.
        override val lifecycle: PublishSubject<Lifecycle.Event>
            get() = lifecycleSubject

        init {
            // Any catch-up events addObserver delivers here reach no subscriber, because none can
            // subscribe before this object finishes initializing.
            processLifecycleOwner.lifecycle.addObserver(this)
        }

        @OnLifecycleEvent(ON_CREATE)
        private fun onCreate() {
            lifecycle.onNext(ON_CREATE)
        }

        @OnLifecycleEvent(ON_DESTROY)
        private fun onDestroy() {
            // After removal no further events are forwarded; the subject itself is never
            // completed.
            processLifecycleOwner.lifecycle.removeObserver(this)
            lifecycle.onNext(ON_DESTROY)
        }

        @OnLifecycleEvent(ON_PAUSE)
        private fun onPause() {
            lifecycle.onNext(ON_PAUSE)
        }

        @OnLifecycleEvent(ON_RESUME)
        private fun onResume() {
            lifecycle.onNext(ON_RESUME)
        }

        @OnLifecycleEvent(ON_START)
        private fun onStart() {
            lifecycle.onNext(ON_START)
        }

        @OnLifecycleEvent(ON_STOP)
        private fun onStop() {
            lifecycle.onNext(ON_STOP)
        }
    }
}
