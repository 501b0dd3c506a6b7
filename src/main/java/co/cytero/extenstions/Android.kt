/*
 * Extension helpers for Android code: typed system-service lookups, launching activities by
 * reified type with optional Intent setup, and an API-dependent screen size. It also covers
 * running code on the main thread, RxJava streams of dialog dismiss and cancel events, and
 * building immutable pending intents.
 */
package co.cytero.extenstions

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.WindowInsets
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.CaptioningManager

import androidx.fragment.app.Fragment

import io.reactivex.Observable

/**
 * This getter uses a safe cast, so a missing service gives null. The other service getters use a
 * hard cast and throw instead.
 */
fun Context.getCaptioningManager(): CaptioningManager? =
    getSystemService(Context.CAPTIONING_SERVICE) as? CaptioningManager

fun Context.getConnectionManager(): ConnectivityManager =
    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

fun Context.getWindowManager(): WindowManager =
    getSystemService(Context.WINDOW_SERVICE) as WindowManager

fun Context.getUiModeManager(): UiModeManager =
    getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

val Context.accessibilityManager: AccessibilityManager
    get() = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

/**
 * Lets callers write start<SomeActivity> { putExtra(...) }, where configure edits the Intent
 * before it is launched.
 */
inline fun<reified T : Activity> Context.start(
    noinline configure: (Intent.() -> Unit)? = null
) {
    val intent = Intent(this, T::class.java).apply {
        configure?.invoke(this)
    }

    startActivity(intent)
}

inline fun<reified T : Activity> Activity.startForResult(
    requestCode: Int,
    noinline configure: (Intent.() -> Unit)? = null
) {
    val intent = Intent(this, T::class.java).apply {
        configure?.invoke(this)
    }

    // The options Bundle is null, and the result comes back to onActivityResult with this
    // requestCode.
    startActivityForResult(intent, requestCode, null)
}

inline fun<reified T : Activity> Fragment.startForResult(
    requestCode: Int,
    noinline configure: (Intent.() -> Unit)? = null
) {
    val intent = Intent(context, T::class.java).apply {
        configure?.invoke(this)
    }

    startActivityForResult(intent, requestCode, null)
}

fun Context.getScreenSize(): Size {
    val windowManager: WindowManager = this.getWindowManager()

    // On API 30 and later the size is the window bounds minus the navigation bar and display
    // cutout insets. For example, a 1080x2400 window with a 132-pixel bottom bar gives 1080x2268.
    // Older versions read the default display's size instead.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val insets: Insets = windowManager.currentWindowMetrics.windowInsets
            .getInsets(WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout())
        val insetsWidth = insets.right + insets.left
        val insetsHeight = insets.top + insets.bottom
        val bounds: Rect = windowManager.currentWindowMetrics.bounds
        Size(bounds.width() - insetsWidth, bounds.height() - insetsHeight)
    } else {
        val size = Point()
        // If defaultDisplay is null, the Point stays at 0,0 and the result is a zero Size.
        windowManager.defaultDisplay?.getSize(size)
        Size(size.x, size.y)
    }
}

/**
 * Created when the file loads, bound to the main looper and shared by every runOnMainThread call.
 */
private val handler = Handler(Looper.getMainLooper())

fun runOnMainThread(lambda: () -> Unit) {
    // On the main thread the lambda runs inline, before this returns. From any other thread it is
    // queued and runs later.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        lambda()
    } else {
        handler.post {
            lambda()
        }
    }
}

fun Dialog.dismissed(): Observable<Unit> {
    // A Dialog holds a single dismiss listener, so each new subscription replaces any earlier one,
    // and disposing sets it back to null.
    return Observable.create { emitter ->
        setOnDismissListener { emitter.onNext(Unit) }
        emitter.setCancellable { setOnDismissListener(null) }
    }
}

/**
 * Works the same way as dismissed(), using the single cancel listener.
 */
fun Dialog.canceled(): Observable<Unit> {
    return Observable.create { emitter ->
        setOnCancelListener { emitter.onNext(Unit) }
        emitter.setCancellable { setOnCancelListener(null) }
    }
}

fun immutablePendingIntent(
    who: Component,
    context: Context,
    requestCode: Int,
    intent: Intent,
    flags: Int = 0
): PendingIntent {
    // FLAG_IMMUTABLE is added only on API 23 and later, where the constant exists. The caller's
    // flags are kept through the bitwise or.
    return when (who) {
        Component.ACTIVITY -> PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags or PendingIntent.FLAG_IMMUTABLE
            } else {
                flags
            }
        )
    }
}
