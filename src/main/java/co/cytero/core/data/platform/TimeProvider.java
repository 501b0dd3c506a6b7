package co.cytero.core.data.platform;

import android.os.SystemClock;

/**
 * Java interface so Kotlin callers may use both the property and the getter form.
 */
public interface TimeProvider {

    /**
     * Milliseconds since boot, deep sleep included. Not affected by wall clock changes, so it is
     * the one to measure durations with.
     */
    long getTimeSinceBoot();

    /**
     * Wall clock time in milliseconds since the epoch.
     */
    long getTimestamp();

    final class Impl implements TimeProvider {

        @Override
        public long getTimeSinceBoot() {
            return SystemClock.elapsedRealtime();
        }

        @Override
        public long getTimestamp() {
            return System.currentTimeMillis();
        }
    }
}
