/*
 * Shows a paywall screen that fills its title, price text, buy button and perk rows from view
 * model data, and reports a completed purchase or a close to the host activity. onAttach injects
 * the factory that the lazy view model needs, and onViewCreated binds the views and subscribes to
 * the view model's streams. A visibility subject driven by onResume and onPause is combined with
 * the video id, so the looping background video exists only while the fragment is resumed. All
 * subscriptions share one CompositeDisposable, which is cleared in onDestroyView.
 */
package co.cytero.videoapp.paywall.presentation.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import co.cytero.common.presentation.models.PresentationPurchaseStatus
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.paywall.di.PayWallComponentFactory
import co.cytero.videoapp.paywall.presentation.entities.PayWallViewData
import co.cytero.videoapp.paywall.presentation.entities.PerkStatus
import co.cytero.videoapp.paywall.presentation.ui.activity.IPayWallActivity
import co.cytero.videoapp.paywall.presentation.ui.view.PayWallPerkView
import co.cytero.videoapp.paywall.presentation.viewmodel.PayWallViewModel
import co.cytero.videoapp.ui.base.BaseFragment
import co.cytero.videoapp.ui.util.AlertHelper
import co.cytero.videoapp.util.AnimUtil
import co.cytero.videoapp.util.unsafeLazy
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class PayWallFragment : BaseFragment() {

    companion object {
        /**
         * Returns a bare instance with no arguments bundle.
         */
        fun newIntent(): PayWallFragment {
            return PayWallFragment()
        }
    }

    /**
     * Both values go through ViewUtils.toDp before use as padding or margin.
     */
    private val PERK_LEFT_PADDING = 16
    private val PERK_BOTTOM_MARGIN = 64

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first access, so any access before onAttach runs the injection would throw on the
     * uninitialized lateinit factory.
     */
    private val viewModel: PayWallViewModel by unsafeLazy {
        ViewModelProvider(this, viewModelFactory).get(PayWallViewModel::class.java)
    }

    private lateinit var closeButton: ImageView
    private lateinit var buyButton: Button
    private lateinit var perksContainer: ViewGroup
    private lateinit var scrollableContentContainer: ViewGroup
    private lateinit var titleView: TextView
    private lateinit var priceDescription: TextView
    private lateinit var progressView: View
    private val compositeDisposable = CompositeDisposable()
    /**
     * Created with no initial value, so the combined video stream emits nothing until the first
     * onResume.
     */
    private val visibility: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Stays null while the fragment is not resumed.
     */
    private var player: Player? = null
    private lateinit var playerView: PlayerView

    override fun onAttach(context: Context) {
        val payWallComponent = PayWallComponentFactory.getInstance()
            .payWallSubcomponentBuilder()
            .build()
        // Must run before anything reads viewModel, because the lazy delegate reads
        // viewModelFactory.
        payWallComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_pay_wall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton = view.findViewById(R.id.closeButton)
        buyButton = view.findViewById(R.id.buyButton)
        perksContainer = view.findViewById(R.id.perksContainer)
        scrollableContentContainer = view.findViewById(R.id.scrollableContentContainer)
        titleView = view.findViewById(R.id.titleView)
        priceDescription = view.findViewById(R.id.priceDescription)
        progressView = view.findViewById(R.id.progress)
        playerView = view.findViewById(R.id.playerView)

        closeButton.setOnClickListener { viewModel.onCloseClicked() }
        buyButton.setOnClickListener { viewModel.buy(ActivityHolder.Impl(requireActivity())) }

        // Each subscription goes into compositeDisposable. It is cleared, not disposed, in
        // onDestroyView, so a recreated view can add fresh subscriptions.
        compositeDisposable.add(viewModel.purchaseStatus
            .subscribe { onPurchaseStatus(it) })
        compositeDisposable.add(viewModel.payWallViewData.subscribe {
            onSubscriptionInfoReceived(it)
        })

        // Background video plays only while the fragment is resumed
        compositeDisposable.add(Observable.combineLatest(
            viewModel.videoId,
            visibility,
            { url, visible -> Pair(url, visible) }
        ).subscribeNoErrors { (videoId, visible) ->
            if (visible) {
                // Each emission while visible builds a new player. For example, resume emits true
                // together with the latest video id and starts one player.
                showBackgroundVideo(videoId)
            } else {
                // Releasing before dropping the reference frees the decoder, and clearing
                // playerView.player detaches the released instance from the view.
                player?.release()
                player = null
                playerView.player = null
            }
        })
        compositeDisposable.add(viewModel.navigationAction
            .subscribe { onNavigationAction(it) })
    }

    /**
     * Initiated disables both buttons so the user can't close or buy again during a purchase.
     * Completed leaves them disabled and returns RESULT_OK. Failed and Cancelled re-enable them,
     * and only Failed shows the message. Any other status just hides the progress view.
     */
    private fun onPurchaseStatus(purchaseStatus: PresentationPurchaseStatus) {
        if (purchaseStatus is PresentationPurchaseStatus.Initiated) {
            showLoadingProgress()
            setButtonsEnabledState(false)
        } else {

            hideLoadingProgress()

            if (purchaseStatus is PresentationPurchaseStatus.Completed) {
                AlertHelper.toast(this, purchaseStatus.message)
                getPayWallActivity()?.onPayWallResult(Activity.RESULT_OK)
            } else if (purchaseStatus is PresentationPurchaseStatus.Failed) {
                setButtonsEnabledState(true)
                AlertHelper.toast(this, purchaseStatus.message)
            } else if (purchaseStatus is PresentationPurchaseStatus.Cancelled) {
                setButtonsEnabledState(true)
            }
        }
    }

    private fun onNavigationAction(navigationAction: PayWallViewModel.NavigationAction) {
        // Only Close is handled, and other navigation actions are ignored.
        if (navigationAction is PayWallViewModel.NavigationAction.Close) {
            getPayWallActivity()?.onPayWallResult(Activity.RESULT_CANCELED)
        }
    }

    override fun onResume() {
        super.onResume()
        // Together with onPause, this drives the visibility subject that starts and stops the
        // background video.
        visibility.onNext(true)
    }

    override fun onPause() {
        super.onPause()
        visibility.onNext(false)
    }

    private fun setButtonsEnabledState(enabled: Boolean) {
        closeButton.isEnabled = enabled
        buyButton.isEnabled = enabled
    }

    /**
     * Runs on every emission, so the texts and the perk rows are rebuilt each time.
     */
    private fun onSubscriptionInfoReceived(payWallViewData: PayWallViewData) {
        titleView.text = payWallViewData.title
        priceDescription.text = payWallViewData.priceDescription
        buyButton.text = payWallViewData.buyButtonTitle

        addPerkViews(payWallViewData.perks)

        AnimUtil.showWithFade(buyButton)
    }

    private fun showBackgroundVideo(videoId: Int) {
        // Skips playback when the fragment has no context, where requireContext would throw.
        if (context != null) {
            // Removes any background drawable before playback starts, and nothing restores it when
            // the player is later released.
            scrollableContentContainer.setBackgroundResource(0)

            val rawResourceDataSourceUri = RawResourceDataSource.buildRawResourceUri(videoId)

            val exoPlayer = ExoPlayer.Builder(requireContext()).build().apply {
                setMediaItem(MediaItem.fromUri(rawResourceDataSourceUri), 0L)
                // REPEAT_MODE_ALL loops the single media item for as long as the fragment stays
                // resumed.
                repeatMode = Player.REPEAT_MODE_ALL
                playerView.player = this
                prepare()
                play()
            }
            player = exoPlayer
        }
    }

    private fun addPerkViews(perks: List<PerkStatus>) {
        // Clearing first keeps repeated view data from stacking duplicate rows.
        perksContainer.removeAllViews()
        val context = requireContext()

        perks.forEach { perkStatus ->
            perksContainer.addView(
                PayWallPerkView(context).apply {
                    // Only Highlighted perks call setHighlighted, and other statuses keep the
                    // view's default look.
                    if (perkStatus is PerkStatus.Highlighted) {
                        setHighlighted(true)
                    }
                    title = perkStatus.title
                    // Sets left padding only, and the other three sides are zero.
                    setPadding(ViewUtils.toDp(PERK_LEFT_PADDING, context), 0, 0, 0)
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Sets a bottom margin only, which spaces each row from the next.
                        setMargins(0, 0, 0, ViewUtils.toDp(PERK_BOTTOM_MARGIN, context))
                    }
                    setLayoutParams(layoutParams)
                }
            )
        }
    }

    private fun getPayWallActivity(): IPayWallActivity? {
        // The as? cast returns null when the host does not implement IPayWallActivity, and callers
        // then drop the result without notice.
        return activity as? IPayWallActivity
    }

    /**
     * progressView is lateinit, so calling this before onViewCreated has run would throw.
     */
    override fun getLoadingProgressView(): View? {
        return progressView
    }

    override fun onDestroyView() {
        // The fragment lifecycle calls onPause before onDestroyView, so the player has already
        // been released by this point.
        compositeDisposable.clear()
        super.onDestroyView()
    }
}
