package co.cytero.videoapp.ui.userinfo.edit.details

import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.IPresenter

interface IEditDetailsPresenter : IPresenter<MainRouter> {
    fun onGenderSelected(gender: Gender)
    fun onSaveClicked(firstName: String, lastName: String)
    fun onDateChangeClicked()

    /**
     * month is 0-based, as the date picker gives it.
     */
    fun onDateSelected(year: Int, month: Int, day: Int)
}
