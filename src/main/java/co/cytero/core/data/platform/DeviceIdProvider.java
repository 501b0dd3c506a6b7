package co.cytero.core.data.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Java interface so Kotlin callers may use both the property and the getter form.
 */
public interface DeviceIdProvider {

    String getDeviceId();

    /**
     * The id is the system ANDROID_ID, which stays the same for this app on this device until a
     * factory reset.
     */
    final class Impl implements DeviceIdProvider {
        private final Context context;

        public Impl(Context context) {
            this.context = context.getApplicationContext();
        }

        @SuppressLint("HardwareIds")
        @Override
        public String getDeviceId() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}
