package co.cytero.tvapp.ui.viewmodel.splash

import androidx.annotation.StringRes

/**
 * Where the splash screen goes once the app is initialized.
 */
sealed class SplashAction {
    object OpenApp : SplashAction()
    object OpenDidomi : SplashAction()
    data class ShowError(@StringRes val resId: Int) : SplashAction()
}
