/*
 * Builds the settings screen. On view creation it finds its views and appends one clickable row
 * for each custom link. It then starts several RxJava streams, each handed to disposeOnDetach.
 * When the subscription bundle check finishes, setupMenuItems decides which rows are shown. A
 * shared BehaviorSubject drives one progress view for both that check and purchase restore. The
 * feedback, terms, privacy and custom-link rows do not act directly: they ask the hosting
 * ParentalGateActivity to show a gate with a request code, and onParentalGateCompleted maps that
 * code back to the email chooser or a web page.
 */
package co.cytero.videoapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.common.utils.Prefs;
import co.cytero.core.CoreApplication;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.Screen;
import co.cytero.core.billing.Billing;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.playback.settings.AutoPlaySettingProvider;
import co.cytero.core.data.playback.settings.PlaybackBackgroundSettingsProvider;
import co.cytero.core.platform.permissions.PermissionsService;
import co.cytero.core.platform.permissions.internal.PermissionsViewModel;
import co.cytero.videoapp.MainActivity;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.remote.config.IRemoteConfig;
import co.cytero.videoapp.remote.config.model.CustomLink;
import co.cytero.videoapp.services.purchase.PurchaseService;
import co.cytero.videoapp.ui.base.BaseFragment;
import co.cytero.videoapp.ui.fragment.quality.QualityDialogFragment;
import co.cytero.videoapp.ui.fragment.quality.QualityListener;
import co.cytero.videoapp.ui.parental.gate.ParentalGateActivity;
import co.cytero.videoapp.util.ActivityUtil;
import co.cytero.videoapp.util.AppSettings;
import co.cytero.videoapp.util.ApplicationSettings;
import co.cytero.videoapp.util.RequestCodes;
import co.cytero.videoapp.util.Utils;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SettingsFragment extends BaseFragment implements QualityListener {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String ARG_HAS_SUBSCRIPTIONS = "has_subscriptions";

    /**
     * Fixed request codes for gated actions; onParentalGateCompleted switches on them, and any
     * other code goes to the custom-link branch.
     */
    private static final int FEEDBACK_REQUEST = 1001;
    private static final int TERMS_REQUEST = 1002;
    private static final int PRIVACY_REQUEST = 1003;

    // Request codes of custom links start here and grow by the link index; the host's sign-in
    // gate uses 3001, so they start above it.
    private static final int START_DYNAMIC_REQUEST_CODE = 3100;

    /**
     * Progress requests from the bundle check and from purchase restore. The bundle check
     * subscribes, and may emit true, before the view subscription below exists; a BehaviorSubject
     * replays its latest value, so that state still reaches the view.
     */
    private final BehaviorSubject<Boolean> progressVisibility = BehaviorSubject.create();

    protected View mSubscriptionsView;
    protected View mSubscriptionsDivider;

    protected SwitchCompat mBackgroundPlayback;
    protected SwitchCompat autoPlaySwitch;
    protected View mBackgroundPlaybackDivider;

    protected View mRestorePurchaseView;
    protected View mRestorePurchaseDivider;

    protected View mFakeActionBar;
    protected TextView mQualitySelector;

    protected LinearLayout mSettingsContainer;

    protected View mProgressView;

    protected View mPushDivider;
    protected SwitchCompat mNotificationSwitch;

    /**
     * Stays false when the fragment has no arguments, and false hides the subscriptions row in
     * setupMenuItems.
     */
    private boolean mHasSubscriptions;

    @Inject
    IRemoteConfig remoteConfig;

    @Inject
    SchedulersSet schedulersSet;
    @Inject
    SessionTypeSource sessionTypeSource;
    @Inject
    AutoPlaySettingProvider autoPlaySettingProvider;
    @Inject
    ISubscriptionRepository subscriptionRepository;
    @Inject
    PurchaseService purchaseService;
    @Inject
    PlaybackBackgroundSettingsProvider playbackBackgroundSettingsProvider;
    @Inject
    PermissionsViewModel.Factory permissionsViewModelFactory;
    @Inject
    PermissionsService permissionsService;
    @Inject
    Billing billing;
    @Inject
    ApplicationSettings appSettings;
    @Inject
    ScreenAnalytics screenAnalytics;

    private PermissionsViewModel viewModel;
    /**
     * Custom link whose row was tapped last; it lets the gate result find its URL, and
     * onParentalGateCompleted clears it after every result.
     */
    private DynamicItem selectedDynamicItem;

    /**
     * Public, as the fragment manager recreates the screen; create it through newInstance, which
     * sets the arguments.
     */
    public SettingsFragment() {
        super(R.layout.fragment_settings);
    }

    public static SettingsFragment newInstance(boolean hasSubscriptions) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_HAS_SUBSCRIPTIONS, hasSubscriptions);

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fills the @Inject fields through the application component before super.onCreate and
        // everything after it run; every later lifecycle method reads them.
        CyteroApplication.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mHasSubscriptions = arguments.getBoolean(ARG_HAS_SUBSCRIPTIONS);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, since updateFakeActionBar, addDynamicSettingsItems and the streams below
        // all use the view fields it assigns.
        initViews(view);
        updateFakeActionBar();

        addDynamicSettingsItems(view.getContext());

        // View model scoped to this fragment; each permission request it emits becomes a
        // requestPermissions call on the main thread with the request id as code, and the answer
        // returns through onRequestPermissionsResult.
        viewModel = new ViewModelProvider(this, permissionsViewModelFactory).get(PermissionsViewModel.class);
        disposeOnDetach(viewModel.getRequests()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(req -> requestPermissions(req.getPermissions(), req.getId())));

        // The settings view model goes to disposeOnDetach like the subscriptions, so it is
        // released together with them.
        disposeOnDetach(new Settings.ViewModel.SettingsViewModel(
                new Settings.View.SettingsView(view),
                permissionsService,
                sessionTypeSource,
                schedulersSet
        ));

        // Reduces the bundle list to whether any exist. onErrorReturn sits upstream of
        // doOnSuccess, so a failed load also emits false, hides the progress view and still sets
        // up the rows, with restore purchase hidden.
        disposeOnDetach(subscriptionRepository
                .getBundles()
                .map(bundles -> !bundles.isEmpty())
                .onErrorReturn(throwable -> false)
                .doOnSubscribe(disposable -> progressVisibility.onNext(true))
                .doOnSuccess(bundles -> progressVisibility.onNext(false))
                .subscribe(this::setupMenuItems));

        // Debounce means a progress state must hold for 300 ms before the view changes. For
        // example, true followed by false 100 ms later emits only false, so a quick load never
        // flashes the spinner. Debounce emits off the main thread, which is why observeOn follows
        // it.
        disposeOnDetach(progressVisibility
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(schedulersSet.getMain())
                .subscribe(visible -> mProgressView.setVisibility(visible ? View.VISIBLE : View.GONE)));

        // A burst of taps starts a single restore, 300 ms after the last tap.
        disposeOnDetach(RxView.clicks(mRestorePurchaseView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(schedulersSet.getMain())
                .subscribe(o -> synchronizePurchase()));
    }

    /**
     * Shows progress on subscribe, and doOnTerminate hides it on both completion and error; the
     * matching toast is shown on the main thread.
     */
    private void synchronizePurchase() {
        disposeOnDetach(purchaseService.synchronizePurchases()
                .observeOn(schedulersSet.getMain())
                .doOnSubscribe(disposable -> progressVisibility.onNext(true))
                .doOnTerminate(() -> progressVisibility.onNext(false))
                .subscribe(
                        () -> Utils.INSTANCE.showStyledToast(getString(R.string.restore_purchases_complete)),
                        throwable -> Utils.INSTANCE.showStyledToast(getString(R.string.restore_purchases_failed))
                ));
    }

    private void initViews(@NonNull final View view) {
        mSubscriptionsView = view.findViewById(R.id.subscriptions);
        mSubscriptionsDivider = view.findViewById(R.id.subscriptions_divider);
        mRestorePurchaseView = view.findViewById(R.id.restore_purchase);
        mRestorePurchaseDivider = view.findViewById(R.id.restore_purchase_divider);
        mBackgroundPlayback = view.findViewById(R.id.background_playback);
        mBackgroundPlaybackDivider = view.findViewById(R.id.background_playback_divider);
        autoPlaySwitch = view.findViewById(R.id.auto_play);
        mNotificationSwitch = view.findViewById(R.id.allow_pushed_notifications);
        mPushDivider = view.findViewById(R.id.push_divider);
        mQualitySelector = view.findViewById(R.id.quality);
        mFakeActionBar = view.findViewById(R.id.fake_action_bar);
        mSettingsContainer = view.findViewById(R.id.settings_container);
        mProgressView = view.findViewById(R.id.progress_view);

        mSubscriptionsView.setOnClickListener(v -> {
            onSubscriptionsClick();
        });
        view.findViewById(R.id.feedback).setOnClickListener(v -> onFeedbackClick());
        view.findViewById(R.id.terms_of_use).setOnClickListener(v -> onTermsClick());
        view.findViewById(R.id.privacy).setOnClickListener(v -> onPrivacyClick());
    }

    /**
     * Called at view creation and on every configuration change, so the fake action bar tracks the
     * current orientation.
     */
    private void updateFakeActionBar() {
        mFakeActionBar.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        screenAnalytics.trackScreen(Screen.Settings.INSTANCE);
    }

    /**
     * Runs once the bundle check delivers hasBundles. The subscriptions row is only ever hidden
     * here, not shown, while the background playback and restore purchase rows are set either way.
     */
    public void setupMenuItems(boolean hasBundles) {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_title);
        }

        boolean enabledBackgroundPlayback = playbackBackgroundSettingsProvider.isEnable();
        boolean activatedBackgroundPlayback = playbackBackgroundSettingsProvider.isActive();

        mBackgroundPlaybackDivider.setVisibility(enabledBackgroundPlayback ? View.VISIBLE : View.GONE);
        mBackgroundPlayback.setVisibility(enabledBackgroundPlayback ? View.VISIBLE : View.GONE);
        // The checked state is set before the listener is attached, so this initial value is not
        // written back to the provider; the auto-play switch follows the same order.
        mBackgroundPlayback.setChecked(activatedBackgroundPlayback);

        mBackgroundPlayback.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                playbackBackgroundSettingsProvider.setBackgroundActive();
            } else {
                playbackBackgroundSettingsProvider.setBackgroundInactive();
            }
        });

        autoPlaySwitch.setChecked(autoPlaySettingProvider.isActive());
        autoPlaySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            autoPlaySettingProvider.setAutoPlayActive(isChecked);
        });

        // The subscriptions row stays only when the argument flag and user auth are both true;
        // otherwise it and its divider are hidden.
        if (!mHasSubscriptions || !appSettings.isUserAuthEnabled()) {
            mSubscriptionsView.setVisibility(View.GONE);
            mSubscriptionsDivider.setVisibility(View.GONE);
        }

        bindQuality(mQualitySelector.getContext());
        mQualitySelector.setOnClickListener(view -> new QualityDialogFragment().show(getChildFragmentManager(), null));

        // Restore purchase needs auth enabled, at least one bundle and billing enabled; for
        // example, auth on with bundles present but billing off still hides it.
        boolean hideRestorePurchase =
                !appSettings.isUserAuthEnabled()
                        || !hasBundles
                        || !billing.isEnabled();

        mRestorePurchaseView.setVisibility(hideRestorePurchase ? View.GONE : View.VISIBLE);
        mRestorePurchaseDivider.setVisibility(hideRestorePurchase ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // One rationale flag per permission, in the same order as permissions and grantResults,
        // passed on with them to the view model.
        boolean[] showRational = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            showRational[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }

        viewModel.sendResult(requestCode, permissions, grantResults, showRational);
    }

    /**
     * Called from the quality dialog; it ignores the argument and rereads the stored preference,
     * doing nothing once the fragment has no context.
     */
    @Override
    public void onClick(int quality) {
        Context context = getContext();
        if(context != null)
            bindQuality(context);
    }

    /**
     * A stored value of 0, the default, or null gives the auto label; any positive value is
     * formatted into quality_settings, so a stored 480 yields that string with 480.
     */
    private void bindQuality(Context context) {
        Integer defaultQuality = Prefs.getInt(Prefs.Keys.DefaultVideoQuality, 0);
        final String qualityString = defaultQuality != null && defaultQuality > 0 ? context.getString(R.string.quality_settings, defaultQuality) : context.getString(R.string.quality_settings_auto);
        mQualitySelector.setText(qualityString);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateFakeActionBar();
    }

    /**
     * Acts only when the host is MainActivity; any other host ignores the tap.
     */
    private void onSubscriptionsClick() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showSubscriptionScreenFromSettings();
        }
    }

    private void onFeedbackClick() {
        openParentalGateScreen(FEEDBACK_REQUEST);
    }

    /**
     * The host must be a ParentalGateActivity or the cast throws ClassCastException; a null
     * context, as when detached, does nothing.
     */
    private void openParentalGateScreen(int requestCode) {
        ParentalGateActivity context = (ParentalGateActivity) getContext();
        if (context != null) {
            context.openParentalGateScreen(requestCode);
        }
    }

    /**
     * Opens a chooser for a mailto SENDTO intent to the remote-config support address, with the
     * app name in the subject and the app name, version name and version code in the body.
     */
    private void openFeedback() {
        final String supportEmail = remoteConfig.getData().getSupportEmail();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(String.format("mailto:%s", supportEmail)));
        String appName = getString(R.string.app_name);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_body_format,
                appName,
                CoreApplication.Companion.getConfig().getVersionName(),
                CoreApplication.Companion.getConfig().getVersionCode()));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject_format,
                appName));

        ActivityUtil.openInChooser(getActivity(), intent, R.string.feedback_chooser_title, RequestCodes.EMAIL);
    }

    private void onTermsClick() {
        openParentalGateScreen(TERMS_REQUEST);
    }

    private void onPrivacyClick() {
        openParentalGateScreen(PRIVACY_REQUEST);
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW.
     */
    private void openHtmlPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * The link at index i gets request code START_DYNAMIC_REQUEST_CODE + i. For example, the third
     * link (i = 2) uses 3102.
     */
    private void addDynamicSettingsItems(Context context) {
        List<CustomLink> items = AppSettings.getSettingsCustomLinks();
        for (int i = 0; i < items.size(); i++) {
            final CustomLink data = items.get(i);
            DynamicItem dynamicItem = new DynamicItem(data.getTitle(), data.getUrl(), START_DYNAMIC_REQUEST_CODE + i);
            TextView textView = createItem(context);

            bindItem(textView, dynamicItem);
        }
    }

    /**
     * The divider and the text row are each inserted before the container's last child, which
     * stays at the bottom, while links appear in list order. For example, with 5 children the
     * divider goes to index 4, the text to index 5, and the old last child moves to index 6.
     */
    private TextView createItem(Context context) {
        View divider = LayoutInflater.from(context).inflate(R.layout.inc_divider, mSettingsContainer, false);
        TextView textView = new TextView(context, null, 0, R.style.SettingsText);
        textView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        mSettingsContainer.addView(divider, mSettingsContainer.getChildCount() - 1);
        mSettingsContainer.addView(textView, mSettingsContainer.getChildCount() - 1);
        return textView;
    }

    /**
     * A tap records the item first, so that onParentalGateCompleted can find its URL for the
     * item's request code.
     */
    private void bindItem(TextView textView, DynamicItem dynamicItem) {
        textView.setText(dynamicItem.getTitle());
        textView.setOnClickListener(v -> {
            selectedDynamicItem = dynamicItem;
            openParentalGateScreen(dynamicItem.getRequestCode());
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * When the gate succeeds, the three fixed codes open feedback, terms or privacy. Any other
     * code opens the URL of the recorded custom link, if one exists.
     */
    public void onParentalGateCompleted(boolean completed, int requestCode) {
        if (completed) {
            switch (requestCode) {
                case FEEDBACK_REQUEST:
                    openFeedback();
                    break;
                case TERMS_REQUEST:
                    openHtmlPage(remoteConfig.getData().getTermsUrl());
                    break;
                case PRIVACY_REQUEST:
                    openHtmlPage(remoteConfig.getData().getPrivacyUrl());
                    break;
                default:
                    if (selectedDynamicItem != null) {
                        openHtmlPage(selectedDynamicItem.getUrl());
                    }
            }
        }
        // Cleared whether or not the gate passed, so a later gate result cannot reuse an earlier
        // tap.
        selectedDynamicItem = null;
    }

    /**
     * Immutable title, URL and request code of one custom-link row.
     */
    private static class DynamicItem {

        private final String title;
        private final String url;
        private final int requestCode;

        DynamicItem(String title, String url, int requestCode) {
            this.title = title;
            this.url = url;
            this.requestCode = requestCode;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }
}
