/*
 * Frame layout that relays its window's touch mode changes to its own listeners. It registers one
 * tree observer listener while attached to a window and removes it on detach. That listener fans
 * each change out to the listeners added here.
 */
package tv.powr.core.ui.adapters

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * FrameLayout that reports touch mode changes of its window to the listeners added here, so views
 * can switch between touch and key/accessibility navigation.
 */
class AccessibleFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnTouchModeChangedListener {
        fun onTouchModeChanged(isInTouchMode: Boolean)
    }

    private val listeners = mutableListOf<OnTouchModeChangedListener>()

    /**
     * The dispatch goes over a copy of the list, so a listener can add or remove listeners during
     * the callback without a ConcurrentModificationException.
     */
    private val treeListener = android.view.ViewTreeObserver.OnTouchModeChangeListener { isInTouchMode ->
        listeners.toList().forEach { it.onTouchModeChanged(isInTouchMode) }
    }

    fun addOnTouchModeChangedListener(listener: OnTouchModeChangedListener) {
        // Duplicates are kept, so a listener added twice is called twice and needs two removals.
        listeners += listener
    }

    fun removeOnTouchModeChangedListener(listener: OnTouchModeChangedListener) {
        listeners -= listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached, because the tree observer belongs to the window.
        viewTreeObserver.addOnTouchModeChangeListener(treeListener)
    }

    override fun onDetachedFromWindow() {
        // Removed before super detaches, while viewTreeObserver is still the attached one that
        // holds the listener.
        viewTreeObserver.removeOnTouchModeChangeListener(treeListener)
        super.onDetachedFromWindow()
    }
}
