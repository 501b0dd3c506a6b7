// Stand-in for Google Analytics (play-services-analytics), which no registry here serves. It records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {
    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    /** Records nothing. */
    public void send(Map<String, String> hit) {
    }
}
