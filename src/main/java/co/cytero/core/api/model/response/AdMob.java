package co.cytero.core.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * AdMob banner settings of an EPG asset. Fields stay null when their keys are missing.
 */
public class AdMob {
    @SerializedName("config")
    public Config config;

    public static class Config {
        @SerializedName("adUnitId")
        public String adUnitId;
    }
}
