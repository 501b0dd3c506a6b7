/*
 * Connects the notifications switch on the settings screen to session state, the notification
 * runtime permission and the stored preference. SettingsViewModel subscribes everything in its
 * init block and hands each subscription to the delegated BaseViewModel through plusAssign.
 * SettingsView only adapts the SwitchCompat to the View interface. The switch's checked state has
 * two sources, a value recomputed on each session type emission and the outcome of user toggles,
 * and both are merged into one setter on the main scheduler.
 */
package co.cytero.videoapp.ui.fragment

import androidx.appcompat.widget.SwitchCompat
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.common.utils.Prefs
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.platform.permissions.PermissionResult
import co.cytero.core.platform.permissions.request
import co.cytero.core.platform.permissions.PermissionsService
import co.cytero.core.platform.permissions.isGranted
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.filterByLatestFrom
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.R
import co.cytero.videoapp.util.AppSettings
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import io.reactivex.Observable
import io.reactivex.Single
import tv.powr.arch.BaseViewModel

object Settings {

    interface ViewModel : tv.powr.arch.ViewModel {

        class SettingsViewModel(
            view: View,
            permissionsService: PermissionsService,
            sessionTypeSource: SessionTypeSource,
            schedulers: SchedulersSet
        ) : ViewModel, tv.powr.arch.ViewModel by BaseViewModel() {

            init {
                // Read once at construction, so a later change to the parental gate setting does
                // not show or hide the switch for this view model.
                view.setNotificationVisible(isVisible = AppSettings.isParentalGateEnabled())

                // The switch can be operated only while the session is authorized.
                plusAssign(
                    sessionTypeSource.sessionType
                        .map { it.isAuthorized }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(view::setNotificationEnabled)
                )

                plusAssign(
                    Observable.merge(
                        sessionTypeSource.sessionType.map {
                            // Each session emission recomputes the shown state, so an unauthorized
                            // session forces the switch off without touching the stored
                            // preference.
                            permissionsService.isGranted(
                                "android.permission.POST_NOTIFICATIONS"
                            ) && AppSettings.isNotificationsEnabled() && it.isAuthorized
                        },
                        // Turning the switch on asks for the notification permission first
                        view.onNotificationChecked
                            .filterByLatestFrom(sessionTypeSource.sessionType) { it.isAuthorized }
                            .switchMapSingle {
                            // Turning on shows true only if the permission is granted; a denial
                            // sets the switch back to false and stores false. switchMapSingle
                            // discards a pending request's result if the user toggles again first.
                            if (it) {
                                permissionsService.request("android.permission.POST_NOTIFICATIONS")
                                    .map(PermissionResult::isGranted)
                            } else {
                                Single.just(it)
                            }
                        }
                            .doOnNext { Prefs.set(Prefs.Keys.NotificationsEnabled, it) }
                    )
                        .observeOn(schedulers.main)
                        .subscribeNoErrors {
                            // Both streams end here and drive the state shown on the switch.
                            view.setNotificationChecked(it)
                        }
                )

            }
        }
    }

    interface View {

        val onNotificationChecked: Observable<Boolean>

        fun setNotificationChecked(isChecked: Boolean)

        fun setNotificationEnabled(isEnabled: Boolean)

        fun setNotificationVisible(isVisible: Boolean)

        class SettingsView(view: android.view.View) : View {

            private val notificationSwitch: SwitchCompat = view.find(R.id.allow_pushed_notifications)

            // skipInitialValue keeps the switch's current state from counting as a toggle on
            // subscription. Programmatic changes from setNotificationChecked that alter the value
            // still emit here. For example, a reset to false after a denial passes once more
            // through the off branch and then stops, since the value no longer changes.
            override val onNotificationChecked: Observable<Boolean> =
                RxCompoundButton.checkedChanges(notificationSwitch).skipInitialValue()

            override fun setNotificationChecked(isChecked: Boolean) {
                notificationSwitch.isChecked = isChecked
            }

            override fun setNotificationEnabled(isEnabled: Boolean) {
                notificationSwitch.isEnabled = isEnabled
            }

            override fun setNotificationVisible(isVisible: Boolean) {
                notificationSwitch.setVisible(isVisible)
            }
        }
    }
}
