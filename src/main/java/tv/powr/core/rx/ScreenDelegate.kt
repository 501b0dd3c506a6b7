/*
 * Declares the contract shared by activity and fragment delegates: event streams for visibility,
 * back presses, results, configuration and lifecycle, plus keyed state storage limited to
 * Parcelable types.
 */
package tv.powr.core.rx

import android.app.Activity
import android.os.Parcelable
import co.cytero.core.util.ScreenConfiguration
import io.reactivex.Observable

@JvmSuppressWildcards
interface ScreenDelegate {

    /**
     * Pairs a request code with the outcome reported for it.
     */
    data class ResultRequest(val requestCode: Int, val result: Result)

    /**
     * Each entry carries the matching Activity result code, which finishWithResult hands to
     * setResult.
     */
    enum class Result(val code: Int) {
        Success(Activity.RESULT_OK),
        Canceled(Activity.RESULT_CANCELED)
    }

    enum class Lifecycle {
        Started,
        Resumed,
        Paused,
        Stopped
    }

    val visibility: Observable<Boolean>
    val backPressed: Observable<Unit>
    val screenResult: Observable<ResultRequest>
    val configurationChanged: Observable<ScreenConfiguration>
    val lifecycle: Observable<Lifecycle>

    fun <T : SaveInstanceState> saveInstanceState(key: String, state: T)
    fun <T : SaveInstanceState> loadInstanceState(key: String): T?

    /**
     * Screen state that is written into the saved-instance [android.os.Bundle] as a [Parcelable].
     */
    interface SaveInstanceState : Parcelable

    companion object {
        /**
         * Extra name under which finishWithResult puts result data into the Intent.
         */
        const val KEY_RESULT_DATA = "result_data"
    }
}
