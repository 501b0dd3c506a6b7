package co.cytero.tvapp.core.app

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.TimeUnit

/**
 * Ends the app session when the app comes back to the foreground after staying in the background
 * for SESSION_TIMEOUT or longer. The listener is told once per ended session; when none is set,
 * it is told as soon as one is.
 */
class AppSessionManager private constructor() : DefaultLifecycleObserver {

    private var listener: (() -> Unit)? = null

    private var stoppedAt: Long? = null

    private var isSessionEnded = false

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
        notifySessionEnded()
    }

    override fun onStop(owner: LifecycleOwner) {
        stoppedAt = SystemClock.elapsedRealtime()
    }

    override fun onStart(owner: LifecycleOwner) {
        val stopped = stoppedAt ?: return
        stoppedAt = null
        if (SystemClock.elapsedRealtime() - stopped >= SESSION_TIMEOUT) {
            isSessionEnded = true
            notifySessionEnded()
        }
    }

    private fun notifySessionEnded() {
        val listener = listener ?: return
        if (isSessionEnded) {
            isSessionEnded = false
            listener()
        }
    }

    companion object {
        private val SESSION_TIMEOUT = TimeUnit.HOURS.toMillis(1)

        private var instance: AppSessionManager? = null

        /**
         * One instance per process; it observes the process lifecycle from the first call on.
         */
        fun get(context: Context): AppSessionManager =
            instance ?: AppSessionManager().also { instance = it }
    }
}
