/*
 * Gson target for a GIF creation response; callers read whether it succeeded, the file URL and
 * whether processing has finished.
 */
package co.cytero.core.api.model.response;

import com.google.gson.annotations.SerializedName;

public class GifResponse {


    @SerializedName("result")
    private String mResult;

    /**
     * Filled from the "filepath" key and returned by getUrl.
     */
    @SerializedName("filepath")
    private String mUrl;

    @SerializedName("isProcessed")
    private boolean mIsProcessed;

    @SerializedName("video_uid")
    private String mVideoUid;

    @SerializedName("startTime")
    private int mStartTime;

    @SerializedName("endTime")
    private int mEndTime;

    /**
     * Compares case-insensitively, so "success" or "SUCCESS" also pass; a null result gives false
     * rather than throwing.
     */
    public boolean isSuccess() {
        return "Success".equalsIgnoreCase(mResult);
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isProcessed() {
        return mIsProcessed;
    }

    // Public no-arg constructor needed for Gson
    public GifResponse() { }

    /**
     * Sets every field directly, for building a response without parsing JSON.
     */
    public GifResponse(String result, String videoUid, String url, boolean isProcessed,
                       int start, int end) {
        mResult = result;
        mVideoUid = videoUid;
        mUrl = url;
        mIsProcessed = isProcessed;
        mStartTime = start;
        mEndTime = end;
    }
}
