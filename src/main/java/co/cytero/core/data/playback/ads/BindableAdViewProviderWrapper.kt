package co.cytero.core.data.playback.ads

import android.view.ViewGroup
import androidx.media3.common.AdOverlayInfo
import androidx.media3.common.AdViewProvider

/**
 * The ad view provider handed to the ads loaders, which outlive any one screen. The screen that
 * shows the player binds its player view while it is shown and unbinds it when it goes.
 */
interface BindableAdViewProviderWrapper : AdViewProvider {
    fun bind(adViewProvider: AdViewProvider)
    fun unbind()
}

class BindableAdViewProviderWrapperImpl : BindableAdViewProviderWrapper {

    private var adViewProvider: AdViewProvider? = null

    override fun bind(adViewProvider: AdViewProvider) {
        this.adViewProvider = adViewProvider
    }

    override fun unbind() {
        adViewProvider = null
    }

    override fun getAdViewGroup(): ViewGroup? = adViewProvider?.adViewGroup

    override fun getAdOverlayInfos(): List<AdOverlayInfo> =
        adViewProvider?.adOverlayInfos.orEmpty()
}
