package co.cytero.videoapp.ui.userinfo.edit.details

import java.util.Calendar

interface IEditDetailsView {
    fun clearError()
    fun showError(errorMessage: String?)
    fun onDataSaved()
    fun showSuccess()
    fun showDatePicker(calendar: Calendar)
    fun refreshUserName(firstName: String?, lastName: String?)

    /**
     * position is the spinner position of the gender; null leaves the spinner as it is.
     */
    fun refreshGender(gender: String?, position: Int?)
    fun refreshDateOfBirth(dateOfBirth: String?)
    fun showProgress()
    fun hideProgress()
}
