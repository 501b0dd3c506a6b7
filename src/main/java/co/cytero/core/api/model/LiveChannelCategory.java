package co.cytero.core.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * EPG category; live channels name the categories they belong to by uid.
 */
public class LiveChannelCategory {
    @SerializedName("uid")
    public String uid;

    @SerializedName("name")
    public String name;

    public String getName() {
        return name;
    }
}
