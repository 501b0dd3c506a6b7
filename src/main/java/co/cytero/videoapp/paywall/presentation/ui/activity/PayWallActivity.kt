/*
 * Hosts the paywall screen. show starts it for a result with a slide-up animation. onCreate adds
 * PayWallFragment once. Back presses and explicit results both close through onPayWallResult with
 * a fade.
 */
package co.cytero.videoapp.paywall.presentation.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.cytero.core.BaseActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.paywall.presentation.ui.fragment.PayWallFragment

class PayWallActivity : BaseActivity(), IPayWallActivity {
    companion object {
        /**
         * JvmOverloads gives Java callers a two-argument show, where from defaults to an empty
         * string stored under EXTRA_FROM.
         */
        @JvmStatic
        @JvmOverloads
        fun show(activity: Activity,
                 requestCode: Int,
                 from: String? = "") {

            val intent = Intent(activity, PayWallActivity::class.java)
                .putExtra(EXTRA_FROM, from)
            activity.startActivityForResult(
                intent,
                requestCode
            )

            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down)
        }

        const val EXTRA_FROM = "paywall_extra_from"
        private const val PAY_WALL_FRAGMENT_TAG = "PAY_WALL_FRAGMENT_TAG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_wall)

        // After recreation the fragment manager restores the tagged fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = PayWallFragment.newIntent()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.payWallContainer, fragment, PAY_WALL_FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onBackPressed() {
        // Leaving by back press reports a cancelled result.
        onPayWallResult(Activity.RESULT_CANCELED)
    }

    override fun onPayWallResult(result: Int) {
        // Passing the launching intent back returns its EXTRA_FROM value to the caller with the
        // result code.
        setResult(result, intent)
        // Calls the superclass directly, because this class's own onBackPressed would loop back
        // here.
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
