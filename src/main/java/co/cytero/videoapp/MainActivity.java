/*
 * Runs the app's main screen: a drawer with the left menu, a portrait and a landscape action bar,
 * and one overlay container that hosts the current screen on the fragment back stack.
 * NavigationViewModel keeps a stack of NavigationState values. onBackPressed, the show methods and
 * the drawer all read or push that stack, so a fragment change and its state push must stay
 * paired. Picks from fragments, deep links and the context menu arrive through the
 * SelectionViewModel, the callback interfaces or onActivityResult, and most of them end in
 * PlaybackActivity. onCreate must find a consumer in DataProvider, set the content view and inject
 * the fields before it subscribes any observer.
 */
package co.cytero.videoapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.data.LoadUrlException;
import co.cytero.core.api.model.Category;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.Consumer;
import co.cytero.core.api.model.LeftMenuItem;
import co.cytero.core.api.model.Playlist;
import co.cytero.core.api.model.SeriesData;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.billing.BillingConfigurationProvider;
import co.cytero.core.data.auth.AnonymousUserIdProvider;
import co.cytero.core.data.entity.BundleId;
import co.cytero.core.data.entity.EpgChannelId;
import co.cytero.core.data.entity.VideoId;
import co.cytero.core.data.entity.VideoInfoEntityKt;
import co.cytero.core.ui.ActivityResultCallback;
import co.cytero.core.ui.viewmodel.bundles.BundleArgs;
import co.cytero.core.ui.viewmodel.bundles.ContentMetadata;
import co.cytero.core.util.DPLog;
import co.cytero.core.util.WindowUtil;
import co.cytero.di.modules.app.PlayUrlPlaceholders;
import co.cytero.extenstions.ChannelKt;
import co.cytero.videoapp.data.DataProvider;
import co.cytero.videoapp.data.Session;
import co.cytero.videoapp.emailAuth.EmailAuthActivity;
import co.cytero.videoapp.paywall.presentation.ui.activity.PayWallActivity;
import co.cytero.videoapp.remote.config.model.CustomLink;
import co.cytero.videoapp.ui.IRouterActivity;
import co.cytero.videoapp.ui.MainRouter;
import co.cytero.videoapp.ui.MainRouterMobileImpl;
import co.cytero.videoapp.ui.activity.PlaybackActivity;
import co.cytero.videoapp.ui.activity.movie.MovieInfoFragment;
import co.cytero.videoapp.ui.base.BaseFragment;
import co.cytero.videoapp.ui.base.BasePresenteredFragment;
import co.cytero.videoapp.ui.event.ChannelSelectedListener;
import co.cytero.videoapp.ui.fragment.BaseActionBarFragment;
import co.cytero.videoapp.ui.fragment.BaseOverlayFragment;
import co.cytero.videoapp.ui.fragment.LandscapeActionBarFragment;
import co.cytero.videoapp.ui.fragment.LeftMenuFragment;
import co.cytero.videoapp.ui.fragment.PortraitActionBarFragment;
import co.cytero.videoapp.ui.fragment.SearchFragment;
import co.cytero.videoapp.ui.fragment.SettingsFragment;
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelDetailsFragment;
import co.cytero.videoapp.ui.fragment.directory.ChannelCallback;
import co.cytero.videoapp.ui.fragment.directory.DirectoryFragment;
import co.cytero.videoapp.ui.fragment.discover.DiscoverFragment;
import co.cytero.videoapp.ui.fragment.discover.DiscoveryScreenCallbacks;
import co.cytero.videoapp.ui.fragment.epg.EpgFragment;
import co.cytero.videoapp.ui.fragment.myLibrary.MyLibraryFragment;
import co.cytero.videoapp.ui.fragment.subscriptions.ConfirmSubscriptionFragment;
import co.cytero.videoapp.ui.fragment.subscriptions.ManageSubscriptionsFragment;
import co.cytero.videoapp.ui.fragment.subscriptions.SubscriptionsFragment;
import co.cytero.videoapp.ui.liveevent.inactive.LiveEventInactiveFragment;
import co.cytero.videoapp.ui.parental.gate.ParentalGateActivity;
import co.cytero.videoapp.ui.parental.gate.Settings;
import co.cytero.videoapp.ui.userinfo.view.UserInfoActivity;
import co.cytero.videoapp.ui.view.DrawerHelper;
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;
import co.cytero.videoapp.ui.viewmodel.contextmenu.tasks.RemoveFromContinueWatchingTask;
import co.cytero.videoapp.ui.viewmodel.contextmenu.ui.ContextMenuActivity;
import co.cytero.videoapp.ui.viewmodel.movieinfo.SelectedItem;
import co.cytero.videoapp.ui.viewmodel.movieinfo.SelectionViewModel;
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationState;
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationViewModel;
import co.cytero.videoapp.ui.viewmodel.playback.PlaybackArgs;
import co.cytero.videoapp.ui.viewmodel.worker.TaskScheduler;
import co.cytero.videoapp.ui.viewmodel.worker.TaskStatus;
import co.cytero.videoapp.util.AnimUtil;
import co.cytero.videoapp.util.AppLoader;
import co.cytero.videoapp.util.AppSettings;
import co.cytero.videoapp.util.LogTags;
import co.cytero.videoapp.util.NotificationUtil;
import co.cytero.videoapp.util.RequestCodes;

import com.bumptech.glide.Glide;
import com.powr.common.ads.AdsPrivacyService;
import com.powr.common.ads.UserIdProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import tv.powr.contextMenu.DownloadConfirmationDialogFragment;
import tv.powr.contextMenu.DownloadsActionBottomSheetDialogFragment;
import tv.powr.core.data.playback.url.UrlPlaceholder;
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor;
import tv.powr.customLink.InAppUrlFragment;
import tv.powr.downloads.ui.DownloadsFragment;
import tv.powr.koptional.Some;
import tv.powr.liveschedule.ui.LiveScheduleFragment;
import tv.powr.privacy.ketch.domain.KetchConfig;
import tv.powr.privacy.ketch.ui.KetchActivity;

/**
 * Implements the callback interfaces of the hosted fragments, so the menu, discover, directory,
 * search and library screens call back here to navigate instead of changing fragments themselves.
 */
public class MainActivity extends ParentalGateActivity implements DiscoveryScreenCallbacks,
        BaseOverlayFragment.OverlayCallbacks,
        ChannelSelectedListener,
        LeftMenuFragment.Callbacks,
        ChannelCallback,
        IRouterActivity<MainRouter>,
        BaseActionBarFragment.OnSearchButtonClicked,
        SearchFragment.OnSearchCallback,
        MyLibraryFragment.OnMyLibraryItemSelected {


    /**
     * Sender tags carried in "from" extras. onActivityResult compares FROM_VIDEO_ITEM to decide
     * whether to go back after a cancelled purchase, showSubscribeScreen stores FROM_LEFT_MENU
     * under key_from, and FROM_WATCH_LATER goes with the watch-later auth request.
     */
    public static final String FROM_VIDEO_ITEM = "from_video_item";
    public static final String FROM_CHANNEL_ITEM = "from_channel_item";
    public static final String FROM_MOVIE_INFO = "from_movie_info";
    public static final String FROM_LEFT_MENU = "from_left_menu";
    public static final String FROM_LIVE_INACTIVE = "from_live_event_inactive";
    public static final String FROM_WATCH_LATER = "from_watch_later";

    /**
     * Name given to every back-stack entry that showTopOverlayFragment adds. popBackStack()
     * without a name removes these entries one at a time.
     */
    private static final String FRAGMENT_OVERLAY = "overlay";
    /**
     * Tags used to find these fragments again when a parental gate or activity result is
     * forwarded. They also let showTopOverlayFragment skip adding a second copy while one is
     * already added.
     */
    private static final String CONFIRM_SUBSCRIPTION_FRAGMENT_TAG = "CONFIRM_SUBSCRIPTION_TAG";
    private static final String MANAGE_SUBSCRIPTIONS_FRAGMENT_TAG = "MANAGE_SUBSCRIPTIONS_TAG";
    private static final String SUBSCRIPTIONS_FRAGMENT_TAG = "SUBSCRIPTIONS_TAG";

    /**
     * Bundle key for hasRequestedPostNotification, so a recreated activity doesn't prompt again.
     */
    private final static String NOTIFICATION_REQUEST_STATUS = "NOTIFICATION_REQUEST_STATUS";

    /**
     * Tags of the two action bar fragments, which recreateActionBarFragment adds to the ab_port
     * and ab_land containers.
     */
    public static final String ACTION_BAR_PORT_FRAGMENT_TAG = "action_bar_port_fragment_tag";
    public static final String ACTION_BAR_LAND_FRAGMENT_TAG = "action_bar_land_fragment_tag";

    /**
     * Request code that onSignInClick hands to the parental gate. When the gate completes with
     * this code, onParentalGateCompleted opens the email auth screen.
     */
    private static final int SIGN_IN_REQUEST = 3001;

    /**
     * The injected fields are null until the inject call in onCreate. That call follows
     * setContentView, so none of them may be touched earlier in onCreate.
     */
    @PlayUrlPlaceholders
    @Inject
    UrlPlaceholdersProcessor urlPlaceholdersProcessor;
    @Inject
    UserIdProvider userIdProvider;
    @Inject
    BillingConfigurationProvider billingConfigurationProvider;
    @Inject
    TaskScheduler taskScheduler;
    @Inject
    MenuRouter menuRouter;
    @Inject
    public ICacheRepository mCacheRepository;
    @Inject
    public IDataRepository mDataRepository;
    @Inject
    AnonymousUserIdProvider anonymousUserIdProvider;
    @Inject
    AdsPrivacyService adsPrivacyService;

    /**
     * Set when rebuilding the action bars in onConfigurationChanged throws IllegalStateException.
     * onResumeFragments retries the rebuild and then clears the flag.
     */
    private boolean mNeedToRecreateFragments = false;

    /**
     * Shared singleton holding the consumer. onCreate sends the user to the splash screen when it
     * has no consumer yet.
     */
    private final DataProvider mData = DataProvider.getInstance();
    /**
     * Main-looper handler. It posts onBackPressed after activity results, so navigation runs after
     * the current callback returns, and it re-enables the action bar buttons.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Each onResume replaces this field and each onPause disposes it. A disposed
     * CompositeDisposable disposes anything added to it afterwards, so a fresh one is needed each
     * time.
     */
    private CompositeDisposable onPauseDisposable = new CompositeDisposable();
    /**
     * Holds the subscriptions that live until onDestroy: navigation, selection, context menu, the
     * AppLoader run from each onStart and custom-link id lookups.
     */
    private final CompositeDisposable onDestroyDisposable = new CompositeDisposable();

    private DiscoverFragment mDiscoverFragment;
    private LeftMenuFragment mLeftMenuFragment;
    private SearchFragment searchFragment;

    /**
     * ALL_SWIPE sets the enter, exit, pop-enter and pop-exit slides. ONLY_CLOSE_SWIPE passes 0 for
     * enter and exit, so only popping slides. A null state sets no custom animation.
     */
    enum AnimState {ALL_SWIPE, ONLY_CLOSE_SWIPE}

    protected View contentView;
    protected FrameLayout mOverlayContainer;
    protected View mShadeView;
    protected View mVideosContainer;
    protected View loadingView;

    protected NavigationViewModel mNavigationViewModel;
    protected SelectionViewModel mSelectionViewModel;

    /**
     * Set to true by most menu and navigation actions and by onShowInfoClicked, and cleared again
     * on every onStart. Other code reads it through isSkipRunningAudioService.
     */
    private boolean skipRunningAudioService = false;

    /**
     * Both action bar fragments are created once and kept. mActionBarFragment points at the one
     * whose container is visible for the current orientation.
     */
    private LandscapeActionBarFragment mLandscapeActionBarFragment;
    private PortraitActionBarFragment mPortraitActionBarFragment;
    private BaseActionBarFragment mActionBarFragment;

    protected View actionBarPortraitContainer;
    protected View actionBarLandscapeContainer;

    private MainRouter mRouter;
    private DrawerHelper drawerHelper;
    /**
     * Becomes true as soon as the permission dialog returns, whatever the answer was, so
     * requestNotificationPermission launches at most once per activity instance and restored
     * state.
     */
    private boolean hasRequestedPostNotification = false;

    /**
     * Registered while the activity is constructed, as the activity result API needs before the
     * activity starts. The callback ignores the granted value and only records that a request was
     * made.
     */
    private final ActivityResultLauncher<String> permissionsLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> hasRequestedPostNotification = true
    );
    /**
     * Set in onActivityResult and read once in onPostResume, which then resets it to null.
     */
    private ShowOnResume mShowOnResume = null;

    /**
     * ProfileAfterSignUp opens the profile after sign-up. The second value also asks the profile
     * screen to show the notification dialog.
     */
    private enum ShowOnResume {ProfileAfterSignUp, ProfileAfterSignUpAndNotificationDialog}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate so that vector drawables from resources work while the
        // layout inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        super.onCreate(savedInstanceState);

        // Without a consumer the activity hands over to the splash screen and returns before
        // setContentView, the injection and the observers. Because finish is called inside
        // onCreate, the framework skips the start and resume steps.
        if (mData.getConsumer() == null) {

            Intent splashIntent = new Intent(this, SplashActivity.class);
            startActivity(splashIntent);

            finish();

            DPLog.e("Can't start MainActivity, consumer ==  null");

            return;
        }
        DPLog.checkpoint(LogTags.LIFECYCLE);

        // The router is created before the layout exists. It only stores the activity, and
        // getRouter returns it to the context menu events.
        mRouter = new MainRouterMobileImpl(this);

        setContentView(R.layout.activity_main);

        // Must run before observeContextMenu, which subscribes to the injected menuRouter and
        // taskScheduler.
        CyteroApplication.getInstance().getAppComponent().inject(this);

        if (savedInstanceState != null) {
            // Defaults to true when the key is missing, so a state restored without it never
            // triggers the permission prompt.
            hasRequestedPostNotification = savedInstanceState.getBoolean(NOTIFICATION_REQUEST_STATUS, true);
            if (mDiscoverFragment != null) mDiscoverFragment.onViewStateRestored(savedInstanceState);
        } else {
            DPLog.dt("saveInst", "savedInstanceState == null");
        }

        // ViewModelProviders.of(this) scopes these view models to the activity, so the navigation
        // stack and selection stream survive configuration changes.
        mNavigationViewModel = ViewModelProviders
                .of(this)
                .get(NavigationViewModel.class);
        DPLog.d("Navigation view model: [%s]", mNavigationViewModel);

        mSelectionViewModel = ViewModelProviders
                .of(this)
                .get(SelectionViewModel.class);

        // The left menu is a static fragment from the layout, so it already exists after
        // setContentView and isn't added by a transaction.
        mLeftMenuFragment = (LeftMenuFragment) getSupportFragmentManager().findFragmentById(R.id.left_menu_fragment);

        contentView = findViewById(R.id.content);
        mOverlayContainer = findViewById(R.id.fragment_container);
        mShadeView = findViewById(R.id.shade);
        mVideosContainer = findViewById(R.id.videos);
        actionBarPortraitContainer = findViewById(R.id.ab_port);
        actionBarLandscapeContainer = findViewById(R.id.ab_land);
        loadingView = findViewById(R.id.loading_view);

        // Runs after the container views are looked up, because recreateActionBarFragment toggles
        // the visibility of actionBarPortraitContainer and actionBarLandscapeContainer.
        recreateFragments(getResources().getConfiguration().orientation);


        drawerHelper = new DrawerHelper();
        // DrawerHelper gets the root DrawerLayout and the navigation view model. The observers
        // below then keep the drawer and the stack in step.
        drawerHelper.init((DrawerLayout) findViewById(R.id.root), mNavigationViewModel);

        observeNavigationViewModel();
        observeSelectionViewModel();
        observeContextMenu();
        // Brings the drawer in line with the restored state. After a rotation with the menu open,
        // the drawer opens again.
        drawerHelper.refreshByState(mNavigationViewModel.isLeftMenuOpened());

        // Both extras are read and removed from the launch intent, so the same Intent object
        // doesn't open the profile or the dialog a second time. Example: SHOW_PROFILE=true and
        // EXTRA_SHOW_NOTIFICATION_DIALOG=true gives openProfile(true, true), with no separate
        // dialog here.
        boolean needShowNotification = isFlagTrueAndRemove(getIntent(), "EXTRA_SHOW_NOTIFICATION_DIALOG");
        if (isFlagTrueAndRemove(getIntent(), "SHOW_PROFILE")) {
            openProfile(true, needShowNotification);
        } else if (needShowNotification) {
            NotificationUtil.showNotificationDialog(this);
        }
        final Consumer consumer = mData.getConsumer();
        // The consumer is known to be non-null here because of the check at the top of onCreate.
        mLeftMenuFragment.setCustomItems(consumer.getLeftMenuItems());
    }

    /**
     * Turns each item published by SelectionViewModel into navigation. Most types start
     * PlaybackActivity. None means the movie info screen was dismissed. Types with no case are
     * ignored. The subscription lasts until onDestroy.
     */
    private void observeSelectionViewModel() {
        onDestroyDisposable.add(
                mSelectionViewModel.onPublishItemSelected()
                        .subscribe(selectedItem -> {
                            switch (selectedItem.getType()) {
                                case None:
                                    // On dismissal the MOVIE_INFO state is popped only if it is on
                                    // top. The overlay then fades back in, except when search is
                                    // showing, because search uses its own container.
                                    if (!mNavigationViewModel.isStackEmpty()) {
                                        mNavigationViewModel.popStateIfEquals(NavigationState.MOVIE_INFO);
                                        NavigationState current = mNavigationViewModel.getCurrentNavigationState();
                                        DPLog.dt(LogTags.NAVIGATION, "Movie activity cancelled, current state: [%s]", current);
                                        if (current != NavigationState.SEARCH_QUERY) {
                                            changeContainerVisibility(mOverlayContainer, true, true);
                                        }
                                    }
                                    break;
                                // A series starts with no episode id and no start time, and the
                                // channel comes from the selection.
                                case Series:
                                    VideoItem movie = selectedItem.getVideoItem();
                                    Channel channel = selectedItem.getChannel();
                                    PlaybackActivity.Companion.show(this, PlaybackArgs.createSeries(movie, null, null, channel));
                                    break;
                                case Movie:
                                    movie = selectedItem.getVideoItem();
                                    channel = selectedItem.getChannel();
                                    // The timestamp is a Long and may be null, which lets
                                    // PlaybackArgs decide the start position.
                                    Long timestamp = selectedItem.getTimestamp();
                                    PlaybackActivity.Companion.show(this, PlaybackArgs.createMovie(movie, timestamp, channel));
                                    break;
                                case Episode:
                                    movie = selectedItem.getVideoItem();
                                    VideoId episodeId = selectedItem.getVideoId();
                                    // Unlike the other cases, the channel comes from the video
                                    // item. When it is null, nothing is launched.
                                    channel = movie.getChannel();
                                    if (channel != null) {
                                        PlaybackActivity.Companion.show(this, PlaybackArgs.createSeries(movie, episodeId, selectedItem.getTimestamp(), channel));
                                    }
                                    break;
                                case Extra:
                                    ArrayList<VideoItem> videoList = selectedItem.getVideoItems();
                                    int videoIndex = selectedItem.getIndex();
                                    Channel extrasChannel = Channel.EXTRAS;
                                    Long startPlayTime = selectedItem.getTimestamp();
                                    // The index must be inside the selected list, or get throws.
                                    // The item's flags pick the args: trailer first, then extra,
                                    // otherwise a plain video, all on the EXTRAS channel.
                                    final VideoItem selectedVideo = videoList.get(videoIndex);
                                    if (selectedVideo.isTrailer()) {
                                        PlaybackActivity.Companion.show(this, PlaybackArgs.createTrailer(selectedVideo, extrasChannel, startPlayTime));
                                    } else if (selectedVideo.isExtra()) {
                                        PlaybackActivity.Companion.show(this, PlaybackArgs.createExtra(selectedVideo, extrasChannel, startPlayTime));
                                    } else {
                                        PlaybackActivity.Companion.show(this, PlaybackArgs.createVideo(selectedVideo, extrasChannel, startPlayTime));
                                    }
                            }
                        })
        );
    }

    @Override
    public void onParentalGateCompleted(boolean completed, int requestCode) {
        MovieInfoFragment movieInfoFragment = MovieInfoFragment.findFragment(this);
        if (movieInfoFragment != null) {
            movieInfoFragment.onParentalGateCompleted(completed, requestCode);
        }

        Fragment fragment = getTopOverlayFragment();
        if (fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).onParentalGateCompleted(completed, requestCode);
        }

        if (completed) {
            // The gate started from onSignInClick leads to the email auth screen. Its result comes
            // back as RequestCodes.AUTH.
            if (requestCode == SIGN_IN_REQUEST)
                openAuthScreenForLeftMenu();
            else if (requestCode == 5322 || requestCode == 5323) {
                // terms / privacy opened from the confirm subscription screen
                fragment = getSupportFragmentManager().findFragmentByTag(CONFIRM_SUBSCRIPTION_FRAGMENT_TAG);
                // The tagged fragment may be gone by the time the gate returns, and the instanceof
                // check then skips the forward.
                if (fragment instanceof ConfirmSubscriptionFragment)
                    ((ConfirmSubscriptionFragment) fragment).onParentalGateCompleted(requestCode);
            } else if (requestCode == 4322 || requestCode == 4323) {
                // terms / privacy opened from the subscriptions screen
                fragment = getSupportFragmentManager().findFragmentByTag(SUBSCRIPTIONS_FRAGMENT_TAG);
                if (fragment instanceof SubscriptionsFragment)
                    ((SubscriptionsFragment) fragment).onParentalGateCompleted(requestCode);
            }
        }
    }

    /**
     * The CONFIRM_SUBSCRIPTION state is pushed before the fragment is shown. onBackPressed pops
     * that state and one back-stack entry together. allAnim=false uses ONLY_CLOSE_SWIPE: the
     * screen appears without a slide but slides out when popped.
     */
    public void showConfirmSubscriptionScreen(ConfirmSubscriptionFragment confirmFragment, boolean allAnim) {
        mNavigationViewModel.pushState(NavigationState.CONFIRM_SUBSCRIPTION);
        showTopOverlayFragment(
                confirmFragment,
                CONFIRM_SUBSCRIPTION_FRAGMENT_TAG,
                allAnim ? AnimState.ALL_SWIPE : AnimState.ONLY_CLOSE_SWIPE
        );
    }

    /**
     * Read by other components. onStart resets the flag, and menu actions and onShowInfoClicked
     * set it.
     */
    public boolean isSkipRunningAudioService() {
        return skipRunningAudioService;
    }

    /**
     * Pushes MANAGE_SUBSCRIPTIONS and shows the tagged screen with full slides. Back pops the
     * state and the back-stack entry.
     */
    public void showSubscriptionScreenFromSettings() {
        mNavigationViewModel.pushState(NavigationState.MANAGE_SUBSCRIPTIONS);
        showTopOverlayFragment(new ManageSubscriptionsFragment(), MANAGE_SUBSCRIPTIONS_FRAGMENT_TAG, AnimState.ALL_SWIPE);
    }

    public void onShowInfoClicked() {
        skipRunningAudioService = true;
    }

    public void clearToSkipAudioServiceProperty() {
        skipRunningAudioService = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume. requestNotificationPermission itself limits the prompt to one
        // attempt.
        requestNotificationPermission();
        // A fresh container for this resume, because onPause disposed the previous one.
        onPauseDisposable = new CompositeDisposable();
        CyteroApplication.activityResumed();
    }

    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from TIRAMISU on, so older devices
        // return without a request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        boolean isPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        boolean isShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS);
        // Launches only when all three hold. Example: first start, not granted, no rationale and
        // flag false, so the dialog opens. Afterwards the flag is true. Once the system wants a
        // rationale, nothing is launched here.
        if (!isPermissionGranted && !isShowRationale && !hasRequestedPostNotification) {
            permissionsLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mShowOnResume != null) {
            switch (mShowOnResume) {
                case ProfileAfterSignUp:
                    openProfile(true);
                    break;
                case ProfileAfterSignUpAndNotificationDialog:
                    openProfile(true, true);
                    break;
                default:
                    break;
            }
            mShowOnResume = null;
        }
    }

    @Override
    protected void onPause() {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        super.onPause();
        // Ends the subscriptions tied to the resumed period. onResume creates the next container.
        onPauseDisposable.dispose();
        CyteroApplication.activityPaused();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        // Saves the prompt flag so that onCreate can restore it after recreation.
        outState.putBoolean(NOTIFICATION_REQUEST_STATUS, hasRequestedPostNotification);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        // Disposed before super.onDestroy, so no observer calls into the activity while it is
        // being torn down.
        onDestroyDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void onResumeFragments() {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        super.onResumeFragments();
        // Fragment transactions are allowed again at this point, so a rebuild that failed during a
        // configuration change is retried here, and the drawer is re-synced.
        if (mNeedToRecreateFragments) {
            recreateFragments(getResources().getConfiguration().orientation);
            drawerHelper.refreshByState(mNavigationViewModel.isLeftMenuOpened());
            mNeedToRecreateFragments = false;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        DPLog.dt(LogTags.LIFECYCLE, "onConfigurationChanged: [%s]", newConfig);
        super.onConfigurationChanged(newConfig);

        // Hides the system UI again after the configuration change.
        WindowUtil.hideSystemUiForResume(getWindow());

        // FragmentManager throws IllegalStateException when a commit runs after the state is
        // saved. Instead of crashing, the rebuild is deferred through mNeedToRecreateFragments.
        try {
            recreateFragments(newConfig.orientation);
            drawerHelper.refreshByState(mNavigationViewModel.isLeftMenuOpened());
        } catch (IllegalStateException e) {
            // retry on the next onResumeFragments
            mNeedToRecreateFragments = true;
            DPLog.wt(LogTags.LIFECYCLE, e);
        }

        // The shade is hidden in landscape, or in portrait when search isn't on top. Example:
        // rotating to portrait during SEARCH_QUERY leaves the shade as it is. For CONTENT_MENU and
        // EPG_PORTRAIT the overlay container is also shown again without animation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                !mNavigationViewModel.isCurrentState(NavigationState.SEARCH_QUERY)) {
            mShadeView.setVisibility(View.GONE);
            if (mNavigationViewModel.isCurrentState(NavigationState.CONTENT_MENU) ||
                    mNavigationViewModel.isCurrentState(NavigationState.EPG_PORTRAIT)) {
                changeContainerVisibility(mOverlayContainer, true, false);
            }
        }
    }

    /**
     * Each action bar fragment is created and committed only once. Later calls only swap which
     * container is visible and point mActionBarFragment at the matching fragment, so
     * mActionBarFragment is non-null after the first call.
     */
    private synchronized void recreateActionBarFragment(final int orientation) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (mPortraitActionBarFragment == null) {
            mPortraitActionBarFragment = PortraitActionBarFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(R.id.ab_port, mPortraitActionBarFragment, MainActivity.ACTION_BAR_PORT_FRAGMENT_TAG)
                    .commit();
        }

        if (mLandscapeActionBarFragment == null) {
            mLandscapeActionBarFragment = new LandscapeActionBarFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.ab_land, mLandscapeActionBarFragment, MainActivity.ACTION_BAR_LAND_FRAGMENT_TAG)
                    .commit();
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the landscape bar is refreshed too, before the portrait one becomes
            // active. In landscape only the active bar is refreshed, at the end.
            mLandscapeActionBarFragment.refreshAfterConfigChange();
            actionBarPortraitContainer.setVisibility(View.VISIBLE);
            actionBarLandscapeContainer.setVisibility(View.GONE);
            DPLog.it(LogTags.LIFECYCLE, "Show portrait action bar");
            mActionBarFragment = mPortraitActionBarFragment;
        } else {
            actionBarPortraitContainer.setVisibility(View.GONE);
            actionBarLandscapeContainer.setVisibility(View.VISIBLE);
            DPLog.it(LogTags.LIFECYCLE, "Show landscape action bar");
            mActionBarFragment = mLandscapeActionBarFragment;
        }
        mActionBarFragment.refreshAfterConfigChange();
    }

    private void recreateFragments(final int orientation) {
        // The action bars are the only fragments that depend on orientation, so rebuilding means
        // rebuilding them.
        DPLog.itrace(LogTags.LIFECYCLE, 3, "Recreate fragments for orientation [%s]", orientation);
        recreateActionBarFragment(orientation);
    }

    private void observeNavigationViewModel() {
        DPLog.checkpoint();

        // Both subscriptions live until onDestroy. The first opens or closes the drawer on
        // transitions, and the second refreshes it for each current state.
        onDestroyDisposable.addAll(
                mNavigationViewModel.getLastChange()
                        .subscribe(change -> {
                            DPLog.it(LogTags.NAVIGATION, "getLastChange: %s", change);
                            // A change with no current state is ignored. Entering LEFT_MENU opens
                            // the drawer, and leaving it closes the drawer. Other transitions
                            // leave the drawer alone.
                            if (change.getCurrent() == null) return;
                            if (change.getCurrent() == NavigationState.LEFT_MENU) {
                                drawerHelper.openMenu();
                            } else if (change.getPrev() == NavigationState.LEFT_MENU) {
                                drawerHelper.closeMenu();
                            }
                        }),
                mNavigationViewModel.getCurrentState()
                        .subscribe(optionalState -> {
                            // The current state arrives as an optional, and only a present value
                            // refreshes the drawer.
                            if (optionalState instanceof Some) {
                                drawerHelper.refreshByState((((Some<NavigationState>) optionalState).getValue()));
                            }
                        })
        );
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        DPLog.it(LogTags.LIFECYCLE, "onNewIntent");
        if (intent.hasExtra("videoId")) {
            DPLog.i("Forced video uid: [%s]", intent.getStringExtra("videoId"));
        }
        // Replaces the stored intent, so later getIntent calls, such as in onStart and
        // getForcedVideoUid, see the new deep link.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        super.onStart();

        // Each start begins with the flag cleared. Menu actions then set it again as needed.
        clearToSkipAudioServiceProperty();

        final Intent intent = getIntent();
        if (intent != null) {
            // AppLoader reads the intent and reports what it points to through this callback. Each
            // method maps to an activity method. The subscription is added per start and kept
            // until onDestroy.
            onDestroyDisposable.add(new AppLoader(new AppLoader.Callback() {
                @Override
                public void openChannelDetails(String channelId) {
                    MainActivity.this.openChannelDetails(channelId);
                }

                @Override
                public void selectChannel(Channel channel, long timestamp) {
                    // A channel start from a deep link has no category, list or position, so the
                    // channel-only branch of onChannelSelectedInternal runs, which also reads and
                    // clears the forced videoId.
                    MainActivity.this.onChannelSelected(null, channel, 0, null, timestamp);
                }

                @Override
                public void openMovieOrSeriesDetails(VideoItem videoItem, Channel channel) {
                    // MOVIE_INFO is pushed before the fragment is shown, so back from movie info
                    // pops it.
                    mNavigationViewModel.onMovieInfoSelected();
                    MovieInfoFragment.show(MainActivity.this, channel, videoItem);
                }

                @Override
                public void selectMovie(VideoItem videoItem, Channel channel, long timestamp) {
                    mSelectionViewModel.selectItem(SelectedItem.selectMovie(videoItem, channel, timestamp));
                }

                @Override
                public void selectEpisode(VideoId episodeId, VideoItem videoItem, long timestamp) {
                    mSelectionViewModel.selectItem(SelectedItem.selectEpisode(episodeId, videoItem, timestamp));
                }

                @Override
                public void selectLiveEvent(Channel channel, VideoItem videoItem, String uuid) {
                    MainActivity.this.onLiveEventSelected(channel, videoItem, uuid);
                }

                @Override
                public void selectEpg(LeftMenuItem menuItem, int index, String epgUid, String epgChannelUid) {
                    MainActivity.this.showEpgScreen(menuItem, index, epgChannelUid);
                    // After the EPG screen opens, the left menu highlights its "epg" entry with
                    // the given uid, so the menu matches the deep-linked screen.
                    mLeftMenuFragment.selectItem("epg", epgUid);
                }

                @Override
                public void onPlaylistSelected(@Nullable String playlistId, int index) {
                    MainActivity.this.onPlaylistSelected(playlistId, index);
                }

                @Override
                public void openUrl(String url) {
                    Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_TASK makes the link open in a separate task.
                    openUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(openUrl);
                }

                @Override
                public void removeExtras(String... extras) {
                    MainActivity.this.removeExtras(extras);
                }

                @Override
                public void onFailed() {
                    // A failed load only logs the current state. The activity stays on whatever
                    // screen it shows.
                    MainActivity.this.onNullOrIncorrectIntent();
                }
            }).handleOnStartAction(intent).subscribe());
        } else {
            onNullOrIncorrectIntent();
        }
    }

    private void onNullOrIncorrectIntent() {
        // Only logs which navigation state the activity starts in.
        DPLog.i("Start with state [%s]", mNavigationViewModel.getCurrentNavigationStateValue());
    }

    /**
     * Drops the deep-link extras that the loader has handled, so that a later start doesn't open them again.
     */
    private void removeExtras(String... extras) {
        // Removing an extra that isn't present does nothing, so any set of keys can be passed.
        for (String extra : extras) {
            getIntent().removeExtra(extra);
        }
    }

    private void openChannelDetails(String channelId) {
        // Discover is shown first, so back from channel details returns to discover through the
        // back stack.
        showDiscoverScreen();
        showTopOverlayFragment(ChannelDetailsFragment.newInstance(channelId));
        mNavigationViewModel.onChannelDetailsFragmentAdded();
    }

    @Override
    public void onBackPressed() {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        // Back presses are ignored while the activity isn't visible.
        if (!CyteroApplication.isActivityVisible()) {
            return;
        }
        final NavigationState current = mNavigationViewModel.getCurrentNavigationState();
        final NavigationState prev = mNavigationViewModel.getPrevNavigationState();
        DPLog.dt(LogTags.NAVIGATION, "Back pressed, state [%s], prev state [%s]", current, prev);
        // An empty stack ends the activity.
        if (current == null) {
            finish();
            return;
        }
        // A parental gate fragment on top gets the default back handling and sees the press before
        // any navigation state changes.
        if (hasParentalGateFragmentOnTopBackStack()) {
            super.onBackPressed();
            return;
        }
        // The loading view doesn't survive a back press, whichever state is current.
        if (isLoadingViewVisible()) {
            hideLoadingView();
        }

        switch (current) {
            case MANAGE_SUBSCRIPTIONS:
                mNavigationViewModel.popState();
                getSupportFragmentManager().popBackStack();
                break;
            case CONFIRM_SUBSCRIPTION:
                // After a successful purchase the screen fades out instead of sliding. In both
                // cases the state and one back-stack entry are popped.
                final Fragment fragment = getSupportFragmentManager().findFragmentByTag(CONFIRM_SUBSCRIPTION_FRAGMENT_TAG);
                if (fragment instanceof ConfirmSubscriptionFragment) {
                    final ConfirmSubscriptionFragment confirmSubscriptionFragment = (ConfirmSubscriptionFragment) fragment;
                    if (confirmSubscriptionFragment.getResultCode() == RESULT_OK) {
                        confirmSubscriptionFragment.setExitAnim(R.anim.fade_out);
                    }
                }
                mNavigationViewModel.popState();
                getSupportFragmentManager().popBackStack();
                break;
            // Only the drawer closes here. The drawer helper takes care of the navigation state.
            case LEFT_MENU:
                drawerHelper.closeMenu();
                break;
            case CHANNEL_DETAILS:
            case OTHER:
            case MOVIE_INFO:
                // prev was read before this pop and decides where to land: no earlier state shows
                // discover, search re-shows the search fragment, and anything else fades the
                // overlay back in. Example: movie info opened from search, so back restores
                // search.
                mNavigationViewModel.popStateIfEquals(current);
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }

                if (prev == null) {
                    showDiscoverScreen();
                } else if (prev == NavigationState.SEARCH_QUERY) {
                    onShowSearchScreen();
                } else {
                    changeContainerVisibility(mOverlayContainer, true, true);
                }
                break;
            case EPG_PORTRAIT:
                finish();
                // The EPG screen in portrait closes the activity, and the flag records that this
                // exit came from EPG.
                skipRunningAudioService = true;
                break;
            case SETTINGS:
            case CONTENT_MENU:
            case SUBSCRIBE_SCREEN:
            case DISCOVER:
            case MY_LIBRARY:
            case LIVE_SCHEDULE:
            case DOWNLOADS:
            case IN_APP_URL:
                // These are top-level screens, so back leaves the app screen.
                finish();
                break;
            case EPG_LANDSCAPE:
                // In landscape the EPG fragment may consume back itself, for example to leave an
                // inner view. Only when it doesn't does the activity finish.
                if (!executeBackActionForTopOverlayFragment()) {
                    skipRunningAudioService = true;
                    finish();
                }
                break;
            case SEARCH_QUERY:
                mNavigationViewModel.popStateIfEquals(current);
                // The search fragment is removed rather than hidden and the reference dropped, so
                // the next search starts with a new instance.
                if (searchFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
                }
                searchFragment = null;
                showDiscoverScreen();
                break;
            case LIVE_EVENT_INACTIVE:
                // Same handling as channel details: pop the state if it is on top, pop a
                // back-stack entry if one exists, then land according to prev.
                mNavigationViewModel.popStateIfEquals(current);
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }

                if (prev == null) {
                    showDiscoverScreen();
                } else if (prev == NavigationState.SEARCH_QUERY) {
                    onShowSearchScreen();
                } else {
                    changeContainerVisibility(mOverlayContainer, true, true);
                }
        }
    }

    /**
     * Returns true only when the top overlay fragment is a BasePresenteredFragment and reports
     * that it handled back. Any other fragment, or none, gives false.
     */
    private boolean executeBackActionForTopOverlayFragment() {
        Fragment fragment = getTopOverlayFragment();
        if (fragment instanceof BasePresenteredFragment) {
            return ((BasePresenteredFragment) fragment).onBackPressed();
        }
        return false;
    }

    public void onOverlayDialogDismiss() {
        // prev must be read before popState. Null means nothing else was open, so discover is
        // shown. Otherwise the overlay fades back in.
        NavigationState prev = mNavigationViewModel.getPrevNavigationState();
        mNavigationViewModel.popState();
        if (prev == null) {
            showDiscoverScreen();
        } else {
            changeContainerVisibility(mOverlayContainer, true, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, final Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        DPLog.dt(LogTags.LIFECYCLE, "Main.onActivityResult requestCode=[%d], resultCode=[%d]", requestCode, responseCode);

        String fromAuth = null;
        switch (requestCode) {
            // The EPG screen asked for a purchase (1097) or a sign-in (1101) through this activity.
            case RequestCodes.SUBSCRIPTIONS_EPG:
            // Forwarded to the EPG fragment found by tag, and only if it implements
            // ActivityResultCallback.
            case RequestCodes.AUTH_EPG: {
                final Fragment epgFragment = getSupportFragmentManager().findFragmentByTag("epg_fragment_tag");
                if (epgFragment instanceof ActivityResultCallback) {
                    ((ActivityResultCallback) epgFragment).onActivityResult(requestCode, responseCode, data);
                }
                break;
            }
            case RequestCodes.AUTH: // auth screen
            case RequestCodes.WELCOME: {
                hideLoadingView();
                // The fragment currently in the overlay container receives the forwarded result.
                final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (responseCode == RESULT_CANCELED) {
                    if (data != null) {
                        // Welcome (1090) returns its sender under sender_screen.
                        fromAuth = data.getStringExtra("sender_screen") != null
                                ? data.getStringExtra("sender_screen") : data.getStringExtra("extra_from");
                        // A cancelled sign-in started from playback goes back one step, posted so
                        // it runs after this result returns. A cancel from subscription is handed
                        // to the overlay fragment instead.
                        if (isFromVideoPlaying(fromAuth)) {
                            mHandler.post(this::onBackPressed);
                        } else if (isFromSubscription(fromAuth) && fragment != null) {
                            fragment.onActivityResult(requestCode, responseCode, data);
                        }
                    }
                } else {
                    // Any non-cancel result refreshes the user views in the menu first. The result
                    // is then forwarded when it came from subscription, or when the subscriptions
                    // screen is showing anyway.
                    mLeftMenuFragment.updateUserViews();
                    final String senderScreen = data.getStringExtra("sender_screen");
                    if (isFromSubscription(senderScreen == null ? data.getStringExtra("extra_from") : senderScreen)
                            && fragment != null) {
                        fragment.onActivityResult(requestCode, responseCode, data);
                    } else if (fragment instanceof SubscriptionsFragment) {
                        fragment.onActivityResult(requestCode, responseCode, data);
                    }
                    // Both flags are read and removed from the result. SHOW_PROFILE hides the
                    // overlay and sets mShowOnResume. Only the notification flag shows the dialog
                    // right away.
                    final boolean needShowNotification = isFlagTrueAndRemove(data, "EXTRA_SHOW_NOTIFICATION_DIALOG");
                    if (isFlagTrueAndRemove(data, "SHOW_PROFILE")) {
                        changeContainerVisibility(mOverlayContainer, false, false);
                        // the profile is opened in onPostResume
                        if (needShowNotification) {
                            mShowOnResume = ShowOnResume.ProfileAfterSignUpAndNotificationDialog;
                        } else {
                            mShowOnResume = ShowOnResume.ProfileAfterSignUp;
                        }
                    } else if (needShowNotification) {
                        NotificationUtil.showNotificationDialog(this);
                    }
                }
                break;
            }
            case RequestCodes.SUBSCRIPTIONS: // subscriptions screen
            case RequestCodes.AUTH_RENTAL:
                if (data != null) {
                    // These screens return their sender only under extra_from.
                    fromAuth = data.getStringExtra("extra_from");
                }
                hideLoadingView();
                if (responseCode == RESULT_CANCELED) {
                    // A cancel releases any orientation lock the purchase flow set. If the flow
                    // was entered from a video item, one back press is posted.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    if (FROM_VIDEO_ITEM.equals(fromAuth)) {
                        mHandler.post(this::onBackPressed);
                    }
                }
                // Refreshed on every result from these screens, cancelled or not.
                mLeftMenuFragment.updateUserViews();
                break;
            case RequestCodes.PAY_WALL: // pay wall
                if (data != null)
                    fromAuth = data.getStringExtra("paywall_extra_from");

                hideLoadingView();

                if (responseCode == RESULT_OK) {
                    final Session session = Session.getInstance();
                    // After a successful paywall, an anonymous user is sent to email auth with a
                    // skip button and the same sender. That result arrives again under
                    // RequestCodes.AUTH.
                    if (session.isAnonymous()) {
                        Intent auth = new Intent(this, EmailAuthActivity.class)
                                .putExtra("EXTRA_SHOW_SKIP_BUTTON", true)
                                .putExtra("extra_from", fromAuth);
                        startActivityForResult(auth, RequestCodes.AUTH);
                    }
                } else {
                    // Any result other than OK unlocks the orientation, and a flow entered from a
                    // video item goes back.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    if (FROM_VIDEO_ITEM.equals(fromAuth)) {
                        mHandler.post(this::onBackPressed);
                    }
                }
                break;
        }
    }

    private boolean isFromVideoPlaying(String fromAuth) {
        // True for the four sender tags used by playback entry points. Null or any other value
        // gives false.
        return "from_movie".equals(fromAuth) || "from_episode".equals(fromAuth) ||
                "from_live_event".equals(fromAuth) || "from_video".equals(fromAuth);
    }

    private boolean isFromSubscription(String fromAuth) {
        // Matches only the exact "subscription" sender, and null gives false.
        return "subscription".equals(fromAuth);
    }

    /**
     * Removes the key whatever its value, so a flag takes effect at most once. Example: true
     * returns true and clears it, and the next call returns false. A null intent returns false.
     */
    private boolean isFlagTrueAndRemove(@Nullable Intent intent, String key) {
        boolean result = false;
        if (intent != null && intent.getBooleanExtra(key, false)) {
            result = true;
        }
        if (intent != null) {
            intent.removeExtra(key);
        }
        return result;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        DPLog.d("setRequestedOrientation " + requestedOrientation);
        // Only adds logging before the framework call.
        super.setRequestedOrientation(requestedOrientation);
    }

    protected boolean isLandscape() {
        // Compares with the current resource configuration, so it follows rotations.
        return Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation;
    }

    private void onChannelSelectedInternal(Category category, Channel channel, int startPosition, List<VideoItem> videoItems, VideoItem videoItem, Long timeStamp) {
        // Branch order matters: a dynamic channel with a list, then any list, then a single item,
        // then the channel alone. Example: list [A,B] with startPosition 1 plays B. For an
        // episode, B's own args are used.
        if (ChannelKt.isChannelDynamic(channel) && videoItems != null) {
            showVideoFromDynamicChannel(channel, startPosition, videoItems, timeStamp);
        } else if (videoItems != null) {
            showVideoFromList(channel, startPosition, videoItems, timeStamp);
        } else if (videoItem != null) {
            if (videoItem.isTrailer()) {
                PlaybackActivity.Companion.show(this, PlaybackArgs.createTrailer(videoItem, channel));
            } else if (videoItem.isExtra()) {
                PlaybackActivity.Companion.show(this, PlaybackArgs.createExtra(videoItem, channel));
            } else if (videoItem.isEpisode()) {
                PlaybackActivity.Companion.show(this, PlaybackArgs.createEpisode(videoItem, timeStamp));
            } else {
                PlaybackActivity.Companion.show(this, PlaybackArgs.createVideo(videoItem, channel));
            }
        } else if (channel != null) {
            // With no list and no item, the channel plays from the intent's videoId if one was
            // set.
            PlaybackActivity.Companion.show(this, PlaybackArgs.createChannel(
                    channel,
                    getForcedVideoUid(),
                    timeStamp));

            // clear property after single use
            // to prevent playing specified item every time
            clearForcedVideoUid();
        }
    }

    private void showVideoFromList(final Channel channel, int startPosition, final List<VideoItem> videoItems, final Long timeStamp) {
        // startPosition must be a valid index into videoItems, or get throws.
        final VideoItem videoItem = videoItems.get(startPosition);
        if (videoItem.isEpisode()) {
            PlaybackActivity.Companion.show(this, PlaybackArgs.createEpisode(videoItem, timeStamp));
        } else {
            // A non-episode plays inside its channel, starting from the item's uid.
            PlaybackArgs.Channel channelArgs = PlaybackArgs.createChannel(channel, videoItem.getUid(), timeStamp);
            PlaybackActivity.Companion.show(this, channelArgs);
        }
    }

    private void showVideoFromDynamicChannel(Channel channel, int startPosition, final List<VideoItem> videoItems, final Long timeStamp) {
        final VideoItem videoItem = videoItems.get(startPosition);

        // A dynamic channel is replaced by the item's first real channel when it has one.
        // Otherwise the dynamic channel is used for playback.
        final Channel firstChannel = videoItem.getFirstChannel();
        if (firstChannel != null) {
            channel = firstChannel;
        }

        if (videoItem.isEpisode()) {
            PlaybackActivity.Companion.show(this, PlaybackArgs.createEpisode(videoItem, timeStamp));
        } else {
            PlaybackActivity.Companion.show(this, PlaybackArgs.createVideo(videoItem, channel, timeStamp));
        }
    }

    @Override
    public void onChannelSelected(Category category, Channel channel, int startPosition, List<VideoItem> videoItems, long startPlayTime) {
        // A null channel is ignored here, before any playback argument is built.
        if (channel == null) return;
        // The primitive long start time is boxed into the Long timestamp passed down.
        onChannelSelectedInternal(category, channel, startPosition, videoItems, null, startPlayTime);
    }

    @Override
    public void onChannelSelected(Category category, Channel channel, int startPosition, List<VideoItem> videoItems) {
        if (channel == null) return;
        // Same as above with no start time, so the timestamp stays null.
        onChannelSelectedInternal(category, channel, startPosition, videoItems, null, null);
    }

    @Override
    public void onChannelSelected(final Category category, final Channel channel, final VideoItem selectedVideoItem, final List<VideoItem> videoItems) {
        final List<VideoItem> newVideoItems;
        // Without a list, the selected uid is stored as the forced videoId, and the extra is
        // removed again after playback starts.
        if (videoItems == null) {
            getIntent().putExtra("videoId", selectedVideoItem.getUid());
            newVideoItems = null;
        } else {
            // With a list, a copy gets the selected item at index 0 and playback starts at 0, so
            // it plays first. Example: list [A,B] and selection C give [C,A,B]. The caller's list
            // is left unchanged.
            newVideoItems = new ArrayList<>(videoItems);
            newVideoItems.add(0, selectedVideoItem);
        }

        onChannelSelectedInternal(category, channel, 0, newVideoItems, selectedVideoItem, null);
        if (videoItems == null) {
            clearForcedVideoUid();
        }
    }

    @Override
    public void onChannelSelected(final Category category, final Channel channel, final VideoItem selectedVideoItem) {
        // A one-item list sends the selection through the list branch at position 0.
        final List<VideoItem> videoItems = new ArrayList<>();
        videoItems.add(selectedVideoItem);

        onChannelSelectedInternal(category, channel, 0, videoItems, selectedVideoItem, null);
    }

    @Override
    public void onLiveEventSelected(Channel channel, VideoItem videoItem) {
        onLiveEventSelected(channel, videoItem, null);
    }

    private void onLiveEventSelected(Channel channel, VideoItem videoItem, String uuid) {
        // Started events go straight to playback.
        if (videoItem.isLiveEventStarted()) {
            onLiveEventStartedSelected(channel, videoItem, uuid);
        } else {
            hideLoadingView();
            // The inactive screen receives only the channel id and the video uid, so both objects
            // are put into the cache repository before it is shown.
            mCacheRepository.putItem(channel);
            mCacheRepository.putItem(videoItem);
            showTopOverlayFragment(LiveEventInactiveFragment.newInstance(channel.getChannelId(), videoItem.getUid()), null);
            mNavigationViewModel.onLiveEventInactiveOpen();
        }
    }

    private void onLiveEventStartedSelected(Channel channel, VideoItem videoItem, String uuid) {
        PlaybackActivity.Companion.show(this, PlaybackArgs.createLiveEvent(videoItem, channel, uuid));
    }

    private void showDiscoverScreen() {
        DPLog.checkpoint(LogTags.NAVIGATION);
        // One discover instance is created from the consumer's discover item and reused on later
        // visits.
        if (mDiscoverFragment == null) {
            DPLog.w("Create DiscoverFragment");
            //noinspection deprecation
            mDiscoverFragment = DiscoverFragment.newInstance(mData.getConsumer().findDiscoverItem());
            // Retained, so the instance keeps its state across configuration changes.
            mDiscoverFragment.setRetainInstance(true);
        }
        showTopOverlayFragment(mDiscoverFragment);
        // Each of these show methods pushes its matching navigation state right after the fragment
        // is shown, so back and the drawer see it.
        mNavigationViewModel.onDiscoverOpen();
    }

    private void showMyLibraryScreen() {
        DPLog.checkpoint(LogTags.NAVIGATION);
        showTopOverlayFragment(MyLibraryFragment.Companion.newInstance());
        mNavigationViewModel.onMyLibraryScreenFragmentAdded();
    }

    private void showLiveSchedule(final LeftMenuItem item) {
        DPLog.checkpoint(LogTags.NAVIGATION);
        // The menu item's id and label are passed to the schedule screen.
        showTopOverlayFragment(LiveScheduleFragment.newInstance(item.getId(), item.getLabel()));
        mNavigationViewModel.onLiveScheduleScreenAdded();
    }

    private void showDownloads() {
        DPLog.checkpoint(LogTags.NAVIGATION);
        showTopOverlayFragment(new DownloadsFragment());
        mNavigationViewModel.onDownloadsAdded();
    }

    private void showInAppCustomLink(final CustomLink customLink) {
        DPLog.checkpoint(LogTags.NAVIGATION);
        showTopOverlayFragment(InAppUrlFragment.newInstance(customLink));
        mNavigationViewModel.onInAppUrlAdded();
    }

    /**
     * The screen always gets key_from=FROM_LEFT_MENU. The tag makes a second tap a no-op while the
     * screen is still added.
     */
    private void showSubscribeScreen() {
        DPLog.checkpoint(LogTags.NAVIGATION);
        final SubscriptionsFragment fragment = new SubscriptionsFragment();
        final Bundle bundle;
        if (fragment.getArguments() == null) {
            bundle = new Bundle();
        } else {
            bundle = fragment.getArguments();
        }
        bundle.putString("key_from", FROM_LEFT_MENU);
        fragment.setArguments(bundle);
        showTopOverlayFragment(fragment, SUBSCRIPTIONS_FRAGMENT_TAG);
        mNavigationViewModel.onSubscribeScreenFragmentAdded();
    }

    private void showSettingsScreen(final boolean hasBundles) {
        DPLog.checkpoint(LogTags.NAVIGATION);
        // hasBundles is computed by the caller, onSettingsClick.
        showTopOverlayFragment(SettingsFragment.newInstance(hasBundles));
        mNavigationViewModel.onSettingsScreenFragmentAdded();
    }

    private void showDirectoryScreen(final LeftMenuItem item) {
        DPLog.checkpoint(LogTags.NAVIGATION);
        DirectoryFragment fragment;
        {
            final Fragment topFragment = getTopOverlayFragment();
            // The current directory screen is reused when it already contains this item. It is
            // still replaced with itself, which adds another back-stack entry.
            if (topFragment instanceof DirectoryFragment &&
                    (fragment = (DirectoryFragment) topFragment).containsDiscoverItem(item)) {
                // no changes, everything is OK - reuse this fragment
            } else {
                DPLog.w("Create DirectoryFragment");
                fragment = DirectoryFragment.newInstance(item);
            }
        }
        showTopOverlayFragment(fragment);
        mNavigationViewModel.onContentMenuOpen();
    }

    private Fragment getTopOverlayFragment() {
        // The fragment in the overlay container, or null if that container is empty.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Shorthands: no tag, no custom animation and replace=false unless given.
     */
    public void showTopOverlayFragment(Fragment fragment) {
        showTopOverlayFragment(fragment, null);
    }

    public void showTopOverlayFragment(Fragment fragment, String tag) {
        showTopOverlayFragment(fragment, tag, null);
    }

    public void showTopOverlayFragment(Fragment fragment, String tag, boolean replace) {
        showTopOverlayFragment(fragment, tag, null, replace);
    }

    public void showTopOverlayFragment(Fragment fragment, String tag, AnimState state) {
        showTopOverlayFragment(fragment, tag, state, false);
    }

    public void showTopOverlayFragment(Fragment fragment, String tag, AnimState state, boolean replace) {
        // A tag already held by an added fragment makes the call a no-op unless replace is true.
        // Without a tag, a new entry is always added.
        if ((tag != null) && !replace && (getSupportFragmentManager().findFragmentByTag(tag) != null)
                && getSupportFragmentManager().findFragmentByTag(tag).isAdded()) {
            return;
        }

        // A visible search fragment is hidden, not removed, so back from the new screen can show
        // it again.
        if (searchFragment != null && searchFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commitAllowingStateLoss();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (state == AnimState.ALL_SWIPE) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
        } else if (state == AnimState.ONLY_CLOSE_SWIPE) {
            transaction.setCustomAnimations(0, 0, R.anim.slide_in_right, R.anim.slide_out_right);
        }

        // Every screen replaces the container contents and is added to the back stack as an
        // overlay entry. commitAllowingStateLoss lets this run after the state is saved, at the
        // cost of losing the change if the activity is later restored.
        transaction
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(FRAGMENT_OVERLAY)
                .commitAllowingStateLoss();
        // Runs the commit now, so getTopOverlayFragment and the visibility change below see the
        // new fragment.
        getSupportFragmentManager().executePendingTransactions();
        changeContainerVisibility(mOverlayContainer, true, false);
    }

    private void removeOverlayFragment() {
        // Hides the container without animation. The fragment and its back-stack entry stay in
        // place.
        changeContainerVisibility(mOverlayContainer, false, false);
    }

    private String getForcedVideoUid() {
        final Intent intent = getIntent();
        if (intent == null) {
            DPLog.w("No intent, unable to get forced video uid");
            return null;
        }
        // Reads the videoId extra that onNewIntent or onChannelSelected put into the current
        // intent. Null when there is no intent or no extra.
        if (intent.hasExtra("videoId")) {
            String videoUid = intent.getStringExtra("videoId");
            DPLog.d("Forced video uid: [%s]", videoUid);
            return videoUid;
        } else {
            DPLog.w("No forced video uid");
            return null;
        }
    }

    private void clearForcedVideoUid() {
        final Intent intent = getIntent();
        if (intent != null) {
            // Called after a single use, so a later channel start doesn't jump to the same item.
            intent.removeExtra("videoId");
        }
    }

    private void observeContextMenu() {
        // All three streams are delivered on the main thread, because each handler starts
        // activities or shows dialogs.
        this.onDestroyDisposable.addAll(
                Observable.wrap(menuRouter)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event -> {
                                    // Each context menu event type has its own action. Event types
                                    // not listed are ignored.
                                    if (event instanceof MenuRouter.Event.ShowInfo) {
                                        ContextVideoItem videoItem = ((MenuRouter.Event.ShowInfo) event).getVideo();
                                        getRouter().showInfo(videoItem.getGroup(), videoItem.getVideoItem());
                                    } else if (event instanceof MenuRouter.Event.ShareUrl) {
                                        // Shares the URL as plain text through ACTION_SEND,
                                        // without a chooser.
                                        startActivity(new Intent()
                                                .setAction(Intent.ACTION_SEND)
                                                .putExtra(Intent.EXTRA_TEXT, ((MenuRouter.Event.ShareUrl) event).getUrl())
                                                .setType("text/plain"));
                                    } else if (event instanceof MenuRouter.Event.ShowAuth) {
                                        // The watch-later request code sends the auth result to
                                        // the matching handler.
                                        getRouter().showAuthScreen(FROM_WATCH_LATER, false, RequestCodes.WATCH_LATER);
                                    } else if (event instanceof MenuRouter.Event.ShowDownloadDialog) {
                                        // The video item is turned into a VideoInfoEntity for the
                                        // download options sheet.
                                        DownloadsActionBottomSheetDialogFragment.Companion.newInstance(
                                                VideoInfoEntityKt.toVideoInfoEntity(((MenuRouter.Event.ShowDownloadDialog) event).getVideo().getVideoItem())
                                        ).show(getSupportFragmentManager(), "DownloadsActionBottomSheetDialogFragment");
                                    } else if (event instanceof MenuRouter.Event.ShowDeleteDownloadDialog) {
                                        ContextVideoItem videoItem = ((MenuRouter.Event.ShowDeleteDownloadDialog) event).getVideo();
                                        DownloadConfirmationDialogFragment.Companion.newInstance(
                                                videoItem.getVideoItem().getUid(),
                                                videoItem.getVideoItem().getTitle()
                                        ).show(getSupportFragmentManager(), "DownloadConfirmationDialogFragment");
                                    }
                                }
                        ),
                menuRouter.getShowMenu()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(__ -> ContextMenuActivity.show(this)),
                taskScheduler.subscribeForTaskInfo(RemoveFromContinueWatchingTask.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(taskInfo -> {
                            // Only failed removals from continue watching are reported, with a
                            // short toast. Other task statuses are ignored.
                            if (taskInfo.getTaskStatus() instanceof TaskStatus.Failed) {
                                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        })
        );
    }

    public boolean isLoadingViewVisible() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    private void hideLoadingView() {
        // The button re-enable is posted, so it runs after the current callback. The view is
        // hidden right away.
        if (mActionBarFragment != null) {
            mHandler.post(() -> mActionBarFragment.buttonsEnabled(true));
        }
        loadingView.setVisibility(View.GONE);
    }

    public void showSubscriptionScreen(final LoadUrlException.PaymentRequired.Bundle exception, final VideoItem videoItem, final String from) {
        // A consumer with a funnel always goes to the paywall with PAY_WALL, and the exception's
        // bundle data is not used.
        if (mData.getConsumer().getFunnel() != null) {
            PayWallActivity.show(this, RequestCodes.PAY_WALL, from);
        } else {
            String title = null;
            if (videoItem != null) {
                // The title shown on the purchase screen is the item's own title for movies and
                // live events, or the series title for episodes. It stays null otherwise.
                if (videoItem.isMovie() || videoItem.isLiveEvent()) {
                    title = videoItem.getTitle();
                } else if (videoItem.isEpisode()) {
                    final SeriesData seriesData = videoItem.getSeriesData();
                    if (seriesData != null) {
                        title = seriesData.getTitle();
                    }
                }
            }
            // The bundle ids, recommended bundle, product ids and playable id from the exception
            // go to the subscriptions screen along with the title.
            final BundleArgs args = new BundleArgs(
                    exception.getBundleIds(), exception.getRecommendedBundleId(),
                    exception.getProductIds(), exception.getPlayableId(),
                    new ContentMetadata(title));
            SubscriptionsActivity.show(this, args, from, RequestCodes.SUBSCRIPTIONS);
        }

    }

    public void showSubscriptionScreen(final List<BundleId> bundleIds,
                                       final List<BundleId> productIds,
                                       final String channelId,
                                       final String from,
                                       final int requestCode) {
        // Same choice as above. The caller's request code is used for both screens.
        if (mData.getConsumer().getFunnel() != null) {
            PayWallActivity.show(this, requestCode, from);
        } else {
            // This path has no recommended bundle and no metadata, and the playable is the EPG
            // channel built from channelId.
            final BundleArgs args = new BundleArgs(bundleIds, null, productIds, new EpgChannelId(channelId), null);
            SubscriptionsActivity.show(this, args, from, requestCode);
        }
    }

    @Override
    public void onSignInClick() {
        // The drawer closes and LEFT_MENU is popped before the parental gate starts. Completing
        // the gate with SIGN_IN_REQUEST leads to openAuthScreenForLeftMenu.
        skipRunningAudioService = true;
        drawerHelper.closeMenu();
        mNavigationViewModel.popStateIfEquals(NavigationState.LEFT_MENU);
        final Settings settings = new Settings();
        // The gate reports back only after its animation finishes.
        settings.setCallbackAfterAnim(true);
        openParentalGateScreen(SIGN_IN_REQUEST, null, settings);
    }

    @Override
    public void onSignOutClick() {
        if (mLeftMenuFragment != null) {
            // Refreshes the menu's user views right after sign-out.
            mLeftMenuFragment.updateUserViews();
        }
        drawerHelper.closeMenu();
        skipRunningAudioService = true;
    }

    private void openAuthScreenForLeftMenu() {
        skipRunningAudioService = true;
        // Its result is handled as RequestCodes.AUTH in onActivityResult.
        startActivityForResult(new Intent(this, EmailAuthActivity.class), RequestCodes.AUTH);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onSettingsClick() {
        skipRunningAudioService = true;
        drawerHelper.closeMenu();
        mNavigationViewModel.popStateIfEquals(NavigationState.LEFT_MENU);
        // The menu highlights settings before the screen is shown.
        mLeftMenuFragment.selectItem("settings");

        // Bundles are shown only when in-app purchases are on, the app isn't kids-restricted and
        // billing is enabled. Any false gives hasBundles=false.
        showSettingsScreen(AppSettings.isIapEnabled() && !AppSettings.isKidsRestrictedApplication() && billingConfigurationProvider.isEnabled());
    }

    @Override
    public void onDownloadsClick() {
        mNavigationViewModel.popStateIfEquals(NavigationState.LEFT_MENU);
        mLeftMenuFragment.selectItem("downloads");
        showDownloads();
    }

    @Override
    public void onSubscribeClick() {
        skipRunningAudioService = true;
        drawerHelper.closeMenu();
        mNavigationViewModel.popStateIfEquals(NavigationState.LEFT_MENU);
        mLeftMenuFragment.selectItem("subscribe");
        showSubscribeScreen();
    }

    @Override
    public void onKetchPrivacyClicked(KetchConfig ketchConfig) {
        // Opens the privacy screen with its config, sliding up over a held current screen.
        drawerHelper.closeMenu();
        Intent intent = new Intent(this, KetchActivity.class);
        intent.putExtra("ketch_config", ketchConfig);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
    }

    @Override
    public void onProfileClicked() {
        openProfile(false);
    }

    private void openProfile(boolean isSignUpSuccess) {
        openProfile(isSignUpSuccess, false);
    }

    private void openProfile(boolean isSignUpSuccess, boolean needShowNotificationDialog) {
        // The profile is a separate activity. The two booleans are passed through as extras.
        drawerHelper.closeMenu();
        startActivity(new Intent(this, UserInfoActivity.class)
                .putExtra("KEY_SIGN_UP_SUCCESS", isSignUpSuccess)
                .putExtra("KEY_SHOW_NOTIFICATION_DIALOG", needShowNotificationDialog));
    }

    @Override
    public void onLeftMenuItemSelected(LeftMenuItem item, int index) {
        // The flag is set even when the type matches no case and nothing opens.
        skipRunningAudioService = true;

        // Dispatches on the menu item's type string. Unknown types are ignored.
        switch (item.getType()) {
            case "directory":
                showDirectoryScreen(item);
                break;
            case "epg":
                showEpgScreen(item, index);
                break;
            case "live":
                showLiveSchedule(item);
                break;
            case "library":
                showMyLibraryScreen();
                break;
            case "discover":
                showDiscoverScreen();
                break;
            case "channel":
                showChannelDetails(item.getChannelId());
                break;
        }
    }


    @Override
    public void onCustomLinkMenuItemSelected(final CustomLink customLink) {
        // The user id is fetched asynchronously, put into the URL's UserId placeholder, and the
        // result is opened with ACTION_VIEW on the main thread.
        onDestroyDisposable.add(
                userIdProvider
                        .provideId()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userId -> {
                            final String processedUrl = urlPlaceholdersProcessor.process(customLink.getUrl(), Collections.singletonMap(UrlPlaceholder.UserId, userId));
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(processedUrl)));
                        })
        );
    }

    @Override
    public void onInAppCustomLinkMenuItemSelected(CustomLink customLink) {
        showInAppCustomLink(customLink);
    }

    private void showEpgScreen(LeftMenuItem item, int index) {
        showEpgScreen(item, index, null);
    }

    private void showChannelDetails(final String channelId) {
        // A null channel id does nothing.
        if (channelId == null) return;

        // An existing channel details fragment is reused and given the new channel_id argument.
        // Otherwise a new one is created.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("channel_details_fragment_tag");
        if (fragment == null) {
            fragment = ChannelDetailsFragment.newInstance(channelId);
        } else {
            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("channel_id", channelId);
            fragment.setArguments(bundle);
        }
        showTopOverlayFragment(fragment);
        mNavigationViewModel.onContentMenuOpen();
    }

    private void showEpgScreen(LeftMenuItem item, int index, String channelId) {
        DPLog.checkpoint(LogTags.NAVIGATION);
        // With a channel id, replace=true bypasses the tag check and a new EPG screen replaces any
        // current one. Without it, an EPG screen that is already added is kept. index must be
        // valid for the item's tabs.
        showTopOverlayFragment(EpgFragment.newInstance(item.getTabs().get(index), channelId), "epg_fragment_tag", channelId != null);
        mNavigationViewModel.onContentMenuOpen();
    }

    @Override
    public void onIncompatibleOverlayOrientation() {
        try {
            // Only the container is hidden. Any failure is logged instead of thrown.
            removeOverlayFragment();
        } catch (Exception e) {
            DPLog.w(e);
        }
    }

    @Override
    public void onChannelDetailsClick(Channel channel) {
        showTopOverlayFragment(ChannelDetailsFragment.newInstance(channel));
        mNavigationViewModel.onChannelDetailsFragmentAdded();
    }

    /**
     * The uid may be null. PlaybackArgs handles the playlist lookup.
     */
    private void onPlaylistSelected(@Nullable String uid, int position) {
        PlaybackActivity.Companion.show(this, PlaybackArgs.createPlaylist(uid, position));
    }

    @Override
    public void onPlaylistSelected(final Playlist playlist) {
        // A null playlist is ignored.
        if (playlist == null) return;
        PlaybackActivity.Companion.show(this, PlaybackArgs.createPlaylist(playlist));
    }

    @Override
    public void onMovieSelected(Channel channel, VideoItem videoItem) {
        DPLog.d("Movie selected: [%s]", videoItem.getTitle());
        // Search is hidden, not removed, so dismissing movie info can bring it back.
        if (searchFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commitAllowingStateLoss();
        }
        mNavigationViewModel.onMovieInfoSelected();
        // The overlay fades out under the movie info screen. A None selection or back fades it
        // back in.
        changeContainerVisibility(mOverlayContainer, false, true);
        MovieInfoFragment.show(this, channel, videoItem);
    }

    @Override
    public MainRouter getRouter() {
        return mRouter;
    }

    @Override
    public void onTrimMemory(final int memoryUsage) {
        DPLog.d("Memory warning onTrimMemory, level = " + memoryUsage);
        super.onTrimMemory(memoryUsage);
        // Passes the memory signal on to Glide so it can release image memory.
        Glide.get(this).onTrimMemory(memoryUsage);
    }

    @Override
    public void onLowMemory() {
        DPLog.d("Memory warning onLowMemory");
        super.onLowMemory();
        Glide.get(this).onLowMemory();
    }

    private void changeContainerVisibility(final View container, final boolean visible, final boolean animate) {
        DPLog.dtrace(5, "changeContainerVisibility " + container + " " + visible);
        // Fading is used only when animate is true. Otherwise visibility changes at once between
        // VISIBLE and GONE.
        if (animate) {
            if (visible) {
                AnimUtil.showWithFade(container);
            } else {
                AnimUtil.hideWithFade(container);
            }
        } else {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // A BaseFragment hosted in the container is told the new visibility, since hiding the
        // container doesn't change the fragment's own state.
        Fragment fragment = getSupportFragmentManager().findFragmentById(container.getId());
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setContainerVisibility(visible);
        }
    }

    @Override
    public void onShowSearchScreen() {
        // The overlay fades out because search has its own search_container.
        changeContainerVisibility(mOverlayContainer, false, true);

        if (searchFragment == null) {
            searchFragment = new SearchFragment();
        }

        // The first time, the search fragment is placed into its container. Later it is only shown
        // again, so it keeps its state.
        if (!searchFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_container, searchFragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(searchFragment).commitAllowingStateLoss();
        }
        // Pushes SEARCH_QUERY, which onBackPressed and onConfigurationChanged both check.
        mNavigationViewModel.onSearchQueryOpen();
    }

    @Override
    public void onSearchCloseClicked() {
        // Close runs the same path as back, which removes the search fragment and shows discover.
        onBackPressed();
    }

    @Override
    public void onMyLibraryItemSelected(VideoItem videoItem) {
        // Items without a channel get MY_LIBRARY, so later code that reads the item's channel
        // finds one.
        if (videoItem.getChannel() == null) {
            videoItem.setChannel(Channel.MY_LIBRARY);
        }
        onMovieSelected(Channel.MY_LIBRARY, videoItem);
    }
}
