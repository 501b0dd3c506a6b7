/*
 * Defines how a presenter is tied to a router and to its view's lifecycle and visibility, and lets
 * it release subscriptions at three different points.
 */
package co.cytero.videoapp.ui.base

import android.content.res.Configuration

import co.cytero.videoapp.ui.IRouter

import io.reactivex.disposables.Disposable

interface IPresenter<R : IRouter> {
    var router: R?
    fun changeOverlayVisibility(visible: Boolean)
    fun disposeOnConfigurationChange(disposable: Disposable)
    fun disposeOnDetached(disposable: Disposable)
    fun disposeOnHide(disposable: Disposable)
    fun onAttached()
    fun onBackPressed(): Boolean
    /**
     * The empty body makes reacting to configuration changes optional; onVisibilityChanged below
     * has the same default.
     */
    fun onConfigurationChanged(configuration: Configuration) {
    }

    fun onDetached()
    fun onViewCreated()
    fun onVisibilityChanged(visible: Boolean) {
    }

    fun changeVisibility(visible: Boolean)
}
