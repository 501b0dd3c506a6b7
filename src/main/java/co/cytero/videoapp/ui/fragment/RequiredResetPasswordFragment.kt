/*
 * Shows a screen telling the user a password reset is required: the message from arguments, a
 * downscaled app logo and a close icon. Injection happens in onAttach, so screenAnalytics is ready
 * when onResume records the screen.
 */
package co.cytero.videoapp.ui.fragment

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.extenstions.ViewUtils
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import javax.inject.Inject

class RequiredResetPasswordFragment : Fragment() {

    /**
     * Missing arguments or key yield an empty message instead of null.
     */
    private val message: String get() = arguments?.getString(MESSAGE_KEY) ?: ""

    private lateinit var body: TextView
    private lateinit var closeIcon: View
    private lateinit var icon: ImageView

    override fun onAttach(context: Context) {
        // Injected before super.onAttach, ahead of every later lifecycle call.
        CyteroApplication.getInstance()
            .appComponent
            .inject(this)

        super.onAttach(context)
    }

    @Inject
    lateinit var screenAnalytics: ScreenAnalytics

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_required_reset_password, container, false)
        body = ViewUtils.find(root, R.id.body)
        closeIcon = ViewUtils.find(root, R.id.closeIcon)
        icon = ViewUtils.find(root, R.id.icon)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        body.text = message

        setLogo()

        // Closing acts like pressing back, and does nothing if the view's context is not an
        // Activity.
        closeIcon.setOnClickListener {
            (view.context as? Activity)?.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Recorded on every resume, so returning to this screen counts again.
        screenAnalytics.trackScreen(Screen.ResetPasswordRequired)
    }

    private fun setLogo() {
        val options = BitmapFactory.Options()
        // Decodes at half width and height, e.g. 800x600 becomes 400x300, a quarter of the pixels.
        options.inSampleSize = 2
        val icon = BitmapFactory.decodeResource(resources, R.drawable.splash_app_logo, options)
        this.icon.setImageBitmap(icon)
    }

    companion object {
        private const val MESSAGE_KEY = "message_key"

        @JvmStatic
        fun newInstance(message: String) = RequiredResetPasswordFragment().apply {
            arguments = Bundle().apply {
                putString(MESSAGE_KEY, message)
            }
        }
    }
}
