/*
 * Plays one video on a TV screen and keeps playback, ads, captions, watch-later state and screen
 * analytics in step with the fragment lifecycle. On view creation the video comes either from a
 * search reference in the launching intent, loaded from cache or network, or from legacy intent
 * extras read from the cache. Both paths pick a play-next strategy, build a TVPlaybackManager,
 * subscribe all observers and then start playback. The manager, the current video, series and
 * channel are shared fields that later callbacks (play next, auth results, lifecycle events) read
 * and replace. Subscriptions live in one CompositeDisposable cleared when the view is destroyed.
 */
package co.cytero.tvapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.leanback.app.VideoSupportFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.playback.tv.TVPlaybackManager;
import co.cytero.common.viewmodels.ClosedCaptionsViewModel;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.Screen;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.Season;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.playback.data.PlaybackActivityLifecycleHolder;
import co.cytero.core.data.watchlater.WatchLaterSource;
import co.cytero.core.util.DPLog;
import co.cytero.core.util.VideoInfo;
import co.cytero.core.util.VideoInfoKt;
import co.cytero.tvapp.domain.bundle.BundleTvDelegate;
import co.cytero.tvapp.ui.activity.AuthByCodeActivity;
import co.cytero.tvapp.ui.playback.IVideoQueueHandler;
import co.cytero.tvapp.ui.playback.PlayNextEpisodeState;
import co.cytero.tvapp.ui.playback.PlayNextState;
import co.cytero.tvapp.ui.playback.PlayNextVideoFromChannelState;
import co.cytero.tvapp.ui.playback.UndefinedState;
import co.cytero.tvapp.ui.viewmodel.search.EpisodeRef;
import co.cytero.tvapp.ui.viewmodel.search.LiveEventRef;
import co.cytero.tvapp.ui.viewmodel.search.SearchRef;
import co.cytero.tvapp.ui.viewmodel.search.VideoRef;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.ads.AdsState;
import co.cytero.videoapp.ads.IAdsManager;
import co.cytero.videoapp.util.RequestCodes;

import com.google.android.exoplayer2.ui.SubtitleView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import javax.inject.Inject;

import tv.powr.koptional.Optional;

public class VideoConsumptionExampleFragment extends VideoSupportFragment implements IVideoQueueHandler {

    /**
     * Dependencies are filled in onAttach by the application component, so none of them may be
     * used before that call.
     */
    @Inject
    public IDataRepository mDataRepository;
    @Inject
    public WatchLaterSource watchLaterSource;
    @Inject
    ScreenAnalytics screenAnalytics;
    @Inject
    public IAdsManager mAdsManager;
    @Inject
    public SessionTypeSource sessionSource;
    @Inject
    public ICacheRepository mCacheRepository;
    @Inject
    public BundleTvDelegate bundleTvDelegate;
    @Inject
    public PlaybackActivityLifecycleHolder playbackActivityLifecycleHolder;
    /**
     * Decides what plays after the current video ends; the manager's completion callback delegates
     * to it, and it is released in onDestroyView.
     */
    private PlayNextState mPlayNextState;

    private static final float ALPHA_FOR_TOP_SUBTITLES = 0.7f;
    private static final long ANIMATION_DURATION = 300;
    private static final float COEFFICIENT_OF_LIFT = -0.6f;
    public static final String TAG = "VideoConsumption";
    private static final String CURRENT_POSITION_KEY = "CURRENT_POSITION_KEY";

    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take new
     * subscriptions if the view is recreated.
     */
    private final CompositeDisposable mDisposeOnDestroy = new CompositeDisposable();

    private VideoItem mVideoItem;
    private VideoItem mSeries;
    private Channel mChannel;

    private AccessTypeViewModel viewModel;

    private TVPlaybackManager mPlaybackManager;
    private SubtitleView subtitleView;
    /**
     * Last state reported by the ads manager; showControlsOverlay reads it to keep the controls
     * hidden while an ad loads or holds the content.
     */
    private AdsState mLastAdsState;
    /**
     * Kept in a field because abandoning audio focus needs the same listener instance that was
     * used to request it.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    /**
     * Set in onStop to whether the video was playing, so onStart resumes playback only when it was
     * playing before the stop.
     */
    private boolean autoPause;
    /**
     * Tracks whether the fragment is between onStart and onStop; a manager created later by the
     * async load path gets the matching UI connector state from it.
     */
    private boolean isStarted = false;

    /**
     * True only while playback was paused by an activity ON_PAUSE event, so ON_RESUME restarts
     * just that pause and leaves a user pause alone.
     */
    private final BehaviorSubject<Boolean> programmaticallyPaused = BehaviorSubject.createDefault(false);

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the fields are set before any base class
        // callback could reach them.
        CyteroApplication.getInstance().getAppComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the same instance is shared with anything else in that
        // activity asking for it.
        viewModel = new ViewModelProvider(requireActivity()).get(AccessTypeViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        initSubtitleView(container);
        updateSubtitles(isControlsOverlayVisible(), false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackgroundType(BG_LIGHT);

        // Two launch formats: a SearchRef under "extra_nav_arg_item" is resolved asynchronously,
        // otherwise the legacy extras are read synchronously from the cache.
        Intent intent = requireActivity().getIntent();
        if (intent.hasExtra("extra_nav_arg_item")) {
            final SearchRef ref = intent.getParcelableExtra("extra_nav_arg_item");
            String channelCode;
            if (ref instanceof VideoRef) {
                channelCode = ((VideoRef) ref).getChannelCode();
            } else if (ref instanceof LiveEventRef) {
                channelCode = ((LiveEventRef) ref).getChannelCode();
            } else {
                channelCode = ((EpisodeRef) ref).getChannelCode();
            }
            // Falls back to Channel.SEARCH when no cached channel has the ref's code; the loop
            // does not stop early, so with duplicate codes the last match wins.
            mChannel = Channel.SEARCH;
            for (Channel channel : mCacheRepository.getChannels()) {
                if (channel.code.equals(channelCode)) {
                    mChannel = channel;
                }
            }
            // Cache first, network second: the cached item is wrapped in an Optional because an
            // RxJava 2 Single cannot carry null, and only a cache miss calls getVideo. Any error
            // is logged and playback is not set up.
            mDisposeOnDestroy.add(
                    Single.just(Optional.toOptional(mCacheRepository.getItemByUid(ref.getUid())))
                            .flatMap(it -> {
                                final VideoItem item = it.toNullable();
                                if (item != null) {
                                    return Single.just(item);
                                }
                                return mDataRepository.getVideo(ref.getUid());
                            })
                            .flatMap(this::fetchPlayNextState)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(pair -> {
                                final VideoItem video = pair.first;
                                final PlayNextState playNextState = pair.second;
                                setUpPlayback(video, playNextState, savedInstanceState);
                                sendPlaybackPageEvent(video);
                            }, DPLog::e)
            );
        } else {
            setUpPlaybackLegacy(savedInstanceState);
        }
    }

    /**
     * Non-episodes get an UndefinedState. For an episode the series is taken from cache or
     * fetched, its seasons are loaded, and mSeries is set as a side effect so analytics sent
     * afterwards include the series.
     */
    private Single<Pair<VideoItem, PlayNextState>> fetchPlayNextState(VideoItem videoItem) {
        if (!videoItem.isEpisode()) {
            return Single.just(new Pair<>(videoItem, new UndefinedState(this)));
        } else {
            final String seriesUid = videoItem.getSeriesUid();
            return Single.just(Optional.toOptional(mCacheRepository.getItemByUid(seriesUid)))
                    .flatMap(it -> {
                        final VideoItem item = it.toNullable();
                        if (item != null) {
                            return Single.just(item);
                        }
                        return mDataRepository.getSeries(videoItem.getSeriesUid());
                    })
                    .flatMap(series -> mDataRepository.getSeriesEpisodes(series.getUid()).map(videos -> new Pair<>(series, videos)))
                    .map(pair -> {
                        final VideoItem series = pair.first;
                        final List<Season> episodes = pair.second;
                        mSeries = series;
                        final PlayNextState nextState = new PlayNextEpisodeState(this, series, episodes, videoItem);
                        return new Pair<>(videoItem, nextState);
                    });
        }
    }

    /**
     * Shared end of the async path: the manager is created here, after the fragment may already be
     * started, so startStopUiConnector brings its UI connector to the current state. initObservers
     * must follow creation because it subscribes to the manager's streams.
     */
    private void setUpPlayback(
            final VideoItem video,
            final PlayNextState playNextState,
            final Bundle savedInstanceState
    ) {
        mVideoItem = video;
        mPlayNextState = playNextState;
        mPlaybackManager = new TVPlaybackManager(this, mVideoItem.isLiveEvent(), bundleTvDelegate);
        startStopUiConnector();
        initObservers();
        mPlaybackManager.setWatchLaterVisibility(false);
        mPlaybackManager.setWatchLaterActive(false);
        initPlayback(savedInstanceState, 0);
    }

    /**
     * Reads channel, video and optional series straight from the cache. An explicit seriesUid
     * extra yields episode play-next; otherwise the "isVideo" flag selects
     * next-video-from-channel, and anything else gets UndefinedState. A series found only through
     * the video's own seriesUid feeds analytics but not play-next.
     */
    private void setUpPlaybackLegacy(final Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        mChannel = mCacheRepository.getChannelByUid(intent.getStringExtra("channelId"));
        mVideoItem = mCacheRepository.getItemByUid(intent.getStringExtra("videoUid"));
        String seriesUid = intent.getStringExtra("seriesUid");
        if (seriesUid != null) {
            mSeries = mCacheRepository.getItemByUid(seriesUid);
        } else if (mVideoItem.getSeriesUid() != null) {
            mSeries = mCacheRepository.getItemByUid(mVideoItem.getSeriesUid());
        }

        if (seriesUid != null) {
            mPlayNextState = new PlayNextEpisodeState(this, mSeries, mCacheRepository.getSeriesEpisodes(seriesUid), mVideoItem);
        } else if (intent.getBooleanExtra("isVideo", false)) {
            mPlayNextState = new PlayNextVideoFromChannelState(this, mChannel, mVideoItem, mCacheRepository);
        } else {
            mPlayNextState = new UndefinedState(this);
        }

        mPlaybackManager = new TVPlaybackManager(this, mVideoItem.isLiveEvent(), bundleTvDelegate);
        startStopUiConnector();
        mPlaybackManager.setWatchLaterVisibility(false);
        mPlaybackManager.setWatchLaterActive(false);
        initObservers();
        initPlayback(savedInstanceState, 0);
    }

    private void initPlayback(final Bundle savedInstanceState, final long from) {
        // A restored position is used only for non-live videos; live events, and fresh starts,
        // begin at the given offset, which both callers pass as 0.
        if (null != savedInstanceState && !mVideoItem.isLiveEvent()) {
            initPlaybackManager(true, savedInstanceState.getLong(CURRENT_POSITION_KEY, 0));
        } else {
            initPlaybackManager(true, from);
        }
        // The subtitle view built in onCreateView is handed to the manager only after init.
        mPlaybackManager.initSubtitleView(subtitleView);
    }


    private void initObservers() {
        // Captions are shown whenever the second component of the emitted captions value is
        // non-empty; the manager is also registered as the view model's captions helper.
        ClosedCaptionsViewModel model = ViewModelProviders.of(requireActivity()).get(ClosedCaptionsViewModel.class);
        model.setClosedCaptionsHelper(mPlaybackManager);
        mDisposeOnDestroy.add(
                model.getClosedCaptions()
                        .subscribe(
                                captions -> mPlaybackManager.setClosedCaptionsVisibility(!captions.component2().isEmpty()),
                                e -> DPLog.e(e, "getClosedCaptions crashed")
                        )
        );

        // Reads the field on each completion, so replacing mPlayNextState later changes what plays
        // next without re-registering.
        mPlaybackManager.setPlaybackManagerCallback(() -> mPlayNextState.playNext());

        // Focus changes are ignored
        audioFocusChangeListener = focusChange -> {
        };

        AudioManager audioManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
        // Failing to get audio focus is only logged; playback still proceeds.
        if (audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)
                != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.w(TAG, "video player cannot obtain audio focus!");
        }

        // The screen stays awake only while the manager reports it is playing.
        mDisposeOnDestroy.add(
                mPlaybackManager.onPlayingStateChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::changeKeepScreenOnFlag)
        );
        mDisposeOnDestroy.add(
                mAdsManager.onAdsStateChanged().subscribe(adsState -> {
                    DPLog.d("TVScreen Ads state changed " + adsState);
                    this.mLastAdsState = adsState;
                    // LOADING shows the spinner and CONTENT_PAUSE_REQUESTED hides the controls
                    // immediately without changing the spinner; every other state hides the
                    // spinner.
                    switch (adsState) {
                        case LOADING:
                            setLoadingProgressVisible(true);
                            break;
                        case CONTENT_PAUSE_REQUESTED:
                            hideControlsOverlay(false);
                            break;
                        default:
                            setLoadingProgressVisible(false);
                    }
                })
        );
        // For signed-in sessions the watch-later action toggles the current video: removed if
        // already saved, saved otherwise. The session type is sampled at click time through
        // withLatestFrom, so a click before any session emission is dropped.
        mDisposeOnDestroy.add(
                mPlaybackManager.getActionClicked()
                        .withLatestFrom(sessionSource.getSessionType(), Pair::create)
                        .filter(it -> it.second.isAuthorized())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(it -> {
                            if (it.first == VideoPlayerGlue.ActionClicked.WATCH_LATER) {
                                if (watchLaterSource.isSaved(mVideoItem.getUid())) {
                                    watchLaterSource.remove(mVideoItem);
                                } else {
                                    watchLaterSource.save(mVideoItem);
                                }
                            }
                        })
        );

        // Recomputes the button's active state on every watch-later content change, skipping
        // emissions that arrive before a video has been set.
        mDisposeOnDestroy.add(
                watchLaterSource.getContent()
                        .filter(it -> mVideoItem != null)
                        .map(it -> watchLaterSource.isSaved(mVideoItem.getUid()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(it -> mPlaybackManager.setWatchLaterActive(it))
        );

        mDisposeOnDestroy.add(
                mPlaybackManager.getActionClicked()
                        .withLatestFrom(sessionSource.getSessionType(), Pair::create)
                        .map(it -> it.first == VideoPlayerGlue.ActionClicked.WATCH_LATER && it.second.isAuthorized())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(it -> {
                            if (!it) {
                                AuthByCodeActivity.Companion.startForResult(requireActivity(), RequestCodes.WATCH_LATER, false);
                            }
                        })
        );

        // Prepared events go to the shared view model, which may in turn emit on getShowAuth
        // below.
        mDisposeOnDestroy.add(
                mPlaybackManager.getPrepared()
                        .subscribe(viewModel::preparedVideo, DPLog::e)
        );
        mDisposeOnDestroy.add(
                viewModel.getShowAuth()
                        .subscribe(
                                it -> AuthByCodeActivity.Companion.startForResult(this, AUTH_REQUEST_CODE, true)
                        )
        );
        // Pausing the activity pauses playback only if it was playing and records that the pause
        // was programmatic.
        mDisposeOnDestroy.add(
                playbackActivityLifecycleHolder.getLifecycle()
                        .filter(it -> it == Lifecycle.Event.ON_PAUSE)
                        .subscribe(it -> {
                            if (mPlaybackManager.isPlaying()) {
                                programmaticallyPaused.onNext(true);
                                mPlaybackManager.pause();
                            }
                        })
        );
        // On resume the latest flag value decides: true clears the flag and resumes playback,
        // false leaves the player as it is.
        mDisposeOnDestroy.add(
                playbackActivityLifecycleHolder.getLifecycle()
                        .filter(it -> it == Lifecycle.Event.ON_RESUME)
                        .withLatestFrom(programmaticallyPaused, (lifecycle, isPaused) -> isPaused)
                        .subscribe(it -> {
                            if (it) {
                                programmaticallyPaused.onNext(false);
                                mPlaybackManager.play();
                            }
                        })
        );
    }

    @Override
    public void onQueueCompleted() {
        // Leaves the screen when the queue ends, but only while the app's activity is visible.
        if (CyteroApplication.isActivityVisible()) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void initRequired(VideoItem video) {
        initRequired(video, false);
    }

    /**
     * Switches the current video, reports its screen and restarts the manager with no start
     * offset; onActivityResult calls it with showAds true after sign-in.
     */
    public void initRequired(VideoItem video, boolean showAds) {
        mVideoItem = video;
        sendPlaybackPageEvent(video);
        initPlaybackManager(showAds);
    }

    private void initPlaybackManager(boolean showAds) {
        mPlaybackManager.init(mVideoItem, mChannel, showAds, null);
    }

    /**
     * Same as the overload above but with an explicit start position instead of null.
     */
    private void initPlaybackManager(boolean showAds, long from) {
        mPlaybackManager.init(mVideoItem, mChannel, showAds, from);
    }

    /**
     * The screen is derived from the video plus the current channel and series, so it must run
     * after those fields are set for the video being shown.
     */
    private void sendPlaybackPageEvent(VideoItem videoItem) {
        final Screen screen = VideoInfoKt.resolveScreen(
                new VideoInfo(videoItem, mChannel, mSeries)
        );
        screenAnalytics.trackScreen(screen);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The manager is null while the async load is still pending; nothing is saved then and a
        // later restore starts from 0.
        if (mPlaybackManager != null) {
            outState.putLong(CURRENT_POSITION_KEY, mPlaybackManager.getCurrentPosition());
        }
        super.onSaveInstanceState(outState);
    }

    private void initSubtitleView(ViewGroup container) {
        // The subtitle view is added to the parent container, not to this fragment's view, and
        // raised slightly so it draws above siblings.
        subtitleView = new SubtitleView(container.getContext());
        subtitleView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        subtitleView.setElevation(0.1f);
        container.addView(subtitleView);
    }

    private void setLoadingProgressVisible(boolean visible) {
        if (visible) {
            getProgressBarManager().show();
        } else {
            getProgressBarManager().hide();
        }
    }

    @Override
    public void showControlsOverlay(boolean runAnimation) {
        // While an ad is loading or holds the content the controls stay hidden and the subtitles
        // keep their normal position.
        if (mLastAdsState == AdsState.LOADING || mLastAdsState == AdsState.CONTENT_PAUSE_REQUESTED) {
            return;
        }
        updateSubtitles(true, runAnimation);
        super.showControlsOverlay(runAnimation);
    }

    @Override
    public void hideControlsOverlay(boolean runAnimation) {
        updateSubtitles(false, runAnimation);
        super.hideControlsOverlay(runAnimation);
    }

    private void updateSubtitles(boolean showControls, boolean runAnimation) {
        final View view = getView();
        if (view == null) {
            return;
        }
        // Animated changes take 300 ms; a duration of 0 jumps straight to the target.
        final long duration = runAnimation ? ANIMATION_DURATION : 0;
        if (showControls) {
            // With controls visible the subtitles move up and fade; on a 1080 px view y becomes
            // 1080 × -0.6 = -648 with alpha 0.7.
            subtitleView.animate()
                    .y(view.getHeight() * COEFFICIENT_OF_LIFT)
                    .alpha(ALPHA_FOR_TOP_SUBTITLES)
                    .setDuration(duration)
                    .start();
        } else {
            // Hidden controls put the subtitles back at y 0 at full opacity.
            subtitleView.animate()
                    .y(0)
                    .alpha(1)
                    .setDuration(duration)
                    .start();
        }
    }

    /**
     * Mirrors the fragment's started state onto the manager's UI connector; a stopped state sends
     * both onPause and onStop. Does nothing before the manager exists.
     */
    private void startStopUiConnector() {
        if (mPlaybackManager != null) {
            if (isStarted) {
                mPlaybackManager.getUiConnector().onStart();
            } else {
                mPlaybackManager.getUiConnector().onPause();
                mPlaybackManager.getUiConnector().onStop();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Runs after isStarted is set so the connector is started; the screen event is resent on
        // every start once a video is known.
        startStopUiConnector();
        if (autoPause) {
            mPlaybackManager.play();
        }
        if (null != mVideoItem) {
            sendPlaybackPageEvent(mVideoItem);
        }
    }

    @Override
    public void onStop() {
        isStarted = false;
        // Captured before super.onStop so the playing state is read before the base class stops
        // anything.
        autoPause = mPlaybackManager != null && mPlaybackManager.isPlaying();
        super.onStop();
        startStopUiConnector();
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared first so no stream reacts while audio focus, the UI connector
        // and the play-next state are torn down.
        mDisposeOnDestroy.clear();

        if (audioFocusChangeListener != null) {
            AudioManager audioManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(audioFocusChangeListener);
            audioFocusChangeListener = null;
        }

        if (mPlaybackManager != null) {
            mPlaybackManager.getUiConnector().onDestroyView();
            mPlaybackManager.getUiConnector().onDestroy();
        }

        if (mPlayNextState != null) {
            mPlayNextState.release();
        }
        super.onDestroyView();
    }

    @Override
    protected void onVideoSizeChanged(int width, int height) {
        // Size reports with a zero width or height are dropped; only non-zero sizes reach the base
        // class.
        if (width != 0 && height != 0) {
            super.onVideoSizeChanged(width, height);
        }
    }

    private void changeKeepScreenOnFlag(boolean keepOn) {
        if (keepOn) {
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in results re-initialise the current video with ads enabled; a null video, as
        // before the async load finishes, is ignored.
        if (requestCode == AUTH_REQUEST_CODE && mVideoItem != null) {
            initRequired(mVideoItem, true);
        }
    }

    /**
     * Request code used when this fragment starts the sign-in screen and matched in
     * onActivityResult.
     */
    public static final int AUTH_REQUEST_CODE = 1;
}
