package co.cytero.tvapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.core.util.ActivityHolder
import co.cytero.di.AppComponent
import co.cytero.extenstions.find
import co.cytero.tvapp.ui.activity.base.BaseActivity
import co.cytero.tvapp.ui.viewmodel.bundles.BundleViewModelFactory
import co.cytero.tvapp.ui.viewmodel.bundles.RootBundle
import co.cytero.videoapp.R
import io.reactivex.disposables.Disposable

/**
 * The bundles paywall. Ends with RESULT_OK once a bundle is bought or already owned; otherwise
 * with RESULT_CANCELED, and a RootBundle.BundleResult under "result_data" when nothing could be
 * offered.
 */
class BundlesActivity : BaseActivity(R.layout.tv_activity_bundles) {

    override fun onInit(activityHolder: ActivityHolder, component: AppComponent): Disposable {
        val args: BundleArgs? = intent.getParcelableExtra(EXTRA_BUNDLE_ARGS)
        return BundleViewModelFactory.Impl(args, activityHolder, component)
            .createRootBundle(RootBundle.View.Impl(find(R.id.bundles_container)))
    }

    companion object {
        private const val EXTRA_BUNDLE_ARGS = "extra_bundle_args"
        private const val REQUEST_CODE = 101

        /**
         * The result comes back to the activity's onActivityResult with request code 101.
         */
        fun show(activity: Activity, bundleArgs: BundleArgs) {
            activity.startActivityForResult(createIntent(activity, bundleArgs), REQUEST_CODE)
        }

        fun createIntent(context: Context, bundleArgs: BundleArgs): Intent =
            Intent(context, BundlesActivity::class.java)
                .putExtra(EXTRA_BUNDLE_ARGS, bundleArgs)
    }
}
