/*
 * Checks the app's own KeyEvent against Android's action and key-code constants. Every button
 * check counts a press only when the action is ACTION_UP, so it reports the key on release rather
 * than on the down event.
 */
package co.cytero.core.ui

import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.ACTION_UP

val KeyEvent.isActionUp: Boolean
    get() = action == ACTION_UP

val KeyEvent.isActionDown: Boolean
    get() = action == ACTION_DOWN

/**
 * For example, KeyEvent(ACTION_UP, KEYCODE_BACK, t) gives true, while the same code with
 * ACTION_DOWN gives false.
 */
val KeyEvent.isBackPressed: Boolean
    get() = isActionUp && code == android.view.KeyEvent.KEYCODE_BACK

val KeyEvent.isLeftButtonPressed: Boolean
    get() = isActionUp && code == android.view.KeyEvent.KEYCODE_DPAD_LEFT

val KeyEvent.isRightButtonPressed: Boolean
    get() = isActionUp && code == android.view.KeyEvent.KEYCODE_DPAD_RIGHT

val KeyEvent.isUpButtonPressed: Boolean
    get() = isActionUp && code == android.view.KeyEvent.KEYCODE_DPAD_UP

val KeyEvent.isDownButtonPressed: Boolean
    get() = isActionUp && code == android.view.KeyEvent.KEYCODE_DPAD_DOWN

val KeyEvent.isCenterButtonPressed: Boolean
    get() = isActionUp && code == android.view.KeyEvent.KEYCODE_DPAD_CENTER
