package co.cytero.videoapp.ui.userinfo.edit.email

import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.IPresenter

interface IEditEmailPresenter : IPresenter<MainRouter> {
    /**
     * The current password confirms the change.
     */
    fun onSaveClicked(email: String, password: String)
}
