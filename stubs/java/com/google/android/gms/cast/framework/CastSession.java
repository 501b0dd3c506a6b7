// Stand-in for the Google Cast framework (play-services-cast-framework), which no registry here serves.
// A session with a cast device. No device is ever found, so none is ever made; it would have no
// device and no media client.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class CastSession extends Session {
    private CastSession() {
    }

    public CastDevice getCastDevice() {
        return null;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }
}
