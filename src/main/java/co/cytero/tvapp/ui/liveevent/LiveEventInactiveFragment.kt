/*
 * Shows an event's poster, title, description, an event state line, a countdown subtitle and a
 * pre-order button for a live event that is not active. The fragment is the passive half of a
 * presenter pair. createPresenter hands the argument bundle to LiveEventInactivePresenter, which
 * drives the screen through the ILiveEventInactiveView methods. Button clicks, share clicks and
 * user info changes flow back to the presenter. Views are bound in onCreateView, so the
 * presenter's calls are only valid between onCreateView and onDestroyView, and newInstance builds
 * the bundle that createPresenter requires.
 */
package co.cytero.tvapp.ui.liveevent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.cytero.core.api.model.Thumbnail
import co.cytero.extenstions.ViewUtils
import co.cytero.videoapp.R
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BasePresenteredFragment
import co.cytero.videoapp.ui.liveevent.inactive.ILiveEventInactivePresenter
import co.cytero.videoapp.ui.liveevent.inactive.ILiveEventInactiveView
import co.cytero.videoapp.ui.liveevent.inactive.LiveEventInactivePresenter
import co.cytero.videoapp.ui.view.CyteroButton
import co.cytero.videoapp.ui.view.CyteroImageView
import co.cytero.videoapp.util.AnimUtil
import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

class LiveEventInactiveFragment :
    BasePresenteredFragment<MainRouter, ILiveEventInactivePresenter>(), ILiveEventInactiveView
{
    private lateinit var mDescription: TextView
    private lateinit var mEventState: TextView
    private lateinit var mPoster: CyteroImageView
    private lateinit var mPreOrder: CyteroButton
    private lateinit var mSubtitle: TextView
    private lateinit var mTitle: TextView
    private var mUserInfoSubscription: Disposable? = null

    override fun createPresenter(): ILiveEventInactivePresenter {
        // A fragment created without newInstance or other arguments fails here when the presenter
        // is first created.
        val bundle = arguments ?: throw RuntimeException("Arguments don't passed")
        return LiveEventInactivePresenter(this, bundle)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.tv_live_event_inactive, container, false)
        mPoster = ViewUtils.find(root, R.id.poster)
        mEventState = ViewUtils.find(root, R.id.event_state)
        mTitle = ViewUtils.find(root, R.id.title)
        mDescription = ViewUtils.find(root, R.id.description)
        mSubtitle = ViewUtils.find(root, R.id.subtitle)
        mPreOrder = ViewUtils.find(root, R.id.pre_order_button)
        // Puts focus inside the new layout so key navigation starts on this screen.
        if (!root.hasFocus()) {
            root.requestFocus()
        }
        // The click is only forwarded; whether anything is pre-ordered is decided by the
        // presenter.
        mPreOrder.setOnClickListener { presenter.onPreOrderClick() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each user info change makes the presenter re-check its state; the subscription is
        // disposed when the view is destroyed.
        Session.getInstance()
            .onUserInfoChanged()
            .subscribe { presenter.onUserStateChanged() }
            .also { disposeOnDetach(it); mUserInfoSubscription = it }
    }

    override fun onDestroyView() {
        // Nulling the handle after disposing keeps a later view lifecycle from holding a stale
        // subscription.
        mUserInfoSubscription?.dispose()
        mUserInfoSubscription = null
        super.onDestroyView()
    }

    override fun refreshEventState(eventState: String, timeToEventVisibility: Boolean) {
        mEventState.text = eventState
        // INVISIBLE rather than GONE keeps the subtitle's space, so the layout does not shift when
        // the countdown is toggled.
        mSubtitle.visibility = if (timeToEventVisibility) View.VISIBLE else View.INVISIBLE
    }

    override fun refreshInfo(thumbnail: Thumbnail?, title: String?, description: String?) {
        mPoster.showThumbnail(thumbnail)
        mTitle.text = title
        mDescription.text = description
    }

    override fun hidePreOrderButton() {
        // Clears focus so an invisible button is not left holding it.
        mPreOrder.visibility = View.INVISIBLE
        if (mPreOrder.hasFocus()) {
            mPreOrder.clearFocus()
        }
    }

    override fun showPreOrderButton() {
        // Fades the button in and moves focus to it so it can be selected at once.
        AnimUtil.showWithFade(mPreOrder)
        if (!mPreOrder.hasFocus()) {
            mPreOrder.requestFocus()
        }
    }

    override fun showDescription() {
        mDescription.visibility = View.VISIBLE
    }

    override fun hideDescription() {
        // Unlike the subtitle, the description uses GONE, so its space is removed from the layout.
        mDescription.visibility = View.GONE
    }

    override fun refreshTimer(toEventTime: String?) {
        mSubtitle.text = toEventTime
    }

    override fun onToolbarViewClicked(viewId: Int) {
        super.onToolbarViewClicked(viewId)
        // Only the share button is handled beyond the base class; other toolbar ids get just the
        // base behaviour.
        if (viewId == R.id.btn_share) {
            presenter.onShareClicked(this)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(channelUid: String, videoItemUid: String) =
                LiveEventInactiveFragment().apply {
                    // Only these two keys are set, and createPresenter passes the whole bundle on
                    // to the presenter unchanged.
                    arguments = Bundle()
                    arguments?.putString("KEY_CHANNEL_UID", channelUid)
                    arguments?.putString("KEY_VIDEO_ITEM_UID", videoItemUid)
                }
    }
}
