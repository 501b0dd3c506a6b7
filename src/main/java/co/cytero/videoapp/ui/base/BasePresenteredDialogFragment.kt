/*
 * The presenter is built on first use of presenter, given the activity's router and attached when
 * the view is created, then detached, stripped of its router and dropped when the view is
 * destroyed, so each new view gets a fresh one. Configuration changes and visibility reach only a
 * presenter that exists.
 */
package co.cytero.videoapp.ui.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import co.cytero.videoapp.ui.IRouter
import co.cytero.videoapp.ui.IRouterActivity

/**
 * A dialog screen driven by a presenter, with the same presenter life as BasePresenteredFragment.
 * The dialog counts as visible while it is resumed.
 */
abstract class BasePresenteredDialogFragment<R : IRouter, P : IPresenter<R>> : BaseDialogFragment() {

    private var currentPresenter: P? = null

    abstract fun createPresenter(): P

    val presenter: P
        get() = currentPresenter ?: createPresenter().also { currentPresenter = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        presenter.router = (activity as? IRouterActivity<R>)?.router
        presenter.onAttached()
        presenter.onViewCreated()
    }

    override fun onDestroyView() {
        currentPresenter?.let {
            it.onDetached()
            it.router = null
        }
        currentPresenter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        onVisibilityChanged(true)
    }

    override fun onPause() {
        super.onPause()
        onVisibilityChanged(false)
    }

    /**
     * A change while no presenter exists is not replayed; a new presenter hears of visibility from
     * the next onResume.
     */
    protected open fun onVisibilityChanged(visible: Boolean) {
        currentPresenter?.changeVisibility(visible)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentPresenter?.onConfigurationChanged(newConfig)
    }

    /**
     * Both orientations are allowed.
     */
    override fun getAvailableOrientations(): Int =
        Configuration.ORIENTATION_PORTRAIT or Configuration.ORIENTATION_LANDSCAPE

    override fun getLoadingProgressView(): View? = null

    open fun showProgress() {
        showLoadingProgress()
    }

    open fun hideProgress() {
        hideLoadingProgress()
    }
}
