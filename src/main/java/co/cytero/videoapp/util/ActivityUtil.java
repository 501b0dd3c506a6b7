/*
 * Static helpers for Activity navigation and the soft keyboard. The navigation methods build an
 * explicit Intent to the target class, add any extras, start it, and then call
 * overridePendingTransition so the given animation pair applies to that transition. The keyboard
 * and chooser helpers swallow every exception, so they act on a best-effort basis.
 */
package co.cytero.videoapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import co.cytero.core.util.DPLog;

public class ActivityUtil {

    public static void startActivityForResult(Activity current, Class<?> newActivityClass, int requestCode, int enterAnim, int exitAnim) {
        startActivityForResult(current, newActivityClass, requestCode, enterAnim, exitAnim, null);
    }

    /**
     * A null args bundle starts the activity with no extras.
     */
    public static void startActivityForResult(Activity current, Class<?> newActivityClass, int requestCode, int enterAnim, int exitAnim, Bundle args) {
        Intent intent = new Intent(current, newActivityClass);

        if (args != null) {
            intent.putExtras(args);
        }

        current.startActivityForResult(intent, requestCode);
        // Called after the start call so that the transition animations belong to the launch just
        // requested.
        current.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void startActivity(Activity current, Class<?> newActivityClass, int enterAnim, int exitAnim) {
        current.startActivity(new Intent(current, newActivityClass));
        current.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Does nothing when either intent is null. When the source has no extras it logs a warning and
     * returns. Otherwise it merges all source extras into newIntent, replacing values under the
     * same keys.
     */
    public static void copyIntentExtras(Intent newIntent, Intent sourceIntent) {
        if (sourceIntent == null || newIntent == null) {
            return;
        }
        Bundle args = sourceIntent.getExtras();
        if (args == null) {
            DPLog.w("No extras, nothing to copy");
            return;
        }
        newIntent.putExtras(args);
    }

    public static void openActivityInEmptyStack(Activity current, Class<?> newActivityClass, Bundle args, int enterAnim, int exitAnim) {
        Intent newIntent = new Intent(current, newActivityClass);

        if (args != null) {
            newIntent.putExtras(args);
        }

        // The result is set before finishing so that a caller that started this activity for a
        // result receives RESULT_CANCELED.
        current.setResult(Activity.RESULT_CANCELED);
        current.startActivity(newIntent);

        // The new activity is started first; finishAffinity then finishes this activity and the
        // ones below it in the task with the same affinity, leaving the new one as the root.
        current.finishAffinity();
        current.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        // Any exception, such as from a null view, is dropped, so a failed hide is silent.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignore) {
        }
    }

    /**
     * Replaces any existing focus listener on the view. The listener shows the keyboard on each
     * later focus gain, posted so that it runs after focus settles. If the view already has focus,
     * requestFocus gives no focus change, so the show is posted directly instead.
     */
    public static void showSoftKeyboardNow(final Activity activity, final View view) {
        view.setOnFocusChangeListener((v, hasFocus) -> view.post(() -> {
            if (hasFocus) {
                showSoftKeyboard(activity, view);
            }
        }));
        if (view.hasFocus()) {
            view.post(() -> showSoftKeyboard(activity, view));
        }
        view.requestFocus();
    }

    private static void showSoftKeyboard(Activity activity, final View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ignore) {
        }
    }

    public static void goBack(Activity activity) {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Wraps the intent in a system chooser titled from the string resource; if the start fails,
     * the exception is ignored and nothing opens.
     */
    public static void openInChooser(Activity activity, Intent intent, int titleId, int requestCode) {
        try {
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(titleId)), requestCode);
        } catch (Exception ignore) {
        }
    }
}
