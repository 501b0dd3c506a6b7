/*
 * Starts with SubscriptionsFragment and adds ConfirmSubscriptionFragment over it on the back
 * stack; both are found again by tag. Back is routed by which screen is showing and by the confirm
 * screen's resultCode. Parental gate results go to the screen whose request code they carry. The
 * caller's from value comes from the intent and goes both to the fragment and back in the result.
 */
package co.cytero.videoapp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.videoapp.ui.fragment.subscriptions.ConfirmSubscriptionFragment
import co.cytero.videoapp.ui.fragment.subscriptions.SubscriptionsFragment
import co.cytero.videoapp.ui.parental.gate.ParentalGateActivity

/**
 * The bundles that unlock some content, and the purchase of one of them. Finishes with RESULT_OK
 * once a bundle is bought (or turns out to be owned already), RESULT_CANCELED otherwise; the
 * result carries the caller's "extra_from".
 */
class SubscriptionsActivity : ParentalGateActivity() {

    /**
     * Read from the intent on each access; null when the caller passed none.
     */
    private val from: String?
        get() = intent.getStringExtra(EXTRA_FROM)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscriptions)

        if (savedInstanceState == null) {
            val fragment = SubscriptionsFragment().apply {
                // A recreated fragment keeps the copy of from in its arguments; the two fields
                // below are set on this instance only.
                arguments = Bundle().apply { putString(SubscriptionsFragment.KEY_FROM, this@SubscriptionsActivity.from) }
                bundleArgs = intent.getParcelableExtra(EXTRA_BUNDLE_ARGS)
                from = this@SubscriptionsActivity.from
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, SUBSCRIPTIONS_FRAGMENT_TAG)
                .commit()
        }
    }

    fun showConfirmSubscriptionScreen(fragment: ConfirmSubscriptionFragment, allAnim: Boolean) {
        // Only the enter and pop-exit animations are set. The screen slides in from the right when
        // allAnim is true, slides out right on Back, and the screen below stays still.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                if (allAnim) R.anim.slide_in_right else 0,
                0,
                0,
                R.anim.slide_out_right
            )
            .add(R.id.container, fragment, CONFIRM_SUBSCRIPTION_FRAGMENT_TAG)
            .addToBackStack(CONFIRM_SUBSCRIPTION_FRAGMENT_TAG)
            .commit()
    }

    override fun onBackPressed() {
        // A parental gate on top takes Back before any result logic runs.
        if (hasParentalGateFragmentOnTopBackStack()) {
            super.onBackPressed()
            return
        }
        val confirmFragment =
            supportFragmentManager.findFragmentByTag(CONFIRM_SUBSCRIPTION_FRAGMENT_TAG) as? ConfirmSubscriptionFragment
        when {
            // With the confirm screen's resultCode at RESULT_OK, Back closes with OK. With any
            // other code it pops back to the list, and from the list it closes with
            // RESULT_CANCELED.
            confirmFragment?.resultCode == Activity.RESULT_OK -> finishWithResult(Activity.RESULT_OK)
            confirmFragment != null -> supportFragmentManager.popBackStack()
            else -> finishWithResult(Activity.RESULT_CANCELED)
        }
    }

    /**
     * A passed gate opens the terms or privacy link the screen asked for.
     */
    override fun onParentalGateCompleted(isCompleted: Boolean, requestCode: Int) {
        if (!isCompleted) return
        // If the fragment that issued the request code is not found, the result is dropped.
        when (requestCode) {
            ConfirmSubscriptionFragment.TERMS_REQUEST, ConfirmSubscriptionFragment.PRIVACY_REQUEST ->
                (supportFragmentManager.findFragmentByTag(CONFIRM_SUBSCRIPTION_FRAGMENT_TAG) as? ConfirmSubscriptionFragment)
                    ?.onParentalGateCompleted(requestCode)
            SubscriptionsFragment.TERMS_REQUEST, SubscriptionsFragment.PRIVACY_REQUEST ->
                (supportFragmentManager.findFragmentByTag(SUBSCRIPTIONS_FRAGMENT_TAG) as? SubscriptionsFragment)
                    ?.onParentalGateCompleted(requestCode)
        }
    }

    private fun finishWithResult(resultCode: Int) {
        // The result carries extra_from even when it is null.
        setResult(resultCode, Intent().putExtra(EXTRA_FROM, from))
        finish()
        // Slides down, mirroring the slide-up entry in show().
        overridePendingTransition(R.anim.hold, R.anim.slide_out_down)
    }

    companion object {
        private const val EXTRA_BUNDLE_ARGS = "bundle_args"
        private const val EXTRA_FROM = "extra_from"
        private const val SUBSCRIPTIONS_FRAGMENT_TAG = "SUBSCRIPTIONS_TAG"
        private const val CONFIRM_SUBSCRIPTION_FRAGMENT_TAG = "CONFIRM_SUBSCRIPTION_TAG"

        @JvmStatic
        fun show(activity: Activity, bundleArgs: BundleArgs, from: String?, requestCode: Int) {
            val intent = Intent(activity, SubscriptionsActivity::class.java)
                .putExtra(EXTRA_BUNDLE_ARGS, bundleArgs)
                .putExtra(EXTRA_FROM, from)
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.hold)
        }
    }
}
