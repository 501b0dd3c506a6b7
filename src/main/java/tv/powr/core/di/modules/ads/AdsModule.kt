package tv.powr.core.di.modules.ads

import dagger.Binds
import dagger.Module
import javax.inject.Singleton
import tv.powr.banner.admob.AdMobSdk
import tv.powr.banner.api.AdsSdk

/**
 * The ads SDK behind banners: Google Mobile Ads.
 */
@Module
abstract class AdsModule {

    @Binds
    @Singleton
    abstract fun provideAdsSdk(adMobSdk: AdMobSdk): AdsSdk
}
