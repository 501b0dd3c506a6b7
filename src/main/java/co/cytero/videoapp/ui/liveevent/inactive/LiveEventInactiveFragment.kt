/*
 * Shows a live event that has not started yet: a poster, a title, an expandable description, a
 * state label with an optional countdown subtitle, and a pre-order button. The presenter is built
 * from the fragment arguments and drives the screen through the view methods. Pre-order clicks and
 * share toolbar clicks go back to the presenter. Views are bound in onCreateView, so every view
 * method relies on that having run. Orientation changes re-evaluate the landscape fake action bar,
 * redraw the poster and recheck whether the description toggle is needed.
 */
package co.cytero.videoapp.ui.liveevent.inactive

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import at.blogc.android.views.ExpandableTextView

import co.cytero.core.api.model.Thumbnail
import co.cytero.extenstions.find
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BasePresenteredFragment
import co.cytero.videoapp.ui.view.ExpandableTextViewLayout
import co.cytero.videoapp.ui.view.CyteroButton
import co.cytero.videoapp.ui.view.CyteroImageView
import co.cytero.videoapp.util.AnimUtil

class LiveEventInactiveFragment : BasePresenteredFragment<MainRouter, ILiveEventInactivePresenter>(),
        ILiveEventInactiveView {

    private lateinit var mPoster: CyteroImageView
    private lateinit var mEventState: TextView
    private lateinit var mTitle: TextView
    private lateinit var mDescription: ExpandableTextView
    private lateinit var descriptionLayout: ExpandableTextViewLayout
    private lateinit var mSubtitle: TextView
    private lateinit var mLandFakeActionBar: View
    private lateinit var mPreOrder: CyteroButton
    private lateinit var mToggleDescription: ImageView

    override fun createPresenter(): ILiveEventInactivePresenter {
        // Throws when the fragment was created without arguments; newInstance always sets them.
        return LiveEventInactivePresenter(this, arguments
                ?: throw RuntimeException("Arguments don't passed"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_live_event_inactive, container, false)

        mPoster = view.find(R.id.poster)
        mEventState = view.find(R.id.event_state)
        mTitle = view.find(R.id.title)
        mDescription = view.find(R.id.description)
        descriptionLayout = view.find(R.id.description_layout)
        mSubtitle = view.find(R.id.subtitle)
        mLandFakeActionBar = view.find(R.id.fake_action_bar)
        mPreOrder = view.find(R.id.pre_order_button)
        mToggleDescription = view.find(R.id.toggle_description)

        mPreOrder.setOnClickListener { presenter.onPreOrderClick() }

        // Sets the initial fake action bar state; later changes arrive through
        // onConfigurationChanged.
        updateFakeActionBarVisibility(resources.configuration.orientation)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each tap flips the description, then picks the icon and content description from the
        // resulting isExpanded: expanded gets ic_expand and the expand string, collapsed gets
        // ic_collapse and the collapse string.
        mToggleDescription.setOnClickListener {
            mDescription.toggle()
            if (mDescription.isExpanded) {
                mToggleDescription.setImageResource(R.drawable.ic_expand)
                mToggleDescription.contentDescription = view.resources.getString(R.string.expand)
            } else {
                mToggleDescription.setImageResource(R.drawable.ic_collapse)
                mToggleDescription.contentDescription = view.resources.getString(R.string.collapse)
            }
        }
    }

    override fun refreshEventState(eventState: String, timeToEventVisibility: Boolean) {
        mEventState.text = eventState
        // GONE rather than INVISIBLE, so the subtitle frees its space when no countdown is shown.
        mSubtitle.visibility = if (timeToEventVisibility) View.VISIBLE else View.GONE
    }

    override fun refreshInfo(thumbnail: Thumbnail?, title: String?, description: String?) {
        mPoster.showThumbnail(thumbnail)
        mTitle.text = title
        mDescription.text = description

        // Runs after the text is set, so the line count check sees the new description.
        bindDescription()
    }

    private fun bindDescription() {
        mDescription.setInterpolator(LinearInterpolator())
        refreshToggleButton()
    }

    private fun refreshToggleButton() {
        // The toggle is only needed when the description is longer than three lines
        mDescription.post { mToggleDescription.visibility = if (descriptionLayout.getLineCount() > 3) View.VISIBLE else View.GONE }
    }

    override fun hidePreOrderButton() {
        mPreOrder.visibility = View.GONE
    }

    override fun showPreOrderButton() {
        // Unlike hiding, which is instant, showing fades the button in.
        AnimUtil.showWithFade(mPreOrder)
    }

    override fun showDescription() {
        mDescription.visibility = View.VISIBLE
    }

    override fun hideDescription() {
        mDescription.visibility = View.GONE
    }

    override fun refreshTimer(toEventTime: String?) {
        mSubtitle.text = toEventTime
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateFakeActionBarVisibility(newConfig.orientation)

        // The poster refresh is posted so it runs after layout in the new configuration; the
        // toggle is rechecked because a new width changes the line count.
        mPoster.post { mPoster.refresh() }
        refreshToggleButton()
    }

    private fun updateFakeActionBarVisibility(screenOrientation: Int) {
        // Only portrait hides the bar, so any other orientation value, including undefined, shows
        // it.
        mLandFakeActionBar.visibility = if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) View.GONE else View.VISIBLE
    }

    override fun onToolbarViewClicked(viewId: Int) {
        super.onToolbarViewClicked(viewId)
        // Only the share button is handled here; other toolbar ids reach the superclass alone.
        if(viewId == R.id.btn_share) {
            presenter.onShareClicked(this)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(channelUid: String, videoItemUid: String) = LiveEventInactiveFragment().apply {
            // The uids are stored under KEY_CHANNEL_UID and KEY_VIDEO_ITEM_UID, and
            // createPresenter passes this bundle to the presenter.
            arguments = Bundle().apply {
                putString("KEY_CHANNEL_UID", channelUid)
                putString("KEY_VIDEO_ITEM_UID", videoItemUid)
            }
        }

    }
}
