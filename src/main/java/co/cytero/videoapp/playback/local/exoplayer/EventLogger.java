/*
 * Logs ExoPlayer player events and media source load events under the local playback tag; no
 * method alters the player or the loads. Each callback records a checkpoint, writes a formatted
 * line at a level suited to the event, or does nothing. Playback and load errors are logged
 * together with their exception, so their stack traces are kept. Before logging, a private helper
 * turns player states into readable names.
 */
package co.cytero.videoapp.playback.local.exoplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.cytero.core.util.DPLog;
import co.cytero.videoapp.util.LogTags;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public class EventLogger implements Player.Listener, MediaSourceEventListener {

    private static final String TAG = LogTags.LOCAL_PLAYBACK;

    /**
     * Timeline and track changes only mark a checkpoint, and their contents are not logged.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, @Timeline.TimelineChangeReason int reason) {
        DPLog.checkpoint(TAG);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        DPLog.checkpoint(TAG);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) { DPLog.vt(TAG, "Loading: [%b]", isLoading); }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the state is logged, and the playWhenReady flag is dropped. The state code is
        // converted to a name first.
        DPLog.it(TAG, "onEventPlayerStateChanged: [%s]", playbackStateToString(playbackState));
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        DPLog.et(TAG, error, "onPlayerError");
    }

    @Override
    public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
        // The reason is written at warning level as its raw int code, not as a name.
        DPLog.wt(TAG, "onPositionDiscontinuity: [%s]", reason);
    }

    /**
     * The repeat, shuffle and seek-processed callbacks are empty, so those events leave no log
     * trace.
     */
    @Override
    public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        DPLog.checkpoint(TAG);
    }

    /**
     * Maps the four Player state constants to names. Any other value gives "Unknown state: "
     * followed by the number, so 7 becomes "Unknown state: 7".
     */
    @NonNull
    private static String playbackStateToString(int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                return "IDLE";
            case Player.STATE_BUFFERING:
                return "BUFFERING";
            case Player.STATE_READY:
                return "READY";
            case Player.STATE_ENDED:
                return "ENDED";
            default:
                return "Unknown state: " + playbackState;
        }
    }

    /**
     * The start, completion and cancellation of loads, upstream discards and format changes all
     * log only a checkpoint. onLoadError is the only load callback that records details.
     */
    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                              @NonNull LoadEventInfo loadEventInfo,
                              @NonNull MediaLoadData mediaLoadData) {
        DPLog.checkpoint(TAG);
    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                @NonNull LoadEventInfo loadEventInfo,
                                @NonNull MediaLoadData mediaLoadData) {
        DPLog.checkpoint(TAG);
    }

    @Override
    public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                               @NonNull LoadEventInfo loadEventInfo,
                               @NonNull MediaLoadData mediaLoadData) {
        DPLog.checkpoint(TAG);
    }

    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                            @NonNull LoadEventInfo loadEventInfo,
                            @NonNull MediaLoadData mediaLoadData,
                            @NonNull IOException error, boolean wasCanceled) {
        // wasCanceled is not logged, so the lines for a canceled load and a failed one differ only
        // in their exception.
        DPLog.et(TAG, error, "Load error");
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                    @NonNull MediaLoadData mediaLoadData) {
        DPLog.checkpoint(TAG);
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                          @NonNull MediaLoadData mediaLoadData) {
        DPLog.checkpoint(TAG);
    }
}
