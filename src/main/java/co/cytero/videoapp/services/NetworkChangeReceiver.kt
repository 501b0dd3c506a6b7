/*
 * Reports to a single listener each change in whether any network is connected, driven by
 * connectivity broadcasts. The companion creates a receiver and registers it on a context for the
 * connectivity action. Call unregister with the same context and receiver to stop delivery.
 */
package co.cytero.videoapp.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

class NetworkChangeReceiver : BroadcastReceiver() {
    companion object {
        fun create(): NetworkChangeReceiver {
            return NetworkChangeReceiver()
        }

        fun register(context: Context, receiver: NetworkChangeReceiver): NetworkChangeReceiver {
            val filter = IntentFilter().apply { addAction(ConnectivityManager.CONNECTIVITY_ACTION) }
            context.registerReceiver(receiver, filter)

            return receiver
        }

        fun unregister(context: Context, receiver: NetworkChangeReceiver) {
            context.unregisterReceiver(receiver)
        }
    }

    /**
     * Stays null until the first broadcast, so the first broadcast always notifies the listener,
     * whether it finds a connection or not.
     */
    private var isConnected: Boolean? = null

    var listener: ((Boolean) -> Unit)? = null

    override fun onReceive(context: Context, intent: Intent) {

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        // Takes the first network that reports itself connected, which need not be the default
        // network.
        val activeNetwork =
            connectivityManager?.allNetworkInfo?.firstOrNull { it.isConnected }

        val isConnectedNow = activeNetwork?.isConnected == true
        // If two broadcasts in a row both find a connection, only the first one calls the
        // listener.
        if (isConnected != isConnectedNow) {
            isConnected = isConnectedNow
            listener?.invoke(isConnectedNow)
        }
    }
}
