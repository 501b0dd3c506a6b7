package co.cytero.core.util

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import io.reactivex.Observable

/**
 * An activity as its view models see it: its events as streams, and the few actions they may take
 * on it.
 */
interface ActivityHolder {

    val activity: Activity

    /**
     * Back presses, which the activity leaves to its subscribers.
     */
    val systemBackPressed: Observable<Unit>

    val activityResult: Observable<ActivityRequestResult>

    val onConfigurationChange: Observable<ScreenConfiguration>

    val visibilityState: Observable<VisibilityState>

    /**
     * True while the activity is started (Visible or PartVisible), false once it is stopped.
     */
    val visibility: Observable<Boolean>

    /**
     * Touches on the activity window, in window coordinates.
     */
    val onTouchEvent: Observable<Touch>

    fun finish()

    /**
     * Sets the result, with extra under "result_data" when given, and finishes the activity.
     */
    fun finishWithResult(result: Result, extra: Parcelable? = null)

    fun hideSystemUI()

    fun requestOrientationPortrait()

    fun requestOrientationReversePortrait()

    fun requestOrientationLandscape()

    fun requestOrientationReverseLandscape()

    /**
     * Keeps state to be written into the activity's saved instance state under key.
     */
    fun <T : SaveInstanceState> saveInstanceState(key: String, state: T)

    /**
     * The state saved under key in this instance, or else the one restored from the previous
     * instance; null when neither has it.
     */
    fun <T : SaveInstanceState> loadInstanceState(key: String): T?

    data class ActivityRequestResult(val requestCode: Int, val result: Result)

    data class Touch(val x: Int, val y: Int)

    /**
     * code is the Activity result constant passed to setResult.
     */
    enum class Result(val code: Int) {
        Success(Activity.RESULT_OK),
        Canceled(Activity.RESULT_CANCELED)
    }

    /**
     * Visible while resumed, PartVisible while started but not resumed, Invisible once stopped.
     */
    enum class VisibilityState {
        Visible,
        PartVisible,
        Invisible
    }

    /**
     * Screen state written into the saved instance [Bundle] as a [Parcelable].
     */
    interface SaveInstanceState : Parcelable

    /**
     * Streams that are not given never emit, so a holder made from the activity alone serves the
     * actions only.
     */
    class Impl(
        override val activity: Activity,
        override val systemBackPressed: Observable<Unit> = Observable.never(),
        override val activityResult: Observable<ActivityRequestResult> = Observable.never(),
        override val onConfigurationChange: Observable<ScreenConfiguration> = Observable.never(),
        override val visibilityState: Observable<VisibilityState> = Observable.never(),
        override val onTouchEvent: Observable<Touch> = Observable.never()
    ) : ActivityHolder {

        override val visibility: Observable<Boolean> =
            visibilityState.map { it != VisibilityState.Invisible }.distinctUntilChanged()

        /**
         * A later save under the same key replaces the earlier state.
         */
        private val states = mutableMapOf<String, SaveInstanceState>()
        private var restoredValue: Bundle? = null

        override fun finish() {
            activity.finish()
        }

        override fun finishWithResult(result: Result, extra: Parcelable?) {
            activity.setResult(result.code, extra?.let { Intent().putExtra(KEY_RESULT_DATA, it) })
            activity.finish()
        }

        override fun hideSystemUI() {
            activity.window.hideSystemUiForListener()
        }

        override fun requestOrientationPortrait() {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun requestOrientationReversePortrait() {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        }

        override fun requestOrientationLandscape() {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        override fun requestOrientationReverseLandscape() {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }

        override fun <T : SaveInstanceState> saveInstanceState(key: String, state: T) {
            states[key] = state
        }

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun <T : SaveInstanceState> loadInstanceState(key: String): T? =
            (states[key] ?: restoredValue?.getParcelable<SaveInstanceState>(key)) as T?

        /**
         * The activity passes the Bundle it was created with, before its view models are made.
         */
        fun setRestoredValue(savedInstanceState: Bundle?) {
            // The app's own Parcelable classes are read with the activity's class loader.
            savedInstanceState?.classLoader = activity.classLoader
            restoredValue = savedInstanceState
        }

        /**
         * The activity calls this from its own onSaveInstanceState.
         */
        fun onSaveInstanceState(outState: Bundle) {
            states.forEach { (key, state) -> outState.putParcelable(key, state) }
        }
    }
}

/**
 * Intent extra key under which finishWithResult stores the extra.
 */
private const val KEY_RESULT_DATA = "result_data"
