/*
 * Turns this activity's lifecycle callbacks into Rx streams, bundles them in an
 * ActivityHolder.Impl, and hands that holder to the subclass's onInit. Back presses and activity
 * results go through PublishSubjects, so only current subscribers see them. Visibility and
 * orientation go through BehaviorSubjects, so a late subscriber still gets the latest state. The
 * Disposable that onInit returns is kept in rootDisposable and disposed on finish or destroy. When
 * the task is being recreated, onInit is skipped and none of these streams get subscribers.
 */
package co.cytero.tvapp.ui.activity.base

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import co.cytero.core.util.ActivityHolder
import co.cytero.core.util.ActivityHolder.ActivityRequestResult
import co.cytero.core.util.ActivityHolder.Result
import co.cytero.core.util.ActivityHolder.VisibilityState
import co.cytero.core.util.ActivityHolder.VisibilityState.Invisible
import co.cytero.core.util.ActivityHolder.VisibilityState.PartVisible
import co.cytero.core.util.ActivityHolder.VisibilityState.Visible
import co.cytero.core.util.ScreenConfiguration
import co.cytero.core.util.ScreenConfiguration.Orientation.Landscape
import co.cytero.core.util.ScreenConfiguration.Orientation.Portrait
import co.cytero.di.AppComponent
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.videoapp.CyteroApplication
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

abstract class BaseActivity(layout: Int) : NonRecoverableActivity(layout) {

    private val rootDisposable = MainDisposable()

    /**
     * Called once from onCreate after the orientation and restored state are in place; the
     * returned Disposable is disposed when the activity finishes or is destroyed.
     */
    abstract fun onInit(activityHolder: ActivityHolder, component: AppComponent): Disposable

    private val systemBackPressedEmitter = PublishSubject.create<Unit>()
    private val activityResultEmitter = PublishSubject.create<ActivityRequestResult>()
    private val visibilityEmitter = BehaviorSubject.create<VisibilityState>()
    private val onConfigurationChangeEmitter = BehaviorSubject.create<ScreenConfiguration>()

    /**
     * Lazy, so it is first built at setRestoredValue in onCreate, after the first orientation has
     * already been pushed into its subject.
     */
    private val activityHolder: ActivityHolder.Impl by lazy {
        ActivityHolder.Impl(
            this,
            systemBackPressedEmitter,
            activityResultEmitter,
            onConfigurationChangeEmitter,
            visibilityEmitter
        )
    }

    // region Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The return happens after super.onCreate, so the platform setup still runs, but no
        // component, holder or subscriptions are set up.
        if (isTaskRecreating) return
        val appComponent = (applicationContext as CyteroApplication).appComponent
        // Emitted before onInit so that subscribers to the BehaviorSubject get the current
        // orientation as soon as they subscribe.
        setScreenConfiguration(resources.configuration)
        activityHolder.setRestoredValue(savedInstanceState)
        rootDisposable += onInit(activityHolder, appComponent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        activityHolder.onSaveInstanceState(outState)
    }

    override fun finish() {
        // Subscriptions stop as soon as finish is requested, instead of waiting for onDestroy.
        cleanUpDisposables()
        super.finish()
    }

    override fun onDestroy() {
        cleanUpDisposables()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The visibility sequence over a normal cycle is PartVisible on start, Visible on resume,
        // PartVisible on pause, and Invisible on stop; before onStart the subject holds no value.
        visibilityEmitter.onNext(PartVisible)
    }

    override fun onResume() {
        super.onResume()
        visibilityEmitter.onNext(Visible)
    }

    override fun onPause() {
        super.onPause()
        visibilityEmitter.onNext(PartVisible)
    }

    override fun onStop() {
        super.onStop()
        visibilityEmitter.onNext(Invisible)
    }

    private fun cleanUpDisposables() {
        rootDisposable.dispose()
    }

    override fun onBackPressed() {
        // super is not called, so the platform's default back handling does not run; subscribers
        // to the back stream decide what a back press does.
        systemBackPressedEmitter.onNext(Unit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK counts as Success; RESULT_CANCELED or any custom code maps to Canceled.
        // The result Intent is not forwarded.
        activityResultEmitter.onNext(
            ActivityRequestResult(requestCode, if (resultCode == RESULT_OK) Result.Success else Result.Canceled)
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setScreenConfiguration(newConfig)
    }

    private fun setScreenConfiguration(configuration: Configuration) {
        onConfigurationChangeEmitter.onNext(
            ScreenConfiguration(
                when (configuration.orientation) {
                    // Any other value, including ORIENTATION_UNDEFINED, is reported as Portrait.
                    Configuration.ORIENTATION_LANDSCAPE -> Landscape
                    else -> Portrait
                }
            )
        )
    }

    // endregion

}
