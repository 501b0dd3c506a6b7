/*
 * Declares the app-wide Dagger graph. The listed modules supply its bindings, and the factory adds
 * a Context and a GlobalDisposable as ready-made instances. The generated implementation serves
 * two roles: it implements the provision methods of every inherited dependency interface, and it
 * fills the @Inject members of each object passed to an inject overload. Callers build the
 * component through the factory, then either hand it out as one of those dependency interfaces or
 * call inject on objects that Android or other code creates. Bindings scoped @Singleton live
 * exactly as long as the component instance that made them.
 */
package co.cytero.di

import android.content.Context
import co.cytero.common.playback.BasePlaybackManager
import co.cytero.common.playback.ExoPlayerContainer
import co.cytero.common.playback.tv.TVPlaybackManager
import co.cytero.common.viewmodels.ClosedCaptionsViewModel
import co.cytero.core.BaseActivity
import co.cytero.core.data.playback.di.dependencies.PlaybackDependencies
import co.cytero.di.dependencies.BundleDependencies
import co.cytero.di.dependencies.LiveChatDependencies
import co.cytero.di.dependencies.MyLibraryDependencies
import co.cytero.di.dependencies.SearchDependencies
import co.cytero.di.dependencies.auth.AuthDependencies
import co.cytero.di.dependencies.epg.EpgDependencies
import co.cytero.di.dependencies.settings.SettingsDependencies
import co.cytero.di.modules.PermissionsModule
import co.cytero.di.modules.SeriesModule
import co.cytero.di.modules.app.AccessibilityModule
import co.cytero.di.modules.app.AnalyticsModule
import co.cytero.di.modules.app.AppModule
import co.cytero.di.modules.app.AuthModule
import co.cytero.di.modules.app.ChatModule
import co.cytero.di.modules.app.ContextMenuModule
import co.cytero.di.modules.app.ContinueWatchingModule
import co.cytero.di.modules.app.DbModule
import co.cytero.di.modules.app.EpgModule
import co.cytero.di.modules.app.MomentsModule
import co.cytero.di.modules.app.NetworkModule
import co.cytero.di.modules.app.PlatformModule
import co.cytero.di.modules.app.PlaybackModule
import co.cytero.di.modules.app.PrivacyModule
import co.cytero.di.modules.app.SearchModule
import co.cytero.di.modules.app.WatchLaterModule
import co.cytero.di.modules.liveschedule.LiveScheduleModule
import co.cytero.di.modules.paywall.PayWallDependenciesModule
import co.cytero.di.modules.search.SearchDependenciesModule
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.tvapp.CategoriesLab
import co.cytero.tvapp.ui.DetailsActivity
import co.cytero.tvapp.ui.ItemDetailsFragment
import co.cytero.tvapp.ui.MainActivity
import co.cytero.tvapp.ui.MainFragment
import co.cytero.tvapp.ui.VideoConsumptionExampleFragment
import co.cytero.tvapp.ui.VideoExampleActivity
import co.cytero.tvapp.ui.activity.SplashDependencies
import co.cytero.tvapp.ui.fragments.ChannelRowsFragment
import co.cytero.tvapp.ui.settings.SettingsFragment
import co.cytero.videoapp.SplashActivity
import co.cytero.videoapp.SubscriptionsActivity
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.WelcomeActivity
import co.cytero.videoapp.data.DataProvider
import co.cytero.videoapp.paywall.expose.dependencies.di.PayWallDependencies
import co.cytero.videoapp.paywall.presentation.viewmodel.PayWallViewModel
import co.cytero.videoapp.ui.MainRouterMobileImpl
import co.cytero.videoapp.ui.activity.movie.MovieInfoFragment
import co.cytero.videoapp.ui.fragment.EmailLoginFragment
import co.cytero.videoapp.ui.fragment.LandscapeActionBarFragment
import co.cytero.videoapp.ui.fragment.LeftMenuFragment
import co.cytero.videoapp.ui.fragment.MovieEpisodesFragment
import co.cytero.videoapp.ui.fragment.MovieExtrasFragment
import co.cytero.videoapp.ui.fragment.PasswordRecoveredFragment
import co.cytero.videoapp.ui.fragment.RequiredResetPasswordFragment
import co.cytero.videoapp.ui.fragment.ResetPasswordFragment
import co.cytero.videoapp.ui.fragment.SignUpFragment
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelDetailsFragment
import co.cytero.videoapp.ui.fragment.directory.DirectoryFragment
import co.cytero.videoapp.ui.fragment.discover.DiscoverFragment
import co.cytero.videoapp.ui.fragment.discover.DiscoverModel
import co.cytero.videoapp.ui.fragment.epg.EpgFragment
import co.cytero.videoapp.ui.fragment.epg.EpgPresenter
import co.cytero.videoapp.ui.fragment.epg.EpgStateHandler
import co.cytero.videoapp.ui.fragment.myLibrary.MyLibraryFragment
import co.cytero.videoapp.ui.fragment.quality.QualityDialogFragment
import co.cytero.videoapp.ui.fragment.subscriptions.ConfirmSubscriptionFragment
import co.cytero.videoapp.ui.fragment.subscriptions.ManageSubscriptionsFragment
import co.cytero.videoapp.ui.fragment.subscriptions.SubscriptionsFragment
import co.cytero.videoapp.ui.fragment.subscriptions.SubscriptionsViewModel
import co.cytero.videoapp.ui.fragment.videos.videoinfo.VideoInfoPresenter
import co.cytero.videoapp.ui.liveevent.inactive.LiveEventInactivePresenter
import co.cytero.videoapp.ui.parental.gate.ParentalGateFragment
import co.cytero.videoapp.ui.userinfo.edit.details.EditDetailsFragment
import co.cytero.videoapp.ui.userinfo.edit.details.EditDetailsPresenter
import co.cytero.videoapp.ui.userinfo.edit.email.EditEmailFragment
import co.cytero.videoapp.ui.userinfo.edit.email.EditEmailPresenter
import co.cytero.videoapp.ui.userinfo.edit.password.EditPasswordFragment
import co.cytero.videoapp.ui.userinfo.edit.password.EditPasswordPresenter
import co.cytero.videoapp.ui.userinfo.view.UserInfoFragment
import co.cytero.videoapp.ui.userinfo.view.UserInfoPresenter
import co.cytero.videoapp.ui.util.DataViewModel
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.api.ContextMenuDependencies
import co.cytero.videoapp.util.AppLoader
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import tv.powr.contextMenu.DownloadConfirmationDialogFragment
import tv.powr.contextMenu.DownloadsActionBottomSheetDialogFragment
import tv.powr.core.di.modules.ads.AdsModule
import tv.powr.customLink.di.InAppUrlDependency
import tv.powr.downloads.data.service.PowrDownloadService
import tv.powr.liveschedule.di.LiveScheduleDependencies
import tv.powr.privacy.PrivacyDependencies
import tv.powr.privacy.ketch.KetchModule
import tv.powr.privacy.ketch.KetchSubComponent
import tv.powr.privacy.ketch.ui.mobile.KetchFragment
import tv.powr.series.tv.TVDetailsModule

@Singleton
@Component(
    modules = [
        AppModule::class,
        AccessibilityModule::class,
        PermissionsModule::class,
        PrivacyModule::class,
        PayWallDependenciesModule::class,
        SearchDependenciesModule::class,
        EpgModule::class,
        AuthModule::class,
        NetworkModule::class,
        DbModule::class,
        PlatformModule::class,
        PlaybackModule::class,
        AnalyticsModule::class,
        ChatModule::class,
        SearchModule::class,
        ContextMenuModule::class,
        WatchLaterModule::class,
        ContinueWatchingModule::class,
        MomentsModule::class,
        LiveScheduleModule::class,
        KetchModule::class,
        AdsModule::class,
        SeriesModule::class,
        TVDetailsModule::class
    ]
)
/**
 * Extending these interfaces makes Dagger implement each of their provision methods from this
 * graph. The built component can then be passed directly wherever one of them is expected, for
 * example as PlaybackDependencies, with no adapter in between.
 */
interface AppComponent :
    PayWallDependencies,
    AuthDependencies,
    BundleDependencies,
    EpgDependencies,
    LiveChatDependencies,
    SearchDependencies,
    SettingsDependencies,
    ContextMenuDependencies,
    MyLibraryDependencies,
    LiveScheduleDependencies,
    InAppUrlDependency,
    PrivacyDependencies,
    PlaybackDependencies,
    SplashDependencies {
    /**
     * Dagger generates the implementation of this factory. Since the component needs the two bound
     * instances, this factory is the only way to build it.
     */
    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance context: Context,
            @BindsInstance disposables: GlobalDisposable
        ): AppComponent
    }

    /**
     * Declaring the subcomponent factory on this component makes the Ketch graph a child of this
     * one, so what it builds can request any binding provided here.
     */
    fun ketchSubComponentFactory(): KetchSubComponent.Factory
    fun inject(basePlaybackManager: BasePlaybackManager)
    fun inject(exoPlayerContainer: ExoPlayerContainer)
    fun inject(tvPlaybackManager: TVPlaybackManager)
    fun inject(playerSettingsViewModel: ClosedCaptionsViewModel)
    /**
     * An activity subclass passed to this overload gets only the members declared on BaseActivity
     * and its supertypes. Fields declared on the subclass stay unset unless the subclass has its
     * own overload and is passed to that one.
     */
    fun inject(baseActivity: BaseActivity)
    fun inject(categoriesLab: CategoriesLab)
    fun inject(activity: DetailsActivity)
    fun inject(itemDetailsFragment: ItemDetailsFragment)
    /**
     * Two different classes are named MainActivity: the imported TV one here, and
     * co.cytero.videoapp.MainActivity on a later overload. Kotlin picks the overload by the
     * argument's static type, and each class gets its own generated injector.
     */
    fun inject(mainActivity: MainActivity)
    fun inject(fragment: MainFragment)
    fun inject(videoConsumptionExampleFragment: VideoConsumptionExampleFragment)
    fun inject(videoExampleActivity: VideoExampleActivity)
    fun inject(channelRowsFragment: ChannelRowsFragment)
    /**
     * This SettingsFragment is the imported TV class; the fully qualified
     * co.cytero.videoapp.ui.fragment.SettingsFragment further down is a separate type with its own
     * overload.
     */
    fun inject(settingsFragment: SettingsFragment)
    fun inject(mainActivity: co.cytero.videoapp.MainActivity)
    fun inject(splashActivity: SplashActivity)
    fun inject(subscriptionActivity: SubscriptionsActivity)
    fun inject(cyteroApplication: CyteroApplication)
    fun inject(welcomeActivity: WelcomeActivity)
    fun inject(dataProvider: DataProvider)
    /**
     * Objects passed to these overloads receive their dependencies only through this call. Whoever
     * creates one must pass it here before it uses any injected member.
     */
    fun inject(payWallViewModel: PayWallViewModel)
    fun inject(mainRouterMobileImpl: MainRouterMobileImpl)
    fun inject(movieInfoFragment: MovieInfoFragment)
    fun inject(emailLoginFragment: EmailLoginFragment)
    fun inject(fragment: LandscapeActionBarFragment)
    fun inject(leftMenuFragment: LeftMenuFragment)
    fun inject(movieEpisodesFragment: MovieEpisodesFragment)
    fun inject(movieExtrasFragment: MovieExtrasFragment)
    fun inject(fragment: PasswordRecoveredFragment)
    fun inject(fragment: RequiredResetPasswordFragment)
    fun inject(resetPasswordFragment: ResetPasswordFragment)
    fun inject(settingsFragment: co.cytero.videoapp.ui.fragment.SettingsFragment)
    fun inject(signUpFragment: SignUpFragment)
    fun inject(channelDetailsFragment: ChannelDetailsFragment)
    fun inject(directoryFragment: DirectoryFragment)
    fun inject(discoverFragment: DiscoverFragment)
    fun inject(discoverModel: DiscoverModel)
    fun inject(fragment: EpgFragment)
    /**
     * The EPG fragment, presenter and state handler each have their own overload. Injecting the
     * fragment does not reach the other two objects; each must be passed in separately.
     */
    fun inject(epgPresenter: EpgPresenter)
    fun inject(epgStateHandler: EpgStateHandler)
    fun inject(fragment: MyLibraryFragment)
    fun inject(fragment: QualityDialogFragment)
    fun inject(confirmSubscriptionFragment: ConfirmSubscriptionFragment)
    fun inject(manageSubscriptionsFragment: ManageSubscriptionsFragment)
    fun inject(subscriptionsFragment: SubscriptionsFragment)
    /**
     * The subscriptions view model has its own overload; building it alone leaves its injected
     * members empty.
     */
    fun inject(viewModel: SubscriptionsViewModel)
    fun inject(videoInfoPresenter: VideoInfoPresenter)
    fun inject(liveEventInactivePresenter: LiveEventInactivePresenter)
    fun inject(fragment: ParentalGateFragment)
    fun inject(fragment: EditDetailsFragment)
    fun inject(editDetailsPresenter: EditDetailsPresenter)
    fun inject(fragment: EditEmailFragment)
    fun inject(editEmailPresenter: EditEmailPresenter)
    fun inject(fragment: EditPasswordFragment)
    fun inject(editPasswordPresenter: EditPasswordPresenter)
    fun inject(fragment: UserInfoFragment)
    fun inject(userInfoPresenter: UserInfoPresenter)
    /**
     * Fields on DataViewModel are filled only through this call, after the instance exists.
     */
    fun inject(dataViewModel: DataViewModel)
    fun inject(appLoader: AppLoader)
    fun inject(downloadConfirmationDialogFragment: DownloadConfirmationDialogFragment)
    fun inject(downloadsActionBottomSheetDialogFragment: DownloadsActionBottomSheetDialogFragment)
    fun inject(powrDownloadService: PowrDownloadService)
    /**
     * KetchFragment draws on this graph's bindings directly, not on the ones built through
     * ketchSubComponentFactory.
     */
    fun inject(fragment: KetchFragment)
}
