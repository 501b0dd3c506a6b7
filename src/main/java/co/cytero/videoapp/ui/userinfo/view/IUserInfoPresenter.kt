/*
 * Receives the profile screen's button taps from its view and turns them into navigation through a
 * MainRouter.
 */
package co.cytero.videoapp.ui.userinfo.view

import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.IPresenter

interface IUserInfoPresenter : IPresenter<MainRouter> {

    fun onEditEmailClicked()
    fun onEditPasswordClicked()
    fun onEditDetailsClicked()
    fun onSkipClicked()
}
