/*
 * Presenter for the program guide screen. It loads the guide for one category, keeps a selected
 * channel, plays that channel through the playback queue controller and the switched player, and
 * drives the view from several Rx subjects. Streams set up in onAttached live until detach, and
 * streams set up in onShown live until hide; both read the shared subjects for orientation, data
 * visibility and the fullscreen info state. Loaded data goes to epgModelSignal, epgTimelineSignal
 * and epgErrorSignal, which the categories view model reads through PresentedEpgSource. An
 * EpgRefresher has to be supplied through setEpgRefresher before data arrives or the screen is
 * shown, because handleData, the time stream and onDetached use it without a null check.
 */
package co.cytero.videoapp.ui.fragment.epg;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.media3.ui.PlayerView;

import org.jetbrains.annotations.NotNull;

import co.cytero.common.data.LoadUrlException;
import co.cytero.common.data.epg.EpgRepository;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.api.model.Category;
import co.cytero.core.api.model.LiveChannel;
import co.cytero.core.api.model.LiveChannelCategory;
import co.cytero.core.api.model.Thumbnail;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.entity.AccessType;
import co.cytero.core.data.entity.ChannelId;
import co.cytero.core.data.entity.EpgInfoEntity;
import co.cytero.core.data.entity.PlayingVideoEntity;
import co.cytero.core.data.entity.VideoId;
import co.cytero.core.data.entity.VideoInfoEntity;
import co.cytero.core.data.epg.EpgConverter;
import co.cytero.core.data.epg.EpgSource;
import co.cytero.core.data.network.NetworkResult;
import co.cytero.core.data.platform.OrientationSource;
import co.cytero.core.data.platform.TouchExplorationStateProvider;
import co.cytero.core.data.playback.ads.AdsController;
import co.cytero.core.data.playback.queueController.PlaybackQueueController;
import co.cytero.core.util.CoreLogTags;
import co.cytero.core.util.DPLog;
import co.cytero.videoapp.InfoActivity;
import co.cytero.videoapp.R;
import co.cytero.videoapp.data.Session;
import co.cytero.videoapp.emailAuth.EmailAuthParameters;
import co.cytero.videoapp.playback.CastConfigurationProvider;
import co.cytero.videoapp.ui.MainRouter;
import co.cytero.videoapp.ui.adapter.epg.channels.EpgModel;
import co.cytero.videoapp.ui.base.BasePresenter;
import co.cytero.videoapp.ui.fragment.actionBar.CastButtonStatusHolder;
import co.cytero.videoapp.ui.fragment.epg.categories.Categories;
import co.cytero.videoapp.ui.fragment.epg.categories.CategoriesView;
import co.cytero.videoapp.ui.fragment.epg.categories.CategoriesViewModel;
import co.cytero.videoapp.ui.viewmodel.playback.settings.Settings;
import co.cytero.videoapp.ui.viewmodel.playback.settings.SettingsViewModelFactory;
import co.cytero.videoapp.util.Constants;
import co.cytero.videoapp.util.RequestCodes;
import co.cytero.videoapp.viewmodels.ToolbarViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;
import kotlin.Unit;

import tv.powr.banner.api.AdsSdk;
import tv.powr.core.data.entity.playback.ads.VideoAdsInfo;
import tv.powr.koptional.None;
import tv.powr.koptional.Optional;
import tv.powr.koptional.Some;
import tv.powr.videoplayer.SwitchVideoPlayer;
import tv.powr.videoplayer.VideoPlayer;

public class EpgPresenter extends BasePresenter<MainRouter> {

    /**
     * Source tag put into the EmailAuthParameters of every login opened from this screen.
     */
    private static final String FROM_EPG = "from_epg";
    /**
     * Quiet period for the auto-hide stream in onShown: after 5 seconds with no change of info
     * state or touch-exploration flag, a VISIBLE or COLLAPSED overlay becomes HIDDEN.
     */
    private static final long AUTO_HIDE_DELAY_SECONDS = 5;

    public final SessionTypeSource sessionTypeSource;
    public final PlaybackQueueController playbackQueueController;
    public final EpgRepository epgRepository;
    private final SwitchVideoPlayer switchVideoPlayer;
    final TouchExplorationStateProvider touchExplorationStateProvider;
    final SchedulersSet schedulers;
    final CastConfigurationProvider castConfigurationProvider;
    final CastButtonStatusHolder castEnableStatusHolder;
    final AdsController adsController;

    private final EpgSource epgSource;

    /**
     * True once guide data is on screen. It starts false and is reset in onHide, and it gates both
     * the fullscreen view model input and the per-second time ticks.
     */
    private final BehaviorSubject<Boolean> dataVisibilityState = BehaviorSubject.createDefault(false);
    /**
     * Has no initial value, so every stream combining it waits until updateOrientation runs in
     * onShown or onConfigurationChanged.
     */
    private final BehaviorSubject<Boolean> portraitMode = BehaviorSubject.create();
    /**
     * State of the fullscreen info overlay; the transitions between its values are driven by the
     * streams in onShown and by onBackPressed.
     */
    private final BehaviorSubject<FullscreenInfoState> fullscreenInfoState = BehaviorSubject.createDefault(FullscreenInfoState.GONE);
    private final PublishSubject<Unit> infoButtonClicked = PublishSubject.create();

    /**
     * Supplied from outside through setEpgRefresher; provides the time window, the timeline and
     * the rewritten entry lists.
     */
    private EpgRefresher epgRefresher;
    /**
     * Channel to preselect once, after the first successful load; onDataReceived clears it
     * afterwards.
     */
    private String selectedChannelId;
    /**
     * Set after a purchase or auth result so that the next playback skips the login prompt; reset
     * after a queue Success and in the rental error branch, so the bypass covers one playback.
     */
    private boolean ignoreAuth = false;
    private final EpgStateHandler mEpgStateHandler;
    private final View view;
    private final Category category;
    /**
     * Channel last sent to playback; null means nothing has been started since attach or since the
     * last change of anonymity.
     */
    private CategoryLiveChannel selectedLiveChannel;
    /**
     * A true value forces the currently selected channel to be played again even if it is already
     * playing; the selection stream consumes it by writing false.
     */
    private final BehaviorSubject<Boolean> refreshSignal;
    /**
     * True shows the subscription error. Because it replays its last value, a failure reported
     * while hidden is shown on the next onShown.
     */
    private final BehaviorSubject<Boolean> isBundleErrorVisible;
    private final BehaviorSubject<EpgModel> epgModelSignal = BehaviorSubject.create();
    /**
     * Ad config of the last successful load, wrapped in Optional so that "no banner" can still be
     * emitted.
     */
    private final BehaviorSubject<Optional<AdConfig>> bannerConfig = BehaviorSubject.create();
    private final BehaviorSubject<ArrayList<Long>> epgTimelineSignal = BehaviorSubject.create();
    private final PublishSubject<Throwable> epgErrorSignal = PublishSubject.create();
    private final PublishSubject<Unit> changeFullscreenState = PublishSubject.create();
    private final SettingsViewModelFactory settingsViewModelFactory;
    private final AdsSdk adsSdk;
    /**
     * Category uid reported while the channel list scrolls; merged with explicit category taps in
     * observeCategories.
     */
    private final Subject<String> scrolledCategory = PublishSubject.create();
    /**
     * List position of each channel selection, used to scroll the selected row above the ad
     * banner.
     */
    private final PublishSubject<Integer> selectedChannelPositionSubject = PublishSubject.create();
    private final ToolbarViewModel toolbarViewModel;

    public EpgPresenter(
        final View view,
        final Category category,
        final String selectedChannelId,
        final ToolbarViewModel toolbarViewModel,
        final PlaybackQueueController playbackQueueController,
        final SessionTypeSource sessionTypeSource,
        final TouchExplorationStateProvider touchExplorationStateProvider,
        final SchedulersSet schedulers,
        final EpgRepository epgRepository,
        final EpgConverter epgConverter,
        final CastConfigurationProvider castConfigurationProvider,
        final SettingsViewModelFactory settingsViewModelFactory,
        final CastButtonStatusHolder castEnableStatusHolder,
        final AdsController adsController,
        final SwitchVideoPlayer switchVideoPlayer,
        final AdsSdk adsSdk) {

        this.view = view;
        mEpgStateHandler = new EpgStateHandler();
        refreshSignal = BehaviorSubject.create();
        isBundleErrorVisible = BehaviorSubject.create();
        this.category = category;
        this.selectedChannelId = selectedChannelId;
        this.toolbarViewModel = toolbarViewModel;
        this.playbackQueueController = playbackQueueController;
        this.sessionTypeSource = sessionTypeSource;
        this.touchExplorationStateProvider = touchExplorationStateProvider;
        this.schedulers = schedulers;
        this.epgRepository = epgRepository;
        this.switchVideoPlayer = switchVideoPlayer;
        this.settingsViewModelFactory = settingsViewModelFactory;
        this.castConfigurationProvider = castConfigurationProvider;
        this.castEnableStatusHolder = castEnableStatusHolder;
        this.adsController = adsController;
        this.adsSdk = adsSdk;
        // The source is built over the presenter's own subjects, so the categories view model sees
        // exactly the model, timeline and errors published here.
        epgSource = new PresentedEpgSource(epgConverter, epgModelSignal, epgTimelineSignal, epgErrorSignal);
    }

    /**
     * On success the bypass is enabled and the current channel is replayed. On failure the false
     * refresh value is filtered out by the selection stream, so nothing replays and the bundle
     * error is shown instead.
     */
    public void notifyBundlesPurchaseResult(boolean result){
        ignoreAuth = result;
        refreshSignal.onNext(result);
        isBundleErrorVisible.onNext(!result);
    }

    /**
     * Replays the current channel after an auth result while skipping the login check once.
     */
    public void notifyResultReceived() {
        ignoreAuth = true;
        refreshSignal.onNext(true);
    }

    @Override
    @CallSuper
    public void onAttached() {
        super.onAttached();

        // When the session switches between anonymous and signed in, the player is cleared and the
        // selection forgotten. A null selectedLiveChannel lets the next selection pass the
        // same-channel filter in onShown, so playback restarts under the new session.
        // distinctUntilChanged also lets the first value through.
        disposeOnDetached(
            sessionTypeSource.getSessionType()
                .map(SessionTypeSource.SessionType::isAnonymous)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(isAnonymous -> {
                    switchVideoPlayer.clear();
                    selectedLiveChannel = null;
                }, DPLog::e)
        );

        // Actual fullscreen info state logic below, it's handled in the respective ViewModel
        disposeOnDetached(new Fullscreen.ViewModel.Impl(
            new Fullscreen.View.Impl(view.getRoot()),
            new OrientationSource.Impl(view.getRoot().getContext()),
            schedulers,
            portraitMode.map(portrait -> !portrait).share(),
            dataVisibilityState.switchMap(dataVisible -> {
                // While no data is visible the inner stream is empty, so the view model receives
                // no overlay visibility at all; switchMap drops the previous inner stream on every
                // change of dataVisibilityState.
                if (dataVisible) {
                    // VISIBLE, COLLAPSED and EXPANDED count as shown; GONE and HIDDEN count as not
                    // shown.
                    return fullscreenInfoState.map(state -> state == FullscreenInfoState.VISIBLE
                        || state == FullscreenInfoState.COLLAPSED || state == FullscreenInfoState.EXPANDED);
                } else {
                    return Observable.empty();
                }
            })
        ));

        // Maps playback queue states onto the view: progress while Loading, a channel restart and
        // login check on Success, and error handling on Error.
        disposeOnDetached(
            playbackQueueController.getState().distinctUntilChanged().observeOn(schedulers.getMain()).subscribe(state -> {
                final boolean isLoading = state instanceof PlaybackQueueController.State.Loading;
                if (!isLoading) {
                    view.hideLoadingVideoProgress();
                }
                // Uses the channel stored by the selection stream in onShown, which sets
                // selectedLiveChannel before it calls playVideos. ignoreAuth is reset after the
                // login check, so a bypass granted by notifyResultReceived is used by exactly one
                // successful playback.
                if (state instanceof PlaybackQueueController.State.Success) {
                    view.restartChannelsVideo(selectedLiveChannel.getChannel());
                    requireLoginIfNeeded();
                    ignoreAuth = false;
                }
                if (state instanceof PlaybackQueueController.State.Error) {
                    handleError((PlaybackQueueController.State.Error) state);
                } else if (isLoading) {
                    view.showLoadingVideoProgress();
                }
            })
        );
        observeAdsState();
        observeCategories();
    }
    /**
     * Waits for the ad SDK to report init, then pairs orientation with the latest banner config.
     * The banner is shown only in portrait: in landscape, or when the config is None,
     * setupAdBanner receives null.
     */
    private void observeAdsState() {
        disposeOnDetached(createAdsInitStream()
            .switchMap(complete ->
                Observable.combineLatest(
                    portraitMode.distinctUntilChanged(),
                    bannerConfig.distinctUntilChanged(),
                    Pair::new
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(pair ->{
                Boolean isPortratMode = pair.first;
                AdConfig adConfig = pair.second.toNullable();
                view.setupAdBanner(!isPortratMode ? null : adConfig);
            })
        );
    }
    /**
     * Emits one item each time the ad SDK reports init complete, for every subscriber separately;
     * the stream never completes.
     */
    private Observable<Object> createAdsInitStream() {
        return Observable.create(emitter -> {
            final AdsSdk.OnInitCompleteListener listener = () -> emitter.onNext(new Object());
            adsSdk.addOnInitListener(listener);
        });
    }
    /**
     * The local subject shadows the scrolledCategory field. It starts as None and is filtered to
     * Some, so the categories view model sees only real category ids, coming either from taps or
     * from list scrolling. distinctUntilChanged stops a repeated id from being pushed again while
     * scrolling inside one category.
     */
    private void observeCategories() {
        final Subject<Optional<String>> scrolledCategory = BehaviorSubject.createDefault(None.INSTANCE);
        final Categories.ViewModel viewModel = new CategoriesViewModel(
            new CategoriesView(view.getRoot()),
            epgSource,
            schedulers,
            scrolledCategory.filter(it -> it instanceof Some),
            portraitMode
        );
        disposeOnDetached(viewModel);
        disposeOnDetached(
            Observable.merge(viewModel.getOnCategorySelected(), this.scrolledCategory)
                .distinctUntilChanged()
                .map(Some::new)
                .subscribe(scrolledCategory::onNext)
        );
        // A tap that arrives before any model has been published is dropped by withLatestFrom. A
        // result of -1 means the category is not in the list, and no scroll happens.
        disposeOnDetached(
            viewModel
                .getOnCategorySelected()
                .withLatestFrom(epgModelSignal, this::findCategoryPosition)
                .filter(position -> position != -1)
                .subscribe(view::scrollToCategoryPosition)
        );
    }

    /**
     * Opens login for a gated channel and pauses the player so it does not keep playing behind the
     * login screen.
     */
    private void requireLoginIfNeeded() {
        if (isLoginRequired()) {
            view.openLogin(new EmailAuthParameters(true, true, FROM_EPG,
                RequestCodes.AUTH_EPG));
            switchVideoPlayer.pause();
        }
    }

    /**
     * Login is needed only when the access type is exactly the string "requires login", the
     * session is anonymous, and no bypass is pending.
     */
    private boolean isLoginRequired() {
        return selectedLiveChannel != null
            && "requires login".equals(selectedLiveChannel.getChannel().accessType)
            && Session.getInstance().isAnonymous()
            && !ignoreAuth;
    }

    /**
     * Moves the player into or out of background mode as the screen's visibility changes.
     */
    @Override
    public void onVisibilityChanged(final boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            switchVideoPlayer.moveFromBackground();
        } else {
            switchVideoPlayer.moveToBackground();
        }
    }

    @Override
    public void onShown() {
        super.onShown();

        // Once the ad SDK is ready and a model with an ad config has arrived, each later channel
        // selection scrolls the list so the selected row sits above the banner. switchMap onto a
        // PublishSubject means positions selected before both conditions hold are not replayed.
        disposeOnHide(
            Observable.combineLatest(
                createAdsInitStream(),
                epgModelSignal.filter(epgModel -> epgModel.getAdConfig()!=null),
                (Object any, EpgModel epgModel) -> any
            )
                .switchMap(any-> selectedChannelPositionSubject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::scrollAboveBanner)
        );

        // take(1) makes auto-play happen once per show, and only for the local player; an active
        // cast session is left alone.
        disposeOnHide(switchVideoPlayer.getPlayerType().take(1).subscribe(type -> {
            if (type instanceof SwitchVideoPlayer.PlayerType.Local) {
                switchVideoPlayer.play();
            }
        }));
        // Every change of player type rebinds the player view. The view stays in the layout but is
        // INVISIBLE while casting.
        disposeOnHide(switchVideoPlayer.getPlayerType().subscribe(type -> {
            final int visibility = type instanceof SwitchVideoPlayer.PlayerType.Local
                ? android.view.View.VISIBLE
                : android.view.View.INVISIBLE;

            final PlayerView playerView = view.getPlayerView();
            switchVideoPlayer.bindPlayerView(playerView);
            playerView.setVisibility(visibility);
        }));

        view.setKeepScreenOn(true);

        disposeOnHide(toolbarViewModel.onToolbarViewClicked()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(toolbarViewId ->{
                if(toolbarViewId==co.cytero.videoapp.R.id.btn_player_settings){
                    settingsClicked();
                }
            })
        );

        // Seeds portraitMode from the current configuration; streams that combine it emit nothing
        // before this line.
        updateOrientation(view.getApplicationContext().getResources().getConfiguration().orientation);

        disposeOnHide(switchVideoPlayer.getState().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlaybackStateChanged));

        // A tap on the video in landscape toggles the overlay, for example VISIBLE or COLLAPSED to
        // HIDDEN, and HIDDEN to COLLAPSED. Taps are ignored while touch exploration is enabled.
        disposeOnHide(changeFullscreenState
            .withLatestFrom(touchExplorationStateProvider.isEnabled(), Pair::new)
            .filter(pair -> !pair.second)
            .subscribe(
                pair->
                    fullscreenInfoState.onNext(
                        fullscreenInfoState.getValue() != FullscreenInfoState.HIDDEN ? FullscreenInfoState.HIDDEN : FullscreenInfoState.COLLAPSED)
            )
        );

        // A playing ad always hides the overlay.
        disposeOnHide(adsController.getState().subscribe(adState-> {
            if(adState == AdsController.AdState.Playing)
                fullscreenInfoState.onNext(FullscreenInfoState.HIDDEN);
        }));
        // The info button toggles between EXPANDED and COLLAPSED. The touch-exploration flag is
        // paired here but not checked.
        disposeOnHide(infoButtonClicked.withLatestFrom(touchExplorationStateProvider.isEnabled(), Pair::new)
            .subscribe(pair-> fullscreenInfoState.onNext(fullscreenInfoState.getValue() != FullscreenInfoState.EXPANDED ? FullscreenInfoState.EXPANDED : FullscreenInfoState.COLLAPSED))
        );

        // Each change of state or of touch exploration restarts the 5 second timer. When it
        // expires on VISIBLE or COLLAPSED with touch exploration off, the overlay hides; EXPANDED
        // stays until the back key or the info button collapses it.
        disposeOnHide(Observable.combineLatest(fullscreenInfoState, touchExplorationStateProvider.isEnabled(), Pair::new)
            .debounce(AUTO_HIDE_DELAY_SECONDS, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(pair-> ((FullscreenInfoState.VISIBLE == pair.first || FullscreenInfoState.COLLAPSED== pair.first) && !pair.second))
            .subscribe(pair-> fullscreenInfoState.onNext(FullscreenInfoState.HIDDEN))
        );

        // In portrait the overlay is always drawn as GONE, whatever state is stored; orientation
        // is read with getValue at the moment each state arrives.
        disposeOnHide(Observable.combineLatest(
                mEpgStateHandler.onCurrentEntryChanged(),
                fullscreenInfoState
                        .map(state -> portraitMode.getValue()? FullscreenInfoState.GONE: state),
                Pair::new
            ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(pair -> {
                    view.refreshFullscreenInfo(pair.first, pair.second);
                }
            )
        );

        // Layout stream. Each orientation change refreshes the surface container and navigation,
        // then resets the overlay to GONE in portrait or VISIBLE in landscape, which also starts
        // the auto-hide timer. The error input starts as an empty Optional, so the combination
        // emits before any load finishes.
        disposeOnHide(Observable.combineLatest(
                portraitMode.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).doOnNext(isPortrait -> {
                    view.refreshVideoSurfaceContainer(isPortrait);
                    view.refreshNavigationModel(isPortrait);
                    fullscreenInfoState.onNext(isPortrait ? FullscreenInfoState.GONE : FullscreenInfoState.VISIBLE);
                }),
                dataVisibilityState.distinctUntilChanged(),
                epgErrorSignal.map(Optional::toOptional).startWith(Optional.toOptional(null)),
                Triple::new
            ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(triple -> {
                final boolean isPortrait = triple.getFirst();
                final boolean isDataLoaded = triple.getSecond();
                final Optional<Throwable> loadingError = triple.getThird();
                // The surface shows when data is loaded or a load error has arrived. For example,
                // before the first load ends (not loaded, no error) it is INVISIBLE; after an
                // error it is VISIBLE with the error message. combineLatest keeps the last error
                // even after later emissions of the other inputs.
                final boolean shouldVideoSurfaceBeVisible = isDataLoaded || loadingError instanceof Some;

                view.refreshVideoSurfaceVisibility(shouldVideoSurfaceBeVisible ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
                view.displayPortraitViews(isPortrait  && shouldVideoSurfaceBeVisible);
                // The arrow needs portrait and loaded data; an error alone does not show it.
                view.setArrowVisibility(isPortrait && isDataLoaded);
                handleInitialLoadError(isDataLoaded, loadingError);
            })
        );

        // Two Calendars reused by the comparator below, so no object is allocated on every tick;
        // both are touched only inside that comparator on the computation scheduler.
        final Calendar initialCalendar = Calendar.getInstance();
        final Calendar updatedCalendar = Calendar.getInstance();

        disposeOnHide(mEpgStateHandler
            .onCurrentTimeSubjectChanged()
            .observeOn(Schedulers.computation())
            .distinctUntilChanged((initial, updated) -> {
                initialCalendar.setTimeInMillis(initial);
                updatedCalendar.setTimeInMillis(updated);
                return initialCalendar.get(Calendar.MINUTE) == updatedCalendar.get(Calendar.MINUTE)
                    && (initial - updated) < Constants.MINUTE;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(time -> {
                // If more than 1860000 ms (31 minutes) have passed since the refresher's start
                // time, the guide reloads quietly, with no progress and errors only logged.
                if (time - epgRefresher.getStartTime() > 1860000) {
                    requestChannels(false);
                }
            })
            .map(TimesUtils::formatEpgCurrentTime)
            .subscribe(
                view::refreshCurrentTime
            )
        );

        // Forwards ticks only while data is loaded; the -1 sentinel marks the not-loaded case and
        // is filtered out.
        disposeOnHide(
            Observable.combineLatest(
                    dataVisibilityState,
                    mEpgStateHandler.onCurrentTimeSubjectChanged(),
                    (isDataLoaded, timeMillis) -> isDataLoaded ? timeMillis : -1L)
                .filter(value-> value!=-1)
                .observeOn(schedulers.getMain())
                .subscribe(view::timeChangedEverySecond)
        );

        // Shows the subscription error on every true value, including one replayed from before the
        // screen was shown.
        disposeOnHide(
            isBundleErrorVisible.filter(visible-> visible)
                .subscribe(visible -> onPlaybackFailed(R.string.subscriptions_for_channel_title), DPLog::e)
        );
        // Turns channel selections into playback. For each selection, the inner stream emits once
        // for the selection itself (startWith false) and once per true refresh request. It passes
        // when nothing is playing, when the channel id differs, or when a refresh is forced. For
        // example, tapping the playing channel again is dropped, while notifyResultReceived
        // replays it.
        disposeOnHide(
            mEpgStateHandler.onSelectedChannelChanged()
            .switchMap(currentChannel-> refreshSignal.filter(it -> it)
                .doOnNext(it -> refreshSignal.onNext(false))
                .startWith(false)
                .filter(it -> selectedLiveChannel == null ||
                !currentChannel.getChannel().channelId.equals(selectedLiveChannel.getChannel().channelId) || it)
                .map(it -> currentChannel)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(channel -> {
                // The selection is stored before playback starts so that the queue Success handler
                // and the login check see it; any old bundle error or playback error is cleared.
                selectedLiveChannel = channel;
                isBundleErrorVisible.onNext(false);
                view.showLoadingVideoProgress();
                view.clearError();
            })
            .subscribe(currentChannel -> {
                final PlayingVideoEntity entity = createPlayingVideoEntity(
                    currentChannel.getChannel(), category);

                    // Stops any running videos and then queues the one live entry at index 0.
                    playbackQueueController.stopAllVideos();
                playbackQueueController.playVideos(List.of(entity), 0, null);
            })
        );
        // Any error state of the player shows the generic guide playback failure.
        disposeOnHide(switchVideoPlayer.getState().observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
            if (state instanceof VideoPlayer.State.Error) {
                onPlaybackFailed(R.string.epg_playback_failed);
            }
        }));

        setUpCasting();

        // If the state handler still holds a selection from an earlier show, the existing data is
        // reused and no load runs; otherwise a full load starts with progress. dataVisibilityState
        // is set to match either way.
        final CategoryLiveChannel liveChannel = mEpgStateHandler.getSelectedLiveChannel();
        if (liveChannel == null) {
            requestChannels(true);
        }
        dataVisibilityState.onNext(liveChannel != null);
        mEpgStateHandler.onShown();
    }

    /**
     * The cast button and cast observers follow the cast configuration; when casting is disabled,
     * no cast stream is subscribed.
     */
    private void setUpCasting() {
        final boolean isEnabled = castConfigurationProvider.isEnabled();
        view.setCastVisibility(isEnabled);
        if (isEnabled) {
            observeCasting();
        }
    }

    /**
     * The device name comes from the cast player type and is an empty string otherwise. switchMap
     * drops the previous device-name stream whenever the player type changes.
     */
    private void observeCasting() {
        disposeOnHide(switchVideoPlayer.getPlayerType()
                .switchMap(it -> {
                    if (it instanceof SwitchVideoPlayer.PlayerType.Cast) {
                        return ((SwitchVideoPlayer.PlayerType.Cast) it).getDeviceName();
                    } else {
                        return Observable.just(None.INSTANCE);
                    }
                })
                .map(it -> it instanceof Some ? ((Some<String>) it).getValue() : "")
                .observeOn(schedulers.getMain())
                .subscribe(view::setCastDeviceName)
        );
        // The device-name label is visible only while casting is enabled and active, and showing
        // it also clears any playback error on screen.
        disposeOnHide(switchVideoPlayer.getPlayerType()
                .map(it -> castConfigurationProvider.isEnabled() && it instanceof SwitchVideoPlayer.PlayerType.Cast)
                .observeOn(schedulers.getMain())
                .subscribe(isVisible -> {
                    view.setCastDevicNameVisibility(isVisible);
                    if (isVisible) {
                        view.clearError();
                    }
                })
        );
        // Later changes of the cast-enabled status override the initial visibility set in
        // setUpCasting.
        disposeOnHide(castEnableStatusHolder.isCastEnabled()
                .observeOn(schedulers.getMain())
                .subscribe(view::setCastVisibility)
        );
    }

    /**
     * Loaded data hides the load error. With no data and an error, an empty channel list gets its
     * own message and any other error a generic one. With no data and no error, the view is not
     * changed.
     */
    private void handleInitialLoadError(final boolean isDataLoaded, final Optional<Throwable> loadingError) {
        if (isDataLoaded) {
            view.hideLoadError();
        } else if (loadingError instanceof Some) {
            final Throwable error = ((Some<Throwable>) loadingError).getValue();
            if (error instanceof EpgEmptyChannelsException) {
                view.showLoadError(R.string.epg_no_active_channels);
            } else {
                view.showLoadError(R.string.epg_requesting_error);
            }
        }
    }

    /**
     * Linear scan that returns the index of the first LiveChannelCategory whose name equals the
     * given id, or -1. For example, with items [category "News", channel, category "Sports"],
     * "Sports" gives 2.
     */
    private int findCategoryPosition(final String categoryId, final EpgModel epgModel) {
        final List<Object> items = epgModel.getItems();
        for (int i=0; i<items.size(); ++i) {
            final Object item = items.get(i);
            if (item instanceof LiveChannelCategory) {
                final LiveChannelCategory category = (LiveChannelCategory) item;
                if (categoryId.equals(category.getName())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Builds the queue entry for a live channel. The channel id is used both as the VideoId and as
     * the ChannelId, the ad info is empty, the access type is derived from the channel's
     * accessType string, and the epg info carries the category id.
     */
    private static PlayingVideoEntity createPlayingVideoEntity(final LiveChannel channel,
                                                               final Category category) {
        final VideoInfoEntity videoInfoEntity = new VideoInfoEntity(
            new VideoId(channel.channelId),
            channel.name,
            null,
            Long.MAX_VALUE,
            new Thumbnail.Fixed(channel.thumbnails.get()),
            new VideoAdsInfo(null, null, null, null),
            AccessType.Companion.typeOf(channel.accessType)
        );

        final EpgInfoEntity epgInfoEntity = new EpgInfoEntity(new ChannelId(channel.channelId),
            channel.name, category.getId());
        return new PlayingVideoEntity.LiveChannel(videoInfoEntity, epgInfoEntity);
    }

    /**
     * Detaches the player from the view and lets the screen sleep. The player is cleared only when
     * nothing was selected or the view asks to skip the audio service; otherwise it is left
     * intact. Data visibility is reset so that the next onShown decides again whether to load.
     */
    @Override
    public void onHide() {
        super.onHide();

        mEpgStateHandler.onHide();

        view.getPlayerView().setPlayer(null);
        view.setKeepScreenOn(false);

        if (selectedLiveChannel == null || view.isSkipRunningAudioService()) {
            switchVideoPlayer.clear();
        }
        dataVisibilityState.onNext(false);
    }

    /**
     * Publishes the position first for the banner scroll, then stores the selection, which feeds
     * the selection-to-playback stream set up in onShown.
     */
    public void selectChannel(final CategoryLiveChannel channel, final int position) {
        selectedChannelPositionSubject.onNext(position);
        mEpgStateHandler.setSelectedLiveChannel(channel, position);
    }

    public boolean isSamePositionSelected(final int position) {
        return position == mEpgStateHandler.getSelectedPosition();
    }

    /**
     * Buffering shows progress; Paused tells the state handler the channel is prepared; any other
     * state hides both progress and the thumbnail.
     */
    public void onPlaybackStateChanged(final VideoPlayer.State state) {
        if (state instanceof VideoPlayer.State.Buffering) {
            view.showLoadingVideoProgress();
        } else if (state instanceof VideoPlayer.State.Paused) {
            mEpgStateHandler.handleChannelPreparedEvent();
        } else {
            view.hideLoadingVideoProgress();
            view.setThumbnailVisibility(false);
        }
    }

    /**
     * fullData true is the initial load: it shows progress, reports empty lists and errors to the
     * view. False is a background refresh: no progress, an empty list is ignored, errors are only
     * logged. The subscription is tied to detach, so a refresh started on screen is not disposed
     * by onHide.
     */
    private void requestChannels(final boolean fullData) {
        if (fullData) {
            view.showLoadingProgress();
        }
        disposeOnDetached(epgRepository.loadEpg(category.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result instanceof NetworkResult.Success) {
                        final EpgModel epgModel = ((NetworkResult.Success<EpgModel>) result).getData();
                        if (fullData) {
                            view.hideLoadingProgress();
                        }
                        // The banner config is published before the empty check, so the banner
                        // updates even when no channels came back.
                        bannerConfig.onNext(Optional.toOptional(epgModel.getAdConfig()));

                        // Only a full load reports an empty list; a background refresh keeps the
                        // data already shown.
                        if (epgModel.getItems().size() == 0) {
                            if (fullData) {
                                epgErrorSignal.onNext(new EpgEmptyChannelsException());
                            }
                            return;
                        }
                        handleData(epgModel);
                    } else {
                        final NetworkResult.Error error = (NetworkResult.Error) result;
                        handleLoadError(fullData, error.getException());
                    }
                }, e -> {
                    handleLoadError(fullData, e);
                })
        );
    }

    /**
     * Every failure is logged; only a full load hides the progress and pushes the error that the
     * layout stream turns into a load-error message.
     */
    private void handleLoadError(final boolean fullData, final Throwable exception) {
        DPLog.et(CoreLogTags.API, exception);
        if (fullData) {
            view.hideLoadingProgress();
            epgErrorSignal.onNext(exception);
        }
    }

    /**
     * Refreshes the refresher's dates first, so the timeline and each channel's modifiedEntries
     * use the new window. A ParseException leaves that channel with an empty list instead of
     * failing the load. The previous selection is then matched by both channel id and category id
     * so its index follows list changes; if it is not found, the first channel is selected.
     * Afterwards the view is refreshed.
     */
    private void handleData(@NotNull EpgModel epgModel) {
        epgRefresher.refreshStartAndEndDates();
        epgModelSignal.onNext(epgModel);
        epgTimelineSignal.onNext(epgRefresher.getTimes());
        for (Object item : epgModel.getItems()) {
            if (item instanceof CategoryLiveChannel) {
                LiveChannel liveChannelModel = ((CategoryLiveChannel) item).getChannel();
                if (liveChannelModel.epg!=null) {
                    try {
                        liveChannelModel.epg.modifiedEntries = epgRefresher.modifyList(liveChannelModel.epg.entries);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        liveChannelModel.epg.modifiedEntries = new ArrayList<>();
                    }
                }
            }
        }
        boolean selectedChannelFinded = false;
        final CategoryLiveChannel liveChannel = mEpgStateHandler.getSelectedLiveChannel();
        if (liveChannel != null) {
            for (Object data : epgModel.getItems()) {
                if (data instanceof CategoryLiveChannel) {
                    CategoryLiveChannel liveChannelModel = (CategoryLiveChannel) data;
                    if (liveChannel.getChannel().channelId.equals(liveChannelModel.getChannel().channelId) && liveChannel.getCategoryId()
                        .equals(liveChannelModel.getCategoryId())) {
                        mEpgStateHandler.setSelectedLiveChannel(liveChannelModel,
                            epgModel.getItems().indexOf(data));
                        selectedChannelFinded = true;
                        break;
                    }
                }
            }
        }
        if (!selectedChannelFinded) {
            selectFirstChannel(epgModel);
        }
        onDataReceived(epgModel);
    }

    /**
     * Selects the first CategoryLiveChannel in the list; a list without channels leaves the
     * selection unchanged.
     */
    private void selectFirstChannel(EpgModel epgModel) {
        for (Object data : epgModel.getItems()) {
            if (data instanceof CategoryLiveChannel) {
                mEpgStateHandler.setSelectedLiveChannel((CategoryLiveChannel) data,
                    epgModel.getItems().indexOf(data));
                break;
            }
        }
    }

    /**
     * After the view shows the data, the constructor's channel id is selected and scrolled to. It
     * is cleared whether or not a match was found, so later reloads do not override the user's
     * choice.
     */
    private void onDataReceived(@NotNull EpgModel epgModel) {
        view.refreshData(epgModel);
        dataVisibilityState.onNext(true);
        view.refreshTimes();
        epgRefresher.refreshArrowPosition();
        if (selectedChannelId != null) {
            for (int i = 0; i < epgModel.getItems().size(); i++) {
                Object data = epgModel.getItems().get(i);
                if (data instanceof CategoryLiveChannel) {
                    final CategoryLiveChannel liveChannelModel = ((CategoryLiveChannel) data);
                    if (selectedChannelId.equals(liveChannelModel.getChannel().channelId)) {
                        selectChannel(liveChannelModel, i);
                        view.scrollToPosition(i);
                        break;
                    }
                }
            }
            selectedChannelId = null;
        }
    }

    /**
     * The refresher is disposed before super disposes the subscriptions; the player is then
     * cleared and released, so it cannot be reused after detach.
     */
    @Override
    public void onDetached() {
        epgRefresher.dispose();
        super.onDetached();
        switchVideoPlayer.clear();
        switchVideoPlayer.release();
    }

    public EpgRefresher getEpgRefresher() {
        return epgRefresher;
    }

    /**
     * Has to be called before onShown or any load result, since the refresher is used without a
     * null check.
     */
    public void setEpgRefresher(EpgRefresher epgRefresher) {
        this.epgRefresher = epgRefresher;
    }

    /**
     * Taps are ignored in portrait, where the overlay is always GONE.
     */
    public void onCLickChangeFullscreenDisplayState(){
        if(!portraitMode.getValue()) {
            changeFullscreenState.onNext(Unit.INSTANCE);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig.orientation);
    }

    /**
     * Any orientation other than portrait, including undefined, counts as landscape.
     */
    private void updateOrientation(int orientation) {
        portraitMode.onNext(orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void onPlaybackFailed(@StringRes int messageId) {
        view.hideLoadingVideoProgress();
        view.showError(messageId);
    }

    private void onPlaybackFailed(@NonNull String message) {
        view.hideLoadingVideoProgress();
        view.showError(message);
    }

    /**
     * Back first collapses an expanded overlay and consumes the event; only otherwise does the
     * base class handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (fullscreenInfoState.getValue() == FullscreenInfoState.EXPANDED) {
            fullscreenInfoState.onNext(FullscreenInfoState.COLLAPSED);
            return true;
        }

        return super.onBackPressed();
    }

    /**
     * Payment options not provided and unplayable both show the unplayable message; a network
     * error shows the guide playback failure. A bundle requirement opens the subscription screen
     * for the current channel when a router is attached. A rental requirement asks an anonymous
     * user to log in unless bypassed, and otherwise shows the exception message and ends the
     * bypass. Any other error only leaves progress hidden.
     */
    private void handleError(final PlaybackQueueController.State.Error state) {
        if (state.getError() instanceof LoadUrlException.PaymentOptionsNotProvided) {
            onPlaybackFailed(R.string.playback_failed_unplayble);
        } else if (state.getError() instanceof LoadUrlException.Unplayable) {
            onPlaybackFailed(R.string.playback_failed_unplayble);
        } else if (state.getError() instanceof LoadUrlException.NetworkError) {
            onPlaybackFailed(R.string.epg_playback_failed);
        } else if (state.getError() instanceof LoadUrlException.PaymentRequired.Bundle) {
            final LoadUrlException.PaymentRequired.Bundle exception = (LoadUrlException.PaymentRequired.Bundle) state.getError();
            final MainRouter router = getRouter();
            if (router != null) {
                router.showSubscriptionScreen(exception.getBundleIds(), exception.getProductIds(),
                        selectedLiveChannel.getChannel().channelId,
                        null, RequestCodes.SUBSCRIPTIONS_EPG);
            }
        } else if (state.getError() instanceof LoadUrlException.PaymentRequired.Rental) {
            LoadUrlException.PaymentRequired.Rental e = (LoadUrlException.PaymentRequired.Rental) state.getError();
            if (Session.getInstance().isAnonymous() && !ignoreAuth) {
                view.openLogin(new EmailAuthParameters(true, false, FROM_EPG,
                    RequestCodes.AUTH_EPG));
                switchVideoPlayer.pause();
            } else {
                onPlaybackFailed(e.getMessage());
                ignoreAuth = false;
            }
        }
    }

    /**
     * Does nothing without a selected channel. Opening info from settings pauses only a local
     * player, so casting continues. Each disposable is registered for both configuration change
     * and hide, and is disposed by whichever comes first.
     */
    void settingsClicked() {
        if (selectedLiveChannel == null) {
            return;
        }
        LiveChannel channel = selectedLiveChannel.getChannel();
        Settings.ViewModel settings = settingsViewModelFactory.createSettings(
                new Settings.View.Impl(view.getRoot()),
                createPlayingVideoEntity(channel, category)
        );

        Disposable disposable = settings.getOpenInfo().withLatestFrom(switchVideoPlayer.getPlayerType(), Pair::new)
                .subscribe(pair -> {
                    InfoActivity.Parameters action = pair.first;
                    SwitchVideoPlayer.PlayerType playerType = pair.second;
                    view.openInfo(action);
                    if (playerType instanceof SwitchVideoPlayer.PlayerType.Local) {
                        switchVideoPlayer.pause();
                    }
                });
        disposeOnConfigurationChange(disposable);
        disposeOnHide(disposable);

        disposeOnConfigurationChange(settings);
        disposeOnHide(settings);
    }

    /**
     * GONE is used in portrait, VISIBLE right after turning to landscape, HIDDEN after a tap, an
     * auto-hide or an ad. COLLAPSED and EXPANDED are toggled by taps, the info button and the back
     * key.
     */
    public enum FullscreenInfoState {
        GONE, HIDDEN, VISIBLE, COLLAPSED, EXPANDED
    }

    /**
     * Feeds the scrolled category into observeCategories so that the categories view can follow
     * the list's scroll position.
     */
    void onCategoryScrolled(final String categoryUid) {
        scrolledCategory.onNext(categoryUid);
    }

    /**
     * Screen operations the presenter drives; the presenter calls them on the main thread through
     * the observeOn calls and lifecycle callbacks above.
     */
    public interface View {

        void showLoadingProgress();

        void hideLoadingProgress();

        void showLoadingVideoProgress();

        void hideLoadingVideoProgress();

        void refreshData(final EpgModel data);

        void scrollToPosition(final int position);

        void restartChannelsVideo(final LiveChannel liveChannel);

        void scrollToCategoryPosition(final int position);

        void refreshTimes();

        PlayerView getPlayerView();

        void refreshVideoSurfaceContainer(final boolean isPortraitMode);
        void refreshVideoSurfaceVisibility(final int visibility);

        void setKeepScreenOn(final boolean value);

        void displayPortraitViews(final boolean portraitMode);

        void refreshCurrentTime(final String formattedTime);

        /**
         * The second argument is the overlay state, already forced to GONE in portrait.
         */
        void refreshFullscreenInfo(final LiveChannel.IntervalEntry current, final FullscreenInfoState isPortraitMode);

        void openInfo(InfoActivity.Parameters parameters);

        void setCastVisibility(boolean isEnabled);

        void setCastDeviceName(String deviceName);

        void setCastDevicNameVisibility(boolean isVisible);

        void clearError();

        void showError(@StringRes int messageId);

        void showError(@NonNull String message);

        void showLoadError(@StringRes int errorMessageRes);

        void hideLoadError();

        /**
         * Called only while data is loaded, with the time emitted by the state handler.
         */
        void timeChangedEverySecond(long startOfPeriodMillis);

        Context getApplicationContext();

        void refreshNavigationModel(boolean isPortrait);

        /**
         * Receives null in landscape or when the last load had no ad config.
         */
        void setupAdBanner(final AdConfig config);

        void setArrowVisibility(boolean isVisible);

        void setThumbnailVisibility(final boolean isVisible);

        /**
         * When true, onHide clears the player even though a channel is selected.
         */
        boolean isSkipRunningAudioService();

        void openLogin(EmailAuthParameters action);

        ViewGroup getRoot();

        void scrollAboveBanner(int position);
    }
}
