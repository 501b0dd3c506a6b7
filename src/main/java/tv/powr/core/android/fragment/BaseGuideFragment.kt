/*
 * Lifecycle callbacks feed four subjects: back presses and activity results as events, screen
 * configuration and visibility as latest-value state. One lazily built FragmentHolder wraps them
 * and is handed to onInit. onViewCreated registers the back callback and seeds the configuration
 * before calling onInit. onDestroyView disposes what onInit returned.
 */
package tv.powr.core.android.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.leanback.app.GuidedStepSupportFragment
import co.cytero.core.util.ActivityHolder.ActivityRequestResult
import co.cytero.core.util.ActivityHolder.Result
import co.cytero.core.util.FragmentHolder
import co.cytero.core.util.ScreenConfiguration
import co.cytero.di.AppComponent
import co.cytero.videoapp.CyteroApplication
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * A guided step whose callbacks reach its view model as FragmentHolder streams, the way
 * co.cytero.core.BaseFragment does for plain fragments. onInit runs once the view exists, and the
 * Disposable it returns is disposed with the view.
 */
abstract class BaseGuideFragment : GuidedStepSupportFragment() {

    /**
     * Runs once for each created view, so a fragment whose view is rebuilt gets it again with the
     * same holder.
     */
    abstract fun onInit(fragmentHolder: FragmentHolder, component: AppComponent): Disposable

    /**
     * Holds the current view's onInit result; null while there is no view.
     */
    private var viewDisposable: Disposable? = null

    /**
     * Publish subjects reach only current subscribers, so back presses and results made while
     * nobody listens are lost.
     */
    private val backPressedEmitter = PublishSubject.create<Unit>()
    private val activityResultEmitter = PublishSubject.create<ActivityRequestResult>()
    /**
     * Behavior subjects replay their latest value; visibility starts as false until the fragment
     * resumes.
     */
    private val onConfigurationChangeEmitter = BehaviorSubject.create<ScreenConfiguration>()
    private val visibilityEmitter = BehaviorSubject.createDefault(false)

    /**
     * Takes back presses only while someone subscribes to them; otherwise back pops the step.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        // The dispatcher calls this only while the callback is enabled, which onBackPressed
        // controls.
        override fun handleOnBackPressed() {
            backPressedEmitter.onNext(Unit)
        }
    }

    /**
     * doFinally re-checks whether other subscribers remain, so the callback stays on until the
     * last one leaves.
     */
    private val onBackPressed: Observable<Unit> = backPressedEmitter
        .doOnSubscribe { backPressedCallback.isEnabled = true }
        .doFinally { backPressedCallback.isEnabled = backPressedEmitter.hasObservers() }

    /**
     * Lazy, so every view gets the same holder and the same underlying subjects.
     */
    private val fragmentHolder: FragmentHolder by lazy {
        FragmentHolder.Impl(
            this,
            onBackPressed,
            activityResultEmitter,
            onConfigurationChangeEmitter,
            visibilityEmitter.distinctUntilChanged()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle so the dispatcher drops it with the view, and registered
        // before onInit so a subscription made there can enable it.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // Seeded before onInit, so a subscriber there gets the current orientation at once.
        setScreenConfiguration(resources.configuration)
        viewDisposable = onInit(fragmentHolder, CyteroApplication.getInstance().appComponent)
    }

    override fun onDestroyView() {
        // Disposed before super so subscriptions end while the view still exists.
        viewDisposable?.dispose()
        viewDisposable = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A fragment resumed while hidden reports false.
        visibilityEmitter.onNext(!isHidden)
    }

    override fun onPause() {
        super.onPause()
        visibilityEmitter.onNext(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shown while paused gives false; shown while resumed gives true. Repeats are dropped by
        // distinctUntilChanged.
        visibilityEmitter.onNext(!hidden && isResumed)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any code other than RESULT_OK is reported as Canceled, and the result Intent is dropped.
        activityResultEmitter.onNext(
            ActivityRequestResult(requestCode, if (resultCode == Activity.RESULT_OK) Result.Success else Result.Canceled)
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setScreenConfiguration(newConfig)
    }

    private fun setScreenConfiguration(configuration: Configuration) {
        onConfigurationChangeEmitter.onNext(
            ScreenConfiguration(
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ScreenConfiguration.Orientation.Landscape
                } else {
                    ScreenConfiguration.Orientation.Portrait
                }
            )
        )
    }
}
