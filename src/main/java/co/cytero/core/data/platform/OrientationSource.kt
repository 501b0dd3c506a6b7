package co.cytero.core.data.platform

import android.content.Context
import android.view.OrientationEventListener
import io.reactivex.Observable

/**
 * Physical device orientation from the sensors, whatever orientation the screen is locked to.
 */
interface OrientationSource {

    enum class Orientation {
        Portrait,
        PortraitReverse,
        LandscapeLeft,
        LandscapeReverse,
        Undefined
    }

    /**
     * Emits on each change while subscribed. Tilts between two axes emit nothing, and a device
     * lying flat gives Undefined. Without an orientation sensor nothing is emitted.
     */
    val orientation: Observable<Orientation>

    class Impl(context: Context) : OrientationSource {
        private val context = context.applicationContext

        override val orientation: Observable<Orientation>
            get() = Observable.create<Orientation> { emitter ->
                val listener = object : OrientationEventListener(context) {
                    override fun onOrientationChanged(degrees: Int) {
                        toOrientation(degrees)?.let(emitter::onNext)
                    }
                }
                listener.enable()
                emitter.setCancellable { listener.disable() }
            }.distinctUntilChanged()

        /**
         * 0 degrees is the natural position, 90 has the left side up (so the screen has to be
         * reverse landscape), 270 has the right side up (landscape).
         */
        private fun toOrientation(degrees: Int): Orientation? = when {
            degrees == OrientationEventListener.ORIENTATION_UNKNOWN -> Orientation.Undefined
            degrees >= 360 - TOLERANCE || degrees <= TOLERANCE -> Orientation.Portrait
            degrees in 90 - TOLERANCE..90 + TOLERANCE -> Orientation.LandscapeReverse
            degrees in 180 - TOLERANCE..180 + TOLERANCE -> Orientation.PortraitReverse
            degrees in 270 - TOLERANCE..270 + TOLERANCE -> Orientation.LandscapeLeft
            else -> null
        }

        private companion object {
            const val TOLERANCE = 30
        }
    }
}
