package co.cytero.videoapp.ui.userinfo.view

interface IUserInfoView {

    /**
     * Every value is display-ready; a missing one comes as a placeholder.
     */
    fun refreshUserInfo(email: String, displayName: String, gender: String, dateOfBirth: String)
}
