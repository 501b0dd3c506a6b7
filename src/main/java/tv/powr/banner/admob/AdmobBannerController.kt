/*
 * Wraps a Google Mobile Ads AdView as a BannerViewController. The constructor finds the host
 * Activity context, and only if the app manifest declares an ad application ID does it build the
 * AdView, set its unit ID and size from BannerParams, and attach it to the parent. Every lifecycle
 * call goes through runOnActive, so if the view was never created, or destroy has already cleared
 * it, loadAd, resume, pause and destroy do nothing.
 */
package tv.powr.banner.admob

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import javax.inject.Inject
import tv.powr.banner.api.AdRequest
import tv.powr.banner.api.BannerParams
import tv.powr.banner.api.BannerViewController

class AdmobBannerController(
    parent: ViewGroup,
    params: BannerParams
) : BannerViewController {

    private var _view: AdView? = null
    private val view: AdView get() = requireNotNull(_view)

    private val isDestroyed: Boolean get() = _view == null

    init {
        val context = parent.getActivityContext()

        if(context.hasAdAppId()) {
            _view = AdView(context)
                .apply { setProperties(params) }
                .apply(parent::addView)
        }
    }

    private fun AdView.setProperties(params: BannerParams) {
        adUnitId = params.adUnitId
        setAdSize(
            when (val size = params.size) {
                BannerParams.Size.Banner -> AdSize.BANNER
                BannerParams.Size.FullBanner -> AdSize.FULL_BANNER
                is BannerParams.Size.Custom -> AdSize(size.width, size.height)
            }
        )
    }

    private fun View.getActivityContext(): Context {
        var context = context
        // Unwraps ContextWrapper layers until an Activity is reached; if none is an Activity, the
        // innermost non-wrapper context is returned instead.
        while (context is ContextWrapper && context !is Activity) {
            context = context.baseContext
        }
        return context
    }

    override fun loadAd(request: AdRequest) = runOnActive {
        // The passed request carries no data, so a fresh empty SDK request is built on each call.
        val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
        view.loadAd(adRequest)
    }

    override fun resume() = runOnActive {
        view.resume()
    }

    override fun pause() = runOnActive {
        view.pause()
    }

    override fun destroy() = runOnActive {
        view.destroy()
        // Clearing the field is what marks the controller destroyed, so any later call becomes a
        // no-op.
        _view = null
    }

    private inline fun runOnActive(block: () -> Unit) {
        if(!isDestroyed) block()
    }

    class Factory @Inject constructor() : BannerViewController.Factory {
        override fun create(
            parent: ViewGroup,
            params: BannerParams
        ) = AdmobBannerController(parent, params)
    }
}
