package co.cytero.videoapp.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import co.cytero.common.utils.Prefs
import co.cytero.videoapp.R

object NotificationUtil {

    /**
     * Asks the user to turn on push notifications; the answer is the app's notification setting,
     * the one the settings screen switches.
     */
    @JvmStatic
    fun showNotificationDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.notification_dialog_title)
            .setMessage(R.string.notification_dialog_message)
            .setPositiveButton(R.string.notification_dialog_allow) { _, _ ->
                Prefs.set(Prefs.Keys.NotificationsEnabled, true)
            }
            .setNegativeButton(R.string.notification_dialog_not_now) { _, _ ->
                Prefs.set(Prefs.Keys.NotificationsEnabled, false)
            }
            .show()
    }
}
