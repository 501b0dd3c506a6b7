package co.cytero.videoapp.ui.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.cytero.videoapp.ui.IRouter
import co.cytero.videoapp.ui.IRouterActivity
import co.cytero.videoapp.viewmodels.ToolbarViewModel
import io.reactivex.disposables.Disposable

/**
 * A screen driven by a presenter. The presenter is made on first use, which may be while the view
 * is created, is attached once the view exists and is detached and dropped with the view; the next
 * view gets a new one.
 */
abstract class BasePresenteredFragment<R : IRouter, P : IPresenter<R>> : BaseFragment() {

    private var currentPresenter: P? = null

    private var toolbarClicks: Disposable? = null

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

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Clicks in the host's action bar reach the screen only while it is visible.
        toolbarClicks?.dispose()
        toolbarClicks = if (visible) {
            ViewModelProvider(requireActivity()).get(ToolbarViewModel::class.java)
                .onToolbarViewClicked()
                .subscribe { onToolbarViewClicked(it) }
        } else {
            null
        }
        currentPresenter?.changeVisibility(visible)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentPresenter?.onConfigurationChanged(newConfig)
    }

    /**
     * The host activity asks this on back; true means the screen handled it.
     */
    fun onBackPressed(): Boolean = currentPresenter?.onBackPressed() ?: false

    /**
     * A click on a view of the host's action bar, by the view's id.
     */
    open fun onToolbarViewClicked(viewId: Int) {
    }
}
