/*
 * Builds and holds the application's object graph. The constructor runs two wiring passes that
 * create one Provider per dependency, and most are wrapped in DoubleCheck, so the first get()
 * creates an instance that every later caller shares for the life of the component. The public
 * accessors return those shared instances, or for a few types build a fresh object on each call
 * through private helpers. The inject overloads push the same instances into activities,
 * fragments, presenters and services through their MembersInjector classes. A nested Ketch
 * subcomponent reuses the parent's providers, and construction goes only through factory(), which
 * rejects a null context or disposable holder.
 */
package co.cytero.di;

import android.content.Context;
import android.media.AudioManager;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.exoplayer.offline.DownloadManager;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.data.PrepareManager;
import co.cytero.common.data.epg.EpgRepository;
import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.common.funnel.lock.ILockIconService;
import co.cytero.common.patterns.Mapper;
import co.cytero.common.platform.AppResources;
import co.cytero.common.playback.BasePlaybackManager;
import co.cytero.common.playback.BasePlaybackManager_MembersInjector;
import co.cytero.common.playback.ExoPlayerContainer;
import co.cytero.common.playback.ExoPlayerContainer_MembersInjector;
import co.cytero.common.playback.tv.TVPlaybackManager;
import co.cytero.common.presentation.models.PresentationPurchaseStatus;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.common.viewmodels.ClosedCaptionsViewModel;
import co.cytero.common.viewmodels.ClosedCaptionsViewModel_MembersInjector;
import co.cytero.core.BaseActivity;
import co.cytero.core.BaseActivity_MembersInjector;
import co.cytero.core.analytics.AdAnalytics;
import co.cytero.core.analytics.AuthAnalytics;
import co.cytero.core.analytics.EpgAnalytics;
import co.cytero.core.analytics.EpgAnalyticsService;
import co.cytero.core.analytics.PlatformTrackersProvider;
import co.cytero.core.analytics.PlaybackAnalytics;
import co.cytero.core.analytics.PurchaseAnalytics;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.tracker.Tracker;
import co.cytero.core.api.model.AdsSource;
import co.cytero.core.api.model.Subscription;
import co.cytero.core.billing.Billing;
import co.cytero.core.billing.BillingConfigurationProvider;
import co.cytero.core.data.ApplicationInitializer;
import co.cytero.core.data.ConsumerProvider;
import co.cytero.core.data.MicrositeProvider;
import co.cytero.core.data.PermissionsProvider;
import co.cytero.core.data.auth.AnonymousUserIdProvider;
import co.cytero.core.data.auth.AuthService;
import co.cytero.core.data.auth.SessionManager;
import co.cytero.core.data.auth.SessionStorage;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.chat.ChatConfigProvider;
import co.cytero.core.data.chat.ChatMessagesEnabledProvider;
import co.cytero.core.data.chat.PrivateChatEnabledProvider;
import co.cytero.core.data.continuewatching.ContinueWatchingApiService;
import co.cytero.core.data.continuewatching.ContinueWatchingSource;
import co.cytero.core.data.continuewatching.RemoveFromContinueWatchingService;
import co.cytero.core.data.epg.EpgApiService;
import co.cytero.core.data.epg.EpgConverter;
import co.cytero.core.data.epg.EpgHistory;
import co.cytero.core.data.epg.EpgSourceFactory;
import co.cytero.core.data.epg.TimelineProvider;
import co.cytero.core.data.moments.MomentsConfigProvider;
import co.cytero.core.data.moments.MomentsSource;
import co.cytero.core.data.network.CommonPipelines;
import co.cytero.core.data.network.api.AnalyticsApi;
import co.cytero.core.data.network.api.AuthApi;
import co.cytero.core.data.network.api.ChatBannedApi;
import co.cytero.core.data.network.api.MomentsApi;
import co.cytero.core.data.network.api.PlayUrlApi;
import co.cytero.core.data.network.api.SearchApi;
import co.cytero.core.data.network.api.WatchLaterApi;
import co.cytero.core.data.network.service.AnalyticsApiService;
import co.cytero.core.data.network.service.AuthApiService;
import co.cytero.core.data.network.service.ChatBannedApiService;
import co.cytero.core.data.network.service.MomentsApiService;
import co.cytero.core.data.network.service.PlayUrlApiService;
import co.cytero.core.data.network.service.SearchApiService;
import co.cytero.core.data.network.service.WatchLaterApiService;
import co.cytero.core.data.platform.DeviceIdProvider;
import co.cytero.core.data.platform.NetworkConnectionSource;
import co.cytero.core.data.platform.OrientationSource;
import co.cytero.core.data.platform.ScreenSizeProvider;
import co.cytero.core.data.platform.StringResources;
import co.cytero.core.data.platform.TimeDateFormatter;
import co.cytero.core.data.platform.TimeProvider;
import co.cytero.core.data.platform.TouchExplorationStateProvider;
import co.cytero.core.data.platform.UuidGenerator;
import co.cytero.core.data.playback.ads.AdsProvider;
import co.cytero.core.data.playback.ads.BindableAdViewProviderWrapper;
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingStorage;
import co.cytero.core.data.playback.closedcaptions.SystemCaptionsSettingProvider;
import co.cytero.core.data.playback.data.ContentInfoProvider;
import co.cytero.core.data.playback.data.PlaybackActivityLifecycleHolder;
import co.cytero.core.data.playback.data.PlaybackChannelProvider;
import co.cytero.core.data.playback.quality.GlobalQualitiesSource;
import co.cytero.core.data.playback.settings.AutoPlaySettingProvider;
import co.cytero.core.data.playback.settings.PlaybackBackgroundSettingsProvider;
import co.cytero.core.data.profile.UserIdSource;
import co.cytero.core.data.profile.UserNameSource;
import co.cytero.core.data.search.FiltersRepository;
import co.cytero.core.data.video.ContentSourceProvider;
import co.cytero.core.data.video.DownloadContentSourceProvider;
import co.cytero.core.data.video.LockIconEnabledService;
import co.cytero.core.data.video.LockIconEnabledSource;
import co.cytero.core.data.video.ShareUrlProvider;
import co.cytero.core.data.video.VideoAccessProvider;
import co.cytero.core.data.watchlater.WatchLaterSource;
import co.cytero.core.platform.permissions.PermissionGrantStateProvider;
import co.cytero.core.platform.permissions.PermissionsService;
import co.cytero.core.platform.permissions.internal.PermissionsViewModel;
import co.cytero.core.platform.permissions.requester.PermissionsRequester;
import co.cytero.core.platform.permissions.requester.PermissionsResultConsumer;
import co.cytero.core.platform.permissions.requester.SelfManagedCodesPermissionsRequester;
import co.cytero.core.ui.ProcessLifecycleHolder;
import co.cytero.di.modules.PermissionsModule_ProvidePermissionGrantStateProviderFactory;
import co.cytero.di.modules.PermissionsModule_ProvidePermissionsConsumerFactory;
import co.cytero.di.modules.PermissionsModule_ProvidePermissionsRequesterFactory;
import co.cytero.di.modules.PermissionsModule_ProvidePermissionsRequesterImplFactory;
import co.cytero.di.modules.PermissionsModule_ProvidePermissionsServiceFactory;
import co.cytero.di.modules.PermissionsModule_ProvidePermissionsViewModelFactoryFactory;
import co.cytero.di.modules.SeriesModule_ProvideEpisodesLocalDataSourceFactory;
import co.cytero.di.modules.SeriesModule_ProvideSeasonsLocalDataSourceFactory;
import co.cytero.di.modules.SeriesModule_ProvideSeriesApiFactory;
import co.cytero.di.modules.SeriesModule_ProvideSeriesRepositoryFactory;
import co.cytero.di.modules.app.AccessibilityModule_ProvideAccessibilityStateProviderFactory;
import co.cytero.di.modules.app.AdModule_ProvideAdsUrlPlaceholdersProcessorFactory;
import co.cytero.di.modules.app.AnalyticsModule_ProvideAdAnalyticsFactory;
import co.cytero.di.modules.app.AnalyticsModule_ProvideAnalyticsApiServiceFactory;
import co.cytero.di.modules.app.AnalyticsModule_ProvideAuthAnalyticsFactory;
import co.cytero.di.modules.app.AnalyticsModule_ProvideEpgAnalyticsFactory;
import co.cytero.di.modules.app.AnalyticsModule_ProvideEpgAnalyticsServiceFactory;
import co.cytero.di.modules.app.AnalyticsModule_ProvidePlaybackAnalyticsFactory;
import co.cytero.di.modules.app.AnalyticsModule_ProvidePurchaseAnalyticsFactory;
import co.cytero.di.modules.app.AnalyticsModule_ProvideScreenAnalyticsFactory;
import co.cytero.di.modules.app.AnalyticsModule_ProvideTrackerFactory;
import co.cytero.di.modules.app.AppModule_ChannelDataSourceFactory;
import co.cytero.di.modules.app.AppModule_ContextMenuDownloadManagerFactory;
import co.cytero.di.modules.app.AppModule_DownloadRepositoryFactory;
import co.cytero.di.modules.app.AppModule_ProvideAdsManagerFactory;
import co.cytero.di.modules.app.AppModule_ProvideAdsPrivacyServiceFactory;
import co.cytero.di.modules.app.AppModule_ProvideAppSetIdServiceFactory;
import co.cytero.di.modules.app.AppModule_ProvideApplicationInitializerFactory;
import co.cytero.di.modules.app.AppModule_ProvideApplicationSettingsFactory;
import co.cytero.di.modules.app.AppModule_ProvideArtworkUrlPlaceholderProcessorFactory;
import co.cytero.di.modules.app.AppModule_ProvideAudioManagerFactory;
import co.cytero.di.modules.app.AppModule_ProvideBillingFactory;
import co.cytero.di.modules.app.AppModule_ProvideBundleTvDelegateFactory;
import co.cytero.di.modules.app.AppModule_ProvideCacheFutureFactory;
import co.cytero.di.modules.app.AppModule_ProvideCacheRepositoryFactory;
import co.cytero.di.modules.app.AppModule_ProvideCategoriesLabFactory;
import co.cytero.di.modules.app.AppModule_ProvideChannelViewModelFactoryFactory;
import co.cytero.di.modules.app.AppModule_ProvideClosedCaptionsManagerFactory;
import co.cytero.di.modules.app.AppModule_ProvideConsumablePurchasesStorageFactory;
import co.cytero.di.modules.app.AppModule_ProvideConsumerProviderFactory;
import co.cytero.di.modules.app.AppModule_ProvideDataRepositoryFactory;
import co.cytero.di.modules.app.AppModule_ProvideDatabaseProviderFactory;
import co.cytero.di.modules.app.AppModule_ProvideDiscoverViewModelFactoryFactory;
import co.cytero.di.modules.app.AppModule_ProvideDownloadManagerFactory;
import co.cytero.di.modules.app.AppModule_ProvideDownloadServiceFactory;
import co.cytero.di.modules.app.AppModule_ProvideDownloadsNotifierFactory;
import co.cytero.di.modules.app.AppModule_ProvideEpgFormatterFactory;
import co.cytero.di.modules.app.AppModule_ProvideEpgRepositoryFactory;
import co.cytero.di.modules.app.AppModule_ProvideHistoryProgressRepositoryFactory;
import co.cytero.di.modules.app.AppModule_ProvideLockIconEnabledServiceFactory;
import co.cytero.di.modules.app.AppModule_ProvideLockIconEnabledSourceFactory;
import co.cytero.di.modules.app.AppModule_ProvideLockIconServiceFactory;
import co.cytero.di.modules.app.AppModule_ProvideMicrositeProviderFactory;
import co.cytero.di.modules.app.AppModule_ProvideOrientationRepositoryFactory;
import co.cytero.di.modules.app.AppModule_ProvidePermissionProviderFactory;
import co.cytero.di.modules.app.AppModule_ProvidePowrDownloadManagerFactory;
import co.cytero.di.modules.app.AppModule_ProvidePrepareManagerFactory;
import co.cytero.di.modules.app.AppModule_ProvideProcessLifecycleHolderFactory;
import co.cytero.di.modules.app.AppModule_ProvidePurchaseServiceFactory;
import co.cytero.di.modules.app.AppModule_ProvidePurchaseStatusMapperFactory;
import co.cytero.di.modules.app.AppModule_ProvideRemoteConfigFactory;
import co.cytero.di.modules.app.AppModule_ProvideSchedulersSetFactory;
import co.cytero.di.modules.app.AppModule_ProvideScreenSizeProviderFactory;
import co.cytero.di.modules.app.AppModule_ProvideSubscriptionRepositoryFactory;
import co.cytero.di.modules.app.AppModule_ProvideUserIdSourceFactory;
import co.cytero.di.modules.app.AppModule_ProvideUserNameSourceFactory;
import co.cytero.di.modules.app.AppModule_ProvideVideoAccessProviderFactory;
import co.cytero.di.modules.app.AppModule_ProvideVideoApiServiceFactory;
import co.cytero.di.modules.app.AuthModule_ProvideAnonymousUserIdProviderFactory;
import co.cytero.di.modules.app.AuthModule_ProvideAuthApiServiceFactory;
import co.cytero.di.modules.app.AuthModule_ProvideAuthInteractorPhoneFactory;
import co.cytero.di.modules.app.AuthModule_ProvideAuthInteractorTvFactory;
import co.cytero.di.modules.app.AuthModule_ProvideAuthServiceFactory;
import co.cytero.di.modules.app.AuthModule_ProvideSessionManagerFactory;
import co.cytero.di.modules.app.AuthModule_ProvideSessionStorageFactory;
import co.cytero.di.modules.app.AuthModule_ProvideSessionTypeSourceFactory;
import co.cytero.di.modules.app.AuthModule_ProvideUserIdProviderFactory;
import co.cytero.di.modules.app.ChatModule_ProvideChatBannedApiServiceFactory;
import co.cytero.di.modules.app.ChatModule_ProvideChatConfigProviderFactory;
import co.cytero.di.modules.app.ChatModule_ProvideChatMessagesEnabledProviderFactory;
import co.cytero.di.modules.app.ChatModule_ProvidePrivateChatEnabledProviderFactory;
import co.cytero.di.modules.app.ContextMenuModule_ProvideMenuControllerFactory;
import co.cytero.di.modules.app.ContextMenuModule_ProvideMenuRouterFactory;
import co.cytero.di.modules.app.ContextMenuModule_ProvideRemoveFromContinueWatchingServiceFactory;
import co.cytero.di.modules.app.ContextMenuModule_ProvideTaskManagerFactory;
import co.cytero.di.modules.app.ContinueWatchingModule_ProvideContinueWatchingApiServiceFactory;
import co.cytero.di.modules.app.ContinueWatchingModule_ProvideContinueWatchingSourceFactory;
import co.cytero.di.modules.app.DbModule_ProvideDatabaseFactory;
import co.cytero.di.modules.app.DbModule_ProvideDownloadDaoFactory;
import co.cytero.di.modules.app.EpgModule_ProvideCastEnableStatusHolderFactory;
import co.cytero.di.modules.app.EpgModule_ProvideChannelsConverterFactory;
import co.cytero.di.modules.app.EpgModule_ProvideEpgApiServiceFactory;
import co.cytero.di.modules.app.EpgModule_ProvideEpgConverterFactory;
import co.cytero.di.modules.app.EpgModule_ProvideEpgHistoryFactory;
import co.cytero.di.modules.app.EpgModule_ProvideEpgSourceFactoryFactory;
import co.cytero.di.modules.app.EpgModule_ProvideTimelineProviderFactory;
import co.cytero.di.modules.app.MomentsModule_ProvideMomentConfigProviderFactory;
import co.cytero.di.modules.app.MomentsModule_ProvideMomentsApiServiceFactory;
import co.cytero.di.modules.app.MomentsModule_ProvideMomentsSourceFactoryFactory;
import co.cytero.di.modules.app.NetworkModule_ProvideCommonPipelinesFactory;
import co.cytero.di.modules.app.PlatformModule_ProvideDeviceIdProviderFactory;
import co.cytero.di.modules.app.PlatformModule_ProvideNetworkConnectionSourceFactory;
import co.cytero.di.modules.app.PlatformModule_ProvideTimeProviderFactory;
import co.cytero.di.modules.app.PlatformModule_ProvideUuidGeneratorFactory;
import co.cytero.di.modules.app.PlatformModule_ProvideVoiceInputEnabledProviderFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvideActivityLifecycleHolderFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvideAdsProviderFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvideAdsUrlBuilderFactoryFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvideAutoPlaySettingProviderFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvideBindableAdViewProvider2Factory;
import co.cytero.di.modules.app.PlaybackModule_ProvideCaptionLanguageSettingStorageFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvideCastComponentFactoryFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvidePlaybackBackgroundSettingsProviderFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvidePlaybackChannelProviderFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvideQualitiesProviderFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvideShareUrlProviderFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvideSystemCaptionSettingProviderFactory;
import co.cytero.di.modules.app.PlaybackModule_ProvideVideoInfoProviderFactory;
import co.cytero.di.modules.app.PlaybackModule_ProviderPlayUrlPlaceholderProcessorFactory;
import co.cytero.di.modules.app.PrivacyModule_ProvideDidomiInitializerFactory;
import co.cytero.di.modules.app.PrivacyModule_ProvideDidomiPrivacyProviderFactory;
import co.cytero.di.modules.app.PrivacyModule_ProvideKetchPrivacyProviderFactory;
import co.cytero.di.modules.app.PrivacyModule_ProvideKetchProviderFactory;
import co.cytero.di.modules.app.PrivacyModule_ProvideKetchStorageFactory;
import co.cytero.di.modules.app.PrivacyModule_ProvideResolvingPrivacyProviderFactory;
import co.cytero.di.modules.app.SearchModule_ProvideFiltersRepositoryFactory;
import co.cytero.di.modules.app.SearchModule_ProvideSearchApiServiceFactory;
import co.cytero.di.modules.app.WatchLaterModule_ProvideApiServiceFactory;
import co.cytero.di.modules.app.WatchLaterModule_ProvideWatchLaterProcessorFactory;
import co.cytero.di.modules.app.WatchLaterModule_ProvideWatchLaterSourceFactory;
import co.cytero.di.modules.app.networking.RetrofitModule_ProvideCallAdapterFactoryFactory;
import co.cytero.di.modules.app.networking.RetrofitModule_ProvideConverterFactoryFactory;
import co.cytero.di.modules.app.networking.RetrofitModule_ProvideRetrofitFactory;
import co.cytero.di.modules.app.networking.api.ApiModule_ProvideAnalyticsApiFactory;
import co.cytero.di.modules.app.networking.api.ApiModule_ProvideAuthApiFactory;
import co.cytero.di.modules.app.networking.api.ApiModule_ProvideChatBannedApiFactory;
import co.cytero.di.modules.app.networking.api.ApiModule_ProvideMomentsApiFactory;
import co.cytero.di.modules.app.networking.api.ApiModule_ProvidePlayUrlApiFactory;
import co.cytero.di.modules.app.networking.api.ApiModule_ProvideSearchApiFactory;
import co.cytero.di.modules.app.networking.api.ApiModule_ProvideCyteroApiFactory;
import co.cytero.di.modules.app.networking.api.ApiModule_ProvideWatchLaterApiFactory;
import co.cytero.di.modules.app.networking.http.HttpModule_ProvideOkHttpClientFactory;
import co.cytero.di.modules.app.networking.json.DeserializersModule_ProvideAdsConfigDeserializerFactory;
import co.cytero.di.modules.app.networking.json.DeserializersModule_ProvideAdsSourceDeserializerFactory;
import co.cytero.di.modules.app.networking.json.DeserializersModule_ProvideLeftMenuDeserializerFactory;
import co.cytero.di.modules.app.networking.json.DeserializersModule_ProvideLeftMenuItemDeserializerFactory;
import co.cytero.di.modules.app.networking.json.DeserializersModule_ProvidePlayListItemDeserializerFactory;
import co.cytero.di.modules.app.networking.json.DeserializersModule_ProvidePurchasedSubscriptionDeserializerFactory;
import co.cytero.di.modules.app.networking.json.DeserializersModule_ProvidePurchasedSubscriptionsArrayDeserializerFactory;
import co.cytero.di.modules.app.networking.json.DeserializersModule_ProvideSeriesVideoItemDeserializerFactory;
import co.cytero.di.modules.app.networking.json.DeserializersModule_ProvideSubscriptionDeserializerFactory;
import co.cytero.di.modules.app.networking.json.DeserializersModule_ProvideVideoSourceDeserializerFactory;
import co.cytero.di.modules.app.networking.json.GsonModule_ProvideGsonFactory;
import co.cytero.di.modules.app.platform.ResourcesModule_ProvideAppResourcesFactory;
import co.cytero.di.modules.app.platform.ResourcesModule_ProvideOrientationSourceFactory;
import co.cytero.di.modules.app.platform.ResourcesModule_ProvideStringResourcesFactory;
import co.cytero.di.modules.app.platform.ResourcesModule_ProvideTimeDateFormatterFactory;
import co.cytero.di.modules.liveschedule.LiveScheduleModule_ProvideLiveScheduleDataSourceFactory;
import co.cytero.di.modules.paywall.PayWallDependenciesModule_ProvideFunnelServiceFactory;
import co.cytero.di.modules.paywall.PayWallDependenciesModule_ProvideSubscriptionApiFactory;
import co.cytero.di.modules.paywall.PayWallSubscriptionMappersModule_ProvideSubscriptionMapperFactory;
import co.cytero.di.modules.paywall.PayWallSubscriptionMappersModule_ProvideSubscriptionsMapperFactory;
import co.cytero.extenstions.rx2.GlobalDisposable;
import co.cytero.tvapp.CategoriesLab;
import co.cytero.tvapp.CategoriesLab_MembersInjector;
import co.cytero.tvapp.core.data.platform.VoiceInputEnabledProvider;
import co.cytero.tvapp.domain.auth.AuthInteractorTv;
import co.cytero.tvapp.domain.bundle.BundleTvDelegate;
import co.cytero.tvapp.ui.DetailsActivity;
import co.cytero.tvapp.ui.ItemDetailsFragment;
import co.cytero.tvapp.ui.ItemDetailsFragment_MembersInjector;
import co.cytero.tvapp.ui.MainFragment;
import co.cytero.tvapp.ui.MainFragment_MembersInjector;
import co.cytero.tvapp.ui.VideoConsumptionExampleFragment;
import co.cytero.tvapp.ui.VideoConsumptionExampleFragment_MembersInjector;
import co.cytero.tvapp.ui.VideoExampleActivity;
import co.cytero.tvapp.ui.VideoExampleActivity_MembersInjector;
import co.cytero.tvapp.ui.fragments.ChannelRowsFragment;
import co.cytero.tvapp.ui.fragments.ChannelRowsFragment_MembersInjector;
import co.cytero.tvapp.ui.settings.SettingsFragment;
import co.cytero.tvapp.ui.settings.SettingsFragment_MembersInjector;
import co.cytero.tvapp.ui.viewmodel.epg.ChannelsViewDataConverter;
import co.cytero.videoapp.MainActivity;
import co.cytero.videoapp.MainActivity_MembersInjector;
import co.cytero.videoapp.SplashActivity;
import co.cytero.videoapp.SplashActivity_MembersInjector;
import co.cytero.videoapp.SubscriptionsActivity;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.CyteroApplication_MembersInjector;
import co.cytero.videoapp.WelcomeActivity;
import co.cytero.videoapp.WelcomeActivity_MembersInjector;
import co.cytero.videoapp.ads.IAdsManager;
import co.cytero.videoapp.ads.url.AdsUrlBuilderFactory;
import co.cytero.videoapp.api.CyteroApi;
import co.cytero.videoapp.data.DataProvider;
import co.cytero.videoapp.data.DataProvider_MembersInjector;
import co.cytero.videoapp.domain.auth.AuthInteractorPhone;
import co.cytero.videoapp.paywall.expose.dependencies.network.ExternalSubscriptionApi;
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto;
import co.cytero.videoapp.paywall.expose.dependencies.services.ExternalFunnelProvider;
import co.cytero.videoapp.paywall.presentation.viewmodel.PayWallViewModel;
import co.cytero.videoapp.playback.CastConfigurationProvider;
import co.cytero.videoapp.playback.closedcaptions.ClosedCaptionsManager;
import co.cytero.videoapp.remote.config.IRemoteConfig;
import co.cytero.videoapp.repositories.IOrientationRepository;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;
import co.cytero.videoapp.services.purchase.ConsumablePurchasesStorage;
import co.cytero.videoapp.services.purchase.PurchaseService;
import co.cytero.videoapp.ui.MainRouterMobileImpl;
import co.cytero.videoapp.ui.MainRouterMobileImpl_MembersInjector;
import co.cytero.videoapp.ui.activity.movie.MovieInfoFragment;
import co.cytero.videoapp.ui.activity.movie.MovieInfoFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.EmailLoginFragment;
import co.cytero.videoapp.ui.fragment.EmailLoginFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.LandscapeActionBarFragment;
import co.cytero.videoapp.ui.fragment.LeftMenuFragment;
import co.cytero.videoapp.ui.fragment.LeftMenuFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.MovieEpisodesFragment;
import co.cytero.videoapp.ui.fragment.MovieEpisodesFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.MovieExtrasFragment;
import co.cytero.videoapp.ui.fragment.MovieExtrasFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.PasswordRecoveredFragment;
import co.cytero.videoapp.ui.fragment.PasswordRecoveredFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.RequiredResetPasswordFragment;
import co.cytero.videoapp.ui.fragment.RequiredResetPasswordFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.ResetPasswordFragment;
import co.cytero.videoapp.ui.fragment.ResetPasswordFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.SignUpFragment;
import co.cytero.videoapp.ui.fragment.SignUpFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.actionBar.CastButtonStatusHolder;
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelDetailsFragment;
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelDetailsFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelViewModelFactory;
import co.cytero.videoapp.ui.fragment.directory.DirectoryFragment;
import co.cytero.videoapp.ui.fragment.directory.DirectoryFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.discover.DiscoverFragment;
import co.cytero.videoapp.ui.fragment.discover.DiscoverFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.discover.DiscoverModel;
import co.cytero.videoapp.ui.fragment.discover.DiscoverModel_MembersInjector;
import co.cytero.videoapp.ui.fragment.discover.DiscoverViewModelFactory;
import co.cytero.videoapp.ui.fragment.epg.EpgFragment;
import co.cytero.videoapp.ui.fragment.epg.EpgFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.epg.EpgPresenter;
import co.cytero.videoapp.ui.fragment.epg.EpgStateHandler;
import co.cytero.videoapp.ui.fragment.epg.EpgStateHandler_MembersInjector;
import co.cytero.videoapp.ui.fragment.myLibrary.MyLibraryFragment;
import co.cytero.videoapp.ui.fragment.quality.QualityDialogFragment;
import co.cytero.videoapp.ui.fragment.quality.QualityDialogFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.subscriptions.ConfirmSubscriptionFragment;
import co.cytero.videoapp.ui.fragment.subscriptions.ConfirmSubscriptionFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.subscriptions.ManageSubscriptionsFragment;
import co.cytero.videoapp.ui.fragment.subscriptions.ManageSubscriptionsFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.subscriptions.SubscriptionsFragment;
import co.cytero.videoapp.ui.fragment.subscriptions.SubscriptionsFragment_MembersInjector;
import co.cytero.videoapp.ui.fragment.subscriptions.SubscriptionsViewModel;
import co.cytero.videoapp.ui.fragment.subscriptions.SubscriptionsViewModel_MembersInjector;
import co.cytero.videoapp.ui.fragment.videos.videoinfo.VideoInfoPresenter;
import co.cytero.videoapp.ui.fragment.videos.videoinfo.VideoInfoPresenter_MembersInjector;
import co.cytero.videoapp.ui.liveevent.inactive.LiveEventInactivePresenter;
import co.cytero.videoapp.ui.liveevent.inactive.LiveEventInactivePresenter_MembersInjector;
import co.cytero.videoapp.ui.parental.gate.ParentalGateFragment;
import co.cytero.videoapp.ui.parental.gate.ParentalGateFragment_MembersInjector;
import co.cytero.videoapp.ui.userinfo.edit.details.EditDetailsFragment;
import co.cytero.videoapp.ui.userinfo.edit.details.EditDetailsFragment_MembersInjector;
import co.cytero.videoapp.ui.userinfo.edit.details.EditDetailsPresenter;
import co.cytero.videoapp.ui.userinfo.edit.details.EditDetailsPresenter_MembersInjector;
import co.cytero.videoapp.ui.userinfo.edit.email.EditEmailFragment;
import co.cytero.videoapp.ui.userinfo.edit.email.EditEmailFragment_MembersInjector;
import co.cytero.videoapp.ui.userinfo.edit.email.EditEmailPresenter;
import co.cytero.videoapp.ui.userinfo.edit.email.EditEmailPresenter_MembersInjector;
import co.cytero.videoapp.ui.userinfo.edit.password.EditPasswordFragment;
import co.cytero.videoapp.ui.userinfo.edit.password.EditPasswordFragment_MembersInjector;
import co.cytero.videoapp.ui.userinfo.edit.password.EditPasswordPresenter;
import co.cytero.videoapp.ui.userinfo.edit.password.EditPasswordPresenter_MembersInjector;
import co.cytero.videoapp.ui.userinfo.view.UserInfoFragment;
import co.cytero.videoapp.ui.userinfo.view.UserInfoFragment_MembersInjector;
import co.cytero.videoapp.ui.userinfo.view.UserInfoPresenter;
import co.cytero.videoapp.ui.userinfo.view.UserInfoPresenter_MembersInjector;
import co.cytero.videoapp.ui.util.DataViewModel;
import co.cytero.videoapp.ui.util.DataViewModel_MembersInjector;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.api.MenuController;
import co.cytero.videoapp.ui.viewmodel.playback.settings.watchlater.WatchLaterProcessor;
import co.cytero.videoapp.ui.viewmodel.worker.TaskScheduler;
import co.cytero.videoapp.util.AppLoader;
import co.cytero.videoapp.util.AppLoader_MembersInjector;
import co.cytero.videoapp.util.ApplicationSettings;
import co.cytero.videoapp.util.EpgFormatter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.powr.common.ads.AdsPrivacyService;
import com.powr.common.ads.UserIdProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.List;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

import tv.powr.banner.admob.AdMobSdk_Factory;
import tv.powr.banner.admob.AdmobBannerController;
import tv.powr.banner.api.AdsSdk;
import tv.powr.common.AppSetIdService;
import tv.powr.contextMenu.DownloadConfirmationDialogFragment;
import tv.powr.contextMenu.DownloadConfirmationDialogFragment_MembersInjector;
import tv.powr.contextMenu.DownloadsActionBottomSheetDialogFragment;
import tv.powr.contextMenu.DownloadsActionBottomSheetDialogFragment_MembersInjector;
import tv.powr.core.data.db.AppDatabase;
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor;
import tv.powr.core.di.modules.app.DeviceModule_ProvideBillingConfigurationProviderFactory;
import tv.powr.core.di.modules.app.DeviceModule_ProvideCastConfigurationProviderFactory;
import tv.powr.core.di.modules.app.DeviceModule_ProvideContentSourceProviderFactory;
import tv.powr.core.di.modules.app.DeviceModule_ProvideDownloadContentSourceProviderFactory;
import tv.powr.core.di.modules.app.DeviceModule_ProvidePlatformTrackersProviderFactory;
import tv.powr.core.di.modules.notification.NotificationModule_ProvideNotificationTopicsSubscriberFactory;
import tv.powr.discover.data.ChannelDataSource;
import tv.powr.downloads.PowrDownloadManager;
import tv.powr.downloads.data.DownloadDao;
import tv.powr.downloads.data.repository.DownloadRepository;
import tv.powr.downloads.data.service.PowrDownloadService;
import tv.powr.downloads.data.service.PowrDownloadService_MembersInjector;
import tv.powr.downloads.domail.DownloadService;
import tv.powr.downloads.domail.notifier.DownloadsResultNotifier;
import tv.powr.downloads.ui.contextMenu.ContextMenuDownloadManager;
import tv.powr.liveschedule.domain.source.LiveScheduleDataSource;
import tv.powr.notifications.NotificationTopicsSubscriber;
import tv.powr.privacy.PrivacyProvider;
import tv.powr.privacy.didomi.DidomiProvider;
import tv.powr.privacy.ketch.KetchMarketModule_ProvideTvConfigMapperFactory;
import tv.powr.privacy.ketch.KetchModule_ProvideKetchConsentServiceFactory;
import tv.powr.privacy.ketch.KetchModule_ProvideMobileConfigMapperFactory;
import tv.powr.privacy.ketch.KetchModule_ProvideRepositoryFactory;
import tv.powr.privacy.ketch.KetchScreenModule_ProvideTvViewModelFactoryFactory;
import tv.powr.privacy.ketch.KetchSubComponent;
import tv.powr.privacy.ketch.data.KetchStorage;
import tv.powr.privacy.ketch.domain.KetchConsentService;
import tv.powr.privacy.ketch.domain.KetchProvider;
import tv.powr.privacy.ketch.domain.KetchRepository;
import tv.powr.privacy.ketch.ui.mobile.KetchFragment;
import tv.powr.privacy.ketch.ui.mobile.KetchFragment_MembersInjector;
import tv.powr.privacy.ketch.ui.tv.KetchViewModel;
import tv.powr.series.api.SeriesApi;
import tv.powr.series.api.sources.EpisodesLocalDataSource;
import tv.powr.series.api.sources.SeasonsLocalDataSource;
import tv.powr.series.domain.SeriesRepository;
import tv.powr.series.tv.DetailsRouterImpl;
import tv.powr.series.tv.TVDetailsModule_ProvideContentDetailsViewModelFactoryFactory;
import tv.powr.series.tv.TVDetailsModule_ProvideExtrasViewModelFactoryFactory;
import tv.powr.series.tv.TVDetailsModule_ProvideRouterFactory;
import tv.powr.series.tv.TVDetailsModule_ProvideSeasonsViewModelFactoryFactory;
import tv.powr.series.tv.description.ContentDescriptionViewModel;
import tv.powr.series.tv.extras.ExtrasViewModel;
import tv.powr.series.tv.seasons.SeasonsViewModel;
import tv.powr.videoplayer.impl.cast.factory.CastContextProvider;

/**
 * Implements AppComponent with the Provider fields below as its only mutable state. Each field is
 * assigned exactly once, in initialize or initialize2, and never reassigned, so an object obtained
 * from a DoubleCheck field is the same for every caller of this component instance.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Shared AppResources built from the application context; DoubleCheck-wrapped, so nothing is
     * created until the first provideCyteroResources() call.
     */
    private Provider<AppResources> provideAppResourcesProvider;

    /**
     * Wraps the Context given to the factory. It is assigned inside the first statement of
     * initialize because most providers that need a Context read this field rather than the raw
     * context.
     */
    private Provider<Context> contextProvider;

    /**
     * Single OkHttpClient created on first use; Retrofit and the analytics, search and moments
     * APIs all draw on this one client.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Unscoped, so each get() runs the module method again; in practice it is read once, when the
     * Gson singleton is first built.
     */
    private Provider<JsonDeserializer<Subscription>> provideSubscriptionDeserializerProvider;

    /**
     * Unscoped like the subscription deserializer; read when Gson is first built.
     */
    private Provider<JsonDeserializer<AdsSource>> provideAdsSourceDeserializerProvider;

    /**
     * One Gson instance holding all ten registered deserializers, built lazily on the first
     * request that needs a converter.
     */
    private Provider<Gson> provideGsonProvider;

    /**
     * Unscoped wrapper around the Gson singleton; Retrofit reads it once when it is built.
     */
    private Provider<Converter.Factory> provideConverterFactoryProvider;

    private Provider<CallAdapter.Factory> provideCallAdapterFactoryProvider;

    /**
     * Shared Retrofit; building it first builds the OkHttpClient, the Gson-backed converter and
     * the call adapter.
     */
    private Provider<Retrofit> provideRetrofitProvider;

    /**
     * Main API interface over the shared Retrofit; the subscription, history, data, EPG and series
     * code paths all call through this one object.
     */
    private Provider<CyteroApi> provideCyteroApiProvider;

    /**
     * Shared cache repository with no inputs; screens and repositories receive this same instance,
     * so data cached by one is visible to the others.
     */
    private Provider<ICacheRepository> provideCacheRepositoryProvider;

    private Provider<ISubscriptionRepository> provideSubscriptionRepositoryProvider;

    private Provider<SchedulersSet> provideSchedulersSetProvider;

    private Provider<IRemoteConfig> provideRemoteConfigProvider;

    /**
     * Session storage built from the context; the session manager wraps it and the session-type
     * source is derived from that manager.
     */
    private Provider<SessionStorage> provideSessionStorageProvider;

    private Provider<SessionManager> provideSessionManagerProvider;

    /**
     * The GlobalDisposable passed to the factory. provideAppDisposable returns it as-is and the
     * downloads bottom sheet receives it directly, while disposablesProvider wraps the same object
     * for factories.
     */
    private final GlobalDisposable disposables;

    /**
     * Application Context kept for appContext() and for epgApiService(), which passes the raw
     * context rather than contextProvider.
     */
    private final Context context;

    /**
     * Hands the shared GlobalDisposable to factories as a Provider; the tracker, auth service,
     * watch-later and continue-watching sources, billing, download repository and EPG history each
     * receive this same instance.
     */
    private Provider<GlobalDisposable> disposablesProvider;

    private Provider<AnonymousUserIdProvider> provideAnonymousUserIdProvider;

    private Provider<CommonPipelines> provideCommonPipelinesProvider;

    private Provider<AuthApi> provideAuthApiProvider;

    private Provider<AuthApiService> provideAuthApiServiceProvider;

    private Provider<DeviceIdProvider> provideDeviceIdProvider;

    private Provider<MicrositeProvider> provideMicrositeProvider;

    private Provider<PlatformTrackersProvider> providePlatformTrackersProvider;

    private Provider<AnalyticsApi> provideAnalyticsApiProvider;

    private Provider<AnalyticsApiService> provideAnalyticsApiServiceProvider;

    /**
     * Single analytics tracker; the auth, purchase, playback, ad, EPG and screen analytics objects
     * each wrap this same instance.
     */
    private Provider<Tracker> provideTrackerProvider;

    private Provider<AuthAnalytics> provideAuthAnalyticsProvider;

    private Provider<ApplicationSettings> provideApplicationSettingsProvider;

    /**
     * Shared auth service; its first get() also builds the session chain, the anonymous user id,
     * the auth API over Retrofit, the device id and the auth analytics.
     */
    private Provider<AuthService> provideAuthServiceProvider;

    private Provider<WatchLaterApi> provideWatchLaterApiProvider;

    private Provider<WatchLaterApiService> provideApiServiceProvider;

    private Provider<SessionTypeSource> provideSessionTypeSourceProvider;

    private Provider<WatchLaterSource> provideWatchLaterSourceProvider;

    /**
     * Unscoped: each get() builds a new continue-watching API service. The data repository is its
     * only reader through the continue-watching source, so in practice one is built when that
     * repository is first created.
     */
    private Provider<ContinueWatchingApiService> provideContinueWatchingApiServiceProvider;

    private Provider<IHistoryProgressRepository> provideHistoryProgressRepositoryProvider;

    /**
     * Unscoped continue-watching source; read only by the data repository factory, which captures
     * the instance it gets on first build.
     */
    private Provider<ContinueWatchingSource> provideContinueWatchingSourceProvider;

    /**
     * SingleCheck rather than DoubleCheck: memoized without locking, so two threads racing on the
     * first get() may each build an instance, after which later calls return the stored one.
     */
    private Provider<AdsPrivacyService> provideAdsPrivacyServiceProvider;

    /**
     * Central data repository combining cache, API, watch-later, continue-watching, ads privacy
     * and settings; most screens and several other singletons receive this one instance.
     */
    private Provider<IDataRepository> provideDataRepositoryProvider;

    /**
     * Consumer provider derived from the data repository; Didomi, lock-icon, permissions, filters,
     * ads and download context-menu code all read it.
     */
    private Provider<ConsumerProvider> provideConsumerProvider;

    private Provider<StringResources> provideStringResourcesProvider;

    private Provider<NotificationTopicsSubscriber> provideNotificationTopicsSubscriberProvider;

    private Provider<DidomiProvider> provideDidomiInitializerProvider;

    /**
     * Lock-icon service; declared here but assigned in initialize2, which is fine because the
     * view-model factory helpers that read it run only after construction.
     */
    private Provider<ILockIconService> provideLockIconServiceProvider;

    private Provider<LockIconEnabledService> provideLockIconEnabledServiceProvider;

    /**
     * Startup initializer combining eight singletons; first requested by SplashActivity injection
     * or provideApplicationInitializer.
     */
    private Provider<ApplicationInitializer> provideApplicationInitializerProvider;

    private Provider<AuthInteractorTv> provideAuthInteractorTvProvider;

    private Provider<NetworkConnectionSource> provideNetworkConnectionSourceProvider;

    private Provider<Billing> provideBillingProvider;

    private Provider<ConsumablePurchasesStorage> provideConsumablePurchasesStorageProvider;

    private Provider<PurchaseAnalytics> providePurchaseAnalyticsProvider;

    private Provider<PurchaseService> providePurchaseServiceProvider;

    private Provider<PlayUrlApi> providePlayUrlApiProvider;

    private Provider<PlayUrlApiService> provideVideoApiServiceProvider;

    /**
     * SingleCheck like the ads privacy service: a race on the first get() can build two, and the
     * stored one is returned afterwards.
     */
    private Provider<UserIdProvider> provideUserIdProvider;

    /**
     * Play-URL placeholder processor, unscoped. urlPlaceholdersProcessor() builds another through
     * the module method directly instead of reading this field.
     */
    private Provider<UrlPlaceholdersProcessor> providerPlayUrlPlaceholderProcessorProvider;

    /**
     * Didomi-based privacy provider, unscoped; read here only by the resolving privacy provider's
     * factory.
     */
    private Provider<PrivacyProvider> provideDidomiPrivacyProvider;

    private Provider<KetchStorage> provideKetchStorageProvider;

    private Provider<KetchProvider> provideKetchProvider;

    /**
     * Ketch-based privacy provider, unscoped; like the Didomi one, read only by the resolving
     * provider.
     */
    private Provider<PrivacyProvider> provideKetchPrivacyProvider;

    /**
     * Unscoped privacy provider combining remote config, the Didomi initializer and both privacy
     * providers. The content source, ads provider and ads manager each get their own when they are
     * first built.
     */
    private Provider<PrivacyProvider> provideResolvingPrivacyProvider;

    /**
     * Content source provider used by video access, downloads, the download content source and the
     * prepare manager; they share this instance.
     */
    private Provider<ContentSourceProvider> provideContentSourceProvider;

    private Provider<VideoAccessProvider> provideVideoAccessProvider;

    private Provider<WatchLaterProcessor> provideWatchLaterProcessorProvider;

    private Provider<DownloadsResultNotifier> provideDownloadsNotifierProvider;

    /**
     * Media3 DatabaseProvider feeding the download cache and DownloadManager; distinct from
     * provideDatabaseProvider2, which holds the AppDatabase behind the download DAO.
     */
    private Provider<DatabaseProvider> provideDatabaseProvider;

    /**
     * Media3 Cache built on provideDatabaseProvider; the DownloadManager and provideCache() share
     * this one instance.
     */
    private Provider<Cache> provideCacheFutureProvider;

    private Provider<DownloadManager> provideDownloadManagerProvider;

    /**
     * The AppDatabase; the suffix only separates it from the media3 DatabaseProvider field above.
     */
    private Provider<AppDatabase> provideDatabaseProvider2;

    private Provider<DownloadDao> provideDownloadDaoProvider;

    private Provider<PowrDownloadManager> providePowrDownloadManagerProvider;

    /**
     * Download repository shared by the context-menu download manager, download service, channel
     * data source, several screens and provideDownloadRepository.
     */
    private Provider<DownloadRepository> downloadRepositoryProvider;

    private Provider<ContextMenuDownloadManager> contextMenuDownloadManagerProvider;

    private Provider<CaptionsSettingStorage> provideCaptionLanguageSettingStorageProvider;

    private Provider<SystemCaptionsSettingProvider> provideSystemCaptionSettingProvider;

    /**
     * Returned by both provideGlobalQualitiesSource and provideQualitiesProvider and injected into
     * QualityDialogFragment, so all three see one object.
     */
    private Provider<GlobalQualitiesSource> provideQualitiesProvider;

    private Provider<DownloadService> provideDownloadServiceProvider;

    private Provider<PlaybackAnalytics> providePlaybackAnalyticsProvider;

    private Provider<AdAnalytics> provideAdAnalyticsProvider;

    private Provider<EpgFormatter> provideEpgFormatterProvider;

    private Provider<ScreenSizeProvider> provideScreenSizeProvider;

    private Provider<TimeProvider> provideTimeProvider;

    private Provider<TimeDateFormatter> provideTimeDateFormatterProvider;

    private Provider<EpgAnalytics> provideEpgAnalyticsProvider;

    private Provider<EpgAnalyticsService> provideEpgAnalyticsServiceProvider;

    private Provider<BundleTvDelegate> provideBundleTvDelegateProvider;

    /**
     * Unscoped EPG API service used only by EpgHistory; epgApiService() builds separate copies
     * through the module method.
     */
    private Provider<EpgApiService> provideEpgApiServiceProvider;

    private Provider<EpgHistory> provideEpgHistoryProvider;

    /**
     * Shared AdsSdk built from the AdMob factory; injected into CyteroApplication and returned by
     * provideAdsSdk.
     */
    private Provider<AdsSdk> provideAdsSdkProvider;

    private Provider<EpgRepository> provideEpgRepositoryProvider;

    /**
     * Declared before provideCastConfigurationProvider but assigned after it in initialize,
     * because its factory takes that provider.
     */
    private Provider<CastButtonStatusHolder> provideCastEnableStatusHolderProvider;

    private Provider<CastConfigurationProvider> provideCastConfigurationProvider;

    private Provider<UserNameSource> provideUserNameSourceProvider;

    private Provider<ChatBannedApiService> provideChatBannedApiServiceProvider;

    /**
     * Assigned before provideChatBannedApiServiceProvider in initialize, since the service factory
     * takes it, even though the declaration order is reversed.
     */
    private Provider<ChatBannedApi> provideChatBannedApiProvider;

    private Provider<ChatMessagesEnabledProvider> provideChatMessagesEnabledProvider;

    private Provider<ChatConfigProvider> provideChatConfigProvider;

    private Provider<ShareUrlProvider> provideShareUrlProvider;

    private Provider<UuidGenerator> provideUuidGeneratorProvider;

    private Provider<PrivateChatEnabledProvider> providePrivateChatEnabledProvider;

    private Provider<PermissionsProvider> providePermissionProvider;

    private Provider<SearchApi> provideSearchApiProvider;

    private Provider<SearchApiService> provideSearchApiServiceProvider;

    private Provider<FiltersRepository> provideFiltersRepositoryProvider;

    private Provider<LockIconEnabledSource> provideLockIconEnabledSourceProvider;

    private Provider<VoiceInputEnabledProvider> provideVoiceInputEnabledProvider;

    /**
     * Single TaskScheduler shared by the continue-watching removal service and both MainActivity
     * classes.
     */
    private Provider<TaskScheduler> provideTaskManagerProvider;

    private Provider<RemoveFromContinueWatchingService> provideRemoveFromContinueWatchingServiceProvider;

    /**
     * Context-menu router built from twelve inputs; many screens and both menuRouter accessors
     * share this one instance.
     */
    private Provider<MenuRouter> provideMenuRouterProvider;

    private Provider<MenuController> provideMenuControllerProvider;

    private Provider<LiveScheduleDataSource> provideLiveScheduleDataSourceProvider;

    private Provider<ScreenAnalytics> provideScreenAnalyticsProvider;

    private Provider<UserIdSource> provideUserIdSourceProvider;

    private Provider<TouchExplorationStateProvider> provideAccessibilityStateProvider;

    private Provider<PlaybackChannelProvider> providePlaybackChannelProvider;

    private Provider<AdsUrlBuilderFactory> provideAdsUrlBuilderFactoryProvider;

    /**
     * Ads URL placeholder processor, unscoped; the ads provider and ads manager each get their own
     * instance when first built.
     */
    private Provider<UrlPlaceholdersProcessor> provideAdsUrlPlaceholdersProcessorProvider;

    private Provider<AdsProvider> provideAdsProvider;

    private Provider<AutoPlaySettingProvider> provideAutoPlaySettingProvider;

    private Provider<PlaybackActivityLifecycleHolder> provideActivityLifecycleHolderProvider;

    private Provider<ProcessLifecycleHolder> provideProcessLifecycleHolderProvider;

    private Provider<PlaybackBackgroundSettingsProvider> providePlaybackBackgroundSettingsProvider;

    private Provider<BindableAdViewProviderWrapper> provideBindableAdViewProvider2Provider;

    private Provider<ContentInfoProvider> provideVideoInfoProvider;

    private Provider<CastContextProvider> provideCastComponentFactoryProvider;

    private Provider<OrientationSource> provideOrientationSourceProvider;

    private Provider<DownloadContentSourceProvider> provideDownloadContentSourceProvider;

    /**
     * Ketch repository over the shared Retrofit.
     */
    private Provider<KetchRepository> provideRepositoryProvider;

    /**
     * Unscoped: each get() builds a new KetchConsentService from the singletons listed at its
     * assignment; each Ketch subcomponent's view-model factory pulls one when first created.
     */
    private Provider<KetchConsentService> provideKetchConsentServiceProvider;

    private Provider<AppSetIdService> provideAppSetIdServiceProvider;

    private Provider<AudioManager> provideAudioManagerProvider;

    private Provider<IAdsManager> provideAdsManagerProvider;

    /**
     * Shared CategoriesLab from the module, which is separate from inject(CategoriesLab); that
     * overload fills fields of an instance the caller already owns.
     */
    private Provider<CategoriesLab> provideCategoriesLabProvider;

    private Provider<IOrientationRepository> provideOrientationRepositoryProvider;

    private Provider<BillingConfigurationProvider> provideBillingConfigurationProvider;

    private Provider<AuthInteractorPhone> provideAuthInteractorPhoneProvider;

    private Provider<SeriesApi> provideSeriesApiProvider;

    private Provider<EpisodesLocalDataSource> provideEpisodesLocalDataSourceProvider;

    private Provider<SeasonsLocalDataSource> provideSeasonsLocalDataSourceProvider;

    private Provider<SeriesRepository> provideSeriesRepositoryProvider;

    private Provider<ChannelDataSource> channelDataSourceProvider;

    private Provider<PrepareManager> providePrepareManagerProvider;

    /**
     * Router for the TV details screens; ItemDetailsFragment and each view-model factory built for
     * it receive this same instance.
     */
    private Provider<DetailsRouterImpl> provideRouterProvider;

    /**
     * Single SelfManagedCodesPermissionsRequester behind both the PermissionsRequester and
     * PermissionsResultConsumer fields below, so both roles are the same object.
     */
    private Provider<SelfManagedCodesPermissionsRequester> providePermissionsRequesterImplProvider;

    private Provider<PermissionsRequester> providePermissionsRequesterProvider;

    private Provider<PermissionsResultConsumer> providePermissionsConsumerProvider;

    private Provider<PermissionGrantStateProvider> providePermissionGrantStateProvider;

    private Provider<PermissionsService> providePermissionsServiceProvider;

    /**
     * Closed-captions manager shared by ClosedCaptionsViewModel and ExoPlayerContainer injections.
     */
    private Provider<ClosedCaptionsManager> provideClosedCaptionsManagerProvider;

    /**
     * Private: callers go through factory().create, which null-checks both arguments first. No
     * dependency object is built here; the two passes only create Providers, and real objects
     * appear on first get().
     */
    private DaggerAppComponent(Context contextParam,
        GlobalDisposable disposablesParam) {
      this.disposables = disposablesParam;
      this.context = contextParam;
      // initialize must run before initialize2 because the second pass passes fields the first
      // assigns, such as provideLockIconEnabledServiceProvider, contextMenuDownloadManagerProvider
      // and downloadRepositoryProvider, into new factories. Reversing the calls would hand those
      // factories null.
      initialize(contextParam, disposablesParam);
      initialize2(contextParam, disposablesParam);

    }

    /**
     * Returns a new stateless Factory; every create() on it yields an independent component with
     * its own set of singletons.
     */
    public static AppComponent.Factory factory() {
      return new Factory();
    }

    /**
     * Builds the list mapper around a fresh per-item mapper on every call; only
     * provideSubscriptionApi uses it, so each ExternalSubscriptionApi gets its own mapper pair.
     */
    private Mapper<List<Subscription>, List<SubscriptionDto>> mapperOfListOfSubscriptionAndListOfSubscriptionDto(
        ) {
      return PayWallSubscriptionMappersModule_ProvideSubscriptionsMapperFactory.provideSubscriptionsMapper(PayWallSubscriptionMappersModule_ProvideSubscriptionMapperFactory.provideSubscriptionMapper());
    }

    /**
     * New EpgApiService per call over shared singletons; it takes the raw context field, and only
     * provideEpgSourceFactory calls it.
     */
    private EpgApiService epgApiService() {
      return EpgModule_ProvideEpgApiServiceFactory.provideEpgApiService(context, provideCyteroApiProvider.get(), provideMicrositeProvider.get(), provideCommonPipelinesProvider.get());
    }

    /**
     * New TimelineProvider per call from the shared time provider and schedulers.
     */
    private TimelineProvider timelineProvider() {
      return EpgModule_ProvideTimelineProviderFactory.provideTimelineProvider(provideTimeProvider.get(), provideSchedulersSetProvider.get());
    }

    /**
     * New EpgConverter per call from the shared string resources.
     */
    private EpgConverter epgConverter() {
      return EpgModule_ProvideEpgConverterFactory.provideEpgConverter(provideStringResourcesProvider.get());
    }

    /**
     * New MomentsApi per call, built on the shared OkHttpClient rather than Retrofit;
     * provideMomentsApiService calls this every time, so nothing in the moments chain is cached.
     */
    private MomentsApi momentsApi() {
      return ApiModule_ProvideMomentsApiFactory.provideMomentsApi(provideOkHttpClientProvider.get());
    }

    /**
     * Fresh factory on each ChannelDetailsFragment injection, built over the lock-icon service
     * singleton.
     */
    private ChannelViewModelFactory channelViewModelFactory() {
      return AppModule_ProvideChannelViewModelFactoryFactory.provideChannelViewModelFactory(provideLockIconServiceProvider.get());
    }

    /**
     * Artwork variant of UrlPlaceholdersProcessor, built from application settings; only
     * ChannelDetailsFragment receives it, and a new one per injection, unlike the play-URL
     * processor MainActivity gets.
     */
    private UrlPlaceholdersProcessor artworkUrlPlaceholdersUrlPlaceholdersProcessor(
        ) {
      return AppModule_ProvideArtworkUrlPlaceholderProcessorFactory.provideArtworkUrlPlaceholderProcessor(provideApplicationSettingsProvider.get());
    }

    /**
     * New factory on each ItemDetailsFragment injection; its ten inputs are singletons, including
     * the same TV details router the fragment itself receives.
     */
    private ContentDescriptionViewModel.Factory contentDescriptionViewModelFactory(
        ) {
      return TVDetailsModule_ProvideContentDetailsViewModelFactoryFactory.provideContentDetailsViewModelFactory(provideDataRepositoryProvider.get(), provideCacheRepositoryProvider.get(), provideSeriesRepositoryProvider.get(), providePermissionProvider.get(), provideWatchLaterSourceProvider.get(), provideHistoryProgressRepositoryProvider.get(), provideSessionTypeSourceProvider.get(), provideStringResourcesProvider.get(), provideRouterProvider.get(), provideSchedulersSetProvider.get());
    }

    /**
     * New seasons view-model factory per injection; shares the series repository, routers and
     * resources with the other two detail factories.
     */
    private SeasonsViewModel.Factory seasonsViewModelFactory() {
      return TVDetailsModule_ProvideSeasonsViewModelFactoryFactory.provideSeasonsViewModelFactory(provideSeriesRepositoryProvider.get(), provideDataRepositoryProvider.get(), provideCacheRepositoryProvider.get(), provideSchedulersSetProvider.get(), provideRouterProvider.get(), provideMenuRouterProvider.get(), provideStringResourcesProvider.get());
    }

    /**
     * New extras view-model factory per injection over the data and cache repositories, both
     * routers, schedulers and string resources.
     */
    private ExtrasViewModel.Factory extrasViewModelFactory() {
      return TVDetailsModule_ProvideExtrasViewModelFactoryFactory.provideExtrasViewModelFactory(provideDataRepositoryProvider.get(), provideCacheRepositoryProvider.get(), provideRouterProvider.get(), provideMenuRouterProvider.get(), provideSchedulersSetProvider.get(), provideStringResourcesProvider.get());
    }

    /**
     * New DiscoverViewModelFactory per DiscoverFragment injection over the shared lock-icon
     * service.
     */
    private DiscoverViewModelFactory discoverViewModelFactory() {
      return AppModule_ProvideDiscoverViewModelFactoryFactory.provideDiscoverViewModelFactory(provideLockIconServiceProvider.get());
    }

    /**
     * New factory per injection of the mobile SettingsFragment; the requester and consumer it
     * takes both resolve to the single SelfManagedCodesPermissionsRequester.
     */
    private PermissionsViewModel.Factory permissionsViewModelFactory() {
      return PermissionsModule_ProvidePermissionsViewModelFactoryFactory.providePermissionsViewModelFactory(providePermissionsRequesterProvider.get(), providePermissionsConsumerProvider.get(), provideSchedulersSetProvider.get());
    }

    /**
     * First wiring pass. Lines follow dependency order: each field is assigned before any later
     * line passes it to a factory, because a factory captures the field's value at that moment and
     * would keep null if the field were still unassigned.
     */
    private void initialize(final Context contextParam,
        final GlobalDisposable disposablesParam) {
      // contextProvider is assigned inside this argument so that it is set before the next line
      // and every later Context-dependent factory reads it.
      this.provideAppResourcesProvider = DoubleCheck.provider(ResourcesModule_ProvideAppResourcesFactory.create(contextProvider = InstanceFactory.create(contextParam)));
      this.provideOkHttpClientProvider = DoubleCheck.provider(HttpModule_ProvideOkHttpClientFactory.create(contextProvider));
      // Only this and the ads-source deserializer depend on the context; both are unscoped because
      // Gson reads them just once.
      this.provideSubscriptionDeserializerProvider = DeserializersModule_ProvideSubscriptionDeserializerFactory.create(contextProvider);
      this.provideAdsSourceDeserializerProvider = DeserializersModule_ProvideAdsSourceDeserializerFactory.create(contextProvider);
      // Gson is built once from ten deserializer providers; besides the two context-based ones
      // above, eight are created inline with no inputs.
      this.provideGsonProvider = DoubleCheck.provider(GsonModule_ProvideGsonFactory.create(provideSubscriptionDeserializerProvider, DeserializersModule_ProvideAdsConfigDeserializerFactory.create(), provideAdsSourceDeserializerProvider, DeserializersModule_ProvideVideoSourceDeserializerFactory.create(), DeserializersModule_ProvideLeftMenuDeserializerFactory.create(), DeserializersModule_ProvideLeftMenuItemDeserializerFactory.create(), DeserializersModule_ProvidePlayListItemDeserializerFactory.create(), DeserializersModule_ProvideSeriesVideoItemDeserializerFactory.create(), DeserializersModule_ProvidePurchasedSubscriptionDeserializerFactory.create(), DeserializersModule_ProvidePurchasedSubscriptionsArrayDeserializerFactory.create()));
      // Unscoped: each get() would wrap the Gson singleton in a new converter factory, but only
      // the Retrofit singleton reads it.
      this.provideConverterFactoryProvider = RetrofitModule_ProvideConverterFactoryFactory.create(provideGsonProvider);
      // Call adapter factory with no inputs, shared by the Retrofit instance.
      this.provideCallAdapterFactoryProvider = DoubleCheck.provider(RetrofitModule_ProvideCallAdapterFactoryFactory.create());
      // A single Retrofit is shared by CyteroApi, auth, watch-later, play-url, chat-ban,
      // continue-watching and the Ketch repository, and is returned by both provideRetrofit() and
      // retrofit(). The analytics, search and moments APIs are built from the OkHttpClient
      // instead.
      this.provideRetrofitProvider = DoubleCheck.provider(RetrofitModule_ProvideRetrofitFactory.create(provideOkHttpClientProvider, provideConverterFactoryProvider, provideCallAdapterFactoryProvider));
      // All API interfaces of this type come from the single Retrofit, so they share its client,
      // converters and adapter.
      this.provideCyteroApiProvider = DoubleCheck.provider(ApiModule_ProvideCyteroApiFactory.create(provideRetrofitProvider));
      this.provideCacheRepositoryProvider = DoubleCheck.provider(AppModule_ProvideCacheRepositoryFactory.create());
      // Subscription repository over the API and the shared cache; read by purchases, lock icon,
      // startup and several subscription screens.
      this.provideSubscriptionRepositoryProvider = DoubleCheck.provider(AppModule_ProvideSubscriptionRepositoryFactory.create(provideCyteroApiProvider, provideCacheRepositoryProvider));
      // One SchedulersSet for the whole graph; pipelines, timelines, series, live schedule and
      // many screens use it.
      this.provideSchedulersSetProvider = DoubleCheck.provider(AppModule_ProvideSchedulersSetFactory.create());
      this.provideRemoteConfigProvider = DoubleCheck.provider(AppModule_ProvideRemoteConfigFactory.create());
      this.provideSessionStorageProvider = DoubleCheck.provider(AuthModule_ProvideSessionStorageFactory.create(contextProvider));
      // The session manager wraps the storage above; the auth service, session-type source and
      // user id provider all read this one manager.
      this.provideSessionManagerProvider = DoubleCheck.provider(AuthModule_ProvideSessionManagerFactory.create(provideSessionStorageProvider));
      // Wraps the same GlobalDisposable held in the disposables field, so factories and direct
      // readers share one object.
      this.disposablesProvider = InstanceFactory.create(disposablesParam);
      this.provideAnonymousUserIdProvider = DoubleCheck.provider(AuthModule_ProvideAnonymousUserIdProviderFactory.create(contextProvider));
      // Common pipelines built on the shared schedulers; every API service below takes them.
      this.provideCommonPipelinesProvider = DoubleCheck.provider(NetworkModule_ProvideCommonPipelinesFactory.create(provideSchedulersSetProvider));
      this.provideAuthApiProvider = DoubleCheck.provider(ApiModule_ProvideAuthApiFactory.create(provideRetrofitProvider));
      // Auth API service joins the shared pipelines with the Retrofit-based auth API.
      this.provideAuthApiServiceProvider = DoubleCheck.provider(AuthModule_ProvideAuthApiServiceFactory.create(provideCommonPipelinesProvider, provideAuthApiProvider));
      this.provideDeviceIdProvider = DoubleCheck.provider(PlatformModule_ProvideDeviceIdProviderFactory.create(contextProvider));
      this.provideMicrositeProvider = DoubleCheck.provider(AppModule_ProvideMicrositeProviderFactory.create());
      // Platform trackers from the context; one of the tracker's three inputs.
      this.providePlatformTrackersProvider = DoubleCheck.provider(DeviceModule_ProvidePlatformTrackersProviderFactory.create(contextProvider));
      this.provideAnalyticsApiProvider = DoubleCheck.provider(ApiModule_ProvideAnalyticsApiFactory.create(provideOkHttpClientProvider));
      // Analytics API service over the OkHttp-based analytics API, microsite provider and
      // pipelines.
      this.provideAnalyticsApiServiceProvider = DoubleCheck.provider(AnalyticsModule_ProvideAnalyticsApiServiceFactory.create(contextProvider, provideAnalyticsApiProvider, provideMicrositeProvider, provideCommonPipelinesProvider));
      // Building the tracker first builds the platform trackers and the analytics API service; it
      // also takes the shared GlobalDisposable.
      this.provideTrackerProvider = DoubleCheck.provider(AnalyticsModule_ProvideTrackerFactory.create(contextProvider, providePlatformTrackersProvider, provideAnalyticsApiServiceProvider, disposablesProvider));
      this.provideAuthAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvideAuthAnalyticsFactory.create(provideTrackerProvider));
      this.provideApplicationSettingsProvider = DoubleCheck.provider(AppModule_ProvideApplicationSettingsFactory.create(contextProvider));
      // First get() builds the whole auth chain: session storage and manager, anonymous user id,
      // auth API over Retrofit (which pulls OkHttpClient and Gson), device id, microsite, auth
      // analytics with the tracker, and settings.
      this.provideAuthServiceProvider = DoubleCheck.provider(AuthModule_ProvideAuthServiceFactory.create(provideSessionManagerProvider, disposablesProvider, provideAnonymousUserIdProvider, provideAuthApiServiceProvider, provideDeviceIdProvider, provideMicrositeProvider, provideAuthAnalyticsProvider, provideApplicationSettingsProvider));
      this.provideWatchLaterApiProvider = DoubleCheck.provider(ApiModule_ProvideWatchLaterApiFactory.create(provideRetrofitProvider));
      // Watch-later API service over its Retrofit-based API, pipelines and microsite provider.
      this.provideApiServiceProvider = DoubleCheck.provider(WatchLaterModule_ProvideApiServiceFactory.create(provideWatchLaterApiProvider, provideCommonPipelinesProvider, provideMicrositeProvider));
      this.provideSessionTypeSourceProvider = DoubleCheck.provider(AuthModule_ProvideSessionTypeSourceFactory.create(provideSessionManagerProvider));
      // Watch-later source; shared by the data repository, the watch-later processor, the menu
      // router and several detail screens.
      this.provideWatchLaterSourceProvider = DoubleCheck.provider(WatchLaterModule_ProvideWatchLaterSourceFactory.create(disposablesProvider, provideApiServiceProvider, provideSessionTypeSourceProvider));
      // Not wrapped, so each get() makes a new service; the source below is its only reader.
      this.provideContinueWatchingApiServiceProvider = ContinueWatchingModule_ProvideContinueWatchingApiServiceFactory.create(provideRetrofitProvider, provideCommonPipelinesProvider, provideMicrositeProvider);
      // History progress repository combining context, cache, API and the shared disposables; read
      // by continue-watching, playback managers and several screens.
      this.provideHistoryProgressRepositoryProvider = DoubleCheck.provider(AppModule_ProvideHistoryProgressRepositoryFactory.create(contextProvider, provideCacheRepositoryProvider, provideCyteroApiProvider, disposablesProvider));
      // Unscoped; read only by the data repository factory on the next line but one.
      this.provideContinueWatchingSourceProvider = ContinueWatchingModule_ProvideContinueWatchingSourceFactory.create(disposablesProvider, provideContinueWatchingApiServiceProvider, provideSessionTypeSourceProvider, provideHistoryProgressRepositoryProvider, provideSchedulersSetProvider);
      // SingleCheck: a concurrent first access may create it more than once, and the stored value
      // is reused afterwards.
      this.provideAdsPrivacyServiceProvider = SingleCheck.provider(AppModule_ProvideAdsPrivacyServiceFactory.create(contextProvider));
      // First get() also builds one continue-watching source and API service through the unscoped
      // providers above, and keeps them for the repository's lifetime.
      this.provideDataRepositoryProvider = DoubleCheck.provider(AppModule_ProvideDataRepositoryFactory.create(provideCacheRepositoryProvider, provideCyteroApiProvider, provideWatchLaterSourceProvider, provideContinueWatchingSourceProvider, provideAdsPrivacyServiceProvider, provideApplicationSettingsProvider));
      // Consumer provider derived from the data repository, so building it builds the repository
      // first.
      this.provideConsumerProvider = DoubleCheck.provider(AppModule_ProvideConsumerProviderFactory.create(provideDataRepositoryProvider));
      this.provideStringResourcesProvider = DoubleCheck.provider(ResourcesModule_ProvideStringResourcesFactory.create(contextProvider));
      // Notification subscriber over disposables, microsite, string resources and schedulers; one
      // of the startup initializer's inputs.
      this.provideNotificationTopicsSubscriberProvider = DoubleCheck.provider(NotificationModule_ProvideNotificationTopicsSubscriberFactory.create(disposablesProvider, provideMicrositeProvider, provideStringResourcesProvider, provideSchedulersSetProvider));
      // Didomi initializer that also serves as the DidomiProvider returned by
      // provideDidomiProvider and injected into SplashActivity.
      this.provideDidomiInitializerProvider = DoubleCheck.provider(PrivacyModule_ProvideDidomiInitializerFactory.create(contextProvider, provideConsumerProvider, provideApplicationSettingsProvider));
      // Assigned here because initialize2 passes it to the lock-icon enabled source; the purchase
      // service and startup initializer also take it.
      this.provideLockIconEnabledServiceProvider = DoubleCheck.provider(AppModule_ProvideLockIconEnabledServiceFactory.create(provideSubscriptionRepositoryProvider, provideConsumerProvider));
      // Eight inputs; on first get() each of them, and everything they depend on, is created.
      this.provideApplicationInitializerProvider = DoubleCheck.provider(AppModule_ProvideApplicationInitializerFactory.create(provideRemoteConfigProvider, provideAuthServiceProvider, provideDataRepositoryProvider, provideConsumerProvider, provideSubscriptionRepositoryProvider, provideNotificationTopicsSubscriberProvider, provideDidomiInitializerProvider, provideLockIconEnabledServiceProvider));
      this.provideAuthInteractorTvProvider = DoubleCheck.provider(AuthModule_ProvideAuthInteractorTvFactory.create(provideAuthServiceProvider));
      this.provideNetworkConnectionSourceProvider = DoubleCheck.provider(PlatformModule_ProvideNetworkConnectionSourceFactory.create(contextProvider));
      // Billing uses context, network connection source and the shared disposables.
      this.provideBillingProvider = DoubleCheck.provider(AppModule_ProvideBillingFactory.create(contextProvider, provideNetworkConnectionSourceProvider, disposablesProvider));
      this.provideConsumablePurchasesStorageProvider = DoubleCheck.provider(AppModule_ProvideConsumablePurchasesStorageFactory.create());
      this.providePurchaseAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvidePurchaseAnalyticsFactory.create(provideTrackerProvider));
      // Purchase service combining subscriptions, billing, consumable storage, lock-icon state,
      // purchase analytics and disposables.
      this.providePurchaseServiceProvider = DoubleCheck.provider(AppModule_ProvidePurchaseServiceFactory.create(provideSubscriptionRepositoryProvider, disposablesProvider, provideBillingProvider, provideConsumablePurchasesStorageProvider, provideLockIconEnabledServiceProvider, providePurchaseAnalyticsProvider));
      this.providePlayUrlApiProvider = DoubleCheck.provider(ApiModule_ProvidePlayUrlApiFactory.create(provideRetrofitProvider));
      // Play-URL API service over the Retrofit-based play-URL API.
      this.provideVideoApiServiceProvider = DoubleCheck.provider(AppModule_ProvideVideoApiServiceFactory.create(provideCommonPipelinesProvider, providePlayUrlApiProvider, provideMicrositeProvider));
      // SingleCheck over four inputs: session manager, ads privacy service, settings and
      // schedulers.
      this.provideUserIdProvider = SingleCheck.provider(AuthModule_ProvideUserIdProviderFactory.create(provideSessionManagerProvider, provideAdsPrivacyServiceProvider, provideApplicationSettingsProvider, provideSchedulersSetProvider));
      this.providerPlayUrlPlaceholderProcessorProvider = PlaybackModule_ProviderPlayUrlPlaceholderProcessorFactory.create(provideApplicationSettingsProvider);
      this.provideDidomiPrivacyProvider = PrivacyModule_ProvideDidomiPrivacyProviderFactory.create(contextProvider, provideDidomiInitializerProvider);
      this.provideKetchStorageProvider = SingleCheck.provider(PrivacyModule_ProvideKetchStorageFactory.create(contextProvider));
      // Ketch provider built from remote config, settings and two config mappers created inline
      // with no inputs.
      this.provideKetchProvider = DoubleCheck.provider(PrivacyModule_ProvideKetchProviderFactory.create(provideRemoteConfigProvider, provideApplicationSettingsProvider, KetchMarketModule_ProvideTvConfigMapperFactory.create(), KetchModule_ProvideMobileConfigMapperFactory.create()));
      this.provideKetchPrivacyProvider = PrivacyModule_ProvideKetchPrivacyProviderFactory.create(provideKetchStorageProvider, provideKetchProvider);
      // Each get() yields a new resolving provider, pulling one Didomi and one Ketch privacy
      // provider through their unscoped fields.
      this.provideResolvingPrivacyProvider = PrivacyModule_ProvideResolvingPrivacyProviderFactory.create(provideRemoteConfigProvider, provideDidomiInitializerProvider, provideDidomiPrivacyProvider, provideKetchPrivacyProvider);
      // Content source provider; its first get() builds the play-URL service, user id provider, a
      // play-URL processor and a resolving privacy provider.
      this.provideContentSourceProvider = DoubleCheck.provider(DeviceModule_ProvideContentSourceProviderFactory.create(provideVideoApiServiceProvider, provideUserIdProvider, providerPlayUrlPlaceholderProcessorProvider, contextProvider, provideResolvingPrivacyProvider, provideApplicationSettingsProvider));
      // Video access provider built only over the content source.
      this.provideVideoAccessProvider = DoubleCheck.provider(AppModule_ProvideVideoAccessProviderFactory.create(provideContentSourceProvider));
      // Watch-later processor over disposables, data and cache repositories and the watch-later
      // source.
      this.provideWatchLaterProcessorProvider = DoubleCheck.provider(WatchLaterModule_ProvideWatchLaterProcessorFactory.create(disposablesProvider, provideDataRepositoryProvider, provideCacheRepositoryProvider, provideWatchLaterSourceProvider));
      this.provideDownloadsNotifierProvider = DoubleCheck.provider(AppModule_ProvideDownloadsNotifierFactory.create(contextProvider));
      this.provideDatabaseProvider = DoubleCheck.provider(AppModule_ProvideDatabaseProviderFactory.create(contextProvider));
      // Cache built on the media3 database provider; the download manager on the next line takes
      // the same two providers so both share one cache.
      this.provideCacheFutureProvider = DoubleCheck.provider(AppModule_ProvideCacheFutureFactory.create(contextProvider, provideDatabaseProvider));
      // Media3 DownloadManager over the shared database provider and cache; also injected into
      // PowrDownloadService.
      this.provideDownloadManagerProvider = DoubleCheck.provider(AppModule_ProvideDownloadManagerFactory.create(contextProvider, provideDatabaseProvider, provideCacheFutureProvider));
      this.provideDatabaseProvider2 = DoubleCheck.provider(DbModule_ProvideDatabaseFactory.create(contextProvider));
      // Download DAO taken from the AppDatabase above.
      this.provideDownloadDaoProvider = DoubleCheck.provider(DbModule_ProvideDownloadDaoFactory.create(provideDatabaseProvider2));
      // Combines the media3 download manager, the content source and the DAO.
      this.providePowrDownloadManagerProvider = DoubleCheck.provider(AppModule_ProvidePowrDownloadManagerFactory.create(contextProvider, provideDownloadManagerProvider, provideContentSourceProvider, provideDownloadDaoProvider));
      // Download repository over the notifier, PowrDownloadManager, schedulers and disposables;
      // many later providers and screens take it.
      this.downloadRepositoryProvider = DoubleCheck.provider(AppModule_DownloadRepositoryFactory.create(contextProvider, provideDownloadsNotifierProvider, providePowrDownloadManagerProvider, provideSchedulersSetProvider, disposablesProvider));
      // Context-menu download manager over the download repository and consumer provider;
      // initialize2 passes it to the menu router.
      this.contextMenuDownloadManagerProvider = DoubleCheck.provider(AppModule_ContextMenuDownloadManagerFactory.create(downloadRepositoryProvider, provideConsumerProvider));
      this.provideCaptionLanguageSettingStorageProvider = DoubleCheck.provider(PlaybackModule_ProvideCaptionLanguageSettingStorageFactory.create(provideApplicationSettingsProvider));
      this.provideSystemCaptionSettingProvider = DoubleCheck.provider(PlaybackModule_ProvideSystemCaptionSettingProviderFactory.create(contextProvider));
      this.provideQualitiesProvider = DoubleCheck.provider(PlaybackModule_ProvideQualitiesProviderFactory.create());
      // Download service over the repository, session-type source and settings.
      this.provideDownloadServiceProvider = DoubleCheck.provider(AppModule_ProvideDownloadServiceFactory.create(downloadRepositoryProvider, provideSessionTypeSourceProvider, provideApplicationSettingsProvider));
      this.providePlaybackAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvidePlaybackAnalyticsFactory.create(provideTrackerProvider));
      this.provideAdAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvideAdAnalyticsFactory.create(provideTrackerProvider));
      this.provideEpgFormatterProvider = DoubleCheck.provider(AppModule_ProvideEpgFormatterFactory.create());
      this.provideScreenSizeProvider = DoubleCheck.provider(AppModule_ProvideScreenSizeProviderFactory.create(contextProvider));
      // Time provider with no inputs; EPG analytics, timelines and the ads URL processor read it.
      this.provideTimeProvider = DoubleCheck.provider(PlatformModule_ProvideTimeProviderFactory.create());
      this.provideTimeDateFormatterProvider = DoubleCheck.provider(ResourcesModule_ProvideTimeDateFormatterFactory.create(contextProvider));
      this.provideEpgAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvideEpgAnalyticsFactory.create(provideTrackerProvider));
      // EPG analytics service over disposables, the time provider and EPG analytics.
      this.provideEpgAnalyticsServiceProvider = DoubleCheck.provider(AnalyticsModule_ProvideEpgAnalyticsServiceFactory.create(disposablesProvider, provideTimeProvider, provideEpgAnalyticsProvider));
      this.provideBundleTvDelegateProvider = DoubleCheck.provider(AppModule_ProvideBundleTvDelegateFactory.create());
      // Unscoped EPG API service; EpgHistory on the next line is its only reader.
      this.provideEpgApiServiceProvider = EpgModule_ProvideEpgApiServiceFactory.create(contextProvider, provideCyteroApiProvider, provideMicrositeProvider, provideCommonPipelinesProvider);
      // EPG history built once, keeping the one API service it receives.
      this.provideEpgHistoryProvider = DoubleCheck.provider(EpgModule_ProvideEpgHistoryFactory.create(provideEpgApiServiceProvider, disposablesProvider));
      // The AdMob factory is passed as a raw Provider so it can back the AdsSdk-typed field.
      this.provideAdsSdkProvider = DoubleCheck.provider((Provider) AdMobSdk_Factory.create());
      // EPG repository built only over the shared API.
      this.provideEpgRepositoryProvider = DoubleCheck.provider(AppModule_ProvideEpgRepositoryFactory.create(provideCyteroApiProvider));
      // Must precede the next line, whose factory reads this field.
      this.provideCastConfigurationProvider = DoubleCheck.provider(DeviceModule_ProvideCastConfigurationProviderFactory.create());
      // Cast status holder; returned by both provideCastStatusHolder and
      // provideCastButtonStatusHolder.
      this.provideCastEnableStatusHolderProvider = DoubleCheck.provider(EpgModule_ProvideCastEnableStatusHolderFactory.create(provideCastConfigurationProvider));
      this.provideUserNameSourceProvider = DoubleCheck.provider(AppModule_ProvideUserNameSourceFactory.create());
      // Must precede the chat-banned service on the next line, which takes this provider.
      this.provideChatBannedApiProvider = DoubleCheck.provider(ApiModule_ProvideChatBannedApiFactory.create(provideRetrofitProvider));
      this.provideChatBannedApiServiceProvider = DoubleCheck.provider(ChatModule_ProvideChatBannedApiServiceFactory.create(provideChatBannedApiProvider, provideCommonPipelinesProvider, provideMicrositeProvider));
      // Chat-messages flag built from the chat-banned service, session type and user name source.
      this.provideChatMessagesEnabledProvider = DoubleCheck.provider(ChatModule_ProvideChatMessagesEnabledProviderFactory.create(provideChatBannedApiServiceProvider, provideSessionTypeSourceProvider, provideUserNameSourceProvider));
      // Chat config from the device id and settings.
      this.provideChatConfigProvider = DoubleCheck.provider(ChatModule_ProvideChatConfigProviderFactory.create(provideDeviceIdProvider, provideApplicationSettingsProvider));
      this.provideShareUrlProvider = DoubleCheck.provider(PlaybackModule_ProvideShareUrlProviderFactory.create(provideStringResourcesProvider));
      this.provideUuidGeneratorProvider = DoubleCheck.provider(PlatformModule_ProvideUuidGeneratorFactory.create());
      this.providePrivateChatEnabledProvider = DoubleCheck.provider(ChatModule_ProvidePrivateChatEnabledProviderFactory.create(provideRemoteConfigProvider));
      // Permissions provider from consumer and settings; detail screens, the menu router and both
      // accessors read it.
      this.providePermissionProvider = DoubleCheck.provider(AppModule_ProvidePermissionProviderFactory.create(provideConsumerProvider, provideApplicationSettingsProvider));
      // Last line of the first pass; the search API service at the start of initialize2 reads it.
      this.provideSearchApiProvider = DoubleCheck.provider(ApiModule_ProvideSearchApiFactory.create(provideOkHttpClientProvider));
    }

    /**
     * Second wiring pass; it reads fields assigned in initialize and keeps the same rule that a
     * field is assigned before any later line passes it on.
     */
    private void initialize2(final Context contextParam,
        final GlobalDisposable disposablesParam) {
      // Search API service built over the OkHttp-based search API from the first pass.
      this.provideSearchApiServiceProvider = DoubleCheck.provider(SearchModule_ProvideSearchApiServiceFactory.create(provideSearchApiProvider, provideCommonPipelinesProvider, provideMicrositeProvider));
      this.provideFiltersRepositoryProvider = DoubleCheck.provider(SearchModule_ProvideFiltersRepositoryFactory.create(provideStringResourcesProvider, provideConsumerProvider));
      // Wraps the lock-icon enabled service from initialize; the lock-icon service below takes
      // this source.
      this.provideLockIconEnabledSourceProvider = DoubleCheck.provider(AppModule_ProvideLockIconEnabledSourceFactory.create(provideLockIconEnabledServiceProvider));
      this.provideVoiceInputEnabledProvider = DoubleCheck.provider(PlatformModule_ProvideVoiceInputEnabledProviderFactory.create(contextProvider));
      // Must precede the next two providers that take it.
      this.provideTaskManagerProvider = DoubleCheck.provider(ContextMenuModule_ProvideTaskManagerFactory.create(disposablesProvider));
      // Removal service combining history, task scheduler and disposables; the menu router on the
      // next line takes it.
      this.provideRemoveFromContinueWatchingServiceProvider = DoubleCheck.provider(ContextMenuModule_ProvideRemoveFromContinueWatchingServiceFactory.create(provideHistoryProgressRepositoryProvider, provideTaskManagerProvider, disposablesProvider));
      // Twelve inputs, including the context-menu download manager and download service from
      // initialize; first get() builds whichever of them do not exist yet.
      this.provideMenuRouterProvider = DoubleCheck.provider(ContextMenuModule_ProvideMenuRouterFactory.create(contextProvider, disposablesProvider, provideShareUrlProvider, provideStringResourcesProvider, provideWatchLaterSourceProvider, provideSessionTypeSourceProvider, providePermissionProvider, provideApplicationSettingsProvider, provideHistoryProgressRepositoryProvider, provideRemoveFromContinueWatchingServiceProvider, contextMenuDownloadManagerProvider, provideDownloadServiceProvider));
      // Menu controller built only over the router above.
      this.provideMenuControllerProvider = DoubleCheck.provider(ContextMenuModule_ProvideMenuControllerFactory.create(provideMenuRouterProvider));
      // Live schedule source over the shared schedulers.
      this.provideLiveScheduleDataSourceProvider = DoubleCheck.provider(LiveScheduleModule_ProvideLiveScheduleDataSourceFactory.create(provideSchedulersSetProvider));
      // Screen analytics over the shared tracker; most screen injections receive this instance.
      this.provideScreenAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvideScreenAnalyticsFactory.create(provideTrackerProvider));
      this.provideUserIdSourceProvider = DoubleCheck.provider(AppModule_ProvideUserIdSourceFactory.create());
      this.provideAccessibilityStateProvider = DoubleCheck.provider(AccessibilityModule_ProvideAccessibilityStateProviderFactory.create(contextProvider));
      // Playback channel provider over the data and cache repositories.
      this.providePlaybackChannelProvider = DoubleCheck.provider(PlaybackModule_ProvidePlaybackChannelProviderFactory.create(provideDataRepositoryProvider, provideCacheRepositoryProvider));
      this.provideAdsUrlBuilderFactoryProvider = DoubleCheck.provider(PlaybackModule_ProvideAdsUrlBuilderFactoryFactory.create());
      // Unscoped processor from settings, screen size and time provider; each reader gets a new
      // one.
      this.provideAdsUrlPlaceholdersProcessorProvider = AdModule_ProvideAdsUrlPlaceholdersProcessorFactory.create(provideApplicationSettingsProvider, provideScreenSizeProvider, provideTimeProvider);
      // Ads provider; its first get() builds a new ads URL processor and a new resolving privacy
      // provider for itself.
      this.provideAdsProvider = DoubleCheck.provider(PlaybackModule_ProvideAdsProviderFactory.create(provideConsumerProvider, provideAdsUrlBuilderFactoryProvider, provideUserIdProvider, provideAdsUrlPlaceholdersProcessorProvider, provideResolvingPrivacyProvider));
      this.provideAutoPlaySettingProvider = DoubleCheck.provider(PlaybackModule_ProvideAutoPlaySettingProviderFactory.create());
      this.provideActivityLifecycleHolderProvider = DoubleCheck.provider(PlaybackModule_ProvideActivityLifecycleHolderFactory.create());
      this.provideProcessLifecycleHolderProvider = DoubleCheck.provider(AppModule_ProvideProcessLifecycleHolderFactory.create());
      this.providePlaybackBackgroundSettingsProvider = DoubleCheck.provider(PlaybackModule_ProvidePlaybackBackgroundSettingsProviderFactory.create());
      this.provideBindableAdViewProvider2Provider = DoubleCheck.provider(PlaybackModule_ProvideBindableAdViewProvider2Factory.create());
      // Content info provider over the data and cache repositories.
      this.provideVideoInfoProvider = DoubleCheck.provider(PlaybackModule_ProvideVideoInfoProviderFactory.create(provideDataRepositoryProvider, provideCacheRepositoryProvider));
      // Cast context provider; reads the cast configuration from the first pass.
      this.provideCastComponentFactoryProvider = DoubleCheck.provider(PlaybackModule_ProvideCastComponentFactoryFactory.create(contextProvider, provideCastConfigurationProvider));
      this.provideOrientationSourceProvider = DoubleCheck.provider(ResourcesModule_ProvideOrientationSourceFactory.create(contextProvider));
      // Download content source combining the content source and download repository.
      this.provideDownloadContentSourceProvider = DoubleCheck.provider(DeviceModule_ProvideDownloadContentSourceProviderFactory.create(provideContentSourceProvider, downloadRepositoryProvider));
      // Ketch repository over the shared Retrofit; must precede the consent service provider
      // below.
      this.provideRepositoryProvider = DoubleCheck.provider(KetchModule_ProvideRepositoryFactory.create(provideRetrofitProvider));
      this.provideAppSetIdServiceProvider = DoubleCheck.provider(AppModule_ProvideAppSetIdServiceFactory.create(contextProvider));
      // Left unscoped; ketchService() builds its own copy directly from the same singletons.
      this.provideKetchConsentServiceProvider = KetchModule_ProvideKetchConsentServiceFactory.create(provideRepositoryProvider, provideKetchStorageProvider, provideKetchProvider, provideAdsPrivacyServiceProvider, provideAppSetIdServiceProvider);
      this.provideAudioManagerProvider = DoubleCheck.provider(AppModule_ProvideAudioManagerFactory.create(contextProvider));
      // Ads manager built from user id, a new ads URL processor, a new resolving privacy provider
      // and the audio manager.
      this.provideAdsManagerProvider = DoubleCheck.provider(AppModule_ProvideAdsManagerFactory.create(provideUserIdProvider, provideAdsUrlPlaceholdersProcessorProvider, provideResolvingPrivacyProvider, provideAudioManagerProvider));
      // CategoriesLab needs the ads manager, so it is assigned after it.
      this.provideCategoriesLabProvider = DoubleCheck.provider(AppModule_ProvideCategoriesLabFactory.create(provideAdsManagerProvider, provideDataRepositoryProvider, provideApplicationSettingsProvider));
      this.provideOrientationRepositoryProvider = DoubleCheck.provider(AppModule_ProvideOrientationRepositoryFactory.create());
      // SingleCheck: racing first calls may each build one; the stored value is reused afterwards.
      this.provideBillingConfigurationProvider = SingleCheck.provider(DeviceModule_ProvideBillingConfigurationProviderFactory.create());
      this.provideAuthInteractorPhoneProvider = DoubleCheck.provider(AuthModule_ProvideAuthInteractorPhoneFactory.create(provideAuthServiceProvider));
      this.provideSeriesApiProvider = DoubleCheck.provider(SeriesModule_ProvideSeriesApiFactory.create(provideCyteroApiProvider));
      this.provideEpisodesLocalDataSourceProvider = DoubleCheck.provider(SeriesModule_ProvideEpisodesLocalDataSourceFactory.create(provideCacheRepositoryProvider));
      this.provideSeasonsLocalDataSourceProvider = DoubleCheck.provider(SeriesModule_ProvideSeasonsLocalDataSourceFactory.create());
      // Series repository combining pipelines, series API, both local sources, settings and
      // schedulers.
      this.provideSeriesRepositoryProvider = DoubleCheck.provider(SeriesModule_ProvideSeriesRepositoryFactory.create(provideCommonPipelinesProvider, provideSeriesApiProvider, provideEpisodesLocalDataSourceProvider, provideSeasonsLocalDataSourceProvider, provideApplicationSettingsProvider, provideSchedulersSetProvider));
      // Channel data source over the data and download repositories and string resources.
      this.channelDataSourceProvider = DoubleCheck.provider(AppModule_ChannelDataSourceFactory.create(provideDataRepositoryProvider, downloadRepositoryProvider, provideStringResourcesProvider));
      // Assigned after the lock-icon enabled source it needs; the view-model factory helpers read
      // it later.
      this.provideLockIconServiceProvider = DoubleCheck.provider(AppModule_ProvideLockIconServiceFactory.create(provideCacheRepositoryProvider, provideConsumerProvider, provideLockIconEnabledSourceProvider));
      // Prepare manager read by playback managers, the live-event presenter and DataViewModel.
      this.providePrepareManagerProvider = DoubleCheck.provider(AppModule_ProvidePrepareManagerFactory.create(provideDataRepositoryProvider, provideCacheRepositoryProvider, provideContentSourceProvider, provideApplicationSettingsProvider, provideStringResourcesProvider));
      this.provideRouterProvider = DoubleCheck.provider(TVDetailsModule_ProvideRouterFactory.create());
      this.providePermissionsRequesterImplProvider = DoubleCheck.provider(PermissionsModule_ProvidePermissionsRequesterImplFactory.create());
      // Requester role exposed from the shared implementation.
      this.providePermissionsRequesterProvider = DoubleCheck.provider(PermissionsModule_ProvidePermissionsRequesterFactory.create(providePermissionsRequesterImplProvider));
      // Consumer role exposed from the same implementation, so results reach the object that made
      // the request.
      this.providePermissionsConsumerProvider = DoubleCheck.provider(PermissionsModule_ProvidePermissionsConsumerFactory.create(providePermissionsRequesterImplProvider));
      this.providePermissionGrantStateProvider = DoubleCheck.provider(PermissionsModule_ProvidePermissionGrantStateProviderFactory.create(contextProvider));
      // Permissions service over the requester and the grant-state provider.
      this.providePermissionsServiceProvider = DoubleCheck.provider(PermissionsModule_ProvidePermissionsServiceFactory.create(providePermissionsRequesterProvider, providePermissionGrantStateProvider));
      this.provideClosedCaptionsManagerProvider = DoubleCheck.provider(AppModule_ProvideClosedCaptionsManagerFactory.create());
    }

    /**
     * Accessors that call get() on a DoubleCheck field return the same object to every caller;
     * this one returns the shared AppResources.
     */
    @Override
    public AppResources provideCyteroResources() {
      return provideAppResourcesProvider.get();
    }

    /**
     * New funnel service per call; the module method takes no inputs.
     */
    @Override
    public ExternalFunnelProvider provideFunnelService() {
      return PayWallDependenciesModule_ProvideFunnelServiceFactory.provideFunnelService();
    }

    /**
     * New ExternalSubscriptionApi per call, built over the subscription repository singleton, a
     * fresh mapper pair and the schedulers.
     */
    @Override
    public ExternalSubscriptionApi provideSubscriptionApi() {
      return PayWallDependenciesModule_ProvideSubscriptionApiFactory.provideSubscriptionApi(provideSubscriptionRepositoryProvider.get(), mapperOfListOfSubscriptionAndListOfSubscriptionDto(), provideSchedulersSetProvider.get());
    }

    @Override
    public ApplicationInitializer provideApplicationInitializer() {
      // Same initializer that SplashActivity receives.
      return provideApplicationInitializerProvider.get();
    }

    @Override
    public AuthInteractorTv provideAuthHelperTv() {
      // Same AuthInteractorTv the TV SettingsFragment receives.
      return provideAuthInteractorTvProvider.get();
    }

    @Override
    public ISubscriptionRepository provideSubscriptionRepository() {
      return provideSubscriptionRepositoryProvider.get();
    }

    @Override
    public PurchaseService providePurchaseService() {
      // Same purchase service injected into both settings screens and ConfirmSubscriptionFragment.
      return providePurchaseServiceProvider.get();
    }

    /**
     * New mapper per call over shared string resources; ConfirmSubscriptionFragment gets one
     * through this method on each injection.
     */
    @Override
    public Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus> providePurchaseStatusMapper(
        ) {
      return AppModule_ProvidePurchaseStatusMapperFactory.providePurchaseStatusMapper(provideStringResourcesProvider.get());
    }

    @Override
    public VideoAccessProvider provideVideoAccessProvider() {
      return provideVideoAccessProvider.get();
    }

    @Override
    public WatchLaterProcessor provideWatchLaterProcessor() {
      return provideWatchLaterProcessorProvider.get();
    }

    @Override
    public WatchLaterSource provideWatchLaterSource() {
      return provideWatchLaterSourceProvider.get();
    }

    @Override
    public ContextMenuDownloadManager provideContextMenuDownloadManager() {
      // Same instance the menu router received when it was built.
      return contextMenuDownloadManagerProvider.get();
    }

    @Override
    public CaptionsSettingStorage provideCaptionsSettingStorage() {
      return provideCaptionLanguageSettingStorageProvider.get();
    }

    @Override
    public SystemCaptionsSettingProvider provideSystemCaptionsSettingProvider() {
      return provideSystemCaptionSettingProvider.get();
    }

    @Override
    public GlobalQualitiesSource provideGlobalQualitiesSource() {
      // Alias of provideQualitiesProvider; both read the same field.
      return provideQualitiesProvider.get();
    }

    @Override
    public DownloadService provideDownloadService() {
      return provideDownloadServiceProvider.get();
    }

    @Override
    public GlobalDisposable provideAppDisposable() {
      // Returns the stored field, not disposablesProvider, though both refer to the same object.
      return disposables;
    }

    @Override
    public PlaybackAnalytics providePlaybackAnalytics() {
      return providePlaybackAnalyticsProvider.get();
    }

    @Override
    public AdAnalytics provideAdAnalytics() {
      return provideAdAnalyticsProvider.get();
    }

    @Override
    public ContentSourceProvider provideContentSourceProvider() {
      // Same content source used by video access, downloads and the prepare manager.
      return provideContentSourceProvider.get();
    }

    @Override
    public EpgFormatter provideEpgFormatter() {
      return provideEpgFormatterProvider.get();
    }

    /**
     * Not cached. Each call builds a new EpgSourceFactory with a fresh EpgApiService,
     * TimelineProvider and EpgConverter. Only their inputs are singletons: CyteroApi, microsite
     * provider, pipelines, time provider, schedulers and string resources.
     */
    @Override
    public EpgSourceFactory provideEpgSourceFactory() {
      return EpgModule_ProvideEpgSourceFactoryFactory.provideEpgSourceFactory(epgApiService(), timelineProvider(), epgConverter());
    }

    @Override
    public ChannelsViewDataConverter provideChannelsViewDataConverter(
        ) {
      // New converter per call over shared string resources and the time-date formatter.
      return EpgModule_ProvideChannelsConverterFactory.provideChannelsConverter(provideStringResourcesProvider.get(), provideTimeDateFormatterProvider.get());
    }

    @Override
    public EpgAnalyticsService provideEpgAnalyticsService() {
      return provideEpgAnalyticsServiceProvider.get();
    }

    @Override
    public BundleTvDelegate provideBundleTvDelegate() {
      return provideBundleTvDelegateProvider.get();
    }

    @Override
    public EpgHistory provideEpgHistory() {
      // Same EpgHistory injected into EpgStateHandler.
      return provideEpgHistoryProvider.get();
    }

    @Override
    public UserIdProvider provideUserIdProvider() {
      // SingleCheck-backed; userIdProvider() returns the same stored instance.
      return provideUserIdProvider.get();
    }

    @Override
    public AdsSdk provideAdsSdk() {
      // Same AdsSdk injected into CyteroApplication.
      return provideAdsSdkProvider.get();
    }

    @Override
    public EpgRepository provideEpgRepository() {
      return provideEpgRepositoryProvider.get();
    }

    @Override
    public CastButtonStatusHolder provideCastStatusHolder() {
      // Alias of provideCastButtonStatusHolder.
      return provideCastEnableStatusHolderProvider.get();
    }

    @Override
    public CommonPipelines providePipelines() {
      // One of three accessors for the same pipelines, with provideCommonPipelines and pipelines.
      return provideCommonPipelinesProvider.get();
    }

    @Override
    public ApplicationSettings provideAppSettings() {
      // One of three accessors for the shared settings, with appSettings and
      // provideApplicationSettings.
      return provideApplicationSettingsProvider.get();
    }

    @Override
    public SessionManager provideSessionManager() {
      // Same manager the auth service and session-type source are built on.
      return provideSessionManagerProvider.get();
    }

    @Override
    public UserNameSource provideUserNameSource() {
      return provideUserNameSourceProvider.get();
    }

    @Override
    public ChatMessagesEnabledProvider provideChatMessagesEnabledProvider() {
      return provideChatMessagesEnabledProvider.get();
    }

    @Override
    public ChatConfigProvider provideChatConfigProvider() {
      return provideChatConfigProvider.get();
    }

    @Override
    public NetworkConnectionSource provideNetworkConnectionSource() {
      return provideNetworkConnectionSourceProvider.get();
    }

    @Override
    public ShareUrlProvider provideShareUrlProvider() {
      // Shared share-URL provider that the menu router also received.
      return provideShareUrlProvider.get();
    }

    @Override
    public UuidGenerator provideUidGenerator() {
      return provideUuidGeneratorProvider.get();
    }

    @Override
    public PrivateChatEnabledProvider providePrivateChatEnabledProvider() {
      return providePrivateChatEnabledProvider.get();
    }

    /**
     * Alias of providePermissionsProvider.
     */
    @Override
    public PermissionsProvider permissionsProvider() {
      return providePermissionProvider.get();
    }

    @Override
    public SearchApiService provideSearchApi() {
      // Returns the search API service, not the raw SearchApi.
      return provideSearchApiServiceProvider.get();
    }

    @Override
    public FiltersRepository provideFiltersRepository() {
      return provideFiltersRepositoryProvider.get();
    }

    @Override
    public TimeProvider provideTimeProvider() {
      return provideTimeProvider.get();
    }

    @Override
    public LockIconEnabledSource provideLockIconEnabledSource() {
      return provideLockIconEnabledSourceProvider.get();
    }

    @Override
    public VoiceInputEnabledProvider provideVoiceInputEnabledProvider() {
      return provideVoiceInputEnabledProvider.get();
    }

    @Override
    public GlobalQualitiesSource provideQualitiesProvider() {
      // Alias of provideGlobalQualitiesSource.
      return provideQualitiesProvider.get();
    }

    @Override
    public MenuController provideContextMenuController() {
      // Controller over the same menu router that provideMenuRouter returns.
      return provideMenuControllerProvider.get();
    }

    @Override
    public IDataRepository provideDataRepository() {
      // Shared data repository; building it also builds one continue-watching source.
      return provideDataRepositoryProvider.get();
    }

    @Override
    public MicrositeProvider provideMicrositeProvider() {
      return provideMicrositeProvider.get();
    }

    @Override
    public CommonPipelines provideCommonPipelines() {
      // Alias of providePipelines and pipelines.
      return provideCommonPipelinesProvider.get();
    }

    @Override
    public Retrofit provideRetrofit() {
      return provideRetrofitProvider.get();
    }

    @Override
    public MenuRouter provideMenuRouter() {
      // Alias of menuRouter.
      return provideMenuRouterProvider.get();
    }

    @Override
    public DownloadRepository provideDownloadRepository() {
      // Same repository the download managers and several screens use.
      return downloadRepositoryProvider.get();
    }

    @Override
    public Retrofit retrofit() {
      return provideRetrofitProvider.get();
    }

    @Override
    public CommonPipelines pipelines() {
      // Alias of providePipelines and provideCommonPipelines.
      return provideCommonPipelinesProvider.get();
    }

    @Override
    public ICacheRepository cacheRepository() {
      // Alias of provideCacheRepository.
      return provideCacheRepositoryProvider.get();
    }

    @Override
    public ApplicationSettings appSettings() {
      // Alias of provideAppSettings and provideApplicationSettings.
      return provideApplicationSettingsProvider.get();
    }

    @Override
    public LiveScheduleDataSource appLiveScheduleDataSource() {
      return provideLiveScheduleDataSourceProvider.get();
    }

    @Override
    public MenuRouter menuRouter() {
      // Alias of provideMenuRouter.
      return provideMenuRouterProvider.get();
    }

    @Override
    public ScreenAnalytics screenAnalytics() {
      // Alias of provideScreenAnalytics.
      return provideScreenAnalyticsProvider.get();
    }

    @Override
    public UserIdProvider userIdProvider() {
      // Alias of provideUserIdProvider; both read the SingleCheck field.
      return provideUserIdProvider.get();
    }

    /**
     * New play-URL processor per call, built through the module method rather than the unscoped
     * field; MainActivity gets one this way on each injection.
     */
    @Override
    public UrlPlaceholdersProcessor urlPlaceholdersProcessor() {
      return PlaybackModule_ProviderPlayUrlPlaceholderProcessorFactory.providerPlayUrlPlaceholderProcessor(provideApplicationSettingsProvider.get());
    }

    @Override
    public SchedulersSet schedulers() {
      // Alias of provideSchedulersSet.
      return provideSchedulersSetProvider.get();
    }

    @Override
    public ConsumerProvider providerConsumerProvider() {
      return provideConsumerProvider.get();
    }

    @Override
    public DidomiProvider provideDidomiProvider() {
      // Returns the Didomi initializer instance, the same object SplashActivity receives.
      return provideDidomiInitializerProvider.get();
    }

    @Override
    public KetchProvider providerKetchProvider() {
      // Same Ketch provider injected into LeftMenuFragment and the TV SettingsFragment.
      return provideKetchProvider.get();
    }

    @Override
    public SchedulersSet provideSchedulersSet() {
      // Alias of schedulers.
      return provideSchedulersSetProvider.get();
    }

    @Override
    public StringResources provideStringResources() {
      return provideStringResourcesProvider.get();
    }

    @Override
    public UserIdSource provideUserIdSource() {
      return provideUserIdSourceProvider.get();
    }

    @Override
    public TimeDateFormatter provideTimeDateFormatter() {
      return provideTimeDateFormatterProvider.get();
    }

    @Override
    public MomentsApiService provideMomentsApiService() {
      // New moments service per call wrapping a new MomentsApi over the shared client and
      // pipelines.
      return MomentsModule_ProvideMomentsApiServiceFactory.provideMomentsApiService(momentsApi(), provideCommonPipelinesProvider.get());
    }

    @Override
    public MomentsSource.Factory provideMomentsSourceFactory() {
      // Calls the public method above, so each factory owns its own moments service and API.
      return MomentsModule_ProvideMomentsSourceFactoryFactory.provideMomentsSourceFactory(provideMomentsApiService());
    }

    @Override
    public SessionTypeSource provideSessionTypeSource() {
      return provideSessionTypeSourceProvider.get();
    }

    @Override
    public TouchExplorationStateProvider provideTouchExplorationStateProvider() {
      return provideAccessibilityStateProvider.get();
    }

    @Override
    public ApplicationSettings provideApplicationSettings() {
      // Alias of provideAppSettings and appSettings.
      return provideApplicationSettingsProvider.get();
    }

    @Override
    public MomentsConfigProvider provideMomentsConfigProvider() {
      // New config provider per call over the shared consumer provider and settings.
      return MomentsModule_ProvideMomentConfigProviderFactory.provideMomentConfigProvider(provideConsumerProvider.get(), provideApplicationSettingsProvider.get());
    }

    @Override
    public ICacheRepository provideCacheRepository() {
      // Alias of cacheRepository.
      return provideCacheRepositoryProvider.get();
    }

    @Override
    public IHistoryProgressRepository provideHistoryProgressRepository() {
      return provideHistoryProgressRepositoryProvider.get();
    }

    @Override
    public PlaybackChannelProvider providePlaybackChannelProvider() {
      return providePlaybackChannelProvider.get();
    }

    @Override
    public AdsProvider provideAdsProvider() {
      return provideAdsProvider.get();
    }

    @Override
    public AutoPlaySettingProvider provideAutoPlaySettingProvider() {
      return provideAutoPlaySettingProvider.get();
    }

    @Override
    public CastButtonStatusHolder provideCastButtonStatusHolder() {
      // Alias of provideCastStatusHolder.
      return provideCastEnableStatusHolderProvider.get();
    }

    @Override
    public PermissionsProvider providePermissionsProvider() {
      // Alias of permissionsProvider.
      return providePermissionProvider.get();
    }

    @Override
    public Context appContext() {
      // Returns the Context passed to the factory.
      return context;
    }

    @Override
    public PlaybackActivityLifecycleHolder providePlaybackActivityLifecycleHolder(
        ) {
      return provideActivityLifecycleHolderProvider.get();
    }

    @Override
    public ProcessLifecycleHolder processLifecycleHolder() {
      return provideProcessLifecycleHolderProvider.get();
    }

    @Override
    public PlaybackBackgroundSettingsProvider providePlaybackBackgroundSettingsProvider(
        ) {
      return providePlaybackBackgroundSettingsProvider.get();
    }

    @Override
    public BindableAdViewProviderWrapper provideBindableAdViewProviderWrapper(
        ) {
      return provideBindableAdViewProvider2Provider.get();
    }

    @Override
    public ContentInfoProvider provideContentInfoProvider() {
      return provideVideoInfoProvider.get();
    }

    @Override
    public CastContextProvider provideCastContextProvider() {
      return provideCastComponentFactoryProvider.get();
    }

    @Override
    public ScreenAnalytics provideScreenAnalytics() {
      return provideScreenAnalyticsProvider.get();
    }

    @Override
    public OrientationSource provideOrientationSource() {
      return provideOrientationSourceProvider.get();
    }

    @Override
    public CastConfigurationProvider provideCastConfigurationProvider() {
      return provideCastConfigurationProvider.get();
    }

    @Override
    public DownloadManager provideDownloadManager() {
      // DownloadManager built over the same cache that provideCache returns.
      return provideDownloadManagerProvider.get();
    }

    @Override
    public Cache provideCache() {
      // Same Cache the DownloadManager uses.
      return provideCacheFutureProvider.get();
    }

    @Override
    public DownloadContentSourceProvider provideDownloadContentSourceProvider(
        ) {
      return provideDownloadContentSourceProvider.get();
    }

    @Override
    public KetchConsentService ketchService() {
      // New KetchConsentService per call, built through the module method directly rather than
      // through provideKetchConsentServiceProvider, but from the same five singletons.
      return KetchModule_ProvideKetchConsentServiceFactory.provideKetchConsentService(provideRepositoryProvider.get(), provideKetchStorageProvider.get(), provideKetchProvider.get(), provideAdsPrivacyServiceProvider.get(), provideAppSetIdServiceProvider.get());
    }

    @Override
    public CategoriesLab categoriesLab() {
      // Shared CategoriesLab from the module, unrelated to instances filled by
      // inject(CategoriesLab).
      return provideCategoriesLabProvider.get();
    }

    @Override
    public tv.powr.privacy.ketch.KetchSubComponent.Factory ketchSubComponentFactory(
        ) {
      // New factory per call; each create() on it yields a separate subcomponent with its own
      // view-model factory.
      return new KetchSubComponentFactory();
    }

    @Override
    public void inject(MainActivity mainActivity) {
      // The videoapp MainActivity: BaseActivity's field is set first, then its own nine fields.
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(LeftMenuFragment leftMenuFragment) {
      injectLeftMenuFragment(leftMenuFragment);
    }

    @Override
    public void inject(MovieInfoFragment movieInfoFragment) {
      injectMovieInfoFragment(movieInfoFragment);
    }

    @Override
    public void inject(MovieEpisodesFragment movieEpisodesFragment) {
      injectMovieEpisodesFragment(movieEpisodesFragment);
    }

    @Override
    public void inject(DataProvider dataProvider) {
      // Fills the data and cache repository fields of the given DataProvider.
      injectDataProvider(dataProvider);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      // First injection of SplashActivity may build the startup initializer and its eight inputs.
      injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(AppLoader appLoader) {
      injectAppLoader(appLoader);
    }

    @Override
    public void inject(ChannelDetailsFragment channelDetailsFragment) {
      injectChannelDetailsFragment(channelDetailsFragment);
    }

    @Override
    public void inject(DirectoryFragment directoryFragment) {
      injectDirectoryFragment(directoryFragment);
    }

    @Override
    public void inject(LiveEventInactivePresenter liveEventInactivePresenter) {
      injectLiveEventInactivePresenter(liveEventInactivePresenter);
    }

    @Override
    public void inject(ChannelRowsFragment channelRowsFragment) {
      injectChannelRowsFragment(channelRowsFragment);
    }

    @Override
    public void inject(VideoExampleActivity videoExampleActivity) {
      injectVideoExampleActivity(videoExampleActivity);
    }

    @Override
    public void inject(VideoConsumptionExampleFragment videoConsumptionExampleFragment) {
      injectVideoConsumptionExampleFragment(videoConsumptionExampleFragment);
    }

    @Override
    public void inject(CategoriesLab categoriesLab) {
      // Fills fields of the caller's CategoriesLab; the shared one from categoriesLab() is built
      // separately by the module.
      injectCategoriesLab(categoriesLab);
    }

    /**
     * This is the TV MainActivity from co.cytero.tvapp.ui, with its own injector, distinct from
     * co.cytero.videoapp.MainActivity. Passing a reference of the wrong static type selects the
     * other overload.
     */
    @Override
    public void inject(co.cytero.tvapp.ui.MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void inject(ItemDetailsFragment itemDetailsFragment) {
      injectItemDetailsFragment(itemDetailsFragment);
    }

    @Override
    public void inject(UserInfoPresenter userInfoPresenter) {
      injectUserInfoPresenter(userInfoPresenter);
    }

    @Override
    public void inject(SignUpFragment signUpFragment) {
      injectSignUpFragment(signUpFragment);
    }

    @Override
    public void inject(EditEmailPresenter editEmailPresenter) {
      injectEditEmailPresenter(editEmailPresenter);
    }

    @Override
    public void inject(EditPasswordPresenter editPasswordPresenter) {
      injectEditPasswordPresenter(editPasswordPresenter);
    }

    @Override
    public void inject(EditDetailsPresenter editDetailsPresenter) {
      injectEditDetailsPresenter(editDetailsPresenter);
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    @Override
    public void inject(EpgStateHandler epgStateHandler) {
      // Sets EPG analytics and history on the given handler.
      injectEpgStateHandler(epgStateHandler);
    }

    @Override
    public void inject(DiscoverFragment discoverFragment) {
      injectDiscoverFragment(discoverFragment);
    }

    @Override
    public void inject(DiscoverModel discoverModel) {
      injectDiscoverModel(discoverModel);
    }

    @Override
    public void inject(DataViewModel dataViewModel) {
      injectDataViewModel(dataViewModel);
    }

    @Override
    public void inject(EmailLoginFragment emailLoginFragment) {
      injectEmailLoginFragment(emailLoginFragment);
    }

    @Override
    public void inject(ResetPasswordFragment resetPasswordFragment) {
      injectResetPasswordFragment(resetPasswordFragment);
    }

    @Override
    public void inject(ManageSubscriptionsFragment manageSubscriptionsFragment) {
      injectManageSubscriptionsFragment(manageSubscriptionsFragment);
    }

    @Override
    public void inject(SubscriptionsFragment subscriptionsFragment) {
      injectSubscriptionsFragment(subscriptionsFragment);
    }

    @Override
    public void inject(MovieExtrasFragment movieExtrasFragment) {
      injectMovieExtrasFragment(movieExtrasFragment);
    }

    @Override
    public void inject(VideoInfoPresenter videoInfoPresenter) {
      injectVideoInfoPresenter(videoInfoPresenter);
    }

    @Override
    public void inject(MainRouterMobileImpl mainRouterMobileImpl) {
      injectMainRouterMobileImpl(mainRouterMobileImpl);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
      // Sets only the orientation repository; a subclass reference typed as BaseActivity selects
      // this overload and receives only that field.
      injectBaseActivity(baseActivity);
    }

    @Override
    public void inject(SubscriptionsActivity subscriptionActivity) {
      // SubscriptionsActivity receives only the BaseActivity field.
      injectSubscriptionsActivity(subscriptionActivity);
    }

    @Override
    public void inject(CyteroApplication cyteroApplication) {
      // Sets remote config and the AdsSdk singleton on the application object.
      injectCyteroApplication(cyteroApplication);
    }

    @Override
    public void inject(ConfirmSubscriptionFragment confirmSubscriptionFragment) {
      injectConfirmSubscriptionFragment(confirmSubscriptionFragment);
    }

    @Override
    public void inject(WelcomeActivity welcomeActivity) {
      injectWelcomeActivity(welcomeActivity);
    }

    /**
     * Mobile settings screen from co.cytero.videoapp.ui.fragment, separate from the TV
     * SettingsFragment overload. Each has its own injector and field set.
     */
    @Override
    public void inject(co.cytero.videoapp.ui.fragment.SettingsFragment settingsFragment) {
      injectSettingsFragment2(settingsFragment);
    }

    @Override
    public void inject(SubscriptionsViewModel viewModel) {
      injectSubscriptionsViewModel(viewModel);
    }

    @Override
    public void inject(MainFragment fragment) {
      injectMainFragment(fragment);
    }

    @Override
    public void inject(QualityDialogFragment fragment) {
      injectQualityDialogFragment(fragment);
    }

    @Override
    public void inject(KetchFragment fragment) {
      injectKetchFragment(fragment);
    }

    @Override
    public void inject(EpgFragment fragment) {
      injectEpgFragment(fragment);
    }

    @Override
    public void inject(PowrDownloadService powrDownloadService) {
      // Gives the download service the shared media3 DownloadManager.
      injectPowrDownloadService(powrDownloadService);
    }

    @Override
    public void inject(
        DownloadsActionBottomSheetDialogFragment downloadsActionBottomSheetDialogFragment) {
      injectDownloadsActionBottomSheetDialogFragment(downloadsActionBottomSheetDialogFragment);
    }

    @Override
    public void inject(DownloadConfirmationDialogFragment downloadConfirmationDialogFragment) {
      injectDownloadConfirmationDialogFragment(downloadConfirmationDialogFragment);
    }

    @Override
    public void inject(DetailsActivity activity) {
      // no members to inject
    }

    @Override
    public void inject(PayWallViewModel payWallViewModel) {
      // no members to inject
    }

    @Override
    public void inject(PasswordRecoveredFragment fragment) {
      injectPasswordRecoveredFragment(fragment);
    }

    @Override
    public void inject(RequiredResetPasswordFragment fragment) {
      injectRequiredResetPasswordFragment(fragment);
    }

    @Override
    public void inject(ParentalGateFragment fragment) {
      injectParentalGateFragment(fragment);
    }

    @Override
    public void inject(EditDetailsFragment fragment) {
      injectEditDetailsFragment(fragment);
    }

    @Override
    public void inject(UserInfoFragment fragment) {
      injectUserInfoFragment(fragment);
    }

    @Override
    public void inject(EditPasswordFragment fragment) {
      injectEditPasswordFragment(fragment);
    }

    @Override
    public void inject(EditEmailFragment fragment) {
      injectEditEmailFragment(fragment);
    }

    @Override
    public void inject(TVPlaybackManager tvPlaybackManager) {
      // The TV overload sets the same three BasePlaybackManager fields as the base overload.
      injectTVPlaybackManager(tvPlaybackManager);
    }

    @Override
    public void inject(BasePlaybackManager basePlaybackManager) {
      // Base overload; a TVPlaybackManager reference typed as the base class lands here with the
      // same result.
      injectBasePlaybackManager(basePlaybackManager);
    }

    @Override
    public void inject(LandscapeActionBarFragment fragment) {
      // no members to inject
    }

    @Override
    public void inject(ClosedCaptionsViewModel playerSettingsViewModel) {
      // Shares the closed-captions manager with ExoPlayerContainer.
      injectClosedCaptionsViewModel(playerSettingsViewModel);
    }

    @Override
    public void inject(ExoPlayerContainer exoPlayerContainer) {
      // Receives the same closed-captions manager as ClosedCaptionsViewModel.
      injectExoPlayerContainer(exoPlayerContainer);
    }

    @Override
    public void inject(EpgPresenter epgPresenter) {
      // no members to inject
    }

    @Override
    public void inject(MyLibraryFragment fragment) {
      // no members to inject
    }

    /**
     * The BaseActivity field is set before the subclass fields; the URL processor is new per
     * injection while the other eight values are shared instances.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectOrientationRepository(instance, provideOrientationRepositoryProvider.get());
      MainActivity_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      MainActivity_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      MainActivity_MembersInjector.injectMenuRouter(instance, provideMenuRouterProvider.get());
      MainActivity_MembersInjector.injectTaskScheduler(instance, provideTaskManagerProvider.get());
      MainActivity_MembersInjector.injectBillingConfigurationProvider(instance, provideBillingConfigurationProvider.get());
      MainActivity_MembersInjector.injectUrlPlaceholdersProcessor(instance, urlPlaceholdersProcessor());
      MainActivity_MembersInjector.injectUserIdProvider(instance, provideUserIdProvider.get());
      MainActivity_MembersInjector.injectAdsPrivacyService(instance, provideAdsPrivacyServiceProvider.get());
      MainActivity_MembersInjector.injectAnonymousUserIdProvider(instance, provideAnonymousUserIdProvider.get());
      return instance;
    }

    /**
     * Eight shared instances, including the phone auth interactor, Ketch provider and ads privacy
     * service.
     */
    private LeftMenuFragment injectLeftMenuFragment(LeftMenuFragment instance) {
      LeftMenuFragment_MembersInjector.injectInteractor(instance, provideAuthInteractorPhoneProvider.get());
      LeftMenuFragment_MembersInjector.injectSubscriptionRepository(instance, provideSubscriptionRepositoryProvider.get());
      LeftMenuFragment_MembersInjector.injectBillingConfigurationProvider(instance, provideBillingConfigurationProvider.get());
      LeftMenuFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
      LeftMenuFragment_MembersInjector.injectConsumerProvider(instance, provideConsumerProvider.get());
      LeftMenuFragment_MembersInjector.injectKetchProvider(instance, provideKetchProvider.get());
      LeftMenuFragment_MembersInjector.injectAdsPrivacyService(instance, provideAdsPrivacyServiceProvider.get());
      LeftMenuFragment_MembersInjector.injectAppSettings(instance, provideApplicationSettingsProvider.get());
      return instance;
    }

    /**
     * Nine shared instances covering repositories, watch-later, permissions, downloads, session
     * and analytics.
     */
    private MovieInfoFragment injectMovieInfoFragment(MovieInfoFragment instance) {
      MovieInfoFragment_MembersInjector.injectCacheRepository(instance, provideCacheRepositoryProvider.get());
      MovieInfoFragment_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      MovieInfoFragment_MembersInjector.injectSeriesRepository(instance, provideSeriesRepositoryProvider.get());
      MovieInfoFragment_MembersInjector.injectHistoryProgressRepository(instance, provideHistoryProgressRepositoryProvider.get());
      MovieInfoFragment_MembersInjector.injectWatchLaterSource(instance, provideWatchLaterSourceProvider.get());
      MovieInfoFragment_MembersInjector.injectPermissionsProvider(instance, providePermissionProvider.get());
      MovieInfoFragment_MembersInjector.injectDownloadRepository(instance, downloadRepositoryProvider.get());
      MovieInfoFragment_MembersInjector.injectSessionSource(instance, provideSessionTypeSourceProvider.get());
      MovieInfoFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Seven shared instances; the menu router and download repository match those other screens
     * receive.
     */
    private MovieEpisodesFragment injectMovieEpisodesFragment(MovieEpisodesFragment instance) {
      MovieEpisodesFragment_MembersInjector.injectCacheRepository(instance, provideCacheRepositoryProvider.get());
      MovieEpisodesFragment_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      MovieEpisodesFragment_MembersInjector.injectMenuRouter(instance, provideMenuRouterProvider.get());
      MovieEpisodesFragment_MembersInjector.injectSeriesRepository(instance, provideSeriesRepositoryProvider.get());
      MovieEpisodesFragment_MembersInjector.injectSchedulersSet(instance, provideSchedulersSetProvider.get());
      MovieEpisodesFragment_MembersInjector.injectStringResources(instance, provideStringResourcesProvider.get());
      MovieEpisodesFragment_MembersInjector.injectDownloadRepository(instance, downloadRepositoryProvider.get());
      return instance;
    }

    /**
     * Both values are shared singletons, so every DataProvider sees the same repositories.
     */
    private DataProvider injectDataProvider(DataProvider instance) {
      DataProvider_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      DataProvider_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      return instance;
    }

    /**
     * BaseActivity's field first, then eight SplashActivity fields, among them the startup
     * initializer and Didomi initializer.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      BaseActivity_MembersInjector.injectOrientationRepository(instance, provideOrientationRepositoryProvider.get());
      SplashActivity_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      SplashActivity_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      SplashActivity_MembersInjector.injectMSubscriptionRepository(instance, provideSubscriptionRepositoryProvider.get());
      SplashActivity_MembersInjector.injectApplicationInitializer(instance, provideApplicationInitializerProvider.get());
      SplashActivity_MembersInjector.injectMHistoryProgressRepository(instance, provideHistoryProgressRepositoryProvider.get());
      SplashActivity_MembersInjector.injectBillingConfigurationProvider(instance, provideBillingConfigurationProvider.get());
      SplashActivity_MembersInjector.injectDidomiProvider(instance, provideDidomiInitializerProvider.get());
      SplashActivity_MembersInjector.injectAppSettings(instance, provideApplicationSettingsProvider.get());
      return instance;
    }

    /**
     * Cache and data repositories only.
     */
    private AppLoader injectAppLoader(AppLoader instance) {
      AppLoader_MembersInjector.injectCacheRepository(instance, provideCacheRepositoryProvider.get());
      AppLoader_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
      return instance;
    }

    /**
     * Two objects are new per injection, the channel view-model factory and the artwork URL
     * processor; the other seven values are shared.
     */
    private ChannelDetailsFragment injectChannelDetailsFragment(
        ChannelDetailsFragment instance) {
      ChannelDetailsFragment_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      ChannelDetailsFragment_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      ChannelDetailsFragment_MembersInjector.injectChannelDataSource(instance, channelDataSourceProvider.get());
      ChannelDetailsFragment_MembersInjector.injectChannelViewModelFactory(instance, channelViewModelFactory());
      ChannelDetailsFragment_MembersInjector.injectMenuRouter(instance, provideMenuRouterProvider.get());
      ChannelDetailsFragment_MembersInjector.injectUserIdProvider(instance, provideUserIdProvider.get());
      ChannelDetailsFragment_MembersInjector.injectUrlPlaceholdersProcessor(instance, artworkUrlPlaceholdersUrlPlaceholdersProcessor());
      ChannelDetailsFragment_MembersInjector.injectPermissionsProvider(instance, providePermissionProvider.get());
      ChannelDetailsFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Three shared values: cache, data repository and screen analytics.
     */
    private DirectoryFragment injectDirectoryFragment(DirectoryFragment instance) {
      DirectoryFragment_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      DirectoryFragment_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      DirectoryFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Five shared values including the prepare manager.
     */
    private LiveEventInactivePresenter injectLiveEventInactivePresenter(
        LiveEventInactivePresenter instance) {
      LiveEventInactivePresenter_MembersInjector.injectCacheRepository(instance, provideCacheRepositoryProvider.get());
      LiveEventInactivePresenter_MembersInjector.injectPrepareManager(instance, providePrepareManagerProvider.get());
      LiveEventInactivePresenter_MembersInjector.injectBillingConfigProvider(instance, provideBillingConfigurationProvider.get());
      LiveEventInactivePresenter_MembersInjector.injectAppSettings(instance, provideApplicationSettingsProvider.get());
      LiveEventInactivePresenter_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Receives the shared CategoriesLab, the same one categoriesLab() returns.
     */
    private ChannelRowsFragment injectChannelRowsFragment(ChannelRowsFragment instance) {
      ChannelRowsFragment_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      ChannelRowsFragment_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      ChannelRowsFragment_MembersInjector.injectMenuRouter(instance, provideMenuRouterProvider.get());
      ChannelRowsFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      ChannelRowsFragment_MembersInjector.injectCategoriesLab(instance, provideCategoriesLabProvider.get());
      return instance;
    }

    /**
     * Three shared values: ads manager, cache and settings.
     */
    private VideoExampleActivity injectVideoExampleActivity(VideoExampleActivity instance) {
      VideoExampleActivity_MembersInjector.injectAdsManager(instance, provideAdsManagerProvider.get());
      VideoExampleActivity_MembersInjector.injectCacheRepository(instance, provideCacheRepositoryProvider.get());
      VideoExampleActivity_MembersInjector.injectAppSettings(instance, provideApplicationSettingsProvider.get());
      return instance;
    }

    /**
     * Eight shared values including the activity lifecycle holder and TV bundle delegate.
     */
    private VideoConsumptionExampleFragment injectVideoConsumptionExampleFragment(
        VideoConsumptionExampleFragment instance) {
      VideoConsumptionExampleFragment_MembersInjector.injectMAdsManager(instance, provideAdsManagerProvider.get());
      VideoConsumptionExampleFragment_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      VideoConsumptionExampleFragment_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      VideoConsumptionExampleFragment_MembersInjector.injectBundleTvDelegate(instance, provideBundleTvDelegateProvider.get());
      VideoConsumptionExampleFragment_MembersInjector.injectWatchLaterSource(instance, provideWatchLaterSourceProvider.get());
      VideoConsumptionExampleFragment_MembersInjector.injectSessionSource(instance, provideSessionTypeSourceProvider.get());
      VideoConsumptionExampleFragment_MembersInjector.injectPlaybackActivityLifecycleHolder(instance, provideActivityLifecycleHolderProvider.get());
      VideoConsumptionExampleFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Sets the three fields on the caller's instance from the same singletons the module's
     * CategoriesLab is built from.
     */
    private CategoriesLab injectCategoriesLab(CategoriesLab instance) {
      CategoriesLab_MembersInjector.injectMAdsManager(instance, provideAdsManagerProvider.get());
      CategoriesLab_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      CategoriesLab_MembersInjector.injectAppSettings(instance, provideApplicationSettingsProvider.get());
      return instance;
    }

    /**
     * TV MainActivity: no BaseActivity field is set here, unlike the videoapp MainActivity.
     */
    private co.cytero.tvapp.ui.MainActivity injectMainActivity2(
        co.cytero.tvapp.ui.MainActivity instance) {
      co.cytero.tvapp.ui.MainActivity_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      co.cytero.tvapp.ui.MainActivity_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      co.cytero.tvapp.ui.MainActivity_MembersInjector.injectBundleTvDelegate(instance, provideBundleTvDelegateProvider.get());
      co.cytero.tvapp.ui.MainActivity_MembersInjector.injectMenuRouter(instance, provideMenuRouterProvider.get());
      co.cytero.tvapp.ui.MainActivity_MembersInjector.injectHistoryProgressRepository(instance, provideHistoryProgressRepositoryProvider.get());
      co.cytero.tvapp.ui.MainActivity_MembersInjector.injectTaskScheduler(instance, provideTaskManagerProvider.get());
      co.cytero.tvapp.ui.MainActivity_MembersInjector.injectPlaybackAnalytics(instance, providePlaybackAnalyticsProvider.get());
      return instance;
    }

    /**
     * Three view-model factories are new per injection; the router passed to the fragment is the
     * same one inside each factory.
     */
    private ItemDetailsFragment injectItemDetailsFragment(ItemDetailsFragment instance) {
      ItemDetailsFragment_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      ItemDetailsFragment_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      ItemDetailsFragment_MembersInjector.injectSchedulers(instance, provideSchedulersSetProvider.get());
      ItemDetailsFragment_MembersInjector.injectPermissionsProvider(instance, providePermissionProvider.get());
      ItemDetailsFragment_MembersInjector.injectWatchLaterSource(instance, provideWatchLaterSourceProvider.get());
      ItemDetailsFragment_MembersInjector.injectRouter(instance, provideRouterProvider.get());
      ItemDetailsFragment_MembersInjector.injectMenuRouter(instance, provideMenuRouterProvider.get());
      ItemDetailsFragment_MembersInjector.injectContentDetailsViewModelFactory(instance, contentDescriptionViewModelFactory());
      ItemDetailsFragment_MembersInjector.injectSeasonsViewModelFactory(instance, seasonsViewModelFactory());
      ItemDetailsFragment_MembersInjector.injectExtrasViewModelFactory(instance, extrasViewModelFactory());
      return instance;
    }

    /**
     * Only the cache repository.
     */
    private UserInfoPresenter injectUserInfoPresenter(UserInfoPresenter instance) {
      UserInfoPresenter_MembersInjector.injectCacheRepository(instance, provideCacheRepositoryProvider.get());
      return instance;
    }

    /**
     * Phone auth interactor and screen analytics.
     */
    private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
      SignUpFragment_MembersInjector.injectAuthInteractorPhone(instance, provideAuthInteractorPhoneProvider.get());
      SignUpFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only the data repository.
     */
    private EditEmailPresenter injectEditEmailPresenter(EditEmailPresenter instance) {
      EditEmailPresenter_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      return instance;
    }

    /**
     * Only the data repository.
     */
    private EditPasswordPresenter injectEditPasswordPresenter(EditPasswordPresenter instance) {
      EditPasswordPresenter_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      return instance;
    }

    /**
     * Only the data repository.
     */
    private EditDetailsPresenter injectEditDetailsPresenter(EditDetailsPresenter instance) {
      EditDetailsPresenter_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      return instance;
    }

    /**
     * TV settings: ten shared values including the TV auth interactor, purchase service and
     * billing.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
      SettingsFragment_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorTvProvider.get());
      SettingsFragment_MembersInjector.injectSchedulers(instance, provideSchedulersSetProvider.get());
      SettingsFragment_MembersInjector.injectSubscriptionRepository(instance, provideSubscriptionRepositoryProvider.get());
      SettingsFragment_MembersInjector.injectPurchaseService(instance, providePurchaseServiceProvider.get());
      SettingsFragment_MembersInjector.injectConsumerProvider(instance, provideConsumerProvider.get());
      SettingsFragment_MembersInjector.injectKetchProvider(instance, provideKetchProvider.get());
      SettingsFragment_MembersInjector.injectBilling(instance, provideBillingProvider.get());
      SettingsFragment_MembersInjector.injectAppSettings(instance, provideApplicationSettingsProvider.get());
      SettingsFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * EPG analytics and the EPG history singleton.
     */
    private EpgStateHandler injectEpgStateHandler(EpgStateHandler instance) {
      EpgStateHandler_MembersInjector.injectAnalytics(instance, provideEpgAnalyticsProvider.get());
      EpgStateHandler_MembersInjector.injectEpgHistoryService(instance, provideEpgHistoryProvider.get());
      return instance;
    }

    /**
     * One new value per injection, the discover view-model factory; the other seven are shared.
     */
    private DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
      DiscoverFragment_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      DiscoverFragment_MembersInjector.injectDiscoverViewModelFactory(instance, discoverViewModelFactory());
      DiscoverFragment_MembersInjector.injectTouchExplorationStateProvider(instance, provideAccessibilityStateProvider.get());
      DiscoverFragment_MembersInjector.injectMenuRouter(instance, provideMenuRouterProvider.get());
      DiscoverFragment_MembersInjector.injectSessionSource(instance, provideSessionTypeSourceProvider.get());
      DiscoverFragment_MembersInjector.injectDownloadRepository(instance, downloadRepositoryProvider.get());
      DiscoverFragment_MembersInjector.injectChannelDataSource(instance, channelDataSourceProvider.get());
      DiscoverFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only the cache repository.
     */
    private DiscoverModel injectDiscoverModel(DiscoverModel instance) {
      DiscoverModel_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      return instance;
    }

    /**
     * Data repository and prepare manager.
     */
    private DataViewModel injectDataViewModel(DataViewModel instance) {
      DataViewModel_MembersInjector.injectDataRepository(instance, provideDataRepositoryProvider.get());
      DataViewModel_MembersInjector.injectPrepareManager(instance, providePrepareManagerProvider.get());
      return instance;
    }

    /**
     * Phone auth interactor and screen analytics.
     */
    private EmailLoginFragment injectEmailLoginFragment(EmailLoginFragment instance) {
      EmailLoginFragment_MembersInjector.injectAuthInteractorPhone(instance, provideAuthInteractorPhoneProvider.get());
      EmailLoginFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Data repository and screen analytics.
     */
    private ResetPasswordFragment injectResetPasswordFragment(ResetPasswordFragment instance) {
      ResetPasswordFragment_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      ResetPasswordFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only the subscription repository.
     */
    private ManageSubscriptionsFragment injectManageSubscriptionsFragment(
        ManageSubscriptionsFragment instance) {
      ManageSubscriptionsFragment_MembersInjector.injectSubscriptionRepository(instance, provideSubscriptionRepositoryProvider.get());
      return instance;
    }

    /**
     * Remote config, subscriptions, accessibility state and screen analytics.
     */
    private SubscriptionsFragment injectSubscriptionsFragment(SubscriptionsFragment instance) {
      SubscriptionsFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
      SubscriptionsFragment_MembersInjector.injectSubscriptionRepository(instance, provideSubscriptionRepositoryProvider.get());
      SubscriptionsFragment_MembersInjector.injectTouchExplorationStateProvider(instance, provideAccessibilityStateProvider.get());
      SubscriptionsFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Data repository and menu router.
     */
    private MovieExtrasFragment injectMovieExtrasFragment(MovieExtrasFragment instance) {
      MovieExtrasFragment_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      MovieExtrasFragment_MembersInjector.injectMenuRouter(instance, provideMenuRouterProvider.get());
      return instance;
    }

    /**
     * Four shared values including schedulers.
     */
    private VideoInfoPresenter injectVideoInfoPresenter(VideoInfoPresenter instance) {
      VideoInfoPresenter_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      VideoInfoPresenter_MembersInjector.injectMDataRepository(instance, provideDataRepositoryProvider.get());
      VideoInfoPresenter_MembersInjector.injectSchedulers(instance, provideSchedulersSetProvider.get());
      VideoInfoPresenter_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only the cache repository.
     */
    private MainRouterMobileImpl injectMainRouterMobileImpl(MainRouterMobileImpl instance) {
      MainRouterMobileImpl_MembersInjector.injectMCacheRepository(instance, provideCacheRepositoryProvider.get());
      return instance;
    }

    /**
     * The single BaseActivity field.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectOrientationRepository(instance, provideOrientationRepositoryProvider.get());
      return instance;
    }

    /**
     * Same single field as the BaseActivity overload.
     */
    private SubscriptionsActivity injectSubscriptionsActivity(SubscriptionsActivity instance) {
      BaseActivity_MembersInjector.injectOrientationRepository(instance, provideOrientationRepositoryProvider.get());
      return instance;
    }

    /**
     * Remote config and AdsSdk, both shared.
     */
    private CyteroApplication injectCyteroApplication(CyteroApplication instance) {
      CyteroApplication_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
      CyteroApplication_MembersInjector.injectAdsSdk(instance, provideAdsSdkProvider.get());
      return instance;
    }

    /**
     * The purchase-status mapper is new per injection through providePurchaseStatusMapper; the
     * other six values are shared.
     */
    private ConfirmSubscriptionFragment injectConfirmSubscriptionFragment(
        ConfirmSubscriptionFragment instance) {
      ConfirmSubscriptionFragment_MembersInjector.injectPurchaseService(instance, providePurchaseServiceProvider.get());
      ConfirmSubscriptionFragment_MembersInjector.injectSubscriptionRepository(instance, provideSubscriptionRepositoryProvider.get());
      ConfirmSubscriptionFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
      ConfirmSubscriptionFragment_MembersInjector.injectSchedulers(instance, provideSchedulersSetProvider.get());
      ConfirmSubscriptionFragment_MembersInjector.injectTouchExplorationStateProvider(instance, provideAccessibilityStateProvider.get());
      ConfirmSubscriptionFragment_MembersInjector.injectPurchaseStatusMapper(instance, providePurchaseStatusMapper());
      ConfirmSubscriptionFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * BaseActivity's field first, then three WelcomeActivity fields.
     */
    private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
      BaseActivity_MembersInjector.injectOrientationRepository(instance, provideOrientationRepositoryProvider.get());
      WelcomeActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
      WelcomeActivity_MembersInjector.injectTouchExplorationStateProvider(instance, provideAccessibilityStateProvider.get());
      WelcomeActivity_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Mobile settings: the permissions view-model factory is new per injection; the factory and
     * the permissions service both rest on the single shared requester.
     */
    private co.cytero.videoapp.ui.fragment.SettingsFragment injectSettingsFragment2(
        co.cytero.videoapp.ui.fragment.SettingsFragment instance) {
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectPlaybackBackgroundSettingsProvider(instance, providePlaybackBackgroundSettingsProvider.get());
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectAutoPlaySettingProvider(instance, provideAutoPlaySettingProvider.get());
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectPermissionsViewModelFactory(instance, permissionsViewModelFactory());
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectPermissionsService(instance, providePermissionsServiceProvider.get());
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectSessionTypeSource(instance, provideSessionTypeSourceProvider.get());
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectSchedulersSet(instance, provideSchedulersSetProvider.get());
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectSubscriptionRepository(instance, provideSubscriptionRepositoryProvider.get());
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectPurchaseService(instance, providePurchaseServiceProvider.get());
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectBilling(instance, provideBillingProvider.get());
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectAppSettings(instance, provideApplicationSettingsProvider.get());
      co.cytero.videoapp.ui.fragment.SettingsFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only the cache repository.
     */
    private SubscriptionsViewModel injectSubscriptionsViewModel(SubscriptionsViewModel instance) {
      SubscriptionsViewModel_MembersInjector.injectCacheRepository(instance, provideCacheRepositoryProvider.get());
      return instance;
    }

    /**
     * Schedulers and the shared CategoriesLab.
     */
    private MainFragment injectMainFragment(MainFragment instance) {
      MainFragment_MembersInjector.injectSchedulers(instance, provideSchedulersSetProvider.get());
      MainFragment_MembersInjector.injectCategoriesLab(instance, provideCategoriesLabProvider.get());
      return instance;
    }

    /**
     * The shared qualities source, also returned by two accessors.
     */
    private QualityDialogFragment injectQualityDialogFragment(QualityDialogFragment instance) {
      QualityDialogFragment_MembersInjector.injectQualitySource(instance, provideQualitiesProvider.get());
      return instance;
    }

    /**
     * Mobile Ketch screen; it gets storage, ads privacy, the app-set-id service and schedulers
     * directly, while the TV Ketch screen is filled by the subcomponent.
     */
    private KetchFragment injectKetchFragment(KetchFragment instance) {
      KetchFragment_MembersInjector.injectStorage(instance, provideKetchStorageProvider.get());
      KetchFragment_MembersInjector.injectAdsPrivacyService(instance, provideAdsPrivacyServiceProvider.get());
      KetchFragment_MembersInjector.injectAppSetIdService(instance, provideAppSetIdServiceProvider.get());
      KetchFragment_MembersInjector.injectSchedulers(instance, provideSchedulersSetProvider.get());
      return instance;
    }

    /**
     * The banner controller factory is constructed here on each injection rather than taken from a
     * provider.
     */
    private EpgFragment injectEpgFragment(EpgFragment instance) {
      EpgFragment_MembersInjector.injectBannerViewControllerFactory(instance, new AdmobBannerController.Factory());
      EpgFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Shares the media3 DownloadManager with provideDownloadManager.
     */
    private PowrDownloadService injectPowrDownloadService(PowrDownloadService instance) {
      PowrDownloadService_MembersInjector.injectMediaDownloadManager(instance, provideDownloadManagerProvider.get());
      return instance;
    }

    /**
     * Receives the GlobalDisposable field directly alongside the download service and schedulers.
     */
    private DownloadsActionBottomSheetDialogFragment injectDownloadsActionBottomSheetDialogFragment(
        DownloadsActionBottomSheetDialogFragment instance) {
      DownloadsActionBottomSheetDialogFragment_MembersInjector.injectDownloadService(instance, provideDownloadServiceProvider.get());
      DownloadsActionBottomSheetDialogFragment_MembersInjector.injectSchedulers(instance, provideSchedulersSetProvider.get());
      DownloadsActionBottomSheetDialogFragment_MembersInjector.injectAppDisposable(instance, disposables);
      return instance;
    }

    /**
     * Only the download repository.
     */
    private DownloadConfirmationDialogFragment injectDownloadConfirmationDialogFragment(
        DownloadConfirmationDialogFragment instance) {
      DownloadConfirmationDialogFragment_MembersInjector.injectDownloadRepository(instance, downloadRepositoryProvider.get());
      return instance;
    }

    /**
     * Only screen analytics.
     */
    private PasswordRecoveredFragment injectPasswordRecoveredFragment(
        PasswordRecoveredFragment instance) {
      PasswordRecoveredFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only screen analytics.
     */
    private RequiredResetPasswordFragment injectRequiredResetPasswordFragment(
        RequiredResetPasswordFragment instance) {
      RequiredResetPasswordFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only screen analytics.
     */
    private ParentalGateFragment injectParentalGateFragment(ParentalGateFragment instance) {
      ParentalGateFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only screen analytics.
     */
    private EditDetailsFragment injectEditDetailsFragment(EditDetailsFragment instance) {
      EditDetailsFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only screen analytics.
     */
    private UserInfoFragment injectUserInfoFragment(UserInfoFragment instance) {
      UserInfoFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only screen analytics.
     */
    private EditPasswordFragment injectEditPasswordFragment(EditPasswordFragment instance) {
      EditPasswordFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only screen analytics.
     */
    private EditEmailFragment injectEditEmailFragment(EditEmailFragment instance) {
      EditEmailFragment_MembersInjector.injectScreenAnalytics(instance, provideScreenAnalyticsProvider.get());
      return instance;
    }

    /**
     * Same three values as the base overload: prepare manager, ads manager and history repository.
     */
    private TVPlaybackManager injectTVPlaybackManager(TVPlaybackManager instance) {
      BasePlaybackManager_MembersInjector.injectMPrepareManager(instance, providePrepareManagerProvider.get());
      BasePlaybackManager_MembersInjector.injectMAdsManager(instance, provideAdsManagerProvider.get());
      BasePlaybackManager_MembersInjector.injectMHistoryRepository(instance, provideHistoryProgressRepositoryProvider.get());
      return instance;
    }

    /**
     * Prepare manager, ads manager and history repository, all shared.
     */
    private BasePlaybackManager injectBasePlaybackManager(BasePlaybackManager instance) {
      BasePlaybackManager_MembersInjector.injectMPrepareManager(instance, providePrepareManagerProvider.get());
      BasePlaybackManager_MembersInjector.injectMAdsManager(instance, provideAdsManagerProvider.get());
      BasePlaybackManager_MembersInjector.injectMHistoryRepository(instance, provideHistoryProgressRepositoryProvider.get());
      return instance;
    }

    /**
     * Shared closed-captions manager.
     */
    private ClosedCaptionsViewModel injectClosedCaptionsViewModel(
        ClosedCaptionsViewModel instance) {
      ClosedCaptionsViewModel_MembersInjector.injectClosedCaptionsManager(instance, provideClosedCaptionsManagerProvider.get());
      return instance;
    }

    /**
     * Shared closed-captions manager.
     */
    private ExoPlayerContainer injectExoPlayerContainer(ExoPlayerContainer instance) {
      ExoPlayerContainer_MembersInjector.injectClosedCaptionManager(instance, provideClosedCaptionsManagerProvider.get());
      return instance;
    }

    /**
     * Inner, non-static class so the subcomponent it creates can read the parent's provider
     * fields.
     */
    private final class KetchSubComponentFactory implements KetchSubComponent.Factory {
      @Override
      public KetchSubComponent create() {
        return new KetchSubComponentImpl();
      }
    }

    /**
     * Subcomponent for the TV Ketch screen; it holds one provider of its own and reads every other
     * dependency from the enclosing component.
     */
    private final class KetchSubComponentImpl implements KetchSubComponent {
      private Provider<KetchViewModel.Factory> provideTvViewModelFactoryProvider;

      /**
       * Wires its provider at construction, after the parent has finished both passes, so every
       * parent field it reads is already set.
       */
      private KetchSubComponentImpl() {
        initialize();
      }

      /**
       * DoubleCheck here is per subcomponent: each create() builds its own view-model factory,
       * which pulls one new consent service from the unscoped parent provider when first
       * requested.
       */
      private void initialize() {
        this.provideTvViewModelFactoryProvider = DoubleCheck.provider(KetchScreenModule_ProvideTvViewModelFactoryFactory.create(disposablesProvider, provideKetchConsentServiceProvider, provideKetchProvider, provideAdsPrivacyServiceProvider, provideAppSetIdServiceProvider, provideSchedulersSetProvider));
      }

      @Override
      public void inject(tv.powr.privacy.ketch.ui.tv.KetchFragment fragment) {
        // Fills the TV KetchFragment, which differs from the mobile KetchFragment injected by the
        // parent.
        injectKetchFragment(fragment);
      }

      /**
       * Sets the view-model factory, the same one for every fragment injected by this
       * subcomponent.
       */
      private tv.powr.privacy.ketch.ui.tv.KetchFragment injectKetchFragment(
          tv.powr.privacy.ketch.ui.tv.KetchFragment instance) {
        tv.powr.privacy.ketch.ui.tv.KetchFragment_MembersInjector.injectFactory(instance, provideTvViewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Static and stateless; the only way to build the component.
     */
    private static final class Factory implements AppComponent.Factory {
      @Override
      public AppComponent create(Context context, GlobalDisposable disposables) {
        // Both checks run before any wiring, so a null context or disposable holder throws a
        // NullPointerException and no component is built.
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(disposables);
        return new DaggerAppComponent(context, disposables);
      }
    }
  }
