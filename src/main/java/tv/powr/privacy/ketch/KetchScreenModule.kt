/*
 * Supplies the TV consent screen's KetchViewModel.Factory. It passes in the app-wide disposable,
 * the consent service, the Ketch provider, the ads-privacy and app-set-id services and the
 * scheduler set, unchanged and in that order.
 */
package tv.powr.privacy.ketch

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.extenstions.rx2.GlobalDisposable
import com.powr.common.ads.AdsPrivacyService
import dagger.Module
import dagger.Provides
import tv.powr.common.AppSetIdService
import tv.powr.privacy.ketch.domain.KetchConsentService
import tv.powr.privacy.ketch.domain.KetchProvider
import tv.powr.privacy.ketch.ui.tv.KetchViewModel

/**
 * The TV consent screen's view model factory, one per KetchSubComponent.
 */
@Module
object KetchScreenModule {

    /**
     * This method has no scope annotation; each call returns a new Factory.
     */
    @Provides
    @JvmStatic
    fun provideTvViewModelFactory(
        appDisposable: GlobalDisposable,
        service: KetchConsentService,
        configProvider: KetchProvider,
        adsPrivacyService: AdsPrivacyService,
        appSetIdService: AppSetIdService,
        schedulers: SchedulersSet
    ): KetchViewModel.Factory = KetchViewModel.Factory(
        appDisposable,
        service,
        configProvider,
        adsPrivacyService,
        appSetIdService,
        schedulers
    )
}
