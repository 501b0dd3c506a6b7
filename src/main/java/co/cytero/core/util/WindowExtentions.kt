@file:JvmName("WindowUtil")

package co.cytero.core.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * File-level flag shared by every window: the hide calls and showSystemUi act only while it is
 * false.
 */
private var isShowSystemUi: Boolean = false

fun Window.hideSystemUiForListener() {
    if(!isShowSystemUi) {
        // Sticky immersive mode with stable layout flags, so content is laid out as if the
        // navigation bar were hidden and does not jump when it hides or reappears.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }
}

/**
 * Unlike the listener variant, this sets no layout flags, so only the navigation bar is hidden.
 */
fun Window.hideSystemUiForResume() {
    if(!isShowSystemUi) {
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }
}

fun Window.showSystemUi() {
    if(!isShowSystemUi) {
        decorView.systemUiVisibility = 0
    }
}

/**
 * If activity is null, the bars are still hidden and the flag is cleared on show, but the layout
 * update is skipped.
 */
fun Dialog.hideSystemUiForOnActivityCreated(activity: Activity?) {
    // Keep the dialog unfocusable while it is shown so the system bars stay hidden
    window?.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )

    // Set on the dialog's own decor view, because the dialog window does not take the activity's
    // visibility flags.
    window?.hideSystemUiForListener()

    // Once shown, clear the flag so the dialog can take focus and input, then push the changed
    // attributes to its window.
    setOnShowListener {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        val windowManager = (activity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
        windowManager?.updateViewLayout(window?.decorView, window?.attributes)
    }
}
