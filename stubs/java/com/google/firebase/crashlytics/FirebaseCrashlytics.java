// Stand-in for Firebase Crashlytics, which no registry here serves. There is no crash server: each log
// line and recorded exception is written to logcat under the tag "FirebaseCrashlytics", and nothing is
// ever left to send.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }

    /** Reports are never kept for later, so there are none unsent. */
    public void sendUnsentReports() {
    }
}
