/*
 * Supplies the UrlPlaceholdersProcessor for ad URLs, built from app settings, screen size and time
 * providers, and tags the binding with the AdsPlaceholders qualifier.
 */
package co.cytero.di.modules.app

import co.cytero.core.data.platform.ScreenSizeProvider
import co.cytero.core.data.platform.TimeProvider
import co.cytero.videoapp.util.ApplicationSettings

import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

import tv.powr.core.data.playback.url.AdsUrlPlaceholdersProcessor
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor

@Module
object AdModule {

    /**
     * Consumers must request this binding with the AdsPlaceholders qualifier. It has no scope
     * annotation, so every injection builds a new processor.
     */
    @AdsPlaceholders
    @Provides
    @JvmStatic
    fun provideAdsUrlPlaceholdersProcessor(
        appSettings: ApplicationSettings,
        screenSizeProvider: ScreenSizeProvider,
        timeProvider: TimeProvider,
    ): UrlPlaceholdersProcessor = AdsUrlPlaceholdersProcessor(appSettings, screenSizeProvider, timeProvider)
}
