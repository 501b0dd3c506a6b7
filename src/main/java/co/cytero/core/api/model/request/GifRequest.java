/*
 * Request body for a GIF clip that starts at a given marker, ends a fixed DURATION later and has a
 * fixed size.
 */
package co.cytero.core.api.model.request;

import com.google.gson.annotations.SerializedName;

public class GifRequest {
    private static final int DURATION = 5;
    private static final int SIZE_OF_VIDEO = 500;

    @SerializedName("start")
    private final long mStart;

    @SerializedName("end")
    private final long mEnd;

    @SerializedName("size")
    private final int mSize;

    public GifRequest(long timeMarker) {
        this.mStart = timeMarker;
        // For example, a marker of 120 gives start 120 and end 125.
        mEnd = timeMarker + DURATION;
        mSize = SIZE_OF_VIDEO;
    }
}
