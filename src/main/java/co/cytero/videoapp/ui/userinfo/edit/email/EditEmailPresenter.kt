/*
 * Checks the new email and the password locally, then asks the data repository to change the email
 * and reports the outcome to the view on the main thread. A local check that fails stops before
 * any request is made. A response with success false and a thrown error both end in showError; a
 * thrown error uses the server's text when its body carries one. Progress is shown only around the
 * request, and the subscription is handed to disposeOnDetached.
 */
package co.cytero.videoapp.ui.userinfo.edit.email

import android.util.Patterns
import co.cytero.common.data.ChangeEmailResponse
import co.cytero.common.data.ErrorResponse
import co.cytero.common.data.IDataRepository
import co.cytero.core.util.DPLog
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BasePresenter
import co.cytero.videoapp.util.Utils
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import javax.inject.Inject

/**
 * Changes the signed-in user's email (PATCH /v2/me/email); the session keeps the new one once the
 * server accepts it.
 */
class EditEmailPresenter(val view: IEditEmailView) : BasePresenter<MainRouter>(), IEditEmailPresenter {

    @Inject
    lateinit var mDataRepository: IDataRepository

    init {
        // Fills mDataRepository; this must run before onSaveClicked reads the field.
        CyteroApplication.getInstance().appComponent.inject(this)
    }

    override fun onSaveClicked(email: String, password: String) {
        val newEmail = email.trim()
        if (newEmail.isEmpty() || password.isEmpty()) {
            view.showError(resources.getString(R.string.change_email_all_fields_required))
            return
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
            view.showError(resources.getString(R.string.error_invalid_email))
            return
        }
        view.clearError()
        view.showProgress()
        disposeOnDetached(
            mDataRepository.changeEmail(newEmail, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: ChangeEmailResponse ->
                    view.hideProgress()
                    // A completed call can still decline the change; then the session keeps the
                    // old email.
                    if (response.success) {
                        Session.getInstance().saveNewEmail(newEmail)
                        Utils.showStyledToast(resources.getString(R.string.change_email_successfully_changed))
                        view.onDataSaved()
                    } else {
                        view.showError(resources.getString(R.string.change_email_failed))
                    }
                }) { e: Throwable ->
                    DPLog.e(e)
                    view.hideProgress()
                    view.showError(errorMessage(e))
                }
        )
    }

    /**
     * The server's own text when it sent one ("msg" before "message"), a generic one otherwise.
     */
    private fun errorMessage(e: Throwable): String {
        val body = (e as? HttpException)?.response()?.errorBody()
        // A body that does not parse as ErrorResponse gives null here instead of a second error,
        // so the generic text is used.
        val errorResponse = body?.let { runCatching { Gson().fromJson(it.charStream(), ErrorResponse::class.java) }.getOrNull() }
        return errorResponse?.msg ?: errorResponse?.message ?: resources.getString(R.string.change_email_failed)
    }
}
