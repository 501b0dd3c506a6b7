/*
 * Shows the user's email, name, birth date and gender, which the presenter fills in through
 * refreshUserInfo, and forwards edit and skip taps to that presenter. Dependencies are injected in
 * onAttach and views are bound in onCreateView. onViewCreated then wires listeners and applies app
 * settings and fragment arguments, so that order must hold. The two boolean arguments set by
 * newInstance decide whether the skip button appears and whether a notification dialog opens. Only
 * the muted users button bypasses the presenter and starts its activity directly. A profile screen
 * event is tracked each time the fragment becomes visible.
 */
package co.cytero.videoapp.ui.userinfo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.extenstions.ViewUtils
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BasePresenteredFragment
import co.cytero.videoapp.ui.view.CyteroButton
import co.cytero.videoapp.ui.view.CyteroTextView
import co.cytero.videoapp.ui.viewmodel.mute.MutedListActivity
import co.cytero.videoapp.util.AppSettings
import co.cytero.videoapp.util.NotificationUtil

import javax.inject.Inject

class UserInfoFragment : BasePresenteredFragment<MainRouter, IUserInfoPresenter>(), IUserInfoView, View.OnClickListener {


    private lateinit var mName: TextView
    private lateinit var mEmail: TextView
    private lateinit var mBirthdayLabel: TextView
    private lateinit var mDateOfBirthday: TextView
    private lateinit var mGender: TextView
    private lateinit var mSkip: CyteroButton
    private lateinit var mEditEmail: CyteroTextView
    /**
     * Its visibility follows AppSettings.isPubNubEnabled().
     */
    private lateinit var mutedUsersGroup: Group
    private lateinit var mutedUsersButton: Button
    private lateinit var profileContainer: ViewGroup

    /**
     * Filled in during onAttach; onVisibilityChanged relies on it being set.
     */
    @Inject
    lateinit var screenAnalytics: ScreenAnalytics

    override fun onAttach(context: Context) {
        // Injects before calling super so screenAnalytics is set before any later lifecycle step
        // uses it.
        CyteroApplication.getInstance().appComponent.inject(this)
        super.onAttach(context)
    }

    override fun createPresenter(): IUserInfoPresenter {
        // The presenter gets this fragment as its view and calls refreshUserInfo on it.
        return UserInfoPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; every field must be bound here because onViewCreated and
        // refreshUserInfo use them.
        val view = inflater.inflate(R.layout.fragment_user_info, container, false)
        mEmail = ViewUtils.find<TextView>(view, R.id.email)
        mName = ViewUtils.find<TextView>(view, R.id.name)
        mBirthdayLabel = ViewUtils.find(view, R.id.birth_date_label)
        mDateOfBirthday = ViewUtils.find(view, R.id.birth_date)
        mGender = ViewUtils.find(view, R.id.gender)
        mSkip = ViewUtils.find(view, R.id.btn_skip)
        mEditEmail = ViewUtils.find(view, R.id.edit_email)
        mutedUsersButton = ViewUtils.find(view, R.id.muted_users_button)
        mutedUsersGroup = ViewUtils.find(view, R.id.muted_users_group)
        profileContainer = ViewUtils.find(view, R.id.profile_container)
        return view
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        mEditEmail.setOnClickListener(this)
        // These two buttons are not kept as fields; only their listeners are needed, and onClick
        // tells them apart by id.
        root.findViewById<TextView>(R.id.edit_password).setOnClickListener(this)
        root.findViewById<TextView>(R.id.edit_details).setOnClickListener(this)
        val hideBirthDate = AppSettings.hideUserProfileBirthday()
        // This only hides; when the setting is off, the layout's own visibility stays.
        if (hideBirthDate) {
            mBirthdayLabel.visibility = View.GONE
            mDateOfBirthday.visibility = View.GONE
        }
        val emailEditEnabled = AppSettings.isEmailEditEnabled()
        if (emailEditEnabled) {
            mEditEmail.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the edit email button's space in the layout.
            mEditEmail.visibility = View.INVISIBLE
        }
        mSkip.setOnClickListener(this)
        val arguments = arguments
        // Skip shows only for a launch right after sign-up; missing arguments or a false flag hide
        // it.
        mSkip.visibility = if (arguments != null && arguments.getBoolean(KEY_SIGN_UP_SUCCESS, false)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        ViewUtils.setVisible(mutedUsersGroup, AppSettings.isPubNubEnabled())
        mutedUsersButton.setOnClickListener(this)

        // The dialog opens each time the view is created with the flag set, for example again
        // after the view is recreated, since the argument is never cleared.
        if (arguments != null && arguments.getBoolean(KEY_SHOW_NOTIFICATION_DIALOG)) {
            context?.let { NotificationUtil.showNotificationDialog(it) }
        }
    }

    override fun onClick(v: View) {
        val viewId = v.id
        // Dispatches by view id, since this fragment is the single listener for all five buttons.
        if (viewId == R.id.edit_email) {
            presenter.onEditEmailClicked()
        } else if (viewId == R.id.edit_password) {
            presenter.onEditPasswordClicked()
        } else if (viewId == R.id.edit_details) {
            presenter.onEditDetailsClicked()
        } else if (viewId == R.id.btn_skip) {
            presenter.onSkipClicked()
        } else if (viewId == R.id.muted_users_button) {
            // Handled here without the presenter; the muted list opens as a separate activity.
            startActivity(Intent(requireContext(), MutedListActivity::class.java))
        }
    }

    /**
     * The presenter calls this on the main thread, with placeholders already put in for missing
     * values.
     */
    override fun refreshUserInfo(email: String, displayName: String, gender: String, dateOfBirth: String) {
        mEmail.text = email
        mName.text = displayName
        mGender.text = gender
        mDateOfBirthday.text = dateOfBirth
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Tracks on every change to visible, so returning to the screen logs it again.
            screenAnalytics.trackScreen(Screen.Profile)
        }
    }

    companion object {

        /**
         * These keys name fragment arguments only; the activity's extras with the same names reach
         * them through newInstance.
         */
        private const val KEY_SIGN_UP_SUCCESS = "KEY_SIGN_UP_SUCCESS"
        private const val KEY_SHOW_NOTIFICATION_DIALOG = "KEY_SHOW_NOTIFICATION_DIALOG"

        @JvmStatic
        fun newInstance(signUpSuccess: Boolean, isShowNotificationDialog: Boolean): UserInfoFragment {
            return UserInfoFragment().apply {
                // A new Bundle is set first so the safe calls below always store both flags.
                arguments = Bundle()
                arguments?.putBoolean(KEY_SIGN_UP_SUCCESS, signUpSuccess)
                arguments?.putBoolean(KEY_SHOW_NOTIFICATION_DIALOG, isShowNotificationDialog)
            }
        }
    }

}
