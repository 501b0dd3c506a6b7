/*
 * Shows a pulsing logo while the app initializes, then decides which screen to open next. onCreate
 * first turns an incoming deep-link URI into intent extras. It then waits on the initializer's
 * state stream: an error becomes an alert, and success checks Didomi consent before either showing
 * the consent UI or calling openApp. openApp routes to the main, welcome, sign-up or paywall
 * screen from the deep-link extras, kids restriction, funnel purchase and session, and prefetches
 * deep-link content first. Sign-up and paywall results return through onActivityResult, and every
 * subscription sits in one CompositeDisposable that onDestroy disposes.
 */
package co.cytero.videoapp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.app.ActivityCompat;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.core.BaseActivity;
import co.cytero.core.CoreApplication;
import co.cytero.core.api.model.Funnel;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.api.model.response.PurchasedBundlesResponse;
import co.cytero.core.billing.BillingConfigurationProvider;
import co.cytero.core.data.ApplicationInitializer;
import co.cytero.core.util.ScreenConfiguration;
import co.cytero.core.util.WindowUtil;
import co.cytero.tvapp.ui.viewmodel.splash.SplashAction;
import co.cytero.videoapp.data.DataProvider;
import co.cytero.videoapp.data.Session;
import co.cytero.videoapp.emailAuth.EmailAuthActivity;
import co.cytero.videoapp.paywall.presentation.ui.activity.PayWallActivity;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;
import co.cytero.videoapp.ui.util.AlertHelper;
import co.cytero.videoapp.util.ActivityUtil;
import co.cytero.videoapp.util.AppSettings;
import co.cytero.videoapp.util.ApplicationSettings;

import io.didomi.sdk.Didomi;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import tv.powr.koptional.Some;
import tv.powr.privacy.didomi.DidomiProvider;
import tv.powr.privacy.didomi.DidomiRxKt;

public class SplashActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to pick
     * the next screen.
     */
    private static final int SIGN_UP_REQUEST_CODE = 1;
    private static final int PAY_WALL_REQUEST_CODE = 2;

    /**
     * Logo that pulses while waiting; its animation is cleared when an initialization error is
     * shown.
     */
    private View mLogoView;

    @Inject public ICacheRepository mCacheRepository;
    @Inject public IDataRepository mDataRepository;
    @Inject public ISubscriptionRepository mSubscriptionRepository;
    @Inject public ApplicationInitializer applicationInitializer;

    @Inject public IHistoryProgressRepository mHistoryProgressRepository;

    @Inject BillingConfigurationProvider billingConfigurationProvider;
    @Inject DidomiProvider didomiProvider;

    /**
     * Collects every subscription made here so onDestroy can dispose of them together.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Receives a ScreenConfiguration on each configuration change; handleScreenRotations listens
     * to it to rebuild a visible Didomi notice.
     */
    private final BehaviorSubject<ScreenConfiguration> onConfigurationChangeEmitter = BehaviorSubject.create();

    @Inject ApplicationSettings appSettings;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before loginAndRequestData and handleScreenRotations, which read
        // applicationInitializer and didomiProvider.
        CyteroApplication.getInstance().getAppComponent().inject(this);
        setContentView(R.layout.activity_splash);
        mLogoView = findViewById(R.id.logo);
        Animation an = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.pulse);
        mLogoView.startAnimation(an);

        // Optional view: a layout without it yields null, and the check then skips it.
        View cyteroLogo = findViewById(R.id.cytero_logo);
        if (cyteroLogo != null) {
            boolean show = CoreApplication.Companion.getConfig().getSettings().getShowCyteroLogo();
            cyteroLogo.setVisibility(show
                    ? View.VISIBLE
                    : View.GONE);
        }

        //fix deeplinking from background, we should set empty intent if activity started from recents
        if (wasLaunchedFromRecents()) {
            // With the data cleared and the extras replaced by an empty Bundle,
            // loginAndRequestData finds no URI and openApp finds no deep-link keys, so the old
            // link is not followed again.
            setIntent(getIntent().setData(null).replaceExtras(new Bundle()));
        }

        // Subscribes to configuration changes before the init flow, which may put Didomi UI on
        // screen.
        handleScreenRotations();
        loginAndRequestData();
    }

    /**
     * Masks the intent flags down to the launched-from-history bit and compares it, so no other
     * flag affects the result.
     */
    protected boolean wasLaunchedFromRecents() {
        return ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) ==
                Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowUtil.hideSystemUiForResume(getWindow());
    }

    /**
     * Every path ends on the main screen except one: a paywall that returns RESULT_OK while the
     * session is still anonymous leads to sign-up. The sign-up result then opens the main screen
     * whatever its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SIGN_UP_REQUEST_CODE: {
                openActivity(MainActivity.class, getIntent().getExtras());
                break;
            }

            case PAY_WALL_REQUEST_CODE: {
                if (resultCode == RESULT_OK && Session.getInstance().isAnonymous()) {
                    startSignUp();
                } else {
                    openActivity(MainActivity.class, getIntent().getExtras());
                }
                break;
            }

            default: {
                openActivity(MainActivity.class, getIntent().getExtras());
                break;
            }
        }
    }

    /**
     * The skip-button extra goes to the email auth screen; its result returns under
     * SIGN_UP_REQUEST_CODE.
     */
    private void startSignUp() {
        Intent intent = new Intent(this, EmailAuthActivity.class);
        intent.putExtra("EXTRA_SHOW_SKIP_BUTTON", true);
        startActivityForResult(intent, SIGN_UP_REQUEST_CODE);
    }

    /**
     * Each configuration emission starts a fresh Didomi lookup, and switchMapSingle drops a
     * pending lookup when a newer one arrives. If an instance exists, is initialized and its
     * notice is visible, the notice and preferences are hidden and set up again on this activity.
     */
    private void handleScreenRotations() {
        Disposable disposable = onConfigurationChangeEmitter.switchMapSingle(
                ignore -> didomiProvider.provideDidomi()
        ).subscribe(didomi -> {
            // provideDidomi emits an optional value; only Some carries an instance, so an absent
            // SDK does nothing here.
            if (didomi instanceof Some) {
                Didomi didomiValue = ((Some<Didomi>) didomi).getValue();
                if (didomiValue.isInitialized() && didomiValue.isNoticeVisible()) {
                    // re-set up UI immediately
                    didomiValue.hidePreferences();
                    didomiValue.hideNotice();
                    didomiValue.setupUI(this);
                }
            }
        });

        mCompositeDisposable.add(disposable);
    }

    /**
     * Parses the deep link into extras first, so they are in the intent before openApp copies
     * them. It then subscribes to initialization and turns its final state into a navigation
     * action.
     */
    private void loginAndRequestData() {
        final Intent intent = getIntent();
        final Uri uri = intent != null ? intent.getData() : null;
        if (uri != null) {
            // Any exception while parsing, such as indexing past the end of a short path or a
            // non-numeric t value, is printed and stops parsing there. Extras already written stay
            // on the intent.
            try {
                List<String> segments = uri.getPathSegments();
                // Paths under watch open playback rather than details. Example:
                // /watch/channel/C1/movie/M9 gives channelId C1, contentType movie and videoId M9.
                if (segments.get(0).equals("watch")) {
                    intent.putExtra("show_details", false);

                    if (segments.get(1).equals("channel") && segments.size() >= 4) {
                        intent.putExtra("channelId", segments.get(2));
                        String captureController = segments.get(3);

                        // An episode link needs exactly seven segments:
                        // watch/channel/{channel}/series/{series}/episode/{video}.
                        if (segments.size() == 7 && "series".equals(captureController) && segments.get(3).equals("series") &&
                                segments.get(5).equals("episode")) {
                            intent.putExtra("contentType", "episode");
                            intent.putExtra("videoId", segments.get(6));
                            intent.putExtra("seriesId", segments.get(4));
                        } else if (segments.size() == 5 && "movie".equals(captureController)) {
                            intent.putExtra("contentType", "movie");
                            intent.putExtra("videoId", segments.get(4));
                        //live video
                        } else if (segments.size() == 5 && "live".equals(captureController)) {
                            intent.putExtra("contentType", "live");
                            intent.putExtra("videoId", segments.get(4));
                        } else if (segments.size() == 7 && "live".equals(captureController)
                                && "watch-party".equals(segments.get(5))) {
                            //handling deeplink to watch party
                            intent.putExtra("contentType", "live");
                            intent.putExtra("videoId", segments.get(4));
                            intent.putExtra("privateChatId", segments.get(6));
                            //usual video
                        } else if (segments.size() == 4) {
                            intent.putExtra("contentType", "video");
                            intent.putExtra("videoId", segments.get(3));
                        }
                    } else if (segments.get(1).equals("epg")) {
                        // watch/epg/{id} marks an EPG entry, while watch/epg/x/channels/{channel}
                        // sets only the channel without a content type.
                        if (segments.size() == 3) {
                            intent.putExtra("contentType", "epg");
                            intent.putExtra("epgId", segments.get(2));
                        } else if (segments.size() == 5 && segments.get(3).equals("channels")) {
                            intent.putExtra("channelId", segments.get(4));
                        }
                    } else if (segments.get(1).equals("playlist") && segments.size() == 4) {
                        intent.putExtra("contentType", "playlist");
                        intent.putExtra("channelId", segments.get(2));
                        intent.putExtra("videoId", segments.get(3));
                    }
                } else if (segments.size() == 3 && segments.get(0).equals("channels") &&
                        segments.get(1).equals("details")) {
                    intent.putExtra("show_details", true);
                    intent.putExtra("channelId", segments.get(2));
                    intent.putExtra("contentType", "channel");
                } else if (segments.size() == 2 && segments.get(0).equals("movie")) {
                    intent.putExtra("show_details", true);
                    intent.putExtra("videoId", segments.get(1));
                    intent.putExtra("channelId", uri.getQueryParameter("channel"));
                    intent.putExtra("contentType", "movie");
                } else if (segments.size() == 2 && segments.get(0).equals("series")) {
                    intent.putExtra("show_details", true);
                    intent.putExtra("seriesId", segments.get(1));
                    intent.putExtra("channelId", uri.getQueryParameter("channel"));
                    intent.putExtra("contentType", "series");
                }

                // A t query parameter becomes moment_id as a Long; for example, ?t=120 gives 120.
                // The loop stops at the first match.
                Set<String> queryNames = uri.getQueryParameterNames();
                if (!queryNames.isEmpty()) {
                    for (String name : queryNames) {
                        if (name.equals("t")) {
                            intent.putExtra("moment_id", Long.valueOf(uri.getQueryParameter("t")));
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only non-InProgress states pass the filter. flatMap keeps each final state's action
        // stream alive, so actions can keep arriving after the first one.
        Disposable loginDisposable = applicationInitializer.getState()
                // do something when final state reached
                .filter(state -> !(state instanceof ApplicationInitializer.State.InProgress))
                .flatMap(this::observeNavigationActions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    // OpenApp navigates away, ShowError stops the pulse and shows an alert for the
                    // state's message id, and OpenDidomi shows the consent UI on this activity.
                    if (action instanceof SplashAction.OpenApp) {
                        openApp();
                    } else if (action instanceof SplashAction.ShowError) {
                        mLogoView.clearAnimation();
                        int resId = ((SplashAction.ShowError) action).getResId();
                        AlertHelper.showRequestError(SplashActivity.this, resId);
                    } else if (action instanceof SplashAction.OpenDidomi) {
                        // show privacy popup
                        Didomi.getInstance().setupUI(this);
                    }
                });

        mCompositeDisposable.add(loginDisposable);
    }

    /**
     * Error states become a single ShowError. For success, the stream emits the current Didomi
     * optional and, when an instance exists, re-emits it each time the consent popup closes. Each
     * emission maps to OpenDidomi while consent still needs collecting and to OpenApp otherwise.
     * Example: consent needed, then the user answers and closes the popup, giving OpenDidomi
     * followed by OpenApp.
     */
    private Observable<Object> observeNavigationActions(ApplicationInitializer.State appState) {
        if (appState instanceof ApplicationInitializer.State.Error) {
            final int messageResId = ((ApplicationInitializer.State.Error) appState).getMessageId();
            return Observable.just(new SplashAction.ShowError(messageResId));
        } else {
            // Finish state: App is initialized. Time to check Didomi consent or navigate further.
            return didomiProvider.provideDidomi()
                    .flatMapObservable(didomiOptional -> {
                        // if Didomi does not initialized, just throw further to go to default state
                        // where we show main screen.
                        final Didomi didomi = didomiOptional.toNullable();
                        if (didomi == null) {
                            return Observable.just(didomiOptional);
                        } else {
                            // observe Didomi
                            return DidomiRxKt.registerConsentVisibilityListener()
                                    .filter(isPopupActive -> !isPopupActive)
                                    // Re-emit didomiOptional when the popup is closed
                                    .map(__ -> didomiOptional)
                                    // emit the current state first
                                    .startWith(didomiOptional);
                        }
                    })
                    .<Object>map(didomiOptional -> {
                        final Didomi didomi = didomiOptional.toNullable();
                        if (didomi != null && didomi.shouldConsentBeCollected()) {
                            return SplashAction.OpenDidomi.INSTANCE;
                        } else {
                            return SplashAction.OpenApp.INSTANCE;
                        }
                    })
                    // Without a notice to collect consent, the listener's false repeats the first state.
                    .distinctUntilChanged();
        }
    }

    /**
     * Copies the intent extras into a new Bundle, because the asynchronous branches use that copy
     * after the intent is reset below. Routes go in order: deep link prefetches then opens main;
     * kids restriction opens main; a consumer funnel triggers the purchase check; enabled auth
     * with an anonymous session opens welcome; anything else opens main.
     */
    private void openApp() {
        Funnel funnel = DataProvider.getInstance().getConsumer().getFunnel();
        final Bundle bundle = new Bundle();

        final Intent intent = getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            bundle.putAll(extras);
        }

        boolean kidsRestrictedApplication = AppSettings.isKidsRestrictedApplication();
        boolean anonymousSession = Session.getInstance().isAnonymous();
        boolean hasDeepLink = isExtrasHasDeepLink(bundle);
        boolean isFunnelApp = funnel != null;

        if (hasDeepLink) {
            mCompositeDisposable.add(cacheData(bundle)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> openActivity(MainActivity.class, bundle)));
        } else if (kidsRestrictedApplication) {
            openActivity(MainActivity.class, bundle);
        } else if (isFunnelApp) {
            // With a purchased bundle, anonymous users go to sign-up and signed-in users go to
            // main. Without one, the paywall shows when it is due on this launch, and main opens
            // otherwise.
            Disposable disposable = checkFunnelBundlePurchased().subscribe(hasPurchasedBundle -> {
                if (hasPurchasedBundle) {
                    if (anonymousSession) {
                        startSignUp();
                    } else {
                        openActivity(MainActivity.class, bundle);
                    }
                } else {
                    if (shouldShowPayWallOnStart()) {
                        PayWallActivity.show(this, PAY_WALL_REQUEST_CODE);
                    } else {
                        openActivity(MainActivity.class, bundle);
                    }
                }
            });

            mCompositeDisposable.add(disposable);
        } else if (appSettings.isUserAuthEnabled() && anonymousSession) {
            openActivity(WelcomeActivity.class, bundle);
        } else {
            openActivity(MainActivity.class, bundle);
        }

        // Runs right after the route is chosen, before any asynchronous branch completes; those
        // branches read the copied bundle, not the intent.
        if (intent != null) {
            setIntent(getIntent().setData(null).putExtras(new Bundle()));
        }
    }

    /**
     * A deep link counts only when epgId, channelId or url is set, so a movie link with no channel
     * query parameter, carrying only videoId, is not treated as one.
     */
    private static boolean isExtrasHasDeepLink(final Bundle extras) {
        return extras.get("epgId") != null ||
                extras.get("channelId") != null ||
                extras.get("url") != null;
    }


    /**
     * Maps on the main thread because the subscriber in openApp starts activities; a null or empty
     * item list gives false.
     */
    private Single<Boolean> checkFunnelBundlePurchased() {
        return mSubscriptionRepository.getPurchasedBundles()
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::hasFunnelBundlePurchased);
    }

    private Boolean hasFunnelBundlePurchased(final PurchasedBundlesResponse purchasedBundles) {
        return purchasedBundles.getItems() != null &&
                purchasedBundles.getItems().size() > 0;
    }

    /**
     * Every route goes through this helper with a fade-in and fade-out animation, passing the
     * given extras to the target.
     */
    private void openActivity(final Class<? extends Activity> activityClass, final Bundle extras) {
        ActivityUtil.openActivityInEmptyStack(
                SplashActivity.this, activityClass, extras, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Builds one request per deep-link key present. Example: a movie link with channelId C1 and
     * videoId M9 queues getChannelDetails(C1) and getMovie(M9). Each failed request is replaced by
     * false and ignored, and the Single emits true once all have finished. An empty list also
     * yields true straight away.
     */
    private Single<Boolean> cacheData(final Bundle extras) {
        final String channelId = extras.getString("channelId");
        final String videoId = extras.getString("videoId");
        final String seriesId = extras.getString("seriesId");
        final String contentType = extras.getString("contentType");

        List<Observable<? extends Object>> list = new ArrayList<>();
        if (channelId != null) {
            list.add(mDataRepository.getChannelDetails(channelId).toObservable());
        }

        if ("video".equals(contentType) && videoId != null) {
            list.add(mDataRepository.getVideo(videoId).toObservable());
        }

        if ("movie".equals(contentType) && videoId != null) {
            list.add(mDataRepository.getMovie(videoId).toObservable());
        }

        if ("series".equals(contentType) && seriesId != null) {
            list.add(mDataRepository.getSeries(seriesId).toObservable());
        }

        if ("playlist".equals(contentType) && channelId != null) {
            list.add(mDataRepository.getPlaylistVideos(channelId).toObservable());
        }

        if ("episode".equals(contentType) && videoId != null) {
            list.add(mDataRepository.getVideo(videoId).toObservable()
                    .flatMap(episode -> {
                        if (episode.getEpisodeData() != null) {
                            String seriesUid = episode.getEpisodeData().getSeriesUid();
                            if (seriesUid != null) {
                                VideoItem series = mCacheRepository.getItemByUid(seriesUid);
                                if (series != null) {
                                    return Observable.just(series);
                                } else {
                                    return mDataRepository.getSeries(seriesUid).toObservable();
                                }
                            } else {
                                return Observable.empty();
                            }
                        } else {
                            return Observable.empty();
                        }
                    })
                    .doOnNext(series -> mCacheRepository.putItem(series)));
        }
        // Live needs both ids; the channel details are already queued by the channelId check
        // above.
        if ("live".equals(contentType) && videoId != null && channelId != null) {
            list.add(mDataRepository.getVideo(videoId).toObservable());
        }

        // load every item, ignoring individual failures, and finish once all are done
        return Observable.fromIterable(list)
                .flatMap(observable -> ((Observable<Object>) observable)
                        .onErrorResumeNext(Observable.just(false))
                        .map(object -> Observable.just(true)))
                .toList()
                .map(results -> true)
                .onErrorResumeNext(Single.just(false));
    }

    /**
     * Shows the paywall when billing is enabled and the launch count minus one is a multiple of
     * the frequency. Example: a frequency of 3 gives launches 1, 4, 7 and so on.
     */
    private boolean shouldShowPayWallOnStart() {
        int frequency = AppSettings.payWallConfiguration().getAppearanceOnStartUpFrequency();
        final boolean result = (Session.getInstance().getApplicationLaunchesCount() - 1) % frequency == 0 &&
                billingConfigurationProvider.isEnabled();

        return result;
    }

    /**
     * Forwards each change to the emitter so handleScreenRotations can rebuild the Didomi UI; only
     * the orientation is passed on.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setScreenConfiguration(newConfig);
    }

    private void setScreenConfiguration(Configuration configuration) {
        // Any orientation other than landscape, including undefined, is reported as portrait.
        ScreenConfiguration.Orientation orientation = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                ScreenConfiguration.Orientation.Landscape :
                ScreenConfiguration.Orientation.Portrait;
        onConfigurationChangeEmitter.onNext(new ScreenConfiguration(orientation));
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending initialization, prefetch or purchase callbacks from
        // navigating after the activity is destroyed.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
