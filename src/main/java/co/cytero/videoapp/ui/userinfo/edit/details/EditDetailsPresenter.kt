/*
 * Keeps the form's gender and birth date in its own fields between view callbacks, because the
 * view reports only the names at save time. onAttached seeds those fields from the session user.
 * onSaveClicked sends a snapshot of them, and on success writes exactly the values it sent into
 * the session.
 */
package co.cytero.videoapp.ui.userinfo.edit.details

import co.cytero.common.data.ChangeUserDetailsResponse
import co.cytero.common.data.ErrorResponse
import co.cytero.common.data.IDataRepository
import co.cytero.core.util.DPLog
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.extensions.getParsedGender
import co.cytero.videoapp.extensions.parsedDateOfBirth
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BasePresenter
import co.cytero.videoapp.util.DateUtils
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import java.text.DateFormat
import java.util.Calendar
import javax.inject.Inject

/**
 * Edits the signed-in user's names, gender and birth date (PATCH /v2/me/info). The form starts
 * from the session's user, which is updated once the server accepts the change.
 */
class EditDetailsPresenter(val view: IEditDetailsView) : BasePresenter<MainRouter>(), IEditDetailsPresenter {

    @Inject
    lateinit var mDataRepository: IDataRepository

    /**
     * Formats dates for display only, in the device's locale date style. The session stores dates
     * in a separate format from DateUtils.
     */
    private val dateFormat: DateFormat = android.text.format.DateFormat.getDateFormat(CyteroApplication.getInstance())

    private var gender = Gender.Unspecified
    private var dateOfBirth: Calendar? = null

    init {
        CyteroApplication.getInstance().appComponent.inject(this)
    }

    override fun onAttached() {
        super.onAttached()
        // With no signed-in user nothing is shown, and the form starts at Unspecified with no
        // date.
        val user = Session.getInstance().userInfo ?: return
        view.refreshUserName(user.firstName, user.lastName)
        gender = user.getParsedGender()
        // The ordinal doubles as the spinner position because GendersArrayAdapter lists
        // Gender.values() in order. For Unspecified the shown name is null.
        view.refreshGender(gender.selectedName, gender.ordinal)
        dateOfBirth = user.parsedDateOfBirth
        view.refreshDateOfBirth(dateOfBirth?.let { dateFormat.format(it.time) })
    }

    override fun onGenderSelected(gender: Gender) {
        this.gender = gender
        view.refreshGender(gender.selectedName, null)
    }

    override fun onDateChangeClicked() {
        // Without a stored date, the picker opens on today's day and month, DEFAULT_AGE years
        // back.
        view.showDatePicker(dateOfBirth ?: Calendar.getInstance().apply { add(Calendar.YEAR, -DEFAULT_AGE) })
    }

    override fun onDateSelected(year: Int, month: Int, day: Int) {
        val date = Calendar.getInstance().apply {
            // clear() drops the current time of day and milliseconds, so the stored value is
            // midnight of the picked day. Month is 0-based, so month 0 is January.
            clear()
            set(year, month, day)
        }
        dateOfBirth = date
        view.refreshDateOfBirth(dateFormat.format(date.time))
    }

    override fun onSaveClicked(firstName: String, lastName: String) {
        val first = firstName.trim()
        val last = lastName.trim()
        // These local copies fix the values that are sent, so the session gets exactly those even
        // if the user picks again before the reply arrives.
        val gender = gender
        val dateOfBirth = dateOfBirth
        view.clearError()
        view.showProgress()
        disposeOnDetached(
            mDataRepository.changeUserDetailsDetails(first, last, gender, dateOfBirth)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: ChangeUserDetailsResponse ->
                    view.hideProgress()
                    // The server can answer without an HTTP error and still refuse the change.
                    // That case gets the generic failure text.
                    if (response.success) {
                        updateSessionUser(first, last, gender, dateOfBirth)
                        view.showSuccess()
                        view.onDataSaved()
                    } else {
                        view.showError(resources.getString(R.string.change_profile_failed))
                    }
                }) { e: Throwable ->
                    DPLog.e(e)
                    view.hideProgress()
                    view.showError(errorMessage(e))
                }
        )
    }

    private fun updateSessionUser(firstName: String, lastName: String, gender: Gender, dateOfBirth: Calendar?) {
        val session = Session.getInstance()
        val user = session.userInfo ?: return
        user.setFirstName(firstName)
        user.setLastName(lastName)
        user.setGender(gender.apiValue)
        // A null date clears the stored birth date. Otherwise the date is stored in DateUtils'
        // user details format, not the display format.
        user.setDateOfBirth(dateOfBirth?.let { DateUtils.USER_DETAILS_DATE_FORMAT.format(it.time) })
        session.setUserInfo(user)
    }

    /**
     * The server's own text when it sent one ("msg" before "message"), a generic one otherwise.
     */
    private fun errorMessage(e: Throwable): String {
        // Only an HttpException carries a response body. Any other failure goes straight to the
        // generic text.
        val body = (e as? HttpException)?.response()?.errorBody()
        // runCatching turns unparsable JSON into null, so that case also falls back to the generic
        // text.
        val errorResponse = body?.let { runCatching { Gson().fromJson(it.charStream(), ErrorResponse::class.java) }.getOrNull() }
        return errorResponse?.msg ?: errorResponse?.message ?: resources.getString(R.string.change_profile_failed)
    }

    private companion object {
        /**
         * Years back from today the date picker opens at when no birth date is set.
         */
        const val DEFAULT_AGE = 18
    }
}
