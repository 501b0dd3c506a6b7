/*
 * Deprecated view animation helpers. animateAlpha fades with an ObjectAnimator. The visibility
 * helpers load an XML animation and change the visibility together. Every visibility helper does
 * nothing for a null view or one already in the target state. The boolean variants report whether
 * they acted.
 */
package co.cytero.videoapp.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AnimationUtils;

import co.cytero.videoapp.R;

@Deprecated
public class AnimUtil {

    public static void animateAlpha(View view, float from, float to) {
        // Skips when the current alpha is already within 0.01 of the target; for example alpha
        // 0.995 and target 1 does nothing. Otherwise the animation starts from "from", not from
        // the current alpha.
        if (Math.abs(view.getAlpha() - to) < 0.01) {
            return;
        }

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        // Fade length is 400 milliseconds.
        alphaAnimator.setDuration(400);
        alphaAnimator.start();
    }

    public static void changeVisibilityWithFade(View view, boolean isVisible) {
        if (isVisible) {
            showWithFade(view);
        } else {
            hideWithFade(view);
        }
    }

    public static void showWithFade(View view) {
        show(view, R.anim.fade_in);
    }

    public static boolean hideWithFade(View view) {
        return hide(view, R.anim.fade_out);
    }

    public static void show(final View view, int animId) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            // setAnimation attaches the animation to run when the view is next drawn, which
            // happens once it becomes visible on the following line.
            view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), animId));
            view.setVisibility(View.VISIBLE);
        }
    }

    public static boolean hide(final View view, int animId) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animId));
            view.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    public static boolean makeInvisible(final View view, int animId) {
        // Views that are already INVISIBLE are skipped as well as GONE ones, so this returns false
        // for them; makeGone below has the same guard, so it will not turn an INVISIBLE view into
        // GONE.
        if (view != null && view.getVisibility() != View.GONE && view.getVisibility() != View.INVISIBLE) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animId));
            view.setVisibility(View.INVISIBLE);
            return true;
        }

        return false;
    }

    public static boolean makeGone(final View view, int animId) {
        if (view != null && view.getVisibility() != View.GONE && view.getVisibility() != View.INVISIBLE) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animId));
            view.setVisibility(View.GONE);
            return true;
        }

        return false;
    }
}
