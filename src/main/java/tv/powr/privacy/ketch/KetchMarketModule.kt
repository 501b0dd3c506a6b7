package tv.powr.privacy.ketch

import dagger.Module
import dagger.Provides
import tv.powr.core.di.TV
import tv.powr.privacy.ketch.data.Ketch
import tv.powr.privacy.ketch.domain.mappers.KetchSettingsMapper

/**
 * The TV's Ketch property, taken from the "android_tv" part of the settings for this store build.
 */
@Module
object KetchMarketModule {

    @Provides
    @TV
    @JvmStatic
    fun provideTvConfigMapper(): KetchSettingsMapper = KetchSettingsMapper.Impl(Ketch::androidTv)
}
