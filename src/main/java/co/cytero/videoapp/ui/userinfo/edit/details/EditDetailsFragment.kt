/*
 * Shows a dialog for editing the user's first name, last name, gender and birth date, passing
 * every user action to an IEditDetailsPresenter and taking results back through the
 * IEditDetailsView callbacks. The arguments built by newInstance pick one of two modes. Short mode
 * shows only the name fields, enables Save only once a first name is typed, and closes by activity
 * back navigation. Full mode shows gender and birth date and closes by dismissing the dialog. The
 * lateinit view fields are set only in onCreateView, so any callback that touches them must run
 * after it.
 */
package co.cytero.videoapp.ui.userinfo.edit.details

import android.app.DatePickerDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.extenstions.find
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BasePresenteredDialogFragment
import co.cytero.videoapp.ui.view.CyteroButton
import co.cytero.videoapp.ui.view.CyteroTextView
import co.cytero.videoapp.util.ActivityUtil
import co.cytero.videoapp.util.AppSettings
import co.cytero.videoapp.util.Utils
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import javax.inject.Inject

/**
 * Edit user first name, last name, gender and birth date
 */
class EditDetailsFragment : BasePresenteredDialogFragment<MainRouter, IEditDetailsPresenter>(), IEditDetailsView, View.OnClickListener {

    /**
     * Shows presenter errors and is emptied by clearError.
     */
    private lateinit var mError: TextView
    private lateinit var mFirstNameInputLayout: TextInputLayout
    private lateinit var mFirstName: TextView
    private lateinit var mLastName: TextView
    private lateinit var mGender: TextView
    private lateinit var mGenderSpinner: AppCompatSpinner
    private lateinit var mBirthDate: TextView
    /**
     * Built fresh for each view; onItemSelected casts its items to Gender.
     */
    private lateinit var gendersArrayAdapter: GendersArrayAdapter
    private lateinit var mSaveButton: CyteroButton
    private lateinit var mCancelButton: CyteroButton
    private lateinit var mGenderInputLayout: TextInputLayout
    private lateinit var mBirthdayInputLayout: TextInputLayout
    private lateinit var mSmallLabel: CyteroTextView

    @Inject
    lateinit var screenAnalytics: ScreenAnalytics

    override fun createPresenter(): IEditDetailsPresenter = EditDetailsPresenter(this)

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so screenAnalytics is set before later callbacks
        // such as onVisibilityChanged use it.
        CyteroApplication.getInstance().appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_user_change_details, container, false)
        mFirstName = view.find(R.id.first_name)
        mFirstNameInputLayout = view.find(R.id.first_name_input)
        mLastName = view.find(R.id.last_name)
        mGender = view.find(R.id.gender)
        mGenderSpinner = view.find(R.id.gender_spinner)
        mGenderInputLayout = view.find(R.id.gender_input)
        mBirthdayInputLayout = view.find(R.id.birth_date_input)
        mBirthDate = view.find(R.id.birth_date)
        mError = view.find(R.id.error)
        mSaveButton = view.find(R.id.btn_save)
        mCancelButton = view.find(R.id.btn_cancel)
        mSmallLabel = view.find(R.id.profile_small_label)
        gendersArrayAdapter = GendersArrayAdapter(view.context)
        mGenderSpinner.adapter = gendersArrayAdapter
        // getBgColor returns -1 when no colour was passed, and -1 keeps the layout's background. A
        // caller that passes exactly -1 (opaque white as an ARGB int) also keeps the layout's
        // default.
        getBgColor().let {
            if (it != -1) view.setBackgroundColor(it)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens the soft keyboard on the first name field as soon as the view exists.
        activity?.let { ActivityUtil.showSoftKeyboardNow(it, mFirstName) }
        view.findViewById<CyteroButton>(R.id.btn_save).setOnClickListener(this)
        view.findViewById<CyteroButton>(R.id.btn_cancel).setOnClickListener(this)
        view.findViewById<View>(R.id.date_selector).setOnClickListener(this)
        if (AppSettings.hideUserProfileBirthday()) mBirthdayInputLayout.visibility = View.GONE
        // Hides the keyboard and sets the dropdown offset to the height of the gender label, so
        // the list opens below it. Returning false lets the spinner still handle the touch and
        // open.
        mGenderSpinner.setOnTouchListener { _, _ ->
            view.findFocus()?.let { Utils.hideKeyboard(it) }
            mGenderSpinner.dropDownVerticalOffset = mGender.bottom - mGender.top
            false
        }

        mGenderSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // This can also fire on the spinner's first layout and after setSelection in
            // refreshGender, not only on a user pick.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                presenter.onGenderSelected(parent?.getItemAtPosition(position) as Gender)
            }
        }

        // In short mode Save starts disabled, and the asterisk marks the first name as required.
        if (isShort()) {
            mSaveButton.isEnabled = false
            mGenderInputLayout.visibility = View.GONE
            mBirthdayInputLayout.visibility = View.GONE
            mSmallLabel.visibility = View.VISIBLE
            mFirstNameInputLayout.hint = getString(R.string.profile_first_name)+"*"
        } else {
            mSaveButton.isEnabled = true
            mGenderInputLayout.visibility = View.VISIBLE
            mBirthdayInputLayout.visibility = View.VISIBLE
            mSmallLabel.visibility = View.GONE
            mFirstNameInputLayout.hint = getString(R.string.profile_first_name)
        }

        mFirstName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (isShort()){
                    // Elvis binds tighter than the comparison, so this reads as (length ?: 0) > 0.
                    // Empty text gives 0 and disables Save, while "A" gives 1 and enables it. In
                    // full mode the watcher changes nothing.
                    mSaveButton.isEnabled = mFirstName.text?.length ?: 0 > 0
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    /**
     * With no arguments the fragment is in full mode.
     */
    private fun isShort() = arguments?.getBoolean(IS_SHORT_KEY) ?: false
    private fun getBgColor() = arguments?.getInt(BG_COLOR_KEY,-1) ?: -1

    override fun onStart() {
        super.onStart()
        // Locks the activity to portrait while started, and onStop releases the lock.
        activity?.let { it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
    }

    override fun onStop() {
        super.onStop()
        activity?.let { it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED }
    }

    /**
     * Dispatches on the id of the clicked view, matching the three listeners set in onViewCreated.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_save -> {
                this.view?.findFocus()?.let { Utils.hideKeyboard(it) }
                // Only the two names are sent here. Gender and date reach the presenter earlier
                // through onGenderSelected and onDateSelected.
                presenter.onSaveClicked(mFirstName.text.toString(), mLastName.text.toString())
            }
            R.id.date_selector -> {
                this.view?.findFocus()?.let { Utils.hideKeyboard(it) }
                presenter.onDateChangeClicked()
            }
            R.id.btn_cancel -> {
                // Hides the keyboard from whichever name field has focus before the screen closes.
                activity?.let { activity ->
                    if (mFirstName.hasFocus()) ActivityUtil.hideSoftKeyboard(activity, mFirstName)
                    if (mLastName.hasFocus()) ActivityUtil.hideSoftKeyboard(activity, mLastName)
                }

                // Short mode leaves through back navigation and full mode dismisses this dialog.
                // onDataSaved uses the same split.
                if (isShort()){
                    activity?.onBackPressed()
                } else {
                    dismiss()
                }
            }
        }
    }

    override fun clearError() {
        mError.text = ""
    }

    override fun showError(errorMessage: String?) {
        // The colour is set again on every error, and a null message leaves the field empty.
        mError.setTextColor(resources.getColor(R.color.error))
        mError.text = errorMessage
    }

    override fun onDataSaved() {

        if (isShort()){
            if (activity != null){
                activity?.onBackPressed()
            }
        } else {
            dismiss()
        }
    }

    /**
     * The success toast appears only in full mode.
     */
    override fun showSuccess() {
        if (!isShort()){
            Utils.showStyledToast(getString(R.string.change_profile_successfully_changed))
        }
    }

    override fun showDatePicker(calendar: Calendar) {
        // Returns without a dialog when the fragment is detached, which makes the later context!!
        // non-null.
        context ?: return
        // Calendar.MONTH and DatePickerDialog both count months from zero, so the month passes
        // through to onDateSelected unchanged.
        val dialog = DatePickerDialog(
            context!!,
            { datePicker, year, month, day ->
                presenter.onDateSelected(year, month, day)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )
        // The latest selectable date is today minus four years. If today is the 10th of a month in
        // year Y, the latest pick is the 10th of that month in Y-4.
        val c = Calendar.getInstance()
        c.add(Calendar.YEAR, -4)
        dialog.datePicker.maxDate = c.timeInMillis
        dialog.show()
    }

    override fun refreshUserName(firstName: String?, lastName: String?) {
        mFirstName.text = firstName
        mLastName.text = lastName
    }

    override fun refreshGender(gender: String?, position: Int?){
        // A null position leaves the spinner as it is. Setting a position can fire onItemSelected
        // again.
        position?.let { mGenderSpinner.setSelection(it) }
        mGender.text = gender
    }

    override fun refreshDateOfBirth(dateOfBirth: String?) {
        mBirthDate.text = dateOfBirth
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Tracks a different screen name for each mode, and only when the view becomes visible.
        if (visible){
            if (isShort()){
                screenAnalytics.trackScreen(Screen.ProfileEdit.Name)
            } else {
                screenAnalytics.trackScreen(Screen.ProfileEdit.Details)
            }
        }
    }

    override fun showProgress() {
        super.showProgress()
        // While progress shows, back presses and outside touches cannot dismiss the dialog;
        // hideProgress makes it cancelable again.
        isCancelable = false
    }

    override fun hideProgress() {
        super.hideProgress()
        isCancelable = true
    }

    companion object {

        private const val IS_SHORT_KEY = "is_short_key"
        private const val BG_COLOR_KEY = "bg_color_key"

        @JvmStatic
        fun newInstance(isShort: Boolean = false, backgroundColor: Int? = null): EditDetailsFragment {
            val f = EditDetailsFragment()
            val b = Bundle()
            b.putBoolean(IS_SHORT_KEY, isShort)
            backgroundColor?.let { b.putInt(BG_COLOR_KEY, backgroundColor) }
            f.arguments = b
            return f
        }

    }
}
