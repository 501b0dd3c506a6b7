/*
 * Shows the subscription offers a user can buy and routes a purchase tap either to sign-in or to a
 * confirmation screen. On start it either reuses a restored list or zips the bundle list with the
 * user's non-purchased subscriptions on an IO thread, marks each item in mapItems, then filters by
 * the product and bundle ids in bundleArgs before handing the result to the adapter. An anonymous
 * purchase tap stores the choice in selectedBundle and starts sign-in; onActivityResult records
 * the outcome and onResume later opens the confirmation for that stored choice. Terms and privacy
 * links in the footer open only after the host's parental gate calls onParentalGateCompleted.
 */
package co.cytero.videoapp.ui.fragment.subscriptions

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.api.model.Subscription
import co.cytero.core.data.entity.PlayableId
import co.cytero.core.data.platform.TouchExplorationStateProvider
import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.core.ui.viewmodel.bundles.ContentMetadata
import co.cytero.core.util.DPLog
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.show
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.SubscriptionsActivity
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.emailAuth.EmailAuthActivity
import co.cytero.videoapp.remote.config.IRemoteConfig
import co.cytero.videoapp.ui.parental.gate.ParentalGateActivity
import co.cytero.videoapp.ui.util.AlertHelper
import co.cytero.videoapp.util.RequestCodes
import co.cytero.videoapp.util.UrlSpan

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Serves as the adapter's listener, and hands price and bundle-content binding to helpers
 * inherited from BaseSubscriptionsFragment.
 */
@Deprecated("See subscription on TV and reuse it")
class SubscriptionsFragment : BaseSubscriptionsFragment(), SubscriptionsAdapter.Listener {

    companion object {

        private const val KEY_BUNDLE_ARG = "bundle_ids"

        private const val KEY_ALL_SUBSCRIPTIONS = "all_subscriptions"

        private const val KEY_SELECTED_SUBSCRIPTION = "key_selected_subscription"

        private const val KEY_AUTH_SUCCESS = "key_auth_success"

        /**
         * Read from the fragment arguments when choosing the action bar layout and when building
         * the confirm screen, and separately saved and restored into the from field.
         */
        const val KEY_FROM = "key_from"

        /**
         * Passed to the parental gate and matched again in onParentalGateCompleted to replay a
         * click on the terms link.
         */
        const val TERMS_REQUEST = 4322

        /**
         * Same round trip as TERMS_REQUEST, but for the privacy link.
         */
        const val PRIVACY_REQUEST = 4323
    }

    @Inject
    lateinit var subscriptionRepository: ISubscriptionRepository

    @Inject
    lateinit var screenAnalytics: ScreenAnalytics

    /**
     * Replaced with a new adapter every time showSubscriptions runs.
     */
    private var subscriptionsAdapter: SubscriptionsAdapter? = null

    /**
     * Unfiltered mapped list, kept so that a recreated fragment can show it again without a new
     * request.
     */
    private var allSubscriptions: List<SubscriptionItem>? = null

    private lateinit var loadingView: View
    private lateinit var emptyBundlesView: View
    private lateinit var fragmentTitleView: TextView
    private lateinit var subscriptionsRecyclerView: RecyclerView
    private lateinit var privacyTitle: TextView
    private lateinit var privacyMessage: TextView

    private lateinit var backButton: ImageButton
    private lateinit var fakeActionBar: View

    /**
     * Subscription tapped while anonymous; onResume consumes it once and then clears it.
     */
    private var selectedBundle: Subscription? = null
    /**
     * Also forces a fresh request on restore, so the active flags are recomputed after sign-in.
     */
    private var isAuthSuccess: Boolean = false

    /**
     * Supplies the product and bundle id filters, and the metadata and playable id forwarded to
     * the confirm screen; a restored state overwrites it.
     */
    var bundleArgs: BundleArgs? = null

    var from: String? = null
    /**
     * Not written to saved state, so a recreated fragment asks for the gate again.
     */
    var isCompletedParentalGate: Boolean = false

    @Inject
    lateinit var remoteConfig: IRemoteConfig

    /**
     * Assigned only if the annotated string contains the matching link; onParentalGateCompleted
     * relies on bindTerms having set it.
     */
    private lateinit var termsLinkSpan: UrlSpan
    private lateinit var privacyLinkSpan: UrlSpan

    @Inject
    lateinit var touchExplorationStateProvider: TouchExplorationStateProvider

    /**
     * False when bundleArgs or its bundleIds is null, because the elvis turns null into true and
     * the result is negated; an empty list also gives false.
     */
    private val hasBundleIds: Boolean
        get() = !(bundleArgs?.bundleIds?.isEmpty() ?: true)

    private val hasProductIds: Boolean
        get() = !(bundleArgs?.productIds?.isEmpty() ?: true)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes leave isAuthSuccess unchanged.
        if (requestCode == RequestCodes.AUTH || requestCode == RequestCodes.WELCOME) {
            // A skipped sign-in counts as success too: RESULT_CANCELED with
            // EXTRA_SKIP_BUTTON_CLICKED set to true still yields true.
            isAuthSuccess = resultCode == Activity.RESULT_OK || data != null && data.getBooleanExtra("EXTRA_SKIP_BUTTON_CLICKED", false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = CyteroApplication.getInstance().appComponent
        // Injection runs before super.onCreate, so the injected fields are already set while the
        // base class creates.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subscriptions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emptyBundlesView = view.find(R.id.emptyBundlesView)
        fakeActionBar = view.find(R.id.fakeActionBar)
        fragmentTitleView = view.find(R.id.fragmentTitleView)
        loadingView = view.find(R.id.loadingView)
        subscriptionsRecyclerView = view.find(R.id.subscriptionsRecyclerView)
        privacyTitle = view.find(R.id.privacyTitle)
        privacyMessage = view.find(R.id.privacyMessage)
        backButton = view.find(R.id.back_button)

        // Needs fakeActionBar and backButton, so it runs only after the lookups above.
        updateFakeActionBar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        DPLog.checkpoint()

        // A title specific to a video when the screen was opened for particular products or
        // bundles; otherwise a generic title built from the app name.
        if (hasBundleIds || hasProductIds) {
            fragmentTitleView.setText(R.string.subscriptions_for_video_title)
        } else {
            val appTitle = getString(R.string.app_name)
            fragmentTitleView.text = getString(R.string.subscriptions_default_title, appTitle)
        }

        backButton.setOnClickListener { requireActivity().onBackPressed() }

        subscriptionsRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val itemDecoration = DividerItemDecoration(activity, RecyclerView.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.divider)
        // Assumes the divider drawable resource exists; a null here throws.
        itemDecoration.setDrawable(drawable!!)
        subscriptionsRecyclerView.addItemDecoration(itemDecoration)

        bindTerms()

        // Restored values replace whatever the caller set on bundleArgs and from before
        // recreation.
        if (savedInstanceState != null) {
            allSubscriptions = savedInstanceState.getSerializable(KEY_ALL_SUBSCRIPTIONS) as ArrayList<SubscriptionItem>?
            bundleArgs = savedInstanceState.getParcelable(KEY_BUNDLE_ARG)

            val selectedSubscription = savedInstanceState.getSerializable(KEY_SELECTED_SUBSCRIPTION)
            selectedBundle = if (selectedSubscription is Subscription) selectedSubscription else null

            isAuthSuccess = savedInstanceState.getBoolean(KEY_AUTH_SUCCESS, false)

            from = savedInstanceState.getString(KEY_FROM)
        }

        // A cached list is reused only when no sign-in succeeded in the meantime; otherwise the
        // list is fetched again.
        if (allSubscriptions != null && !isAuthSuccess) {
            showSubscriptions(allSubscriptions!!)
        } else {
            requestSubscriptions()
        }

        // With touch exploration on, the list cannot take focus; distinctUntilChanged skips
        // repeated values, and the subscription is disposed on detach.
        disposeOnDetach(touchExplorationStateProvider.isEnabled()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNoErrors { isEnabled ->
                subscriptionsRecyclerView.isFocusableInTouchMode = !isEnabled
                subscriptionsRecyclerView.isFocusable = !isEnabled
            })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Landscape decides whether the bar shows for the left-menu entry, so it is re-evaluated
        // on rotation.
        updateFakeActionBar()
    }

    /**
     * Turns the annotated confirm_privacy_title string into clickable text: each Annotation whose
     * key is link and whose value is termsOfServices or privacyPolicy gets a UrlSpan and a colour
     * span over the same range. Any other value is ignored. Both link clicks open the URL from
     * remote config only after the parental gate is done, and otherwise ask the host to open the
     * gate.
     */
    private fun bindTerms() {
        val context = requireContext()
        val linkColor = ContextCompat.getColor(context, R.color.accent2)
        // getText keeps resource markup, so the cast holds only while the resource carries
        // annotations.
        val termsString = getText(R.string.confirm_privacy_title) as SpannedString
        // SpannedString cannot be changed, so spans are added to this copy.
        val termsSpannable = SpannableString(termsString)
        val annotations = termsString.getSpans(0, termsString.length, Annotation::class.java)
        val hyperlinks = annotations.filter { it.key == "link" }
        hyperlinks.forEach { hyperlink ->
            val value = hyperlink.value

            when {
                "termsOfServices" == value -> {
                    val termsUrl = remoteConfig.data.termsUrl
                    termsLinkSpan = object : UrlSpan(termsUrl) {
                        override fun onClick(widget: View) {
                            if (isCompletedParentalGate) {
                                super.onClick(widget)
                            } else {
                                openParentalGateScreen(TERMS_REQUEST)
                            }
                        }
                    }
                    // The range comes from the original string, where the Annotation span lives;
                    // the copy keeps the same offsets.
                    termsSpannable.setSpan(termsLinkSpan, termsString.getSpanStart(hyperlink), termsString.getSpanEnd(hyperlink), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    termsSpannable.setSpan(ForegroundColorSpan(linkColor), termsString.getSpanStart(hyperlink), termsString.getSpanEnd(hyperlink), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                "privacyPolicy" == value -> {
                    val privacyUrl = remoteConfig.data.privacyUrl
                    privacyLinkSpan = object : UrlSpan(privacyUrl) {
                        override fun onClick(widget: View) {
                            if (isCompletedParentalGate) {
                                super.onClick(widget)
                            } else {
                                openParentalGateScreen(PRIVACY_REQUEST)
                            }
                        }
                    }
                    termsSpannable.setSpan(privacyLinkSpan, termsString.getSpanStart(hyperlink), termsString.getSpanEnd(hyperlink), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    termsSpannable.setSpan(ForegroundColorSpan(linkColor), termsString.getSpanStart(hyperlink), termsString.getSpanEnd(hyperlink), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        // Without LinkMovementMethod the spans draw but do not react to taps; the accessibility
        // call exposes them to accessibility services as actions.
        privacyTitle.movementMethod = LinkMovementMethod.getInstance()
        ViewCompat.enableAccessibleClickableSpanSupport(privacyTitle)
        privacyTitle.text = termsSpannable
        privacyMessage.text = getString(R.string.confirm_privacy_message, getString(R.string.app_name))
    }

    /**
     * Does nothing if the host activity is not a ParentalGateActivity.
     */
    internal fun openParentalGateScreen(requestCode: Int) {
        (activity as? ParentalGateActivity)?.openParentalGateScreen(requestCode)
    }

    /**
     * Called by the host after the gate passes; it replays the pending click with privacyTitle as
     * the widget, and now that the flag is set the span opens its URL. Other codes only set the
     * flag.
     */
    fun onParentalGateCompleted(requestCode: Int) {
        isCompletedParentalGate = true
        when (requestCode) {
            TERMS_REQUEST -> termsLinkSpan.onClick(privacyTitle)
            PRIVACY_REQUEST -> privacyLinkSpan.onClick(privacyTitle)
        }
    }

    private fun updateFakeActionBar() {
        val arguments = arguments
        // Reads the fragment arguments, not the restored from field.
        val fromLeftMenu = "from_left_menu" == arguments?.getString(KEY_FROM)

        // From the left menu the bar shows only in landscape; from any other entry the back button
        // is shown and the bar is always visible.
        if (fromLeftMenu) {
            fakeActionBar.setVisible(isLandscape)
        } else {
            backButton.show()
            fakeActionBar.setVisible(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(KEY_BUNDLE_ARG, bundleArgs)
        // Copied into an ArrayList so it can be stored as Serializable; a null list stays null.
        outState.putSerializable(KEY_ALL_SUBSCRIPTIONS, allSubscriptions?.let { arrayListOf(*it.toTypedArray()) })
        outState.putSerializable(KEY_SELECTED_SUBSCRIPTION, selectedBundle)
        outState.putSerializable(KEY_AUTH_SUCCESS, isAuthSuccess)
        outState.putString(KEY_FROM, from)

        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()

        // If the user was not authorized and then authorization succeeded,
        // the confirmation screen for the selected subscription is shown automatically
        val selectedBundle = this.selectedBundle
        if (selectedBundle != null) {
            this.selectedBundle = null
            if (isAuthSuccess) {
                // Posted to the view so it runs after resume finishes; here isForceBuy and
                // isAllAnim are false, unlike the direct tap, which passes true for both.
                this@SubscriptionsFragment.view?.post {
                    showConfirmFragment(selectedBundle, bundleArgs?.metadata, bundleArgs?.playableId, false, false)
                }
            }
        }
    }

    override fun getLoadingProgressView(): View = loadingView

    private fun requestSubscriptions() {
        val getSubscriptionsSingle = getSubscriptionObservable()
        // Work runs on the IO scheduler and results arrive on the main thread; the disposable is
        // released on detach.
        val getSubscriptionsDisposable = getSubscriptionsSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { subscriptions -> showSubscriptions(subscriptions) },
                        { _ ->
                            hideLoadingProgress()
                            // On error the progress view is hidden and a toast shown; any earlier
                            // list stays as it was.
                            AlertHelper.toast(activity, R.string.error_cannot_get_subscriptions)
                        }
                )
        disposeOnDetach(getSubscriptionsDisposable)
    }

    /**
     * Single.zip emits only once both sources succeed; if either fails, the combined Single fails.
     */
    private fun getSubscriptionObservable(): Single<List<SubscriptionItem>> {
        val allSubscriptions = subscriptionRepository.getBundles()
        val userSubscriptions = subscriptionRepository.getNonPurchasedSubscriptions(null)

        val mapper = BiFunction<List<Subscription>, List<Subscription>, List<SubscriptionItem>> { all, user -> mapItems(all, user) }

        return Single.zip(allSubscriptions, userSubscriptions, mapper)
    }

    /**
     * An item is active when it is not a PRODUCT and does not appear in the non-purchased list.
     * Example: all is [A, B] and user is [B], so A is active and B is not. A null user list makes
     * every item inactive.
     */
    private fun mapItems(all: List<Subscription>, user: List<Subscription>?): List<SubscriptionItem> {
        val result = ArrayList<SubscriptionItem>(all.size)
        for (subscription in all) {
            val active = if (subscription.type == "PRODUCT") {
                false
            } else {
                user != null && user.none { it.id == subscription.id }
            }

            val base = SubscriptionItem(
                    subscription,
                    active,
                    bundleArgs?.metadata
            )
            result.add(base)
        }
        return result
    }

    /**
     * Anonymous users are sent to sign-in with a skip button; signed-in users go straight to
     * confirmation.
     */
    override fun onSubscriptionPurchaseClick(subscription: Subscription) {
        if (Session.getInstance().isAnonymous) {
            // Save bundle for purchasing it after logging in
            selectedBundle = subscription

            val intent = Intent(context, EmailAuthActivity::class.java)
            intent.putExtra("IGNORE_PROFILE_INFO", true)
            intent.putExtra("extra_from", "from_subscription")
            intent.putExtra("EXTRA_SHOW_SKIP_BUTTON", true)
            // The outcome comes back through onActivityResult under RequestCodes.AUTH.
            startActivityForResult(intent, RequestCodes.AUTH)
        } else {
            showConfirmFragment(subscription, bundleArgs?.metadata, bundleArgs?.playableId, true, true)
        }
    }

    /**
     * Filter rules: a PRODUCT is kept only if its id is in productIds. Any other item is kept only
     * if its id is in bundleIds, or always when neither id list has entries. Example: productIds
     * [P1] and no bundle ids keeps only P1, because bundleIds is empty. With no ids at all, every
     * PRODUCT is dropped and every other item is kept.
     */
    private fun showSubscriptions(subs: List<SubscriptionItem>) {
        hideLoadingProgress()
        allSubscriptions = subs
        val productIds = bundleArgs?.productIds ?: emptyList()
        val bundleIds = bundleArgs?.bundleIds ?: emptyList()

        val hasBundleArg = productIds.isNotEmpty() || bundleIds.isNotEmpty()
        val bundles = subs.filter { item ->
            when {
                item.subscription.type == "PRODUCT" -> {
                    productIds.any { it.id == item.subscription.id }
                }
                hasBundleArg -> {
                    bundleIds.any { it.id == item.subscription.id }
                }
                else -> return@filter true
            }
        }

        // INVISIBLE rather than GONE keeps the empty view's layout space.
        emptyBundlesView.visibility = if (bundles.isEmpty()) View.VISIBLE else View.INVISIBLE

        subscriptionsAdapter = SubscriptionsAdapter(bundles, this)
        subscriptionsRecyclerView.adapter = subscriptionsAdapter
    }

    private fun showConfirmFragment(subscription: Subscription, metadata: ContentMetadata?, videoId: PlayableId?,
                                    isForceBuy: Boolean, isAllAnim: Boolean) {
        val fragment = ConfirmSubscriptionFragment.newInstance(subscription, metadata, videoId?.id, isForceBuy)

        // Carries this fragment's KEY_FROM argument to the confirm screen as extra_from; it is
        // null when absent.
        val args = fragment.arguments ?: Bundle()
        args.putString("extra_from", arguments?.getString(KEY_FROM))
        fragment.arguments = args

        val activity = activity
        // Only these two hosts can show the confirm screen; under any other activity the tap does
        // nothing.
        when (activity) {
            is MainActivity -> activity.showConfirmSubscriptionScreen(fragment, isAllAnim)
            is SubscriptionsActivity -> activity.showConfirmSubscriptionScreen(fragment, isAllAnim)
        }
    }

    override fun onBindPrice(item: Item, price: TextView, duration: TextView) {
        bindPriceForSubscription(item, price, duration)
    }

    override fun onBindBundleContent(bundleContent: TextView, item: Item) {
        bindBundleContent(bundleContent, item)
    }

    /**
     * Screen analytics fire on every change to visible, not only the first.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        if (visible) {
            screenAnalytics.trackScreen(Screen.Subscription)
        }
    }
}
