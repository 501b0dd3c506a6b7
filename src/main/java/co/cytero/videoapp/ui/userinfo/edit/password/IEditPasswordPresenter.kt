/*
 * Lets the fragment reach the presenter's save action, which takes the raw text of both password
 * fields.
 */
package co.cytero.videoapp.ui.userinfo.edit.password

import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.IPresenter

interface IEditPasswordPresenter : IPresenter<MainRouter> {
  fun onSaveClicked(currentPassword: String, newPassword: String)
}
