/*
 * Hosts the flow for a live event that isn't active yet: a loading fragment fills the screen
 * container first, and once it reports a channel code and video id, an inactive-event fragment
 * replaces it. The activity also serves as the fragment's router. Playing an event caches the
 * video and channel, opens the video screen and finishes this one. A bundle payment error may open
 * the bundles screen, and the other router calls do nothing. Services come lazily from the
 * application component on first use.
 */
package co.cytero.tvapp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.LoadUrlException
import co.cytero.core.analytics.FailedReason
import co.cytero.core.analytics.PlaybackAnalytics
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.BundleId
import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.core.ui.viewmodel.bundles.ContentMetadata
import co.cytero.tvapp.domain.bundle.BundleTvDelegate
import co.cytero.tvapp.ui.VideoExampleActivity
import co.cytero.tvapp.ui.activity.base.NonRecoverableActivity
import co.cytero.tvapp.ui.liveevent.LiveEventInactiveFragment
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.ui.IRouterActivity
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BaseDialogFragment
import co.cytero.videoapp.ui.base.BaseFragment

/**
 * Activity for showing inactive live events
 */
class InactiveLiveEventActivity : NonRecoverableActivity(R.layout.tv_activity_inactive_live_event),
    LoadingFragment.LoadingCallback, IRouterActivity<MainRouter> {

    private val bundleTvDelegate: BundleTvDelegate by lazy {
        CyteroApplication.getInstance().appComponent.provideBundleTvDelegate()
    }

    private val cacheRepository: ICacheRepository by lazy {
        CyteroApplication.getInstance().appComponent.provideCacheRepository()
    }

    private val playbackAnalytics: PlaybackAnalytics by lazy {
        CyteroApplication.getInstance().appComponent.providePlaybackAnalytics()
    }

    /**
     * Only playLiveEvent, executeBackAction and the bundle-exception form of
     * showSubscriptionScreen have effects; every other route is a no-op here.
     */
    private val router = object : MainRouter {
        override fun playLiveEvent(videoItem: VideoItem, channel: Channel) {
            playVideo(channel, videoItem)
        }

        override fun executeBackAction() {
            finish()
        }

        override fun shareLiveEvent(fragment: BaseFragment, channel: Channel, videoItem: VideoItem) {
            // no operation
        }

        override fun showSubscriptionScreen(urlException: LoadUrlException.PaymentRequired.Bundle, videoItem: VideoItem?) {
            // The qualified receiver targets the activity's private method; an unqualified call
            // would resolve to this router's own method and call itself.
            this@InactiveLiveEventActivity.showSubscriptionScreen(urlException, videoItem)
        }

        override fun showSubscriptionScreen(bundleIds: MutableList<BundleId>, productIds: MutableList<BundleId>, channelId: String, from: String?, requestCode: Int) {
            //no operation
        }

        override fun showInfo(videoGroup: VideoGroup, videoItem: VideoItem) {
            //no operation
        }

        override fun showAuthScreen(from: String, showSkip: Boolean, requestCode: Int) {
            //no operation
        }

        override fun replaceToFragment(baseDialogFragment: BaseDialogFragment) {
            //no operation
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the base class reports the task is being recreated, no loading fragment is added.
        if (isTaskRecreating) {
            return
        }

        // commitAllowingStateLoss lets the swap run even after state is saved, at the cost of the
        // transaction not surviving a restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.screen_container, LoadingFragment())
            .commitAllowingStateLoss()
    }


    /**
     * @param channelCode - channel code param
     * @param videoId - video id param
     */
    override fun onLoadFinish(channelCode: String, videoId: String) {
        // Replaces the loading fragment in the same container, so only one of the two is ever
        // shown.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.screen_container,
                LiveEventInactiveFragment.newInstance(channelCode, videoId)
            )
            .commitAllowingStateLoss()
    }

    /**
     * Any loading failure just closes the activity.
     */
    override fun onError() {
        finish()
    }

    override fun getRouter(): MainRouter {
        return router
    }

    private fun showSubscriptionScreen(bundleException: LoadUrlException.PaymentRequired.Bundle, videoItem: VideoItem?) {
        // A movie or live event uses its own title, and an episode uses its series title, so an
        // episode titled "Pilot" in series "Show" yields "Show". Any other item, or a null item,
        // gives null.
        val contentTitle: String? = when {
            (videoItem?.isMovie == true) || (videoItem?.isLiveEvent == true) -> {
                videoItem.title
            }
            videoItem?.isEpisode == true -> {
                videoItem.seriesData?.title
            }
            else -> null
        }
        // If the delegate can't handle bundle errors, nothing is shown, and the user stays on the
        // inactive-event screen.
        if (bundleTvDelegate.canHandleBundledVideoError()) {
            BundlesActivity.show(
                activity = this,
                bundleArgs = BundleArgs(
                    bundleException.bundleIds,
                    bundleException.recommendedBundleId,
                    bundleException.productIds,
                    bundleException.playableId,
                    ContentMetadata(
                        contentTitle
                    )
                )
            )
        }
    }

    private fun playVideo(channel: Channel, videoItem: VideoItem) {
        // The access type is compared case-insensitively. An anonymous session on a login-only
        // video records a PRIVATE failure but still goes on to start playback.
        if ("requires login".equals(videoItem.accessType, ignoreCase = true) && Session.getInstance().isAnonymous) {
            playbackAnalytics.trackVideoFailed(
                videoItem,
                channel,
                FailedReason.PRIVATE
            )
        }
        startVideoActivity(channel, videoItem)
    }

    private fun startVideoActivity(channel: Channel, videoItem: VideoItem) {
        // Both objects are cached before launch, and the intent carries only their identifiers
        // plus the thumbnail.
        cacheRepository.putItem(videoItem)
        cacheRepository.putItem(channel)
        val intent = Intent(this, VideoExampleActivity::class.java)
        // The flag is added only when true, so for a non-dynamic, non-video item the extra is
        // absent rather than false.
        if (videoItem.isVideo || channel.isDynamic) {
            intent.putExtra("isVideo", true)
        }
        intent.putExtra("videoUid", videoItem.uid)
        intent.putExtra("channelId", channel.channelId)
        intent.putExtra("thumbnail", videoItem.thumbnail)
        startActivity(intent)
        // Finishing here means back from the player doesn't return to this screen.
        finish()
    }

    companion object {

        /**
         * Extra keys that createIntent writes the video uid and channel code under.
         */
        const val KEY_LIVE_EVENT_UID = "extra_live_event_uid"
        const val KEY_CHANNEL_CODE = "extra_channel_code"

        /**
         * Method for showing InactiveLiveEventActivity
         *
         * @param videoUid - video's item uid
         * @param channelCode - code of the channel, where this video is shown
         */
        fun show(context: Context, videoUid: String, channelCode: String) {
            context.startActivity(
                createIntent(
                    context = context,
                    videoUid = videoUid,
                    channelCode = channelCode
                )
            )
        }

        /**
         * @param videoUid - video item uid param
         * @param channelCode - channel code param
         */
        fun createIntent(context: Context, videoUid: String, channelCode: String): Intent {
            // Used by show, and also returned on its own for callers that start the activity
            // themselves.
            val intent = Intent(context, InactiveLiveEventActivity::class.java)
            intent.putExtra(KEY_LIVE_EVENT_UID, videoUid)
            intent.putExtra(KEY_CHANNEL_CODE, channelCode)
            return intent
        }
    }

}
