package co.cytero.tvapp.ui.viewmodel.splash

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import co.cytero.tvapp.ui.MainActivity
import co.cytero.videoapp.ui.util.AlertHelper
import io.didomi.sdk.Didomi
import io.reactivex.Observable
import tv.powr.privacy.didomi.registerConsentVisibilityListener

interface SplashView {

    fun showMainScreen()

    fun showDidomiConsent()

    fun showError(@StringRes resId: Int)

    /**
     * True when the consent notice is shown, false when it is closed.
     */
    fun consentVisibilityChanges(): Observable<Boolean>

    class Impl(private val activity: Activity) : SplashView {

        /**
         * The splash is finished, so Back from the main screen leaves the app.
         */
        override fun showMainScreen() {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }

        override fun showDidomiConsent() {
            Didomi.getInstance().setupUI(activity as FragmentActivity)
        }

        /**
         * The error dialog's buttons close the splash.
         */
        override fun showError(resId: Int) {
            AlertHelper.showRequestError(activity, resId)
        }

        override fun consentVisibilityChanges(): Observable<Boolean> = registerConsentVisibilityListener()
    }
}
