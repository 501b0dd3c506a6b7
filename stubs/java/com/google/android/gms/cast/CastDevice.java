// Stand-in for Google Cast (play-services-cast), which no registry here serves. No cast device is ever found.
// A found cast device; none is ever found, so none is ever made.
package com.google.android.gms.cast;

public final class CastDevice {
    private final String friendlyName;

    CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
