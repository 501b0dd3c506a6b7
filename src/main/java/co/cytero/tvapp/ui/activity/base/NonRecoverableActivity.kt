/*
 * Base activity that runs installTaskRecreation before the platform's onCreate and exposes the
 * result to subclasses as isTaskRecreating. While the activity is resumed, it registers a session
 * listener. When that listener fires, it rebuilds the application's component, finishes every
 * activity in the task and starts SplashActivity. Because the listener is cleared in onPause, only
 * the foreground activity reacts.
 */
package co.cytero.tvapp.ui.activity.base

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import co.cytero.tvapp.core.app.AppSessionManager
import co.cytero.tvapp.installTaskRecreation
import co.cytero.tvapp.ui.activity.SplashActivity
import co.cytero.videoapp.CyteroApplication

abstract class NonRecoverableActivity(@LayoutRes layout: Int) : FragmentActivity(layout) {

    protected var isTaskRecreating: Boolean = false
        private set

    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }

    private val appSessionManager: AppSessionManager by lazy {
        AppSessionManager.get(this)
    }

    // region Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the flag is already set when subclass code after
        // super.onCreate checks it.
        isTaskRecreating = installTaskRecreation(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        appSessionManager.setListener {
            val app = CyteroApplication.getInstance()
            app.recreateComponent()
            finishAffinity()
            startActivity(Intent(this@NonRecoverableActivity, SplashActivity::class.java))
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the listener here keeps a paused activity from restarting the app; the next
        // resumed activity registers its own.
        appSessionManager.setListener(null)
    }

    // endregion
}
