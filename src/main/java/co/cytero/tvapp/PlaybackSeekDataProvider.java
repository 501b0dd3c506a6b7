package co.cytero.tvapp;

/**
 * Splits a video's duration into evenly spaced seek positions for leanback, or returns null when
 * the duration or interval is not positive.
 */
public class PlaybackSeekDataProvider extends androidx.leanback.widget.PlaybackSeekDataProvider {
    private final long[] seekPositions;

    public PlaybackSeekDataProvider(final long duration, final long interval) {
        if (duration > 0 && interval > 0) {
            // Duration 10000 and interval 3000 give 4 slots: 0, 2500, 5000 and 7500.
            seekPositions = new long[(int) (duration / interval) + 1];
            for (int i = 0; i < seekPositions.length; i++) {
                seekPositions[i] = i * duration / seekPositions.length;
            }
        } else {
            seekPositions = null;
        }
    }

    @Override
    public long[] getSeekPositions() {
        return seekPositions;
    }
}
