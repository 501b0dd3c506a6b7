/*
 * Fades and scales a view through its ViewPropertyAnimator, cancelling any running animation first
 * so a new call takes over from the current alpha or scale. fadeOut only acts on a view whose
 * visibility is VISIBLE. By default it sets the view to GONE once alpha reaches 0. fadeIn makes a
 * hidden view VISIBLE at alpha 0 before animating to 1, so the pair can be called in any order on
 * the same view.
 */
package co.cytero.extenstions

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.FastOutLinearInInterpolator

/**
 * Default end action of fadeOut, so a fully faded view also stops taking layout space.
 */
val actionViewGone: (View) -> Unit = { view: View -> view.visibility = View.GONE }

val actionDoNothing: (View) -> Unit = { _: View -> }

fun View.fadeOut(
    duration: Long = 150L,
    interpolator: Interpolator = FastOutLinearInInterpolator(),
    withEndAction: (View) -> Unit = actionViewGone
) {
    // INVISIBLE or GONE views are skipped entirely, and the end action is not run for them.
    takeIf { isVisible }?.run {
        animate().cancel()
        animate()
            .setDuration(duration)
            .setInterpolator(interpolator)
            .alpha(0f)
            .withEndAction { withEndAction(this) }
            .start()
    }
}

fun View.fadeIn(
    duration: Long = 150L,
    interpolator: Interpolator = FastOutLinearInInterpolator(),
    withEndAction: (View) -> Unit = actionDoNothing
) {
    also { view ->
        view.animate().cancel()
        // A view that is already visible keeps its current alpha, so a fade-in that interrupts a
        // half-finished fade-out resumes from there rather than flashing to 0.
        if (!view.isVisible) {
            view.visibility = View.VISIBLE
            view.alpha = 0f
        }
        view.animate()
            .setDuration(duration)
            .setInterpolator(interpolator)
            .alpha(1f)
            .withEndAction { withEndAction(view) }
            .start()
    }
}

fun View.animateScale(
    duration: Long = 150L,
    startDelay: Long = 0L,
    interpolator: Interpolator = AccelerateDecelerateInterpolator(),
    targetX: Float, targetY: Float,
    targetZ: Float = 1f
) {
    // Cancelling first keeps an earlier scale animation from competing with this one.
    animate().cancel()
    animate()
        .setDuration(duration)
        .setStartDelay(startDelay)
        .setInterpolator(interpolator)
        .scaleX(targetX)
        .scaleY(targetY)
        .translationZ(targetZ)
        .start()
}
