/*
 * Turns the AccessibilityManager's touch exploration listener into an Observable, with one
 * listener per subscriber.
 */
package co.cytero.core.data.platform

import android.view.accessibility.AccessibilityManager
import io.reactivex.Observable

interface TouchExplorationStateProvider {

    /**
     * Emits whether touch exploration (e.g. TalkBack) is on, first the current state and then each
     * change. Never completes.
     */
    fun isEnabled(): Observable<Boolean>

    class Impl(private val accessibilityManager: AccessibilityManager) : TouchExplorationStateProvider {

        override fun isEnabled(): Observable<Boolean> =
            Observable.create<Boolean> { emitter ->
                val listener = AccessibilityManager.TouchExplorationStateChangeListener { enabled ->
                    emitter.onNext(enabled)
                }
                // The current state goes out first, so a subscriber gets a value even if the state
                // never changes.
                emitter.onNext(accessibilityManager.isTouchExplorationEnabled)
                accessibilityManager.addTouchExplorationStateChangeListener(listener)
                // Dispose removes the listener, so the manager no longer holds the emitter.
                // distinctUntilChanged drops repeated values.
                emitter.setCancellable {
                    accessibilityManager.removeTouchExplorationStateChangeListener(listener)
                }
            }.distinctUntilChanged()
    }
}
