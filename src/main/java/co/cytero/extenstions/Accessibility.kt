@file:JvmName("Accessibility")

package co.cytero.extenstions

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Screen readers announce the view as a checkable item in the given state.
 */
fun accessibilityChecked(view: View, checked: Boolean) {
    ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.isCheckable = true
            info.isChecked = checked
        }
    })
}

/**
 * The state screen readers announce for the view, such as "saved".
 */
fun View.stateDescription(description: String) {
    ViewCompat.setStateDescription(this, description)
}
