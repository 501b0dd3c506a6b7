/*
 * Reports, each time a MotionLayout transition starts, whether it heads to the end state.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import androidx.constraintlayout.motion.widget.MotionLayout
import co.cytero.core.util.EmptyTransitionListener
import io.reactivex.ObservableEmitter

internal class FullscreenTransitionListener(private val emitter: ObservableEmitter<Boolean>) : EmptyTransitionListener() {

    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
        // A target within 0.01 of 1 counts as the end; for example, 0.995 gives true and 0 gives
        // false.
        emitter.onNext(1f - motionLayout.targetPosition <= 0.01)
    }
}
