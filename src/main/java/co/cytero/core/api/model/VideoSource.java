/*
 * Wraps a single video source uid, read by Gson from the "uid" key or set through the
 * package-private constructor or the cytero factory.
 */
package co.cytero.core.api.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoSource implements Serializable {

    @SerializedName("uid")
    private String mUid;

    @SuppressWarnings("unused") // Used by GSON
    VideoSource() {

    }

    @SuppressWarnings("unused")
    VideoSource(String cyteroUid) {
        mUid = cyteroUid;
    }

    /**
     * Parses with the caller's Gson instance, so a registered VideoSource deserializer applies
     * here too.
     */
    public static VideoSource fromJsonString(Gson gson, String json) {
        return gson.fromJson(json, VideoSource.class);
    }


    public String getUid() {
        return mUid;
    }

    @Override
    public String toString() {
        return String.format("VideoSource Uid=[%s]", mUid);
    }

    /**
     * Builds through the no-argument constructor and assigns the uid directly, giving the same
     * result as the one-argument constructor.
     */
    public static VideoSource cytero(String uid) {
        VideoSource videoSource = new VideoSource();
        videoSource.mUid = uid;
        return videoSource;
    }

}
