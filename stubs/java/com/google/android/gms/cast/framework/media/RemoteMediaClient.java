// Stand-in for the Google Cast framework (play-services-cast-framework), which no registry here serves.
// Controls media on a cast receiver. No device is ever found, so no session ever hands one out; a
// client has no receiver, reports an unknown player state, and fails every request.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RemoteMediaClient {

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }
    }

    public interface MediaChannelResult extends Result {
    }

    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final List<ProgressListener> progressListeners = new CopyOnWriteArrayList<>();

    private RemoteMediaClient() {
    }

    /**
     * Registered callbacks are never called here, while the SDK calls them when the receiver's
     * status or metadata changes.
     */
    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * periodMs is ignored and the listener is never called, while the SDK calls it at that period
     * during playback.
     */
    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        return progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public int getPlayerState() {
        return MediaStatus.PLAYER_STATE_UNKNOWN;
    }

    public int getIdleReason() {
        return MediaStatus.IDLE_REASON_NONE;
    }

    public MediaInfo getMediaInfo() {
        return null;
    }

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        return noReceiver();
    }

    public PendingResult<MediaChannelResult> play() {
        return noReceiver();
    }

    public PendingResult<MediaChannelResult> pause() {
        return noReceiver();
    }

    public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) {
        return noReceiver();
    }

    public PendingResult<MediaChannelResult> stop() {
        return noReceiver();
    }

    private static PendingResult<MediaChannelResult> noReceiver() {
        final Status status = new Status(CommonStatusCodes.API_NOT_CONNECTED, "No cast receiver is connected");
        MediaChannelResult result = () -> status;
        return PendingResults.immediatePendingResult(result);
    }
}
