/*
 * Keeps the profile view in step with the session's user info and turns edit and skip requests
 * into router navigation. Once attached, it subscribes to user info changes and formats each
 * update on the main thread, with placeholders for missing fields. It then pushes the strings into
 * the view, and the subscription is disposed on detach. Navigation calls do nothing while no
 * router is set.
 */
package co.cytero.videoapp.ui.userinfo.view

import co.cytero.common.cache.ICacheRepository
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.extensions.parsedDateOfBirth
import co.cytero.videoapp.extensions.getParsedGender
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BasePresenter
import co.cytero.videoapp.ui.userinfo.edit.details.EditDetailsFragment
import co.cytero.videoapp.ui.userinfo.edit.email.EditEmailFragment
import co.cytero.videoapp.ui.userinfo.edit.password.EditPasswordFragment

import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.DateFormat

import javax.inject.Inject

class UserInfoPresenter(val view: IUserInfoView) : BasePresenter<MainRouter>(), IUserInfoPresenter {

    @Inject
    lateinit var cacheRepository: ICacheRepository

    /**
     * A short, locale-aware date format taken from the application context at construction.
     */
    private var mDateFormat: DateFormat = android.text.format.DateFormat.getDateFormat(CyteroApplication.getInstance())

    override fun onAttached() {
        super.onAttached()

        Session.getInstance().onUserInfoChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    val email = it.email ?: "------"
                    var dob = "------"
                    var displayName = it.displayName
                    // Null and empty names both become the placeholder, since isEmpty() != false
                    // holds for null as well as for true.
                    displayName = if (displayName?.isEmpty() != false) "------" else displayName
                    var gender = it.getParsedGender().selectedName
                    gender = if (gender?.isEmpty() != false) "------" else gender

                    // Only a parsed birth date replaces the placeholder; it is formatted from its
                    // epoch milliseconds with mDateFormat.
                    if (it.parsedDateOfBirth != null) {
                        val dateOfBirth = it.parsedDateOfBirth
                        dob = mDateFormat.format(dateOfBirth?.timeInMillis)
                    }

                    view.refreshUserInfo(email, displayName, gender, dob)

                }
                .disposeOnDetached()
    }

    override fun onEditEmailClicked() {
        // Each edit action asks the router for a new fragment instance; the hosting activity shows
        // it as a dialog.
        router?.replaceToFragment(EditEmailFragment.newInstance())
    }

    override fun onEditPasswordClicked() {
        router?.replaceToFragment(EditPasswordFragment.newInstance())
    }

    override fun onEditDetailsClicked() {
        router?.replaceToFragment(EditDetailsFragment.newInstance())
    }

    override fun onSkipClicked() {
        // Skip just goes back, which the hosting activity's router turns into a back press.
        router?.executeBackAction()
    }

    init {
        // Runs at construction, after mDateFormat's initializer, since property initializers and
        // init blocks run in declaration order.
        CyteroApplication.getInstance().appComponent.inject(this)
    }
}
