/*
 * Supplies GoogleAdConfigProvider wherever AdConfigProvider is injected in the singleton
 * component.
 */
package tv.powr.core.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import tv.powr.core.data.ad.AdConfigProvider
import tv.powr.core.data.ad.GoogleAdConfigProvider

@Module
@InstallIn(SingletonComponent::class)
abstract class AdsBinds {

    /**
     * Binding only aliases the type, so no wrapper object is created.
     */
    @Binds
    abstract fun bindAdConfigProvider(amazonAdConfigProvider: GoogleAdConfigProvider): AdConfigProvider
}
