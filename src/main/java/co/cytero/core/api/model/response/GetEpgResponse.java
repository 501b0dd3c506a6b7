/*
 * Gson target for an EPG response: channel categories, live channels, display flags and ad
 * settings. The two lists have no SerializedName, so Gson maps them by their field names.
 */
package co.cytero.core.api.model.response;

import co.cytero.core.api.model.LiveChannel;
import co.cytero.core.api.model.LiveChannelCategory;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetEpgResponse {
    public ArrayList<LiveChannelCategory> categories;

    public ArrayList<LiveChannel> liveChannels;

    @SerializedName("id")
    private String id;

    @SerializedName("_id")
    private String _id;

    /**
     * A boxed Boolean, so a missing key leaves null rather than false.
     */
    @SuppressWarnings("unused")
    @SerializedName("showAllChannels")
    public Boolean showAllChannels;

    @SuppressWarnings("unused")
    @SerializedName("hideChannelNumbers")
    public Boolean hideChannelNumbers;

    @SerializedName("adMob")
    public AdMob adMob;
}
