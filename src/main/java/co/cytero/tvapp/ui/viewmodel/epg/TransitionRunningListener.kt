/*
 * Turns MotionLayout transition start and completion callbacks into true and false values on an Rx
 * emitter.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import androidx.constraintlayout.motion.widget.MotionLayout
import co.cytero.core.util.EmptyTransitionListener
import io.reactivex.ObservableEmitter

internal class TransitionRunningListener(private val emitter: ObservableEmitter<Boolean>) : EmptyTransitionListener() {

    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
        emitter.onNext(true)
    }

    /**
     * Subscribers see true, then false, for each transition that completes.
     */
    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        emitter.onNext(false)
    }
}
