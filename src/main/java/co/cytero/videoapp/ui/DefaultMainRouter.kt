/*
 * Implements every MainRouter method as an empty body, so a subclass overrides only the navigation
 * its host supports and any other request does nothing.
 */
package co.cytero.videoapp.ui

import co.cytero.common.data.LoadUrlException
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.BundleId
import co.cytero.videoapp.ui.base.BaseDialogFragment
import co.cytero.videoapp.ui.base.BaseFragment

/**
 * A router that offers no navigation; a host overrides what it supports.
 */
open class DefaultMainRouter : MainRouter {

    override fun showInfo(group: VideoGroup, item: VideoItem) {
    }

    override fun showAuthScreen(from: String, showSkipButton: Boolean, requestCode: Int) {
    }

    /**
     * This overload and the exception overload below are separate no-ops, so overriding one does
     * not cover the other.
     */
    override fun showSubscriptionScreen(
        bundleIds: List<BundleId>,
        productIds: List<BundleId>,
        channelId: String,
        from: String?,
        requestCode: Int
    ) {
    }

    override fun showSubscriptionScreen(exception: LoadUrlException.PaymentRequired.Bundle, videoItem: VideoItem) {
    }

    /**
     * A back request does nothing here unless a subclass overrides it.
     */
    override fun executeBackAction() {
    }

    override fun replaceToFragment(fragment: BaseDialogFragment) {
    }

    override fun playLiveEvent(videoItem: VideoItem, channel: Channel) {
    }

    override fun shareLiveEvent(fragment: BaseFragment, channel: Channel, videoItem: VideoItem) {
    }
}
