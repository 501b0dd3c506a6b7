package co.cytero.tvapp

import android.app.Activity
import android.content.Intent
import co.cytero.tvapp.ui.activity.SplashActivity
import co.cytero.videoapp.data.DataProvider

/**
 * Set once the launcher SplashActivity has run in this process.
 */
private var isAppStarted = false

/**
 * The TV screens need the data that SplashActivity loads. When the system restores any other
 * screen into a fresh process (no consumer loaded), the task is finished and started again from SplashActivity.
 * Returns true in that case; the calling activity is then already finishing.
 */
fun installTaskRecreation(activity: Activity): Boolean {
    if (activity is SplashActivity) {
        isAppStarted = true
        return false
    }
    // The phone start loads the same data through its own splash, which doesn't come through here.
    if (isAppStarted || DataProvider.getInstance().consumer != null) return false
    activity.finishAffinity()
    activity.startActivity(Intent(activity, SplashActivity::class.java))
    return true
}
