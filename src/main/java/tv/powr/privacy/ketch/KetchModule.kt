/*
 * Dagger bindings for Ketch consent. The repository is a singleton built on the KetchApi that the
 * shared Retrofit creates. The consent service is assembled from that repository plus storage, the
 * Ketch provider, and the ads-privacy and app-set-id services. The Mobile-qualified settings
 * mapper picks Ketch::android.
 */
package tv.powr.privacy.ketch

import com.powr.common.ads.AdsPrivacyService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import tv.powr.common.AppSetIdService
import tv.powr.core.di.Mobile
import tv.powr.privacy.ketch.data.Ketch
import tv.powr.privacy.ketch.data.KetchApi
import tv.powr.privacy.ketch.data.KetchRepositoryImpl
import tv.powr.privacy.ketch.data.KetchStorage
import tv.powr.privacy.ketch.domain.KetchConsentService
import tv.powr.privacy.ketch.domain.KetchConsentServiceImpl
import tv.powr.privacy.ketch.domain.KetchProvider
import tv.powr.privacy.ketch.domain.KetchRepository
import tv.powr.privacy.ketch.domain.mappers.KetchSettingsMapper

/**
 * Ketch consent lookups against the backend, and the phone's Ketch property.
 */
@Module
object KetchModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideRepository(retrofit: Retrofit): KetchRepository =
        KetchRepositoryImpl(retrofit.create(KetchApi::class.java))

    /**
     * No scope here, so each injection builds a new KetchConsentServiceImpl. The impl takes
     * ketchProvider before storage, the reverse of this method's parameter order.
     */
    @Provides
    @JvmStatic
    fun provideKetchConsentService(
        repository: KetchRepository,
        storage: KetchStorage,
        ketchProvider: KetchProvider,
        adsPrivacyService: AdsPrivacyService,
        appSetIdService: AppSetIdService
    ): KetchConsentService = KetchConsentServiceImpl(
        repository,
        ketchProvider,
        storage,
        adsPrivacyService,
        appSetIdService
    )

    @Provides
    @Mobile
    @JvmStatic
    fun provideMobileConfigMapper(): KetchSettingsMapper = KetchSettingsMapper.Impl(Ketch::android)
}
