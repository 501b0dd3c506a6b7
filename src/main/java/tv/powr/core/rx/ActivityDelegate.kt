/*
 * Adapts an Android Activity to ScreenDelegate: screen events arrive as observables passed in by
 * the caller, while orientation requests and finishing go straight to the activity. State saving
 * is two-phase: saveInstanceState keeps values in memory until onSaveInstanceState copies them
 * into the outgoing Bundle, and loadInstanceState checks memory first, then the Bundle kept by
 * onRestoreInstanceState.
 */
package tv.powr.core.rx

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.os.Bundle
import android.os.Parcelable
import co.cytero.core.util.ScreenConfiguration
import tv.powr.core.rx.ScreenDelegate.*
import tv.powr.core.rx.ScreenDelegate.Companion.KEY_RESULT_DATA
import io.reactivex.Observable

interface ActivityDelegate : ScreenDelegate {

    /**
     * Every stream defaults to Observable.never(), so a caller that supplies none gets a delegate
     * whose events never fire.
     */
    class Impl(
        private val activity: Activity,
        override val backPressed: Observable<Unit> = Observable.never(),
        override val screenResult: Observable<ResultRequest> = Observable.never(),
        override val configurationChanged: Observable<ScreenConfiguration> = Observable.never(),
        override val lifecycle: Observable<Lifecycle> = Observable.never()
    ) : ActivityDelegate {
        /**
         * Every lifecycle state except Stopped counts as visible, so Paused still maps to true;
         * with the default lifecycle this never emits.
         */
        override val visibility: Observable<Boolean> =
            lifecycle.map { it != Lifecycle.Stopped }

        /**
         * Sets the result code and, when data is non-null, an Intent carrying it under
         * KEY_RESULT_DATA, then finishes; null data sets only the code.
         */
        override fun finishWithResult(result: Result, data: Parcelable?) =
            activity.setResult(result.code, data?.let { Intent().putExtra(KEY_RESULT_DATA, it) }).also { activity.finish() }

        override fun finish() = activity.finish().also {}

        override fun requestOrientationPortrait() {
            activity.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }

        override fun requestOrientationReversePortrait() {
            activity.requestedOrientation = SCREEN_ORIENTATION_REVERSE_PORTRAIT
        }

        override fun requestOrientationLandscape() {
            activity.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        }

        override fun requestOrientationReverseLandscape() {
            activity.requestedOrientation = SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }

        override fun requestOrientationUnspecified() {
            activity.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
        }

        /**
         * Each key holds the latest state; saving twice under one key keeps only the second value.
         */
        private val states = mutableMapOf<String, SaveInstanceState>()
        private var restoredValue: Bundle? = null

        fun onSaveInstanceState(outState: Bundle) {
            // Only states saved through saveInstanceState on this instance are written; entries
            // from the restored Bundle that were not saved again are left out.
            states.forEach {
                outState.putParcelable(it.key, it.value)
            }
        }

        /**
         * Keeps the restored Bundle for loadInstanceState. The activity must call this with the
         * Bundle it receives in onCreate or onRestoreInstanceState.
         */
        fun onRestoreInstanceState(savedInstanceState: Bundle?) {
            restoredValue = savedInstanceState
        }

        override fun <T : SaveInstanceState> saveInstanceState(key: String, state: T) {
            states[key] = state
        }

        /**
         * In-memory state wins over the restored Bundle; the cast is unchecked, so requesting the
         * wrong type fails only where the caller uses the value.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : SaveInstanceState> loadInstanceState(key: String): T? =
            (states[key] ?: restoredValue?.getParcelable<SaveInstanceState>(key)) as T?
    }

    fun requestOrientationPortrait()
    fun requestOrientationReversePortrait()
    fun requestOrientationLandscape()
    fun requestOrientationReverseLandscape()
    fun requestOrientationUnspecified()

    /**
     * data defaults to null, so finishWithResult(Result.Success) reports just the code.
     */
    fun finishWithResult(result: Result, data: Parcelable? = null)

    fun finish()
}
