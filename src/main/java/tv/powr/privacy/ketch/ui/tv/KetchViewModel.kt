/*
 * Builds the state of a TV consent screen. The state stream waits for the Ketch config, the ads
 * privacy configuration and the app set id, then puts the two ids into the config's consent URL.
 * When no config is present it reports an error instead. The stream starts in a loading state and
 * is shared among its subscribers. When the ViewModel is cleared, it starts a consent status
 * request on the app-wide disposable.
 */
package tv.powr.privacy.ketch.ui.tv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.extenstions.rx2.GlobalDisposable

import com.powr.common.ads.AdsPrivacyConfiguration
import com.powr.common.ads.AdsPrivacyService

import io.reactivex.Observable

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import tv.powr.common.AppSetIdInfo
import tv.powr.common.AppSetIdService
import tv.powr.koptional.Optional
import tv.powr.privacy.ketch.domain.KetchConfig
import tv.powr.privacy.ketch.domain.KetchConsentService
import tv.powr.privacy.ketch.domain.KetchProvider

class KetchViewModel(
    private val appDisposable: GlobalDisposable,
    private val service: KetchConsentService,
    configProvider: KetchProvider,
    adsPrivacyService: AdsPrivacyService,
    appSetIdService: AppSetIdService,
    private val schedulers: SchedulersSet
) : ViewModel() {

    /**
     * zip emits only after all three sources have emitted, and it pairs their items in order.
     * replay(1) hands the latest state to late subscribers, and refCount keeps the upstream alive
     * for five seconds after the last subscriber leaves.
     */
    val state = Observable.zip(
        configProvider.provide().toObservable(),
        adsPrivacyService.adsPrivacyConfiguration.subscribeOn(schedulers.io).toObservable(),
        appSetIdService.getAppSetIdInfo().subscribeOn(schedulers.io).toObservable()
    ) { config: Optional<KetchConfig>, adId: AdsPrivacyConfiguration, appId: AppSetIdInfo ->
        config.toNullable()?.let { KetchViewState(encodeUrl(it, adId.userAdvertisingId, appId.id), isLoading = false, isError = false) }
            ?: KetchViewState(isError = true)
    }
        .startWith(KetchViewState(isLoading = true))
        .replay(1)
        .refCount(5, TimeUnit.SECONDS)
        .observeOn(schedulers.main)

    /**
     * Replaces each placeholder, ignoring case, with its UTF-8 URL-encoded value; for example, an
     * adId of "a b" turns "?d=[DEVICE_ID]" into "?d=a+b".
     */
    private fun encodeUrl(config: KetchConfig, adId: String, appId: String): String {
        return listOf(DEVICE_ID to adId, IDFV to appId)
            .fold(config.consentUrl) { result, param ->
                result.replace(param.first, URLEncoder.encode(param.second, Charsets.UTF_8.name()),true)
            }
    }

    override fun onCleared() {
        super.onCleared()
        // The subscription is held by the app-wide container rather than this ViewModel.
        appDisposable += service.getConsentStatus().subscribe()
    }

    class Factory(
        private val appDisposable: GlobalDisposable,
        private val service: KetchConsentService,
        private val configProvider: KetchProvider,
        private val adsPrivacyService: AdsPrivacyService,
        private val appSetIdService: AppSetIdService,
        private val schedulers: SchedulersSet
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return KetchViewModel(appDisposable, service, configProvider, adsPrivacyService, appSetIdService, schedulers) as T
        }
    }

    private companion object {
        @Deprecated("temporary solution for unannounced idfv")
        private const val IDFV = "[IDFV]"

        @Deprecated("temporary solution for unannounced dacid")
        private const val DEVICE_ID = "[DEVICE_ID]"
    }
}
