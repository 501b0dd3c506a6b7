/*
 * Callbacks for the password editing screen: error text, progress, saved.
 */
package co.cytero.videoapp.ui.userinfo.edit.password

interface IEditPasswordView {
    fun clearError()
    fun showError(errorMessage: String)
    fun onDataSaved()
    fun showProgress()
    fun hideProgress()
}
