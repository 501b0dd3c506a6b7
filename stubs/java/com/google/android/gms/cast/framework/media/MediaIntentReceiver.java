// Stand-in for the Google Cast framework (play-services-cast-framework), which no registry here serves.
// The actions of the cast media notification.
package com.google.android.gms.cast.framework.media;

public final class MediaIntentReceiver {
    public static final String ACTION_TOGGLE_PLAYBACK = "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK";
    public static final String ACTION_FORWARD = "com.google.android.gms.cast.framework.action.FORWARD";
    public static final String ACTION_REWIND = "com.google.android.gms.cast.framework.action.REWIND";
    public static final String ACTION_STOP_CASTING = "com.google.android.gms.cast.framework.action.STOP_CASTING";

    private MediaIntentReceiver() {
    }
}
