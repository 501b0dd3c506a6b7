package co.cytero.videoapp.ui

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import co.cytero.common.data.LoadUrlException
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.BundleId
import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.core.ui.viewmodel.bundles.ContentMetadata
import co.cytero.tvapp.ui.DetailsActivity
import co.cytero.tvapp.ui.MainActivity
import co.cytero.tvapp.ui.activity.AuthByCodeActivity
import co.cytero.tvapp.ui.activity.BundlesActivity
import co.cytero.tvapp.ui.activity.InactiveLiveEventActivity
import co.cytero.videoapp.ui.base.BaseDialogFragment
import co.cytero.videoapp.ui.base.BaseFragment

/**
 * The main router of the TV app. Playback and the bundles screen go through the TV MainActivity
 * when it is the host; sharing is not offered on TV.
 */
class MainRouterTVImpl(private val activity: Activity) : MainRouter {

    override fun playLiveEvent(videoItem: VideoItem, channel: Channel) {
        (activity as? MainActivity)?.playVideo(channel, videoItem)
    }

    override fun executeBackAction() {
        activity.onBackPressed()
    }

    override fun shareLiveEvent(fragment: BaseFragment, channel: Channel, videoItem: VideoItem) {
        // no sharing on TV
    }

    override fun showSubscriptionScreen(urlException: LoadUrlException.PaymentRequired.Bundle, videoItem: VideoItem?) {
        (activity as? MainActivity)?.showSubscriptionScreen(urlException, videoItem)
    }

    /**
     * The bundles screen pays for the EPG channel; the result comes back to the activity under
     * requestCode.
     */
    override fun showSubscriptionScreen(bundleIds: MutableList<BundleId>, productIds: MutableList<BundleId>, channelId: String, from: String?, requestCode: Int) {
        val args = BundleArgs(bundleIds, null, productIds, EpgChannelId(channelId), ContentMetadata(null))
        activity.startActivityForResult(BundlesActivity.createIntent(activity, args), requestCode)
    }

    /**
     * Movies and series open their details, live events the live event screen; other items have
     * no info page on TV.
     */
    override fun showInfo(videoGroup: VideoGroup, videoItem: VideoItem) {
        val channel = videoGroup as? Channel ?: return
        when {
            videoItem.isMovie || videoItem.isSeries -> {
                activity.startActivity(
                    Intent(activity, DetailsActivity::class.java)
                        .putExtra("channel", channel)
                        .putExtra("itemType", if (videoItem.isMovie) "movie" else "series")
                        .putExtra("item", videoItem)
                )
            }
            videoItem.isLiveEvent -> InactiveLiveEventActivity.show(activity, videoItem.uid, channel.code)
        }
    }

    override fun showAuthScreen(from: String, showSkip: Boolean, requestCode: Int) {
        AuthByCodeActivity.startForResult(activity, requestCode, showSkip)
    }

    override fun replaceToFragment(baseDialogFragment: BaseDialogFragment) {
        baseDialogFragment.show((activity as FragmentActivity).supportFragmentManager, null)
    }
}
