// Stand-in for the Google Cast framework (play-services-cast-framework), which no registry here serves.
package com.google.android.gms.cast.framework;

public abstract class Session {
    Session() {
    }

    /** No device is ever found, so a session never connects. */
    public boolean isConnected() {
        return false;
    }
}
