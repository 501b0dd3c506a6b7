/*
 * A dialog takes the current and new password, lets one checkbox mask or reveal both fields, and
 * hands the two strings to its presenter when Save is tapped. The presenter answers through the
 * view methods: clearError before a request, showError with a message, and onDataSaved, which
 * closes the dialog. Injection happens in onAttach, so screenAnalytics is set before visibility
 * changes are tracked.
 */
package co.cytero.videoapp.ui.userinfo.edit.password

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
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BasePresenteredDialogFragment
import co.cytero.videoapp.util.Utils
import javax.inject.Inject

class EditPasswordFragment : BasePresenteredDialogFragment<MainRouter, IEditPasswordPresenter>(),
  IEditPasswordView, View.OnClickListener {
  @Inject
  lateinit var screenAnalytics: ScreenAnalytics

  override fun onAttach(context: Context) {
    // Injection runs ahead of super.onAttach, so the lateinit screenAnalytics is filled before
    // onVisibilityChanged can read it.
    CyteroApplication.getInstance().appComponent.inject(this)
    super.onAttach(context)
  }

  private lateinit var mCurrentPassword: EditText
  private lateinit var mNewPassword: EditText
  private lateinit var mError: TextView
  private lateinit var showPasswordsButton: CheckBox

  override fun createPresenter(): IEditPasswordPresenter {
    return EditPasswordPresenter(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view: View = inflater.inflate(R.layout.fragment_user_change_password, container, false)
    mCurrentPassword = ViewUtils.find(view, R.id.current_password)
    mNewPassword = ViewUtils.find(view, R.id.new_password)
    mError = ViewUtils.find(view, R.id.error)
    showPasswordsButton = ViewUtils.find(view, R.id.show_passwords)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val mSaveButton: TextView = view.findViewById(R.id.btn_save)
    mSaveButton.setOnClickListener(this)

    // The checked value passed to the listener is ignored; togglePassword reads
    // showPasswordsButton.isChecked itself, so both fields always switch together.
    showPasswordsButton.setOnCheckedChangeListener { _, _ ->
      togglePassword(mCurrentPassword)
      togglePassword(mNewPassword)
    }
  }

  // Shows or masks the text while keeping the cursor position.
  private fun togglePassword(inputField: EditText) {
    // The selection end is saved before the transformation changes and put back afterwards. A
    // negative value, meaning no selection, is not restored.
    val currentPosition = inputField.selectionEnd
    if (showPasswordsButton.isChecked)
      // A null transformation shows the plain text; the else branch masks it again.
      inputField.transformationMethod = null
    else inputField.transformationMethod = PasswordTransformationMethod.getInstance()

    if (currentPosition >= 0)
      inputField.setSelection(currentPosition)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.btn_save -> {
        // The keyboard is hidden from whichever view holds focus; if nothing is focused, this step
        // is skipped.
        view?.findFocus()?.let { Utils.hideKeyboard(it) }
        presenter.onSaveClicked(
          mCurrentPassword.text.toString(),
          mNewPassword.text.toString()
        )
      }
    }
  }

  override fun clearError() {
    mError.text = ""
  }

  override fun showError(errorMessage: String) {
    mError.setTextColor(resources.getColor(R.color.error))
    mError.text = errorMessage
    // Every error also empties both fields, including the all-fields-required error, so the user
    // must type both passwords again.
    mCurrentPassword.setText("")
    mNewPassword.setText("")
  }

  override fun onDataSaved() {
    dismiss()
  }

  override fun onVisibilityChanged(visible: Boolean) {
    super.onVisibilityChanged(visible)
    if (visible) {
      // The screen is tracked only when the dialog becomes visible, not when it is hidden.
      screenAnalytics.trackScreen(Screen.ProfileEdit.Password)
    }
  }

  companion object {
    @JvmStatic
    fun newInstance(): EditPasswordFragment {
      return EditPasswordFragment()
    }
  }
}
