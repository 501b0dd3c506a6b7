package co.cytero.core.data.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.Observable;

/**
 * Java interface so Kotlin callers may use both the property and the call form of isConnected.
 */
public interface NetworkConnectionSource {

    /**
     * Emits the current state on subscription, then each change. Never completes.
     */
    Observable<Boolean> isConnected();

    /**
     * Each subscriber registers its own connectivity receiver, removed again on dispose.
     */
    final class Impl implements NetworkConnectionSource {
        private final Context context;
        private final ConnectivityManager connectivityManager;

        public Impl(Context context) {
            this.context = context.getApplicationContext();
            this.connectivityManager =
                    (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public Observable<Boolean> isConnected() {
            return Observable.<Boolean>create(emitter -> {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        emitter.onNext(isConnectedNow());
                    }
                };
                emitter.onNext(isConnectedNow());
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                emitter.setCancellable(() -> context.unregisterReceiver(receiver));
            }).distinctUntilChanged();
        }

        @SuppressWarnings("deprecation")
        private boolean isConnectedNow() {
            final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
