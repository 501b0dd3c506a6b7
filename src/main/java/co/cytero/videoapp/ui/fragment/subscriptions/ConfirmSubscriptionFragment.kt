/*
 * Shows a confirmation screen for buying one subscription bundle or one single product, driven by
 * the arguments that newInstance puts in a Bundle. onViewCreated looks up the views and subscribes
 * to the purchase status stream. onActivityCreated then reads the arguments and builds or restores
 * itemForBinder. It binds the item and the linked terms text, and either checks whether the bundle
 * is already purchased or redraws the restored state. itemForBinder, resultCode and
 * isCompletedParentalGate are shared across these steps. The terms and privacy links go through
 * the host activity's parental gate, which reports back through onParentalGateCompleted.
 */
package co.cytero.videoapp.ui.fragment.subscriptions

import android.app.Activity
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
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.content.res.Configuration
import android.widget.TextView
import android.widget.Toolbar

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.common.patterns.Mapper
import co.cytero.common.presentation.models.PresentationPurchaseStatus
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.api.model.Subscription
import co.cytero.core.data.platform.TouchExplorationStateProvider
import co.cytero.core.ui.viewmodel.bundles.ContentMetadata
import co.cytero.core.util.ActivityHolder
import co.cytero.core.util.DPLog
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.ViewUtils.find
import co.cytero.extenstions.rx2.plusAssign
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.remote.config.IRemoteConfig
import co.cytero.videoapp.services.purchase.PurchaseService
import co.cytero.videoapp.ui.parental.gate.ParentalGateActivity
import co.cytero.videoapp.ui.util.AlertHelper
import co.cytero.videoapp.util.AnimUtil.hideWithFade
import co.cytero.videoapp.util.AnimUtil.showWithFade
import co.cytero.videoapp.util.UrlSpan

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import kotlin.jvm.JvmStatic

@Deprecated("See subscription on TV and reuse it")
class ConfirmSubscriptionFragment : BaseSubscriptionsFragment() {
  /**
   * All injected fields are filled by the inject call in onCreate, so none may be read before
   * that.
   */
  @Inject
  lateinit var schedulers: SchedulersSet

  @Inject
  lateinit var subscriptionRepository: ISubscriptionRepository

  @Inject
  lateinit var purchaseService: PurchaseService

  @Inject
  lateinit var purchaseStatusMapper: Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus>

  @Inject
  lateinit var touchExplorationStateProvider: TouchExplorationStateProvider

  @Inject
  lateinit var remoteConfig: IRemoteConfig

  @Inject
  lateinit var screenAnalytics: ScreenAnalytics

  /**
   * Cleared in onDestroyView so view-bound streams end with the view while the container stays
   * usable, then disposed for good in onDestroy.
   */
  private val disposables = CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    CyteroApplication.getInstance().appComponent.inject(this)
    super.onCreate(savedInstanceState)
  }

  /**
   * Created in onActivityCreated, so bindSubscriptionItem, updateText and bindTerms only work
   * after that point.
   */
  private lateinit var holder: SubscriptionViewHolder

  private lateinit var subscriptionRoot: View
  private lateinit var privacyTitle: TextView
  private lateinit var privacyMessage: TextView
  private lateinit var confirmTitle: TextView
  private lateinit var confirmButton: View
  private lateinit var loadingView: View
  private lateinit var toolbar: Toolbar
  private lateinit var termsLinkSpan: UrlSpan
  private lateinit var privacyLinkSpan: UrlSpan
  /**
   * Starts false and only becomes true in onParentalGateCompleted. It is not saved in
   * onSaveInstanceState, so a recreated fragment asks for the gate again.
   */
  var isCompletedParentalGate = false

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_confirm_subscription, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    subscriptionRoot = find(view, R.id.subscription_root)
    privacyTitle = find(view, R.id.privacyTitle)
    privacyMessage = find(view, R.id.privacyMessage)
    confirmTitle = find(view, R.id.confirmTitle)
    confirmButton = find(view, R.id.confirmButton)
    loadingView = find(view, R.id.loadingView)
    toolbar = find(view, R.id.toolbar)

    // Subscribed here, before onActivityCreated builds holder. Status events only switch the
    // loading view and the confirm button, so they do not depend on holder.
    bindPurchaseStatus()

    // Uses the arguments to decide whether the toolbar acts as a back button or only appears in
    // landscape.
    updateFakeActionBar()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    disposables.clear()
  }

  private lateinit var subscription: Subscription
  private lateinit var itemForBinder: Item
  private var contentMetadata: ContentMetadata? = null
  private var videoUid: String? = null

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The fragment cannot work without arguments, so it fails at once when none were set.
    val arguments = arguments ?: throw NullPointerException("please set arguments")

    // Falls back to false when the key is absent. newInstance always writes this key.
    val isForceBuy =
      if (arguments.containsKey(FORCE_BUY_KEY)) arguments.getBoolean(FORCE_BUY_KEY) else false

    // A missing subscription makes the getSerializable result null, and the non-null cast then
    // throws.
    subscription = arguments.getSerializable(SUBSCRIPTION_KEY) as Subscription
    contentMetadata = arguments.getParcelable(CONTENT_METADATA)
    videoUid = arguments.getString(VIDEO_UID_KEY)

    val channels = subscription.channels?.toList() ?: emptyList()

    holder = SubscriptionViewHolder(subscriptionRoot)

    // A restored Item keeps the already-purchased result, so the repository lookup in
    // initSubscriptionItem is not repeated after recreation.
    itemForBinder = if (savedInstanceState == null) {
      Item(channels, subscription.planType, subscription.price, subscription.annualPrice)
    } else {
      savedInstanceState.getSerializable(ITEM_FOR_BINDER_KEY) as Item
    }

    bindAccessibilityService()

    bindSubscriptionItem()
    bindTerms()

    // Only a fresh start runs the purchase check. A restored start redraws straight from the saved
    // Item.
    if (savedInstanceState == null) {
      initSubscriptionItem(isForceBuy, subscription)
    } else {
      updateText()
    }
  }

  override fun onResume() {
    super.onResume()
    screenAnalytics.trackScreen(Screen.ConfirmSubscription)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    updateFakeActionBar()
  }

  /**
   * Runs again on configuration changes. In the left-menu case, visibility follows isLandscape()
   * and the navigation icon is removed. Otherwise the navigation click pops this fragment off the
   * back stack.
   */
  private fun updateFakeActionBar() {
    val extra = arguments?.getString(EXTRA_FROM)
    if (extra == "from_left_menu") {
      ViewUtils.setVisible(toolbar, isLandscape())
      toolbar.navigationIcon = null
    } else {
      toolbar.setNavigationOnClickListener {
        parentFragmentManager.popBackStack()
      }
    }
  }

  private fun bindAccessibilityService() {
    // distinctUntilChanged drops repeated values, so the root's touch-mode focus only toggles when
    // touch exploration really changes state.
    val disposable = touchExplorationStateProvider.isEnabled()
      .distinctUntilChanged()
      .observeOn(schedulers.main)
      .subscribeNoErrors { isEnabled -> subscriptionRoot.isFocusableInTouchMode = isEnabled }
    disposables += disposable
  }

  private fun bindPurchaseStatus() {
    val disposable = purchaseService.status
      .map { status -> purchaseStatusMapper.map(status) }
      .observeOn(schedulers.main)
      .subscribeNoErrors { status ->
        when {
          status == PresentationPurchaseStatus.Initiated -> startLoading()
          status == PresentationPurchaseStatus.Cancelled -> finishLoading()
          status is PresentationPurchaseStatus.Completed -> {
            finishLoading()
            AlertHelper.toast(this, status.message)
            resultCode = Activity.RESULT_OK
            activity?.onBackPressed()
          }
          status is PresentationPurchaseStatus.Failed -> {
            finishLoading()
            AlertHelper.toast(this, status.message)
          }
        }
      }
    disposables.add(disposable)
  }

  private fun bindSubscriptionItem() {
    // A PRODUCT takes its title from the content metadata, which is null when no metadata was
    // passed, and uses a fixed description.
    if (subscription.type == "PRODUCT") {
      holder.title.text = contentMetadata?.title
      holder.bindDescription(getString(R.string.get_unlimited_access))
    } else {
      holder.title.text = subscription.title
      holder.bindDescription(subscription.description)
    }
    bindBundleContent(holder.bundleContent, itemForBinder)
  }

  private fun bindTerms() {
    val color = ContextCompat.getColor(requireContext(), R.color.accent2)

    // The string resource must carry styling. A plain String result would make this cast throw.
    val spanned = getText(R.string.confirm_privacy_title) as SpannedString
    val spannable = SpannableString(spanned)
    // Only annotations with key "link" are used. Their value picks the URL, and unknown values are
    // ignored in the loop below.
    val annotations = spanned.getSpans(0, spanned.length, Annotation::class.java).filter { it.key == "link" }

    for (annotation in annotations) {
      val value = annotation.value

      when (value) {
        "termsOfServices" -> {
          val link = remoteConfig.data.termsUrl
          // The span is stored in a field so onParentalGateCompleted can replay the click. If the
          // resource lacks this annotation, the field stays uninitialized.
          termsLinkSpan = object : UrlSpan(link) {
            override fun onClick(widget: View) {
              if (isCompletedParentalGate)
                super.onClick(widget)
              else
                openParentalGateScreen(TERMS_REQUEST)
            }
          }
          // The link and its color cover exactly the annotated range. Exclusive flags keep text
          // inserted at either edge outside the link.
          spannable.setSpan(termsLinkSpan, spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          spannable.setSpan(ForegroundColorSpan(color), spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        "privacyPolicy" -> {
          val link = remoteConfig.data.privacyUrl
          privacyLinkSpan = object : UrlSpan(link) {
            override fun onClick(widget: View) {
              if (isCompletedParentalGate)
                super.onClick(widget)
              else
                openParentalGateScreen(PRIVACY_REQUEST)
            }
          }
          spannable.setSpan(privacyLinkSpan, spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          spannable.setSpan(ForegroundColorSpan(color), spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
      }
    }

    // LinkMovementMethod is what delivers taps to ClickableSpans. The ViewCompat call exposes the
    // spans to accessibility services.
    privacyTitle.movementMethod = LinkMovementMethod.getInstance()
    ViewCompat.enableAccessibleClickableSpanSupport(privacyTitle)
    privacyTitle.text = spannable
    privacyMessage.text = getString(R.string.confirm_privacy_message, getString(R.string.app_name))
  }

  /**
   * Does nothing when the host is not a ParentalGateActivity, so the link then stays blocked.
   */
  fun openParentalGateScreen(requestCode: Int) {
    (activity as? ParentalGateActivity)?.openParentalGateScreen(requestCode)
  }

  private fun initSubscriptionItem(isForceBuy: Boolean, subscription: Subscription) {
    // Force-buy skips the purchase lookup and shows the buy state for itemForBinder as built.
    if (isForceBuy) {
      updateText()
      return
    }

    // Products are never treated as already purchased.
    if (subscription.type == "PRODUCT") {
      itemForBinder = Item(
        itemForBinder,
        false
      )
      updateText()
    } else {
      // A mutable flag that the subscribe callbacks can set. Any purchased bundle whose id matches
      // sets it. For example, purchased items [A, B] with subscription.id == B give Item(…, true),
      // and the screen shows "already purchased".
      val isPurchased = AtomicBoolean(false)
      disposables.add(subscriptionRepository.purchasedBundles
        .toObservable()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { startLoading() }
        .map { it.items ?: emptyList() }
        .flatMapIterable { it }
        .filter { it.id == subscription.id }
        .subscribe(
          { isPurchased.set(true) },
          { e ->
            DPLog.e(e, e.message)
            isPurchased.set(false)
          },
          {
            itemForBinder = Item(
              itemForBinder,
              isPurchased.get()
            )
            // Runs once the stream completes, after every matching item has been seen.
            updateText()
          }
        )
      )
    }
  }

  private fun startLoading() {
    showWithFade(loadingView)
    hideWithFade(confirmButton)
  }

  private fun finishLoading() {
    hideWithFade(loadingView)
    showWithFade(confirmButton)
  }

  /**
   * Hides the loading view, then shows either the already-purchased state or the buy state. The
   * price binding below runs in both cases.
   */
  private fun updateText() {
    finishLoading()
    showWithFade(confirmTitle)

    if (itemForBinder.isPurchase) {
      // Already owned counts as success, so the host sees RESULT_OK even though nothing was bought
      // here.
      resultCode = Activity.RESULT_OK
      confirmTitle.setText(R.string.already_purchase)
      confirmButton.setOnClickListener { activity?.onBackPressed() }
      hideWithFade(holder.trial)
      hideWithFade(privacyTitle)
      hideWithFade(privacyMessage)
    } else {
      holder.bindTrial(sub = subscription, isPurchased = itemForBinder.isPurchase)
      confirmTitle.setText(R.string.confirm_purchase)
      confirmButton.setOnClickListener {
        val paymentFrequency = subscription.paymentFrequency
        // Ignores taps once the fragment is detached from its activity.
        val hostActivity = activity ?: return@setOnClickListener
        startLoading()

        val request = if (subscription.type == "PRODUCT") {
          // Single products need a video id. newInstance stores it only when it is non-null, so a
          // missing id throws here.
          val uid = requireNotNull(videoUid)
          PurchaseService.PurchaseRequest.Consumable(
            activity = ActivityHolder.Impl(hostActivity),
            sku = subscription.productId,
            bundleId = subscription.id,
            paymentFrequency = paymentFrequency,
            videoId = uid
          )
        } else {
          PurchaseService.PurchaseRequest.NonConsumable(
            activity = ActivityHolder.Impl(hostActivity),
            sku = subscription.productId,
            bundleId = subscription.id,
            paymentFrequency = paymentFrequency
          )
        }
        // The outcome comes back through purchaseService.status, which is handled in
        // bindPurchaseStatus.
        purchaseService.purchaseItem(request)
      }

      showWithFade(holder.trial)
      showWithFade(privacyTitle)
      showWithFade(privacyMessage)
    }

    bindPriceForSubscription(itemForBinder, holder.price, holder.duration)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Keeps the purchase result across recreation, as read back in onActivityCreated.
    outState.putSerializable(ITEM_FOR_BINDER_KEY, itemForBinder)
    super.onSaveInstanceState(outState)
  }

  /**
   * Read by the host after this screen closes. It is set to RESULT_OK on a completed purchase or
   * an already-owned item.
   */
  var resultCode = Activity.RESULT_CANCELED
    private set
  var exitAnim: Int? = null

  override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
    return try {
      // Entering always uses nextAnim. Exiting prefers exitAnim when it is set. A failed load,
      // such as id 0, falls back to the default.
      val anim = if (enter) nextAnim else exitAnim ?: nextAnim
      AnimationUtils.loadAnimation(activity, anim)
    } catch (e: Exception) {
      super.onCreateAnimation(transit, enter, nextAnim)
    }
  }

  /**
   * Setting the flag first lets the replayed onClick pass through to UrlSpan and open the link.
   */
  fun onParentalGateCompleted(requestCode: Int) {
    isCompletedParentalGate = true
    when (requestCode) {
      TERMS_REQUEST -> termsLinkSpan.onClick(privacyTitle)
      PRIVACY_REQUEST -> privacyLinkSpan.onClick(privacyTitle)
    }
  }

  companion object {
    const val EXTRA_FROM = "extra_from"
    private const val SUBSCRIPTION_KEY = "subscription_key"
    private const val FORCE_BUY_KEY = "force_buy_key"
    private const val ITEM_FOR_BINDER_KEY = "item_for_binder_key"
    private const val CONTENT_METADATA = "content_metadata_key"
    private const val VIDEO_UID_KEY = "video_uid_key"

    /**
     * Handed to the parental gate and routed back into onParentalGateCompleted to pick which link
     * to open.
     */
    const val TERMS_REQUEST = 5322
    const val PRIVACY_REQUEST = 5323

    @JvmStatic
    fun newInstance(
      subscription: Subscription,
      metadata: ContentMetadata?,
      videoUid: String? = null,
      isForceBuy: Boolean = false
    ): ConfirmSubscriptionFragment {
      val fragment = ConfirmSubscriptionFragment()
      val bundle = Bundle()
      bundle.putSerializable(SUBSCRIPTION_KEY, subscription)
      bundle.putBoolean(FORCE_BUY_KEY, isForceBuy)
      // The key is absent rather than null when no video id is given.
      videoUid?.let { bundle.putString(VIDEO_UID_KEY, it) }
      bundle.putParcelable(CONTENT_METADATA, metadata)
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    disposables.dispose()
  }
}
