/*
 * A dialog that reads the new email and the current password and passes both to its presenter on
 * save. The presenter answers through clearError, showError and onDataSaved, and onDataSaved
 * closes the dialog. Screen analytics are reported each time the dialog becomes visible.
 */
package co.cytero.videoapp.ui.userinfo.edit.email

import android.content.Context
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.extenstions.ViewUtils
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BasePresenteredDialogFragment
import co.cytero.videoapp.util.Utils
import javax.inject.Inject

/**
 * Change email dialog: the new email and the current password.
 */
class EditEmailFragment : BasePresenteredDialogFragment<MainRouter, IEditEmailPresenter>(),
    IEditEmailView, View.OnClickListener {

    @Inject
    lateinit var screenAnalytics: ScreenAnalytics

    private lateinit var mEmail: EditText
    private lateinit var mPassword: EditText
    private lateinit var mError: TextView
    private lateinit var showPasswordButton: CheckBox

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so screenAnalytics is set before the base dialog's
        // own attach work runs.
        CyteroApplication.getInstance().appComponent.inject(this)
        super.onAttach(context)
    }

    override fun createPresenter(): IEditEmailPresenter = EditEmailPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_change_email, container, false)
        mEmail = ViewUtils.find(view, R.id.email)
        mPassword = ViewUtils.find(view, R.id.password)
        mError = ViewUtils.find(view, R.id.error)
        showPasswordButton = ViewUtils.find(view, R.id.show_password)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The email is prefilled from the session only on a fresh start. After recreation, the
        // restored text is kept.
        if (savedInstanceState == null) {
            mEmail.setText(Session.getInstance().email)
        }
        view.findViewById<View>(R.id.btn_save).setOnClickListener(this)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(this)
        showPasswordButton.setOnCheckedChangeListener { _, isChecked ->
            val position = mPassword.selectionEnd
            // A null transformation method shows the password as plain text.
            mPassword.transformationMethod = if (isChecked) null else PasswordTransformationMethod.getInstance()
            if (position >= 0) mPassword.setSelection(position)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_save -> {
                // Hides the keyboard only when some view in the dialog has focus.
                view?.findFocus()?.let { Utils.hideKeyboard(it) }
                presenter.onSaveClicked(mEmail.text.toString(), mPassword.text.toString())
            }
            // Cancel closes the dialog without telling the presenter.
            R.id.btn_cancel -> dismiss()
        }
    }

    override fun clearError() {
        mError.text = ""
    }

    override fun showError(errorMessage: String) {
        mError.setTextColor(resources.getColor(R.color.error))
        mError.text = errorMessage
        // The password field is emptied on every error, so a retry needs the password typed again.
        mPassword.setText("")
    }

    override fun onDataSaved() {
        dismiss()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Tracking happens only when the dialog becomes visible, so hiding it sends nothing.
            screenAnalytics.trackScreen(Screen.ProfileEdit.Email)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): EditEmailFragment = EditEmailFragment()
    }
}
