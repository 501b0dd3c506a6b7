/*
 * Holds a video category's uid and name, filled by Gson from the "uid" and "name" keys or through
 * the package-private constructor.
 */
package co.cytero.core.api.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoCategory implements Serializable {

    @SerializedName("uid")
    private String mUid;

    @SerializedName("name")
    private String mName;

    /**
     * Gives Gson a no-argument constructor to create the object before it sets the fields.
     */
    @SuppressWarnings("unused") // Used by GSON
    VideoCategory() {

    }

    @SuppressWarnings("unused")
    VideoCategory(String uid, String name) {
        mUid = uid;
        mName = name;
    }

    /**
     * Parses with the caller's Gson instance, so any adapters registered on it apply; a JSON null
     * gives null.
     */
    public static VideoCategory fromJsonString(Gson gson, String json) {
        return gson.fromJson(json, VideoCategory.class);
    }

    public String getUid() {
        return mUid;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return String.format("VideoCategory Uid=[%s], Name=[%s]",
                mUid, mName);
    }

}
