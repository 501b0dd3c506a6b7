/*
 * Three disposable bins end work at different points: detach clears the detached and configuration
 * bins, each move from shown to hidden clears the hide bin, and a configuration change clears its
 * own bin. Clearing, unlike disposing, leaves every bin open for new work afterwards.
 */
package co.cytero.videoapp.ui.base

import android.content.res.Configuration
import android.content.res.Resources
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.IRouter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Presenter side of BasePresenteredFragment. The presenter is shown while its screen is visible
 * and no overlay covers it; onShown and onHide report each change of that.
 */
abstract class BasePresenter<R : IRouter> : IPresenter<R> {

    /**
     * Set while the presenter is attached to its screen, null otherwise.
     */
    override var router: R? = null

    protected val resources: Resources
        get() = CyteroApplication.getInstance().resources

    private val detachedDisposable = CompositeDisposable()
    private val hideDisposable = CompositeDisposable()
    private val configurationChangeDisposable = CompositeDisposable()

    private var visible = false
    private var overlayVisible = false
    private var shown = false

    override fun disposeOnDetached(disposable: Disposable) {
        detachedDisposable.add(disposable)
    }

    @JvmName("disposeOnDetachedExtension")
    protected fun Disposable.disposeOnDetached() {
        disposeOnDetached(this)
    }

    override fun disposeOnHide(disposable: Disposable) {
        hideDisposable.add(disposable)
    }

    override fun disposeOnConfigurationChange(disposable: Disposable) {
        configurationChangeDisposable.add(disposable)
    }

    override fun onAttached() {
    }

    override fun onViewCreated() {
    }

    override fun onDetached() {
        detachedDisposable.clear()
        configurationChangeDisposable.clear()
    }

    /**
     * Stores the flag and calls onVisibilityChanged before the shown state is worked out, so
     * onShown or onHide always comes after it.
     */
    override fun changeVisibility(visible: Boolean) {
        this.visible = visible
        onVisibilityChanged(visible)
        updateShown()
    }

    override fun changeOverlayVisibility(visible: Boolean) {
        overlayVisible = visible
        updateShown()
    }

    /**
     * Fires only on a change: visible with an overlay gives false; when the overlay then goes,
     * shown becomes true and onShown runs once. Repeated equal calls do nothing.
     */
    private fun updateShown() {
        val shown = visible && !overlayVisible
        if (shown != this.shown) {
            this.shown = shown
            if (shown) onShown() else onHide()
        }
    }

    open fun onShown() {
    }

    /**
     * Overrides must call super, or work added with disposeOnHide keeps running while hidden.
     */
    open fun onHide() {
        hideDisposable.clear()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        configurationChangeDisposable.clear()
    }

    override fun onBackPressed(): Boolean = false
}
