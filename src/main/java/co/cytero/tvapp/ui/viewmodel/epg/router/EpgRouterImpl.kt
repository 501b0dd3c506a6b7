/*
 * Opens the bundle purchase, sign-in and caption screens for the EPG. Both activities are started
 * through the held fragment, so their results go to that fragment with the request codes below.
 * The caption dialog is added as a guided step on the activity's fragment manager and takes no
 * request code.
 */
package co.cytero.tvapp.ui.viewmodel.epg.router

import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import co.cytero.core.data.entity.BundleId
import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.core.ui.viewmodel.bundles.ContentMetadata
import co.cytero.core.util.FragmentHolder
import co.cytero.tvapp.ui.activity.AuthByCodeActivity
import co.cytero.tvapp.ui.activity.BundlesActivity
import co.cytero.tvapp.ui.closedCaptionSettingsDialog.ClosedCaptionSettingsDialog

/**
 * Starts the screens from the EPG fragment, so their results come back to its activityResult.
 */
class EpgRouterImpl(
    private val activity: FragmentActivity,
    private val fragmentHolder: FragmentHolder
) : EpgRouter {

    override fun showBundles(bundleIds: List<BundleId>, productIds: List<BundleId>, channelId: EpgChannelId) {
        // Only the bundle ids, the product ids and the channel id are filled in; the other slot
        // and the metadata value are null.
        val args = BundleArgs(bundleIds, null, productIds, channelId, ContentMetadata(null))
        fragmentHolder.fragment.startActivityForResult(BundlesActivity.createIntent(activity, args), BUNDLES_REQUEST_CODE)
    }

    override fun showAuth() {
        AuthByCodeActivity.startForResult(fragmentHolder.fragment, AUTH_REQUEST_CODE, false)
    }

    override fun showClosedCaptionDialog() {
        GuidedStepSupportFragment.add(activity.supportFragmentManager, ClosedCaptionSettingsDialog())
    }

    private companion object {
        const val BUNDLES_REQUEST_CODE = 101
        const val AUTH_REQUEST_CODE = 102
    }
}
