/*
 * Shows sign-in by code. onInit passes its view, the skip-button flag from the intent and services
 * from the app component to AuthByCode.ViewModel.Impl, and returns that view model as a
 * Disposable. Callers start it for a result from an activity or from a fragment through the two
 * startForResult overloads, which share one intent builder.
 */
package co.cytero.tvapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import co.cytero.core.util.ActivityHolder
import co.cytero.di.AppComponent
import co.cytero.tvapp.ui.activity.base.BaseActivity
import co.cytero.tvapp.ui.viewmodel.auth.AuthByCode
import co.cytero.videoapp.R
import io.reactivex.disposables.Disposable

/**
 * Sign-in by activation code. Ends with RESULT_OK once the code was entered, or on Skip, and with
 * RESULT_CANCELED on Back.
 */
class AuthByCodeActivity : BaseActivity(R.layout.tv_activity_auth_by_code) {

    override fun onInit(activityHolder: ActivityHolder, component: AppComponent): Disposable {
        return AuthByCode.ViewModel.Impl(
            view = AuthByCode.View.Impl(this),
            withSkipButton = intent.getBooleanExtra(EXTRA_WITH_SKIP_BUTTON, false),
            activityHolder = activityHolder,
            authInteractorTv = component.provideAuthHelperTv(),
            screenAnalytics = component.provideScreenAnalytics(),
            schedulers = component.provideSchedulersSet()
        )
    }

    companion object {
        private const val EXTRA_WITH_SKIP_BUTTON = "extra_with_skip_button"

        fun startForResult(activity: Activity, requestCode: Int, withSkipButton: Boolean) {
            activity.startActivityForResult(createIntent(activity, withSkipButton), requestCode)
        }

        /**
         * The result comes back to the fragment's onActivityResult.
         */
        fun startForResult(fragment: Fragment, requestCode: Int, withSkipButton: Boolean) {
            fragment.startActivityForResult(createIntent(fragment.requireContext(), withSkipButton), requestCode)
        }

        /**
         * Both overloads build the intent here, so the extra is written under one key in one
         * place.
         */
        private fun createIntent(context: Context, withSkipButton: Boolean): Intent =
            Intent(context, AuthByCodeActivity::class.java)
                .putExtra(EXTRA_WITH_SKIP_BUTTON, withSkipButton)
    }
}
