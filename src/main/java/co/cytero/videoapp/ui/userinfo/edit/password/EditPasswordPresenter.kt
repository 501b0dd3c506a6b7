/*
 * Checks that both passwords are filled in, then asks the repository to change the password and
 * handles the result on the main thread. The subscription is passed to disposeOnDetached. On
 * success the new password is saved in the session, a toast is shown and the view is told to
 * close. An HTTP error body is parsed into an error message, and progress is hidden on both paths.
 */
package co.cytero.videoapp.ui.userinfo.edit.password

import co.cytero.common.data.ChangePasswordResponse
import co.cytero.common.data.ErrorResponse
import co.cytero.common.data.IDataRepository
import co.cytero.core.util.DPLog
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BasePresenter
import co.cytero.videoapp.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import retrofit2.HttpException

class EditPasswordPresenter(val view: IEditPasswordView) :
  BasePresenter<MainRouter>(), IEditPasswordPresenter {
  @Inject
  lateinit var mDataRepository: IDataRepository

  init {
    CyteroApplication.getInstance().appComponent.inject(this)
  }

  override fun onSaveClicked(currentPassword: String, newPassword: String) {
    // When the check fails, checkInputData has already shown the error and no request is sent.
    if (checkInputData(currentPassword, newPassword)) {
      view.clearError()
      view.showProgress()
      disposeOnDetached(
        mDataRepository
        .changePassword(currentPassword, newPassword)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { response: ChangePasswordResponse ->
            if (response.success) {
              val session = Session.getInstance()
              session.saveNewPassword(newPassword)
              Utils.showStyledToast(
                CyteroApplication.getInstance()
                  .getString(R.string.change_password_successfully_changed)
              )
              view.onDataSaved()
            }
            // This runs whatever the success flag is; a false flag shows no message and leaves the
            // dialog open.
            view.hideProgress()
          }
        ) { e: Throwable ->
          DPLog.e(e)
          // Errors that are not HTTP errors are only logged, as is an HTTP error with no body. The
          // user sees progress stop but no message.
          if (e is HttpException) {
            e.response()?.errorBody()?.let { errorBody ->
              val errorResponse =
                Gson().fromJson<ErrorResponse>(errorBody.charStream(), object :
                  TypeToken<ErrorResponse?>() {}.type)
              // msg wins over message. For example, a body of {"message":"Wrong password"} has a
              // null msg, so "Wrong password" is shown. If both are null, or Gson returns null for
              // an empty body, "Failed" is shown.
              val msg = errorResponse?.let {
                if (it.msg != null) errorResponse.msg else errorResponse.message
              } ?: "Failed"
              view.showError(msg)
            }
          }
          view.hideProgress()
        })
    }
  }

  private fun checkInputData(currentPassword: String, newPassword: String): Boolean {
    // Only empty input is rejected; length and content are not checked here.
    return if (currentPassword.length == 0 || newPassword.length == 0) {
      view.showError(
        CyteroApplication.getInstance()
          .getString(R.string.change_password_all_fields_required)
      )
      false
    } else {
      true
    }
  }

}
