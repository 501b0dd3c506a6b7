// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. No ad is ever served.
// How far an ad has played.
package com.google.ads.interactivemedia.v3.api.player;

public final class VideoProgressUpdate {
    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }
}
