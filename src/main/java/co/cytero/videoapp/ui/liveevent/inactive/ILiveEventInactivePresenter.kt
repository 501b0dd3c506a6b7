/*
 * Lists the user actions that the inactive live event view forwards to its presenter.
 */
package co.cytero.videoapp.ui.liveevent.inactive

import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BaseFragment
import co.cytero.videoapp.ui.base.IPresenter

interface ILiveEventInactivePresenter : IPresenter<MainRouter> {

    fun onPreOrderClick()

    fun onUserStateChanged()

    fun onShareClicked(fragment: BaseFragment)

}
