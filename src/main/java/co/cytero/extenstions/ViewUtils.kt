package co.cytero.extenstions

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2

import co.cytero.core.ui.KeyEvent
import co.cytero.videoapp.util.GlideApp

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlin.math.roundToInt

import tv.powr.logger.Log

fun ViewGroup.inflate(
    @LayoutRes resource: Int, attachToRoot: Boolean = false
): View {
    // With attachToRoot false, the view gets this parent's layout params but is not added to it.
    return LayoutInflater.from(context).inflate(resource, this, attachToRoot)
}

fun <T: View> View.find(@IdRes id: Int): T {
    return findViewById(id)
}

fun <T: View> View.findNullable(@IdRes id: Int): T? {
    return findViewById(id)
}

fun <T: View> Activity.find(@IdRes id: Int): T {
    return findViewById(id)
}

fun <T: View> Activity.findNullable(@IdRes id: Int): T? {
    return findViewById(id)
}

/**
 * Throws NullPointerException when the id is not found, unlike the nullable lookups above.
 */
fun <T : View> AlertDialog.find(@IdRes id: Int): T =
    findViewById(id)!!

fun <T : View> BottomSheetDialog.find(@IdRes id: Int): T =
    findViewById(id)!!

/**
 * Fails with ClassCastException when the view's context is not itself an A.
 */
inline fun <reified A: Activity> View.activity() : A = context as A
//--------------------------------------------------------------------

fun android.view.KeyEvent.toKeyEvent() = KeyEvent(
    action = action,
    code = keyCode,
    eventTime = eventTime
)

// -----------------------------------------------------------------------
fun View.show() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun View.hide() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun View.setVisible(value: Boolean) {
    if (value) show() else hide()
}

fun View.setVisibilityWithFade(
    visible: Boolean,
    duration: Long = 150,
    fadeInAction: (View.() -> Unit) = actionDoNothing,
    fadeOutAction: (View.() -> Unit) = actionViewGone
) {
    if (visible) {
        fadeIn(duration, withEndAction = fadeInAction)
    } else {
        fadeOut(duration, withEndAction = fadeOutAction)
    }
}

fun View.isInvisible(): Boolean {
    return visibility == View.INVISIBLE
}

fun View.isGone(): Boolean {
    return visibility == View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setSize(w: Int, h: Int) {
    val lp = layoutParams
    lp.width = w
    lp.height = h
    // Assigning the params back makes the view request a new layout. Changing lp alone would not.
    layoutParams = lp
}

/**
 * Invokes the given [block] function once, after the next layout of the view.
 */
fun View.doOnNextLayout(block: (view: View) -> Unit) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
            oldBottom: Int
        ) {
            // Removed before the block runs, so a layout the block triggers does not call it
            // again.
            this@doOnNextLayout.removeOnLayoutChangeListener(this)
            block(this@doOnNextLayout)
        }
    })
}

/**
 * If a view is laid out on the screen it will invoke the given [block] immediately. If the view wasn't
 * laid out yet it will call the block only once, after the view was laid out for the very first time.
 */
fun View.doOnLayout(block: (view: View) -> Unit) {
    // Already laid out: run now, otherwise wait for the next layout
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        // A pending layout request means the current bounds are stale, so that case waits for the
        // next layout instead.
        block(this)
        return
    }
    doOnNextLayout(block)
}

/**
 * Invokes the given [block] when view tree observer dispatches [ViewTreeObserver.OnGlobalLayoutListener]
 * for the first time, then removes that listener.
 */
fun View.doOnGlobalLayout(block: (view: View) -> Unit) = viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Listener would be called for each layout pass, unless we remove it
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        block(this@doOnGlobalLayout)
    }
})

/**
 * The block runs for the first focus change only, whether focus was gained or lost.
 */
fun View.doOnWindowFocusChanged(block: (isFocused: Boolean) -> Unit) = viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Listener would be called for each focus change, unless we remove it
        viewTreeObserver.removeOnWindowFocusChangeListener(this)
        block(hasFocus)
    }
})

inline fun TypedArray.use(block: (TypedArray) -> Unit) {
    try {
        block(this)
    } finally {
        recycle()
    }
}
// -----------------------------------------------------------------------

fun Drawable.changeColor(context: Context, @ColorRes colorId: Int) {
    DrawableCompat.setTint(DrawableCompat.wrap(this), context.resources.getColor(colorId))
}

//-------------------------------------------------------------------------
fun Int.toDp(context: Context): Int {
    val density = context.resources.displayMetrics.density
    // Pixels to dp. For example, 300 px at density 3.0 gives 100.
    return (this / density).roundToInt()
}

fun Float.dp(context: Context): Float {
    val metrics = context.resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, metrics)
}

fun Int.dp(context: Context): Int {
    // Rounds to the nearest pixel after conversion, so 1.5 px becomes 2.
    return toFloat().dp(context).roundToInt()
}

/**
 * dp to pixels. For example, 16 dp at density 2.625 is 42.0, rounded to 42.
 */
fun Int.dpToPx(context: Context) = (this * context.resources.displayMetrics.density).roundToInt()

fun ImageView.loadImage(url: String?) {
    GlideApp.with(this).load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}

fun View.showKeyboard() {
    // Outside edit mode, only views that report themselves as text editors can open the keyboard.
    if (!isInEditMode && !onCheckIsTextEditor()) return

    val controller = ViewCompat.getWindowInsetsController(this)
    if (controller == null) {
        if (Log.level <= android.util.Log.INFO) {
            Log.log(android.util.Log.INFO, "message" to "Tried to open a keyboard, but insets controller is null.")
        }
        return
    }

    requestFocus()

    // From R, the insets controller can show the IME without window focus. Earlier versions must
    // wait until the window has focus.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        controller.show(WindowInsetsCompat.Type.ime())
    } else {
        if (hasWindowFocus()) {
            controller.show(WindowInsetsCompat.Type.ime())
        } else {
            // Show the keyboard only once the window has gained focus
            viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    // Listener would be called for each focus change, unless we remove it
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    // The listener is removed on the first focus change even if that change is a
                    // loss, so the keyboard is then never shown.
                    if (hasFocus) {
                        controller.show(WindowInsetsCompat.Type.ime())
                    }
                }
            })
        }
    }
}

/**
 * Hides the software keyboard.
 */
fun View.hideKeyboard() {
    ViewCompat.getWindowInsetsController(this)?.hide(WindowInsetsCompat.Type.ime())
}

/**
 * Sets padding on the left, top, right, and bottom sides of this view respectively.
 * **Note: This version does not support RTL** so if you intend to be RTL compatible use
 * [View.setPaddingRelative] instead.
 *
 * When one of the parameters is `null`, the padding value remains unchanged.
 */
fun View.setPadding(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    setPadding(
        left ?: paddingLeft,
        top ?: paddingTop,
        right ?: paddingRight,
        bottom ?: paddingBottom,
    )
}

/**
 * Sets margins on the left, top, right, and bottom sides of this [View] respectively.
 * **Note: This version does not support RTL** so if you intend to be RTL compatible use
 * [ViewGroup.MarginLayoutParams.setMarginEnd] or [ViewGroup.MarginLayoutParams.setMarginStart] instead - both are
 * available via [ViewGroup.getLayoutParams].
 *
 * When one of the parameters is `null` the margin value remains unchanged.
 *
 * The [View]'s LayoutParams must be [ViewGroup.MarginLayoutParams].
 */
fun View.setMargin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    // Throws ClassCastException when the layout params are not MarginLayoutParams.
    val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
    left?.let { marginLayoutParams.leftMargin = it }
    top?.let { marginLayoutParams.topMargin = it }
    right?.let { marginLayoutParams.rightMargin = it }
    bottom?.let { marginLayoutParams.bottomMargin = it }
    // The params were changed in place, so a layout pass has to be requested explicitly.
    requestLayout()
}

/**
 * Calls [View.requestApplyInsets] when the view is attached to a window.
 *
 * If the view is a descendant of a fragment, it is important to note that the view will not be attached
 * until the fragment's view is added on screen. An attempt to call [View.requestApplyInsets] before
 * that will be ignored.
 */
fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        // We're already attached, just request as normal
        requestApplyInsets()
    } else {
        // We're not attached to the hierarchy, add a listener to
        // request when we are
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            // Nothing to do on detach. The listener was already removed on attach.
            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

fun View.doOnApplyWindowInsets(block: (view: View, insets: WindowInsetsCompat, initialState: Rect) -> WindowInsetsCompat) {
    // Create a snapshot of the view's initial padding
    val initialState = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    // Set an actual OnApplyWindowInsetsListener which proxies to the given
    // lambda, also passing in the original padding
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        block(v, insets, initialState)
    }
    // request some insets
    requestApplyInsetsWhenAttached()
}

/**
 * Applies the given [block] to this view's [ViewGroup.LayoutParams].
 * Must be called on the main thread.
 *
 * Example:
 * ```kotlin
 * view.layoutParams {
 *     height -= 10
 * }
 * ```
 */
fun View.layoutParams(block: ViewGroup.LayoutParams.() -> Unit) {
    val params = layoutParams
    block(params)
    // Assigning back triggers the relayout that editing the fields in place does not.
    layoutParams = params
}

/**
 * Applies the given [block] to this view's [ViewGroup.LayoutParams] if they are
 * instances of T.
 * Must be called on the main thread.
 *
 * Example:
 * ```kotlin
 * view.layoutParamsTyped<ViewGroup.MarginLayoutParams> {
 *     bottomMargin -= 10
 * }
 * ```
 */
inline fun <reified T : ViewGroup.LayoutParams> View.layoutParamsTyped(
    block: T.() -> Unit
) {
    val params = layoutParams
    if (params is T) {
        block(params)
        // Runs only when the params are a T. Otherwise the block is skipped silently.
        params.let { layoutParams = it }
    }
}

fun TextView.lineHeight(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val bounds = Rect()
        getLineBounds(0, bounds)
        // Measures the first laid-out line rather than the font metrics used below P.
        bounds.bottom - bounds.top
    } else {
        lineHeight
    }

/**
 * Sets a touch delegate that extends the hit area of [child], once this view is laid out.
 *
 * @param start Increases touch area on the left side of the [child] view.
 * @param top Increases touch area on the top side of the [child] view.
 * @param end Increases touch area on the right side of the [child] view.
 * @param bottom Increases touch area on the bottom side of the [child] view.
 */
@JvmOverloads
fun View.setTouchArea(
    child: View,
    start: Int = 0,
    top: Int = 0,
    end: Int = 0,
    bottom: Int = 0
) {
    fun update(view: View) {
        val rect = Rect()
        child.getHitRect(rect)
        // The hit rect is in the parent's coordinates, so the delegate is only correct when child
        // is a direct child of this view.
        rect.left -= start
        rect.top -= top
        rect.right += end
        rect.bottom += bottom
        // A view holds a single touch delegate, so this replaces any earlier one.
        view.touchDelegate = TouchDelegate(rect, child)
    }

    // The area is computed once. Later moves or resizes of child do not update it.
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        update(this)
    } else {
        this.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                update(view)
            }
        })
    }
}

/**
 * Extends the hit area of [child] by [area] on every side.
 *
 * @param area extra hit area.
 */
fun View.setFixedTouchArea(child: View, area: Int) {
    setTouchArea(child, area, area, area, area)
}

@JvmOverloads
fun ViewPager2.fakeDragToItem(position: Int, duration: Long, interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()) {
    if (position == currentItem) return // already there
    // A null adapter counts as zero items, so any positive position is ignored.
    if (position < 0 || position >= adapter?.itemCount ?: 0) return

    // Animates the total pixel distance to the target page. For example, width 1080 from item 1 to
    // item 3 gives 0..2160; going back gives a negative range.
    ValueAnimator.ofInt(0, width * (position - currentItem)).apply {
        var previousValue = 0
        addUpdateListener {
            // If the fake drag was ended some other way, the animation stops instead of calling
            // fakeDragBy outside a drag.
            if (!isFakeDragging) {
                cancel()
                return@addUpdateListener
            }

            val currentValue = it.animatedValue as Int
            val currentPxToDrag = (currentValue - previousValue).toFloat()
            // fakeDragBy is relative, so only the change since the last frame is passed. It is
            // negated because dragging toward negative x moves to later pages.
            fakeDragBy(-currentPxToDrag)
            previousValue = currentValue
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Clears the tag so a later stop call does not reach this finished animator.
                stopFakeDragToItem()
                endFakeDrag()
            }

            override fun onAnimationCancel(animation: Animator) {
                // The cancel path does not touch the tag. When the cancel came from
                // stopFakeDragToItem, the tag is already null.
                endFakeDrag()
            }

            override fun onAnimationStart(animation: Animator) {
                // start() fires onAnimationStart before the first update frame, so the drag is
                // active before any fakeDragBy call.
                beginFakeDrag()
            }
        })
        setInterpolator(interpolator)
        setDuration(duration)
        start()
        // Stored in the pager's tag so stopFakeDragToItem can cancel it. This replaces whatever
        // tag the pager held.
        tag = this
    }
}

fun ViewPager2.stopFakeDragToItem() {
    // Reads and clears the tag in one step, so a second call finds nothing to cancel.
    val animator = tag.also { tag = null }
    if (animator is Animator) {
        animator.cancel()
    }
}

fun Int.toAbsoluteDirection(): Int {
    return when (this) {
        // Maps relative focus directions to the vertical ones. Any other value is returned
        // unchanged.
        View.FOCUS_BACKWARD -> View.FOCUS_UP
        View.FOCUS_FORWARD -> View.FOCUS_DOWN
        else -> this
    }
}

/**
 * The functions above in the static form ViewUtils.x(view, ...), for Java and for Kotlin code
 * written that way. Each one only hands over to the extension of the same name.
 */
object ViewUtils {
    @JvmStatic fun <T : View> find(view: View, @IdRes id: Int): T = view.find(id)
    @JvmStatic fun <T : View> find(dialog: BottomSheetDialog, @IdRes id: Int): T = dialog.find(id)
    @JvmStatic fun <T : View> findNullable(view: View, @IdRes id: Int): T? = view.findNullable(id)
    @JvmStatic fun inflate(container: ViewGroup, @LayoutRes layout: Int, attachToRoot: Boolean = false) =
        container.inflate(layout, attachToRoot)
    @JvmStatic fun show(view: View) = view.show()
    @JvmStatic fun hide(view: View) = view.hide()
    @JvmStatic fun setInvisible(view: View) = view.setInvisible()
    @JvmStatic fun setVisible(view: View, value: Boolean) = view.setVisible(value)
    @JvmStatic fun setVisibilityWithFade(view: View, visible: Boolean) = view.setVisibilityWithFade(visible)
    @JvmStatic fun setPadding(v: View, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
        v.setPadding(left, top, right, bottom)
    inline fun <reified T : ViewGroup.LayoutParams> layoutParams(view: View, block: T.() -> Unit) = view.layoutParamsTyped(block)
    @JvmStatic fun doOnLayout(view: View, block: (view: View) -> Unit) = view.doOnLayout(block)
    @JvmStatic fun doOnApplyWindowInsets(view: View, block: (view: View, insets: WindowInsetsCompat, initialState: Rect) -> WindowInsetsCompat) =
        view.doOnApplyWindowInsets(block)
    @JvmStatic fun showKeyboard(view: View) = view.showKeyboard()
    @JvmStatic fun hideKeyboard(view: View) = view.hideKeyboard()
    @JvmStatic fun setTouchArea(view: View, child: View, start: Int, top: Int, end: Int, bottom: Int) =
        view.setTouchArea(child, start, top, end, bottom)
    @JvmStatic fun setFixedTouchArea(view: View, child: View, area: Int) = view.setFixedTouchArea(child, area)
    @JvmStatic fun fakeDragToItem(pager: ViewPager2, position: Int, duration: Long) = pager.fakeDragToItem(position, duration)
    @JvmStatic fun stopFakeDragToItem(pager: ViewPager2) = pager.stopFakeDragToItem()
    @JvmStatic fun toKeyEvent(event: android.view.KeyEvent) = event.toKeyEvent()
    @JvmStatic fun changeColor(drawable: Drawable, context: Context, @ColorRes colorId: Int) = drawable.changeColor(context, colorId)
    @JvmStatic fun toDp(value: Int, context: Context) = value.toDp(context)
    @JvmStatic fun dpToPx(value: Int, context: Context) = value.dpToPx(context)
}
