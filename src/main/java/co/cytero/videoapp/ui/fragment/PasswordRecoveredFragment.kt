/*
 * A fixed screen shown after a password reset request: its one button goes back, and each resume
 * records the screen view.
 */
package co.cytero.videoapp.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import javax.inject.Inject

/**
 * Tells the user the password reset email is on its way; the button goes back to log-in.
 */
class PasswordRecoveredFragment : Fragment() {

    @Inject
    lateinit var screenAnalytics: ScreenAnalytics

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so screenAnalytics is set before any later
        // callback uses it.
        CyteroApplication.getInstance().appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_password_recovered, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Does nothing when no activity is attached.
        view.findViewById<View>(R.id.btn_submit).setOnClickListener { activity?.onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen records it again.
        screenAnalytics.trackScreen(Screen.ResetPasswordRequested)
    }
}
