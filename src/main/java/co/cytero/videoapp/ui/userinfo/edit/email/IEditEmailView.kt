/*
 * Callbacks the email editing presenter drives around its save request.
 */
package co.cytero.videoapp.ui.userinfo.edit.email

interface IEditEmailView {
    fun clearError()
    fun showError(errorMessage: String)
    fun onDataSaved()
    fun showProgress()
    fun hideProgress()
}
