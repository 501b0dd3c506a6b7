/*
 * Drives a side navigation menu fragment. onCreate injects dependencies, onCreateView binds the
 * fixed buttons to a Callbacks host, and onViewCreated gets the activity's NavigationViewModel and
 * casts the activity to Callbacks. onActivityCreated then decides which fixed buttons stay, using
 * app settings plus async consumer, subscription and privacy lookups. setCustomItems inflates one
 * button per item, or one per tab for "epg" items, and selectItem maps a type and optional tab id
 * back to a button index by the same rules. The selectButton overloads always reset every button
 * before highlighting one, and all Rx work shares one CompositeDisposable that is disposed in
 * onDestroy.
 */
package co.cytero.videoapp.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.core.CoreApplication;
import co.cytero.core.api.model.Category;
import co.cytero.core.api.model.Consumer;
import co.cytero.core.api.model.ConsumerUtil;
import co.cytero.core.api.model.LeftMenuItem;
import co.cytero.core.api.model.Subscription;
import co.cytero.core.billing.BillingConfigurationProvider;
import co.cytero.core.data.ConsumerProvider;
import co.cytero.core.data.network.NetworkResult;
import co.cytero.core.util.DPLog;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.WelcomeActivity;
import co.cytero.videoapp.data.DataProvider;
import co.cytero.videoapp.data.Session;
import co.cytero.videoapp.domain.auth.AuthInteractorPhone;
import co.cytero.videoapp.remote.config.IRemoteConfig;
import co.cytero.videoapp.remote.config.model.CustomLink;
import co.cytero.videoapp.ui.view.CyteroButton;
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationViewModel;
import co.cytero.videoapp.util.AppSettings;
import co.cytero.videoapp.util.ApplicationSettings;

import com.powr.common.ads.AdsPrivacyService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import tv.powr.koptional.Optional;
import tv.powr.privacy.ketch.domain.KetchConfig;
import tv.powr.privacy.ketch.domain.KetchProvider;

public class LeftMenuFragment extends Fragment {

    @Inject
    ConsumerProvider consumerProvider;

    @Inject
    AuthInteractorPhone interactor;

    @Inject
    ISubscriptionRepository subscriptionRepository;

    @Inject
    IRemoteConfig remoteConfig;

    @Inject
    BillingConfigurationProvider billingConfigurationProvider;

    @Inject
    ApplicationSettings appSettings;

    @Inject
    AdsPrivacyService adsPrivacyService;

    @Inject
    KetchProvider ketchProvider;

    protected Button mSignUpOutButton;
    protected TextView mEmailView;
    protected ImageView mLogoImage;
    protected LinearLayout mContainerView;
    protected LinearLayout mLeftMenuItemsContainerView;
    protected View mCyteroLogo;
    protected TextView mVersionView;

    protected CyteroButton mSettingsButton;
    protected CyteroButton mDownloadsButton;
    protected CyteroButton mSubscribeButton;
    protected LinearLayout mLeftMenuCustomLinksContainerView;
    protected NavigationViewModel mNavigationViewModel;
    /**
     * Buttons built by setCustomItems, in creation order; a button's position here is the index
     * used by selectButton(int), selectItem and LeftMenuItemClickListener.
     */
    private final List<CyteroButton> mMenuButtons = new ArrayList<>();
    /**
     * Maps each configured custom link to its button so selectButton(CustomLink) can find it;
     * cleared and refilled by addCustomLinks.
     */
    private Map<CustomLink, CyteroButton> customLinkButtons = new HashMap<>();
    /**
     * Set in onViewCreated and cleared in onDetach, so most callers check it for null before use.
     */
    private Callbacks mCallbacks;
    /**
     * Assigned in onActivityCreated; the sign-in/out click and updateUserViews read it and so rely
     * on that step having run.
     */
    private Session mSession;
    protected Button privacyButton;
    /**
     * Last list given to setCustomItems; while null, selectItem only handles the fixed types.
     */
    private List<LeftMenuItem> mCustomItems;

    /**
     * Collects every subscription this fragment starts so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected fields are set before any later
        // lifecycle callback reads them.
        CyteroApplication.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_left_menu, container, false);

        mSignUpOutButton = rootView.findViewById(R.id.btn_sign_up_out);
        mEmailView = rootView.findViewById(R.id.email);
        mLogoImage = rootView.findViewById(R.id.logo);
        mContainerView = rootView.findViewById(R.id.menu_container);
        mLeftMenuItemsContainerView = rootView.findViewById(R.id.left_menu_items_container);
        mCyteroLogo = rootView.findViewById(R.id.cytero_logo);
        mVersionView = rootView.findViewById(R.id.version);

        mSettingsButton = rootView.findViewById(R.id.btn_settings);
        mDownloadsButton = rootView.findViewById(R.id.btn_download);
        mSubscribeButton = rootView.findViewById(R.id.btn_subscribe);
        privacyButton = rootView.findViewById(R.id.btn_privacy);

        mLeftMenuCustomLinksContainerView = rootView.findViewById(R.id.left_menu_custom_links_container);

        // Profile opens only for signed-in users; this reads Session.getInstance() directly
        // instead of mSession.
        mEmailView.setOnClickListener(v -> {
            if (!Session.getInstance().isAnonymous() && mCallbacks != null) {
                mCallbacks.onProfileClicked();
            }
        });
        mSubscribeButton.setOnClickListener(v -> {
            if (mCallbacks != null) {
                mCallbacks.onSubscribeClick();
            }
        });
        // One button serves both roles: anonymous users are sent to sign-in, signed-in users get a
        // confirmation dialog first.
        mSignUpOutButton.setOnClickListener(v -> {
            if (mSession.isAnonymous()) {
                if (mCallbacks != null) {
                    mCallbacks.onSignInClick();
                }
            } else {
                confirmAndSignOut();
            }
        });
        mSettingsButton.setOnClickListener(v -> {
            if (mCallbacks != null) {
                mCallbacks.onSettingsClick();
            }
        });
        mDownloadsButton.setOnClickListener(v -> {
            if (mCallbacks != null) {
                mCallbacks.onDownloadsClick();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNavigationViewModel = ViewModelProviders.of(requireActivity()).get(NavigationViewModel.class);

        DPLog.d("Navigation view model: [%s]", mNavigationViewModel);

        // The cast throws ClassCastException if the hosting activity does not implement Callbacks.
        mCallbacks = (Callbacks) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSession = Session.getInstance();
        mCyteroLogo.setVisibility(CoreApplication.Companion.getConfig().getSettings().getShowCyteroLogo() ? View.VISIBLE : View.GONE);
        mVersionView.setText(
                String.format(
                        getString(R.string.menu_appVersion),
                        CoreApplication.Companion.getConfig().getVersionName(),
                        CoreApplication.Companion.getConfig().getVersionCode()
                )
        );

        // A funnel on the cached consumer later removes the subscribe button in
        // configureSubscriptionsButton.
        boolean hasFunnel = false;
        Consumer consumer = DataProvider.getInstance().getConsumer();
        if (consumer != null && consumer.getFunnel() != null) {
            hasFunnel = true;
        }

        // Sign in / sign out button and email are shown only when user auth is available
        if (AppSettings.isKidsRestrictedApplication() || !appSettings.isUserAuthEnabled()) {
            // The button is removed from its container, not hidden, so it is gone for the rest of
            // this view's life; the logo is shown in place of the email.
            mContainerView.removeView(mSignUpOutButton);
            mEmailView.setVisibility(View.GONE);
            mLogoImage.setVisibility(View.VISIBLE);
        } else {
            mEmailView.setVisibility(View.VISIBLE);
            mLogoImage.setVisibility(View.GONE);
        }

        // Custom link buttons are added before the async checks below, so they are in the layout
        // when selection resets run.
        addCustomLinks();

        configureSubscriptionsButton(hasFunnel);

        configurePrivacyButton();
        configureDownloadButton();
    }

    private void configureSubscriptionsButton(final boolean hasFunnel) {
        // Any one of these four conditions removes the subscribe button and returns before the
        // bundle request is made.
        if (!AppSettings.isIapEnabled() || !appSettings.isUserAuthEnabled() || hasFunnel || !billingConfigurationProvider.isEnabled()) {
            mContainerView.removeView(mSubscribeButton);

            return;
        }

        // Kids apps hide the button but keep it in the layout; the bundle check below still runs
        // and may remove it.
        if (AppSettings.isKidsRestrictedApplication()) {
            mSubscribeButton.setVisibility(View.GONE);
        }

        // Maps the bundle list to true when at least one entry has a type other than "PRODUCT".
        // Example: [PRODUCT, PRODUCT] gives false and removes the button; [PRODUCT, "X"] gives
        // true and keeps it; an empty list gives false. On error the button is left as it is.
        disposable.add(subscriptionRepository.getBundles()
                .map(subscriptions -> {
                    for (Subscription subscription : subscriptions) {
                        if (!"PRODUCT".equals(subscription.getType())) {
                            return true;
                        }
                    }

                    return false;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isHasSubscriptions -> {
                    if (!isHasSubscriptions) {
                        mContainerView.removeView(mSubscribeButton);
                    }
                }, DPLog::e)
        );
    }

    private void configurePrivacyButton() {
        // zip waits for both the consumer and the KetchConfig; consumer errors become an empty
        // Optional so a failed lookup still produces a result.
        disposable.add(
                Single.zip(
                        consumerProvider.getConsumer()
                                .map(Optional::toOptional)
                                .onErrorReturnItem(Optional.toOptional(null)),
                        ketchProvider.provide(),
                        (consumerOptional, ketchOptional) -> {
                            Consumer consumer = consumerOptional.toNullable();
                            Optional<KetchConfig> noKetchConfig = Optional.toOptional(null);

                            // With no consumer, or when the ConsumerUtil consent check on the
                            // consumer is true, an empty Optional is returned and the privacy
                            // button ends up hidden.
                            if (
                                    consumer == null ||
                                            ConsumerUtil.isDidomiEnabled(consumer)
                            ) {
                                return noKetchConfig;
                            }

                            return ketchOptional;
                        }
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ketchOptional -> {
                            KetchConfig ketchConfig = ketchOptional.toNullable();

                            // The click listener captures this exact config, so later clicks pass
                            // the same instance to the host.
                            if (ketchConfig != null) {
                                privacyButton.setVisibility(View.VISIBLE);
                                privacyButton.setOnClickListener(v -> {
                                    if (mCallbacks != null) {
                                        mCallbacks.onKetchPrivacyClicked(ketchConfig);
                                    }
                                });
                            } else {
                                // The listener is cleared as well as the button hidden, so an
                                // earlier config cannot be reopened.
                                privacyButton.setVisibility(View.GONE);
                                privacyButton.setOnClickListener(null);
                            }
                        }));
    }

    private void configureDownloadButton() {
        // A consumer error is mapped to an empty Optional, which hides the downloads button
        // instead of leaving it as laid out.
        disposable.add(consumerProvider.getConsumer()
                .map(Optional::toOptional)
                .onErrorReturnItem(Optional.toOptional(null))
                .subscribe(consumerOptional -> {
                    Consumer consumer = consumerOptional.toNullable();
                    if (consumer != null && ConsumerUtil.isDownloadsEnabled(consumer)) {
                        mDownloadsButton.setVisibility(View.VISIBLE);
                    } else {
                        mDownloadsButton.setVisibility(View.GONE);
                    }
                }));
    }


    @Override
    public void onResume() {
        super.onResume();

        // Labels are refreshed on every resume so a sign-in or sign-out done in another screen
        // shows when the menu returns.
        updateUserViews();
    }

    @Override
    public void onDestroy() {
        // Cancels pending bundle, privacy, download and logout subscriptions so their handlers no
        // longer touch this fragment's views.
        disposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Delayed click handlers check this field, so clearing it stops them from calling a
        // detached host.
        mCallbacks = null;
    }

    public void selectItem(final String type) {
        selectItem(type, null);
    }

    /**
     * Fixed types highlight their own button; any other type walks mCustomItems, counting buttons
     * the same way setCustomItems built them. Example: [home, epg with tabs a,b,c, library with
     * auth off, movies] gives home=0, a..c=1..3, movies=4; selectItem("epg", "b") selects 1+1=2
     * and selectItem("MOVIES") selects 4, since the match ignores case.
     */
    public void selectItem(final String type, String tabId) {
        if ("settings".equals(type) || "subscribe".equals(type) || "downloads".equals(type)) {
            selectButton(type);
        } else if (mCustomItems != null) {
            int btnIndex = 0;
            for (int i = 0; i < mCustomItems.size(); i++) {
                LeftMenuItem customItem = mCustomItems.get(i);
                // This skip mirrors setCustomItems; without it every index after a library item
                // would be off by one.
                if ("library".equals(customItem.getType()) && !appSettings.isUserAuthEnabled()) {
                    continue;
                }
                boolean isEpg = "epg".equals(customItem.getType());
                if (type.equalsIgnoreCase(customItem.getType())) {
                    // If no tab of this item has the id, the loop moves on to later items of the
                    // same type. A non-epg match selects the item's single button.
                    if (tabId != null) {
                        // keep looking in the next items of this type if the tab isn't here
                        int j = 0;
                        for (Category tab : customItem.getTabs()) {
                            if (tab.getId().equals(tabId)) {
                                selectButton(isEpg ? btnIndex + j : btnIndex);
                                return;
                            }
                            j++;
                        }
                    } else {
                        selectButton(btnIndex);
                        return;
                    }
                }
                // Advances by the number of buttons setCustomItems made for this item: one per tab
                // for epg, otherwise one.
                btnIndex += isEpg ? customItem.getTabs().size() : 1;
            }
        }
    }

    /**
     * Rebuilds the dynamic buttons and then selects the first one; items must be non-empty and
     * mCallbacks set, or get(0) or the callback call throws.
     */
    public void setCustomItems(LinkedList<LeftMenuItem> items) {
        mCustomItems = items;
        mLeftMenuItemsContainerView.removeAllViews();
        mMenuButtons.clear();

        // i is the running button index across all items; j below is the tab position inside one
        // epg item.
        int i = 0;
        View lineView;
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        CyteroButton button;
        for (LeftMenuItem item : items) {
            if ("library".equals(item.getType()) && !appSettings.isUserAuthEnabled()) {
                continue;
            }

            if ("epg".equals(item.getType())) {
                int j = 0;
                for (Category category : item.getTabs()) {
                    button = (CyteroButton) inflater.inflate(R.layout.item_left_menu_button, mLeftMenuItemsContainerView, false);
                    button.setText(category.getLabel());

                    // Each epg tab gets its own button, carrying the parent item and the tab's
                    // position as tabIndex.
                    button.setOnClickListener(new LeftMenuItemClickListener(i, item, j));
                    mMenuButtons.add(button);
                    mLeftMenuItemsContainerView.addView(button);

                    lineView = inflater.inflate(R.layout.inc_dark_divider, mLeftMenuItemsContainerView, false);
                    mLeftMenuItemsContainerView.addView(lineView);

                    i++;
                    j++;
                }
            } else {
                button = (CyteroButton) inflater.inflate(R.layout.item_left_menu_button, mLeftMenuItemsContainerView, false);
                button.setText(item.getLabel());

                // Non-epg items always report tab index 0.
                button.setOnClickListener(new LeftMenuItemClickListener(i, item, 0));
                mMenuButtons.add(button);
                mLeftMenuItemsContainerView.addView(button);

                lineView = inflater.inflate(R.layout.inc_dark_divider, mLeftMenuItemsContainerView, false);
                mLeftMenuItemsContainerView.addView(lineView);

                i++;
            }
        }

        // Highlights button 0 and tells the host about the first list item without closing the
        // menu.
        selectButton(0);
        this.mCallbacks.onLeftMenuItemSelected(items.get(0), 0);
    }

    /**
     * Each link from AppSettings gets a button and a divider, and the button is recorded in
     * customLinkButtons for later highlighting.
     */
    private void addCustomLinks() {
        LayoutInflater inflater = getLayoutInflater();

        List<CustomLink> links = AppSettings.getMenuCustomLinks();

        CyteroButton button;
        CustomLinkClickListener clickListener;
        View v;
        customLinkButtons.clear();
        for (CustomLink link : links) {
            button = (CyteroButton) inflater.inflate(R.layout.item_left_menu_button, mLeftMenuCustomLinksContainerView, false);
            button.setText(link.getTitle());
            clickListener = new CustomLinkClickListener(link);
            button.setOnClickListener(clickListener);
            mLeftMenuCustomLinksContainerView.addView(button);

            v = inflater.inflate(R.layout.inc_dark_divider, mLeftMenuCustomLinksContainerView, false);
            mLeftMenuCustomLinksContainerView.addView(v);
            customLinkButtons.put(link, button);
        }
    }

    /**
     * An index outside mMenuButtons leaves every button in the regular state.
     */
    private void selectButton(int btnIndex) {
        setRegularButtonsState();

        CyteroButton button;
        for (int i = 0; i < mMenuButtons.size(); i++) {
            button = mMenuButtons.get(i);

            if (i == btnIndex) {
                // Selected button
                button.setBackgroundResource(R.drawable.btn_left_menu_selected);
            }
        }
    }

    /**
     * Only the three fixed types are handled; anything else is logged and the current highlight is
     * kept.
     */
    private void selectButton(String type) {
        CyteroButton button;
        if ("settings".equals(type)) {
            button = mSettingsButton;
        } else if ("subscribe".equals(type)) {
            button = mSubscribeButton;
        } else if ("downloads".equals(type)) {
            button = mDownloadsButton;
        } else {
            DPLog.i(String.format("The type [%s] isn't supported in Left Menu", type));
            return;
        }

        setRegularButtonsState();

        // Selected button
        button.setBackgroundResource(R.drawable.btn_left_menu_selected);
    }

    /**
     * A link with no recorded button changes nothing, not even the current highlight.
     */
    private void selectButton(CustomLink customLink) {
        CyteroButton button = customLinkButtons.get(customLink);
        if (button != null) {
            setRegularButtonsState();

            // Selected button
            button.setBackgroundResource(R.drawable.btn_left_menu_selected);
        }
    }

    /**
     * Resets the fixed, dynamic and custom-link buttons, which keeps at most one highlighted after
     * any selectButton call.
     */
    private void setRegularButtonsState() {
        // Regular state
        mSubscribeButton.setBackgroundResource(R.drawable.btn_left_menu_regular);
        mSettingsButton.setBackgroundResource(R.drawable.btn_left_menu_regular);
        mDownloadsButton.setBackgroundResource(R.drawable.btn_left_menu_regular);
        for (int i = 0; i < mMenuButtons.size(); i++) {
            mMenuButtons.get(i).setBackgroundResource(R.drawable.btn_left_menu_regular);
        }
        for (CyteroButton b : customLinkButtons.values()) {
            b.setBackgroundResource(R.drawable.btn_left_menu_regular);
        }
    }

    /**
     * Confirming calls logout; cancelling only dismisses the dialog.
     */
    private void confirmAndSignOut() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.menu_sign_out)
                .setMessage(R.string.dialog_confirm)
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    logout();
                })
                .show();
    }

    private void logout() {
        // The outcome is handled on the main thread. On success the host is told, then a consumer
        // with a funnel gets its first left menu item reopened, and otherwise the welcome screen
        // opens with login source "sign_out". A non-success result is only logged.
        disposable.add(interactor.logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The consumer is read after logout completes, so the funnel check uses
                    // whatever DataProvider holds at that point.
                    Consumer consumer = DataProvider.getInstance().getConsumer();
                    boolean hasFunnel = consumer != null && consumer.getFunnel() != null;
                    if (result instanceof NetworkResult.Success) {
                        if (mCallbacks != null) {
                            mCallbacks.onSignOutClick();
                        }

                        if (hasFunnel) {
                            selectButton(0);
                            // Index 0 here lines up with button 0 only when the consumer's first
                            // item produced the first button.
                            this.mCallbacks.onLeftMenuItemSelected(consumer.getLeftMenuItems().get(0), 0);
                        } else {
                            WelcomeActivity.showWelcomeForResult(new WelcomeActivity.Builder(getActivity())
                                    .setLoginFrom("sign_out"));
                        }
                    } else {
                        DPLog.e(result.toString());
                    }
                }));
    }

    /**
     * Kids apps return early because their sign-in/out button was removed and the email view
     * hidden in onActivityCreated.
     */
    public void updateUserViews() {
        if (AppSettings.isKidsRestrictedApplication()) {
            return;
        }

        // Anonymous users see the default name and a sign-in label; signed-in users see their
        // session email and a sign-out label.
        if (mSession.isAnonymous()) {
            mEmailView.setText(R.string.username_default);
            mSignUpOutButton.setText(R.string.menu_sign_in);
        } else {
            mEmailView.setText(mSession.getEmail());
            mSignUpOutButton.setText(R.string.menu_sign_out);
        }
    }

    /**
     * Remembers the button index to highlight, plus the item and tab index passed to the host.
     */
    private class LeftMenuItemClickListener implements View.OnClickListener {
        final int mButtonIndex;
        final LeftMenuItem mLeftMenuItem;
        final int tabIndex;

        private LeftMenuItemClickListener(int buttonIndex, LeftMenuItem leftMenuItem, int tabIndex) {
            mLeftMenuItem = leftMenuItem;
            mButtonIndex = buttonIndex;
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // The highlight is applied at once and the menu is asked to close through the shared
            // view model before the host is notified.
            selectButton(mButtonIndex);
            mNavigationViewModel.toggleLeftMenu(false);

            // run runnable after sliding menu animation complete
            new Handler().postDelayed(() -> {
                // The fragment may have detached during the delay, so the host is checked again.
                if (mCallbacks != null) {
                    mCallbacks.onLeftMenuItemSelected(mLeftMenuItem, tabIndex);
                }
            }, 500);
        }
    }

    private class CustomLinkClickListener implements View.OnClickListener {
        final CustomLink customLink;

        private CustomLinkClickListener(final CustomLink customLink) {
            this.customLink = customLink;
        }

        @Override
        public void onClick(View v) {
            // "in-app" links are highlighted and reported at once; other link types are not
            // highlighted and reach the host only after a 500 ms delay, with the same detach
            // check.
            if ("in-app".equals(customLink.getType())) {
                selectButton(customLink);
                if (mCallbacks != null) {
                    mCallbacks.onInAppCustomLinkMenuItemSelected(customLink);
                }
            } else {
                // notify after a short delay
                new Handler().postDelayed(() -> {
                    if (mCallbacks != null) {
                        mCallbacks.onCustomLinkMenuItemSelected(customLink);
                    }
                }, 500);
            }
        }
    }

    /**
     * The hosting activity must implement these; onViewCreated casts it and every menu action goes
     * through one of these methods.
     */
    public interface Callbacks {
        void onLeftMenuItemSelected(LeftMenuItem item, int tabIndex);

        void onCustomLinkMenuItemSelected(CustomLink customLink);

        void onProfileClicked();

        void onSignInClick();

        void onSubscribeClick();

        void onSignOutClick();

        void onSettingsClick();

        void onDownloadsClick();

        void onInAppCustomLinkMenuItemSelected(CustomLink customLink);

        void onKetchPrivacyClicked(KetchConfig ketchConfig);
    }
}
