/*
 * Lifecycle contract for a banner view, with a Factory that builds one inside a parent ViewGroup
 * from BannerParams.
 */
package tv.powr.banner.api

import android.view.ViewGroup

interface BannerViewController {

    fun loadAd(request: AdRequest)

    fun resume()

    fun pause()

    fun destroy()

    fun interface Factory {
        fun create(
            parent: ViewGroup,
            params: BannerParams
        ): BannerViewController
    }
}
