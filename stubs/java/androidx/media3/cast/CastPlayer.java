// Stand-in for androidx.media3:media3-cast, which no registry here serves. No cast device is ever found.
// A player for a cast receiver. With no device there is no session, so it stays idle with an empty
// playlist and offers no commands: calls to play, load or seek are ignored.
package androidx.media3.cast;

import android.os.Looper;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.UnstableApi;

import com.google.android.gms.cast.framework.CastContext;

@UnstableApi
public final class CastPlayer extends SimpleBasePlayer {

    public CastPlayer(CastContext castContext, MediaItemConverter mediaItemConverter) {
        super(Looper.getMainLooper());
    }

    @Override
    protected State getState() {
        return new State.Builder().build();
    }
}
