package co.cytero.videoapp.util

import android.graphics.Rect
import android.view.View

/**
 * Share of the root view's height the soft keyboard must cover to count as shown.
 */
private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15

/**
 * Whether the soft keyboard covers part of the window holding rootView.
 */
fun isKeyboardVisible(rootView: View): Boolean {
    val visibleFrame = Rect()
    rootView.getWindowVisibleDisplayFrame(visibleFrame)
    val screenHeight = rootView.rootView.height
    val keyboardHeight = screenHeight - visibleFrame.bottom
    return keyboardHeight > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO
}

/**
 * Works out the vertical translation that centres view in the part of the window the keyboard
 * leaves visible, and hands it to onOffset.
 */
fun resizeViewForKeyboard(view: View, onOffset: (Float) -> Unit) {
    val visibleFrame = Rect()
    view.getWindowVisibleDisplayFrame(visibleFrame)
    val location = IntArray(2)
    view.getLocationInWindow(location)
    // The position without the current translation, so repeated calls give the same offset.
    val top = location[1] - view.translationY
    val targetTop = visibleFrame.top + (visibleFrame.height() - view.height) / 2f
    onOffset(targetTop - top)
}
