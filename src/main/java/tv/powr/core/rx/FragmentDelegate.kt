/*
 * Fragment counterpart of the activity delegate: all five event streams are required and supplied
 * by the owner, and saved state uses the same memory-then-Bundle lookup. It adds no orientation or
 * finish calls, only the streams and keyed state storage from ScreenDelegate.
 */
package tv.powr.core.rx

import android.os.Bundle
import co.cytero.core.util.ScreenConfiguration
import tv.powr.core.rx.ScreenDelegate.*
import io.reactivex.Observable

interface FragmentDelegate : ScreenDelegate {

    class Impl(
        override val visibility: Observable<Boolean>,
        override val backPressed: Observable<Unit>,
        override val screenResult: Observable<ResultRequest>,
        override val configurationChanged: Observable<ScreenConfiguration>,
        override val lifecycle: Observable<Lifecycle>
    ) : FragmentDelegate {

        private val states = mutableMapOf<String, SaveInstanceState>()
        private var restoredValue: Bundle? = null

        fun onSaveInstanceState(outState: Bundle) {
            states.forEach {
                outState.putParcelable(it.key, it.value)
            }
        }

        /**
         * The owner must pass the Bundle from its restore callback; until then loadInstanceState
         * sees only in-memory states.
         */
        fun onRestoreInstanceState(savedInstanceState: Bundle?) {
            restoredValue = savedInstanceState
        }

        override fun <T : SaveInstanceState> saveInstanceState(key: String, state: T) {
            states[key] = state
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : SaveInstanceState> loadInstanceState(key: String): T? {
            return (states[key] ?: restoredValue?.getParcelable<SaveInstanceState>(key)) as T?
        }
    }
}
