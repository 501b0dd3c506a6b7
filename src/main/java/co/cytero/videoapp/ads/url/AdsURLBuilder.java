package co.cytero.videoapp.ads.url;

import co.cytero.core.api.model.AdsConfig;
import co.cytero.core.api.model.AdsItem;
import co.cytero.core.api.model.VideoItemAdsConfig;

import io.reactivex.Single;

import java.util.Map;

/**
 * Builds the ad tag URL of one ad network. Bracketed placeholders such as [LAT] are written as they
 * are and filled in later, so nothing in the parameters is encoded.
 */
public abstract class AdsURLBuilder {

    public abstract Single<String> buildURL(AdsConfig adsConfig, AdsItem adsItem, VideoItemAdsConfig itemAdsConfig);

    /**
     * Joins the parameters as key=value pairs with "&"; null or empty parameters give "", and a
     * null value gives an empty one.
     */
    protected static String buildParametersString(Map<String, String> parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=");
            if (entry.getValue() != null) {
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
