package co.cytero.core.util

import android.app.Service
import io.reactivex.Observable

/**
 * A service as its view models see it.
 */
interface ServiceHolder {

    /**
     * Emits when the user removes the app's task, e.g. swipes it away from recents.
     */
    val taskRemoved: Observable<Unit>

    class Impl(
        val service: Service,
        override val taskRemoved: Observable<Unit>
    ) : ServiceHolder
}
