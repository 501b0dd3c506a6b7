/*
 * Runs the welcome screen: a paged carousel of welcome texts that advances by itself, a looping
 * landing video, a terms line with privacy and terms links, and skip and email-login buttons.
 * Login and both links wait behind a parental gate, and onParentalGateCompleted resumes the action
 * that opened the gate, chosen by its request code. The sender extra decides the flow: when it is
 * empty, onCreate opens the gate at once and skip opens the main screen in a fresh stack;
 * otherwise the screen only sets a result and finishes. Auto scroll runs only while touch
 * exploration is off, and the video player lives from onResume to onPause.
 */
package co.cytero.videoapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.core.view.ViewCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.cytero.core.CoreApplication;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.Screen;
import co.cytero.core.data.platform.TouchExplorationStateProvider;
import co.cytero.core.util.DPLog;
import co.cytero.videoapp.emailAuth.EmailAuthActivity;
import co.cytero.videoapp.remote.config.IRemoteConfig;
import co.cytero.videoapp.ui.parental.gate.ParentalGateActivity;
import co.cytero.videoapp.ui.parental.gate.Settings;
import co.cytero.videoapp.ui.welcome.WelcomeResourcesFactory;
import co.cytero.videoapp.util.ActivityUtil;
import co.cytero.videoapp.util.LogTags;
import co.cytero.videoapp.util.RequestCodes;
import co.cytero.videoapp.util.UrlSpan;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class WelcomeActivity extends ParentalGateActivity {
    /**
     * Values a caller can pass as the sender screen. Any non-empty value makes isFromApp true.
     */
    public static final String FROM_APP = "app";
    public static final String FROM_SUBSCRIPTION = "subscription";
    public static final String FROM_SIGN_OUT = "sign_out";
    /**
     * Also echoed back in the cancel result set by onSkipClick.
     */
    public static final String EXTRA_SENDER_SCREEN = "sender_screen";
    /**
     * When true, login and both links open without going through the parental gate.
     */
    public static final String EXTRA_IS_COMPLETED_PARENTAL_GATE = "extra_is_completed_parental_gate";

    /**
     * Request codes given to the gate. They come back as the reason in onParentalGateCompleted,
     * where they pick the follow-up action.
     */
    private static final int CREATE_REQUEST = 4001;
    private static final int LOGIN_REQUEST = 4002;
    private static final int TERMS_REQUEST = 4003;
    private static final int PRIVACY_REQUEST = 4004;

    /**
     * Milliseconds between automatic page steps, and also the wait before the first step after
     * scrolling stops.
     */
    private static final long AUTO_SCROLL_INTERVAL = 5000;

    @Inject
    TouchExplorationStateProvider touchExplorationStateProvider;

    @Inject
    ScreenAnalytics screenAnalytics;

    /**
     * A null or empty value makes isFromApp false.
     */
    private String mExtraFrom;
    /**
     * Overwritten by every gate result, so a failed attempt clears a flag that an earlier pass
     * set.
     */
    private boolean mIsCompletedParentalGate = false;

    private View mLogoView;
    private TextView mTermsTextView;

    private ViewPager mViewPager;
    private TabLayout mPageIndicator;
    /**
     * The player is created in onResume and released and set to null in onPause, so it is null
     * while the screen is paused.
     */
    PlayerView playerView;
    Player player;
    @Inject
    IRemoteConfig remoteConfig;

    /**
     * Kept so that a link tap can be replayed after the gate passes. Each stays null until
     * bindTermsText finds its annotation.
     */
    private UrlSpan mPrivacyUrl;
    private UrlSpan mTermsUrl;

    private int mLinkTextColor;

    /**
     * Built in onCreate from the device language and the remote settings. Both adapters and the
     * auto-scroll step read from it.
     */
    private WelcomeResourcesFactory welcomeResourcesFactory;
    private final Handler mHandler = new Handler();
    private final CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Moves one page forward, wrapping after the last page, and then posts itself again, so the
     * cycle continues until cancelAutoScroll removes it.
     */
    private final Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            final int count = welcomeResourcesFactory.getItemCount();
            // With 3 pages and page 2 showing, (2 + 1) % 3 = 0 goes back to the first page.
            int next = (mViewPager.getCurrentItem() + 1) % count;
            mViewPager.setCurrentItem(next, true);
            mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are injected before super.onCreate, so the parent's onCreate can already use
        // them.
        CyteroApplication.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        final Intent intent = getIntent();
        if (intent != null) {
            mExtraFrom = intent.getStringExtra(EXTRA_SENDER_SCREEN);
            mIsCompletedParentalGate = intent.getBooleanExtra(EXTRA_IS_COMPLETED_PARENTAL_GATE, false);
        }

        mTermsTextView = findViewById(R.id.terms);

        mViewPager = findViewById(R.id.pages);
        mPageIndicator = findViewById(R.id.page_indicator);
        //@formatter:off
        mLogoView = findViewById(R.id.logo);

        findViewById(R.id.skip).setOnClickListener(view -> onSkipClick());
        findViewById(R.id.login_email).setOnClickListener(view -> onLoginClick());
        //@formatter:on

        final Locale locale = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
        // Only the language code of the first configured locale selects the texts; for example,
        // English (US) gives "en".
        final String lang = locale.getLanguage();

        welcomeResourcesFactory = new WelcomeResourcesFactory(lang, CyteroApplication.getInstance().remoteConfig.getData());

        // The logo exists in only one layout variant, and its presence chooses the portrait
        // adapter. The adapter is set in a post so the logo has been laid out and its bottom edge
        // can be used for page padding.
        if (mLogoView != null) {
            mLogoView.post(() -> setAdapter(new PortWelcomeAdapter()));
        } else {
            setAdapter(new LandWelcomeAdapter());
        }

        // Read before bindTermsText, which colours the link ranges with it.
        mLinkTextColor = ContextCompat.getColor(this, R.color.accent2);

        bindTermsText();

        // With no sender the gate opens at once under CREATE_REQUEST, and failing it leads to
        // onSkipClick.
        if (!isFromApp()) {
            Settings settings = new Settings();
            settings.setStartAnim(false);
            settings.setCloseScreenForSkip(false);
            openParentalGateScreen(CREATE_REQUEST, savedInstanceState, settings);
        }
    }

    @Override
    protected void onDestroy() {
        // After dispose, anything added to the container is disposed immediately, so dispose
        // belongs only at the end of the lifecycle.
        disposable.dispose();
        super.onDestroy();
    }

    private void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        mPageIndicator.setupWithViewPager(mViewPager);
        // The indicator is hidden when there are zero or one pages, but INVISIBLE still keeps its
        // layout space.
        if (adapter.getCount() > 1) {
            mPageIndicator.setVisibility(View.VISIBLE);
        } else {
            mPageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does exactly what the skip button does.
        onSkipClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DPLog.dt(
            LogTags.LIFECYCLE, "Welcome.onActivityResult requestCode=[%d], resultCode=[%d]", requestCode, resultCode);

        // Only a successful login is handled. A cancelled login leaves this screen open.
        if (requestCode == RequestCodes.AUTH
            && resultCode == Activity.RESULT_OK) {
            if (isFromApp()) {
                // The original intent is returned with the login extras merged in, so the caller
                // gets both its own extras and the login data.
                final Intent intent = getIntent();
                if (data != null) {
                    intent.putExtras(data);
                }
                setResult(RESULT_OK, intent);
                finish();
            } else {
                goToVideos(data);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Turning touch exploration on stops auto scroll and detaches the page listener, and
        // turning it off starts both. distinctUntilChanged keeps a repeated false from posting a
        // second copy of the runnable or adding the listener twice.
        disposable.add(touchExplorationStateProvider.isEnabled()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(b -> {
                if (b) {
                    cancelAutoScroll();
                    mViewPager.removeOnPageChangeListener(pageChangeListener);
                } else {
                    setupAutoScroll();
                    mViewPager.addOnPageChangeListener(pageChangeListener);
                }
            }, DPLog::e));
        // Added as a disposable so that clearing in onStop also stops auto scroll and detaches the
        // listener, whatever the last stream value was.
        disposable.add(Disposables.fromAction(() -> {
            cancelAutoScroll();
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }));
    }

    @Override
    protected void onStop() {
        // clear, unlike dispose, leaves the container usable for the next onStart, and it runs the
        // cleanup action added there.
        disposable.clear();
        super.onStop();
    }

    private void goToVideos(Intent data) {
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Starts the main screen in a new task with the old task cleared, and finishAffinity then
        // closes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The login data goes in after the original extras, so for a key present in both, the
        // login value wins.
        ActivityUtil.copyIntentExtras(intent, getIntent());
        if (data != null) {
            intent.putExtras(data);
        }

        startActivity(intent);
        finishAffinity();
    }

    private void startLandingVideo(final PlayerView videoView) {
        // When the config turns the landing video off, the view is hidden and no media is set on
        // the player.
        if (!CoreApplication.Companion.getConfig().getSettings().getShowLandingVideo()) {
            videoView.setVisibility(View.GONE);
            return;
        }

        // getIdentifier returns 0 when there is no raw resource named landing. In that case
        // nothing plays and the view is left as it is.
        int videoRawResourceId = getResources().getIdentifier("landing", "raw", getPackageName());
        if (videoRawResourceId == 0) {
            return;
        }

        // Builds a URI with the android.resource scheme and the numeric resource id as its path.
        MediaItem item = MediaItem.fromUri(new Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .path(Integer.toString(videoRawResourceId))
            .build());

        // Repeats the single item without end. The 0 passed to setMediaItem starts playback from
        // the beginning.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        videoView.setPlayer(player);
        player.setMediaItem(item, 0);
        player.prepare();
        player.play();
    }

    private void bindTermsText() {
        // Precondition: the terms string must carry markup so that getText returns a
        // SpannedString. Its annotation spans mark the link ranges.
        final SpannedString text = (SpannedString) getText(R.string.terms);
        // Ranges are read from the original text, while the new spans are added to this mutable
        // copy.
        final SpannableString spannableString = new SpannableString(text);
        final int length = text.length();

        for (Object object : text.getSpans(0, length, Object.class)) {
            if (object instanceof Annotation) {
                final Annotation annotation = (Annotation) object;
                // Annotations with another key, or link values other than the two cases below, get
                // no link.
                if (annotation.getKey().equals("link")) {
                    switch (annotation.getValue()) {
                        case "privacyPolicy":
                            String privacyUrl = remoteConfig.getData().getPrivacyUrl();
                            spannableString
                                .setSpan(mPrivacyUrl = new UrlSpan(privacyUrl) {
                                        @Override
                                        public void onClick(View widget) {
                                            if (mIsCompletedParentalGate) {
                                                super.onClick(widget);
                                            } else {
                                                openParentalGateScreen(PRIVACY_REQUEST);
                                            }
                                        }
                                    },
                                    text.getSpanStart(annotation),
                                    text.getSpanEnd(annotation),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // A separate colour span over the same range gives the link text the
                            // accent colour.
                            spannableString
                                .setSpan(new ForegroundColorSpan(mLinkTextColor),
                                    text.getSpanStart(annotation),
                                    text.getSpanEnd(annotation),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        case "termsOfServices":
                            String termsUrl = remoteConfig.getData().getTermsUrl();

                            spannableString
                                .setSpan(mTermsUrl = new UrlSpan(termsUrl) {
                                        @Override
                                        public void onClick(View widget) {
                                            if (mIsCompletedParentalGate) {
                                                super.onClick(widget);
                                            } else {
                                                openParentalGateScreen(TERMS_REQUEST);
                                            }
                                        }
                                    },
                                    text.getSpanStart(annotation),
                                    text.getSpanEnd(annotation),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString
                                .setSpan(new ForegroundColorSpan(mLinkTextColor),
                                    text.getSpanStart(annotation),
                                    text.getSpanEnd(annotation),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                    }
                }
            }
        }

        // The movement method makes the spans respond to taps, and the ViewCompat call lets
        // accessibility services reach the clickable spans.
        mTermsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        ViewCompat.enableAccessibleClickableSpanSupport(mTermsTextView);
        mTermsTextView.setText(spannableString);
    }

    private boolean isFromApp() {
        // True for any non-empty sender. Both null and "" count as false.
        return !TextUtils.isEmpty(mExtraFrom);
    }

    private void onSkipClick() {
        // With no sender, the main screen opens in an empty stack carrying this intent's extras.
        // In every case a cancel result with the sender under two keys is set before finishing.
        if (!isFromApp()) {
            final Intent intent = getIntent();
            final Bundle bundle = intent != null ? intent.getExtras() : null;
            ActivityUtil.openActivityInEmptyStack(this, MainActivity.class, bundle, R.anim.fade_in, R.anim.fade_out);
        }
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_SENDER_SCREEN, mExtraFrom).putExtra("extra_from", mExtraFrom));
        finish();
    }

    private void onLoginClick() {
        if (mIsCompletedParentalGate) {
            openLoginScreen();
        } else {
            openParentalGateScreen(LOGIN_REQUEST);
        }
    }

    private void openLoginScreen() {
        Intent intent = new Intent(WelcomeActivity.this, EmailAuthActivity.class);
        // Passes the caller's IGNORE_PROFILE_INFO flag on to login, defaulting to false when it is
        // absent.
        intent.putExtra(
            "IGNORE_PROFILE_INFO", getIntent().getBooleanExtra("IGNORE_PROFILE_INFO", false));
        // The result comes back to onActivityResult under RequestCodes.AUTH.
        startActivityForResult(intent, RequestCodes.AUTH);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    private void setupAutoScroll() {
        // Posts a single delayed step, and the runnable keeps rescheduling itself after that.
        mHandler.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    private void cancelAutoScroll() {
        // Removes every pending post of the runnable, so one call stops the cycle even if it was
        // posted more than once.
        mHandler.removeCallbacks(mAutoScrollRunnable);
    }

    /**
     * The caller's onActivityResult receives this screen's result under RequestCodes.WELCOME. If
     * setLoginFrom is left unset, the sender is null and the screen takes the no-sender flow,
     * opening the gate at once.
     */
    public static void showWelcomeForResult(Builder builder) {
        final Intent intent = createIntent(builder);
        builder.activity.startActivityForResult(intent, RequestCodes.WELCOME);
    }

    private static Intent createIntent(Builder builder) {
        final Intent intent = new Intent(builder.activity, WelcomeActivity.class);
        intent.putExtra(EXTRA_SENDER_SCREEN, builder.loginFrom);
        intent.putExtra(EXTRA_IS_COMPLETED_PARENTAL_GATE, builder.isCompletedParentalGate);
        intent.putExtra("IGNORE_PROFILE_INFO", builder.ignoreProfileInfo);
        return intent;
    }

    @Override
    public void onParentalGateCompleted(boolean isCompleted, int reason) {
        // Stored before the switch so the replayed span taps below see the new value.
        mIsCompletedParentalGate = isCompleted;
        switch (reason) {
            case CREATE_REQUEST:
                // Failing the first gate acts like pressing skip.
                if (!isCompleted) {
                    onSkipClick();
                }
                break;
            case LOGIN_REQUEST:
                if (isCompleted) {
                    openLoginScreen();
                }
                break;
            case TERMS_REQUEST:
                // The span's override checks the flag again. The link is followed only when the
                // gate was passed.
                if (isCompleted && mTermsUrl != null) {
                    mTermsUrl.onClick(mTermsTextView);
                }
                break;
            case PRIVACY_REQUEST:
                if (isCompleted && mPrivacyUrl != null) {
                    mPrivacyUrl.onClick(mTermsTextView);
                }
                break;
        }
    }

    /**
     * Removes the pending step whenever the pager leaves the idle state, and posts a fresh
     * full-interval step when it returns to idle.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                setupAutoScroll();
            } else {
                cancelAutoScroll();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, not only the first time the screen shows.
        screenAnalytics.trackScreen(Screen.Welcome.INSTANCE);
        // A new player is built on each resume, matching its release in onPause.
        player = new ExoPlayer.Builder(this).build();
        playerView = findViewById(R.id.video);
        startLandingVideo(playerView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the view before releasing the player, so the view keeps no reference to a
        // released player.
        playerView.setPlayer(null);
        player.release();
        player = null;
    }

    /**
     * Used when there is no logo view. Each page uses its own layout, and the text is set only on
     * pages whose root view is a TextView.
     */
    private class LandWelcomeAdapter extends PagerAdapter {
        /**
         * Layouts and strings are indexed by the same position, and getCount follows the layout
         * array. The string list must therefore cover every position whose layout inflates to a
         * TextView.
         */
        private final int[] mLayouts = welcomeResourcesFactory.createLayouts();
        private final List<String> mItems = welcomeResourcesFactory.createStrings();

        @Override
        public int getCount() {
            return mLayouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and then added by hand, because instantiateItem must add
            // the page to the container itself.
            final View view = LayoutInflater.from(WelcomeActivity.this).inflate(mLayouts[position], container, false);
            container.addView(view);

            if (view instanceof TextView) {
                ((TextView) view).setText(mItems.get(position));
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem, so an identity check is
            // enough.
            return view == object;
        }
    }

    /**
     * Every page uses the same TextView layout, with one page per string.
     */
    private class PortWelcomeAdapter extends PagerAdapter {
        private final List<String> mItems = welcomeResourcesFactory.createStrings();

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final TextView view =
                (TextView) LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.page_welcome, container, false);
            if (mLogoView != null) {
                // Sets the text 20 pixels below the logo's bottom edge; for example, a logo ending
                // at 300 gives a top padding of 320. This works because setAdapter was posted
                // after the logo was laid out.
                view.setPadding(0, mLogoView.getBottom() + 20, 0, 0);
            }
            view.setText(mItems.get(position));
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Collects the extras for showWelcomeForResult. By default there is no sender, the gate has
     * not been passed and profile info is not ignored.
     */
    public static class Builder {
        private final Activity activity;
        private String loginFrom = null;
        private boolean isCompletedParentalGate = false;
        private boolean ignoreProfileInfo = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLoginFrom(String from) {
            loginFrom = from;
            return this;
        }

        public Builder setCompletedParentalGate(boolean isCompletedParentalGate) {
            this.isCompletedParentalGate = isCompletedParentalGate;
            return this;
        }

        public Builder setIgnoreProfileInfo(boolean ignoreProfileInfo) {
            this.ignoreProfileInfo = ignoreProfileInfo;
            return this;
        }

    }
}
