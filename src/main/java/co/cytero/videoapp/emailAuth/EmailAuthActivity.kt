package co.cytero.videoapp.emailAuth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.cytero.core.BaseActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.fragment.BaseAuthFragment
import co.cytero.videoapp.ui.fragment.BaseInputFragment
import co.cytero.videoapp.ui.fragment.EmailLoginFragment
import co.cytero.videoapp.ui.fragment.PasswordRecoveredFragment
import co.cytero.videoapp.ui.fragment.RequiredResetPasswordFragment
import co.cytero.videoapp.ui.fragment.ResetPasswordFragment
import co.cytero.videoapp.ui.fragment.SignUpFragment
import co.cytero.videoapp.util.AppSettings

/**
 * Email sign-up, log-in and password reset. It opens on sign-up; the screens below it are kept on
 * the back stack. A successful sign-up or log-in finishes with RESULT_OK, skip and back with
 * RESULT_CANCELED; every result carries the caller's "extra_from".
 *
 * Extras in: EXTRA_SHOW_SKIP_BUTTON, IGNORE_PROFILE_INFO (no profile after sign-up), extra_from.
 * Result extras: SHOW_PROFILE, EXTRA_SHOW_NOTIFICATION_DIALOG, EXTRA_SKIP_BUTTON_CLICKED, extra_from.
 */
class EmailAuthActivity : BaseActivity(),
    BaseAuthFragment.Callbacks,
    BaseInputFragment.RequestCallbacks,
    ResetPasswordFragment.Callbacks {

    private lateinit var progress: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_auth)
        progress = findViewById(R.id.progress)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SignUpFragment.newInstance())
                .commit()
        }
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finishWithResult(Activity.RESULT_CANCELED, resultData())
        }
    }

    override fun onResetPasswordRequested() {
        showScreen(ResetPasswordFragment())
    }

    override fun onRequiredResetPasswordRequested(email: String) {
        showScreen(RequiredResetPasswordFragment.newInstance(email))
    }

    override fun onLoginRequested() {
        showScreen(EmailLoginFragment())
    }

    override fun onSkipClick() {
        finishWithResult(Activity.RESULT_CANCELED, resultData().putExtra(EXTRA_SKIP_BUTTON_CLICKED, true))
    }

    override fun isEnabledSkipButton(): Boolean = intent.getBooleanExtra(EXTRA_SHOW_SKIP_BUTTON, false)

    /**
     * Both forms report only a successful request here, so the screen on top tells sign-up from
     * log-in.
     */
    override fun onAuthorized(success: Boolean) {
        val isSignUp = supportFragmentManager.findFragmentById(R.id.container) is SignUpFragment
        val showProfile = isSignUp && !intent.getBooleanExtra(IGNORE_PROFILE_INFO, false)
        // With the parental gate on, pushes reach only signed-in users who allowed them.
        val askForNotifications = AppSettings.isParentalGateEnabled() && !AppSettings.isNotificationsEnabled()
        finishWithResult(
            Activity.RESULT_OK,
            resultData()
                .putExtra(SHOW_PROFILE, showProfile)
                .putExtra(EXTRA_SHOW_NOTIFICATION_DIALOG, askForNotifications)
        )
    }

    override fun onRequestStarted() {
        progress.visibility = View.VISIBLE
    }

    override fun onRequestFinished() {
        progress.visibility = View.GONE
    }

    /**
     * The notice takes the reset form's place, so back from it returns to log-in.
     */
    override fun onResetPasswordEmailSent() {
        supportFragmentManager.popBackStack()
        showScreen(PasswordRecoveredFragment())
    }

    private fun showScreen(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun resultData(): Intent = Intent().putExtra(EXTRA_FROM, intent.getStringExtra(EXTRA_FROM))

    private fun finishWithResult(resultCode: Int, data: Intent) {
        setResult(resultCode, data)
        finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }

    companion object {
        const val EXTRA_SHOW_SKIP_BUTTON = "EXTRA_SHOW_SKIP_BUTTON"
        const val IGNORE_PROFILE_INFO = "IGNORE_PROFILE_INFO"
        const val EXTRA_FROM = "extra_from"
        const val SHOW_PROFILE = "SHOW_PROFILE"
        const val EXTRA_SHOW_NOTIFICATION_DIALOG = "EXTRA_SHOW_NOTIFICATION_DIALOG"
        const val EXTRA_SKIP_BUTTON_CLICKED = "EXTRA_SKIP_BUTTON_CLICKED"

        /**
         * Opens the screen for a result when parameters carry a request code.
         */
        @JvmStatic
        fun start(activity: Activity, parameters: EmailAuthParameters) {
            val intent = Intent(activity, EmailAuthActivity::class.java)
                .putExtra(IGNORE_PROFILE_INFO, parameters.ignoreProfileInfo)
                .putExtra(EXTRA_SHOW_SKIP_BUTTON, parameters.skippable)
                .putExtra(EXTRA_FROM, parameters.from)
            parameters.requestCode?.let { activity.startActivityForResult(intent, it) }
                ?: activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }
    }
}
