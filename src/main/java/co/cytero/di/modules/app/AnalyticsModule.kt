/*
 * Wires analytics around one Tracker, a TrackerAggregator over the platform-supplied trackers plus
 * server, AppsFlyer, remote, Segment, Firebase and log trackers. Every feature analytics Impl here
 * receives that same Tracker. EpgAnalyticsService builds on EpgAnalytics and a GlobalDisposable.
 * The server tracker depends on AnalyticsApiService, which is also provided in this module. Every
 * binding is a singleton, so each type is created once per component and then reused.
 */
package co.cytero.di.modules.app

import android.content.Context

import co.cytero.core.analytics.AdAnalytics
import co.cytero.core.analytics.AuthAnalytics
import co.cytero.core.analytics.EpgAnalytics
import co.cytero.core.analytics.EpgAnalyticsService
import co.cytero.core.analytics.PlatformTrackersProvider
import co.cytero.core.analytics.PlaybackAnalytics
import co.cytero.core.analytics.PurchaseAnalytics
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.tracker.AppsFlyerTracker
import co.cytero.core.analytics.core.tracker.FirebaseTracker
import co.cytero.core.analytics.core.tracker.LogTracker
import co.cytero.core.analytics.core.tracker.RemoteTracker
import co.cytero.core.analytics.core.tracker.SegmentTracker
import co.cytero.core.analytics.core.tracker.ServerTracker
import co.cytero.core.analytics.core.tracker.Tracker
import co.cytero.core.analytics.core.tracker.TrackerAggregator
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.api.AnalyticsApi
import co.cytero.core.data.network.service.AnalyticsApiService
import co.cytero.core.data.platform.TimeProvider
import co.cytero.core.util.AppUtil
import co.cytero.extenstions.rx2.GlobalDisposable

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@Module
object AnalyticsModule {

    /**
     * This provider and the feature analytics providers below all take the same Tracker singleton,
     * so events from every area go into one aggregator.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideScreenAnalytics(
        tracker: Tracker,
    ): ScreenAnalytics = ScreenAnalytics.Impl(tracker)

    @Provides
    @Singleton
    @JvmStatic
    fun providePurchaseAnalytics(
        tracker: Tracker,
    ): PurchaseAnalytics = PurchaseAnalytics.Impl(tracker)

    @Provides
    @Singleton
    @JvmStatic
    fun provideEpgAnalytics(
        tracker: Tracker,
    ): EpgAnalytics = EpgAnalytics.Impl(tracker)

    @Provides
    @Singleton
    @JvmStatic
    fun providePlaybackAnalytics(
        tracker: Tracker,
    ): PlaybackAnalytics = PlaybackAnalytics.Impl(tracker)

    @Provides
    @Singleton
    @JvmStatic
    fun provideAuthAnalytics(
        tracker: Tracker,
    ): AuthAnalytics = AuthAnalytics.Impl(tracker)

    @Provides
    @Singleton
    @JvmStatic
    fun provideAdAnalytics(
        tracker: Tracker,
    ): AdAnalytics = AdAnalytics.Impl(tracker)

    /**
     * Depends on the EpgAnalytics binding above rather than on Tracker directly, so Dagger builds
     * EpgAnalytics first.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideEpgAnalyticsService(
        disposable: GlobalDisposable,
        timeProvider: TimeProvider,
        analytics: EpgAnalytics,
    ): EpgAnalyticsService = EpgAnalyticsService.Impl(disposable, timeProvider, analytics)

    @Provides
    @Singleton
    @JvmStatic
    fun provideTracker(
        context: Context,
        platformTrackersProvider: PlatformTrackersProvider,
        analyticsApiService: AnalyticsApiService,
        disposable: GlobalDisposable,
    ): Tracker {
        // Platform trackers come first, followed by the listed trackers in order. listOfNotNull
        // drops null entries, so a factory that returns null leaves its tracker out of the
        // aggregate.
        val trackers = platformTrackersProvider.platformTrackers +
            listOfNotNull(
                ServerTracker.create(analyticsApiService, disposable),
                AppsFlyerTracker.create(context),
                RemoteTracker.create(),
                SegmentTracker.create(context),
                FirebaseTracker(context),
                LogTracker.create(),
            )
        return TrackerAggregator(trackers)
    }

    /**
     * AppUtil.getSource is called once, when the singleton is created, and that result is kept for
     * the service's lifetime.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideAnalyticsApiService(
        context: Context,
        api: AnalyticsApi,
        micrositeProvider: MicrositeProvider,
        pipelines: CommonPipelines,
    ): AnalyticsApiService = AnalyticsApiService.Impl(api, pipelines, micrositeProvider, AppUtil.getSource(context))
}
