/*
 * Lists what the playback analytics service needs supplied: a playback analytics tracker and a
 * time source.
 */
package co.cytero.core.data.playback.di.dependencies

import co.cytero.core.analytics.PlaybackAnalytics
import co.cytero.core.data.platform.TimeProvider

interface PlaybackAnalyticsServiceDependencies {

    fun providePlaybackAnalytics(): PlaybackAnalytics
    fun provideTimeProvider(): TimeProvider
}
