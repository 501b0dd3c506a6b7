/*
 * Sends caught exceptions and text breadcrumbs to Firebase Crashlytics, and keeps reporting
 * failures from reaching the caller.
 */
package co.cytero.core.util;

import android.util.Log;

import co.cytero.core.BaseCyteroApplication;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class RemoteLog {

    public static void sendNonFatal(Exception ex) {
        try {
            // Records a non-fatal report; if Crashlytics itself throws, the exception is dropped.
            FirebaseCrashlytics.getInstance().recordException(ex);
        } catch (Exception e) {
            // reporting failures are ignored
        }
    }

    public static void logMessage(String message) {
        DPLog.checkpoint();
        // Debuggable builds print to logcat under a fixed tag instead of sending to Crashlytics.
        if (AppUtil.isDebuggable(BaseCyteroApplication.getBaseInstance())) {
            Log.d("Fabric logging:", message);
        } else {
            try {
                FirebaseCrashlytics.getInstance().log(message);
            } catch (Exception e) {
                // A failed Crashlytics log is written through DPLog rather than rethrown.
                DPLog.e(e);
            }
        }
    }

}
