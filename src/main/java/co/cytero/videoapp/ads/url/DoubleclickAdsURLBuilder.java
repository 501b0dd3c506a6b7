/*
 * Builds a Doubleclick ad tag URL from the item's id, its size value and a parameter map. The map
 * starts from the item's extra parameters and gets defaults for any keys they lack. The inherited
 * buildParametersString renders the map, and the URL is returned in an already-completed Single.
 */
package co.cytero.videoapp.ads.url;

import co.cytero.core.api.model.AdsConfig;
import co.cytero.core.api.model.AdsItem;
import co.cytero.core.api.model.VideoItemAdsConfig;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public final class DoubleclickAdsURLBuilder extends AdsURLBuilder {
    @Override
    public Single<String> buildURL(AdsConfig adsConfig, AdsItem adsItem, VideoItemAdsConfig itemAdsConfig) {
        String url = "https://pubads.g.doubleclick.net/gampad/ads?iu=" + adsItem.getId() +
                     "&sz=" + adsItem.getDoubleClickSz() + "&" +
                     buildParametersString(buildParameters(adsItem));
        return Single.just(url);
    }

    /**
     * Extra parameters win over every default, because each key is set only when absent: an extra
     * output of xml_vast4 stays as given. A null extras map yields the defaults alone. Bracketed
     * values such as [LAT] are stored here as literal text.
     */
    private static Map<String, String> buildParameters(AdsItem adsItem) {
        Map<String, String> parameters = new HashMap<>();

        Map<String, String> extraParams = adsItem.getExtraParams();
        if (extraParams != null) {
            parameters.putAll(extraParams);
        }

        if (!parameters.containsKey("idtype")) {
            parameters.put("idtype", "idfa");
        }
        if (!parameters.containsKey("is_lat")) {
            parameters.put("is_lat", "[LAT]");
        }
        if (!parameters.containsKey("rdid")) {
            parameters.put("rdid", "[DEVICE_ID]");
        }
        if (!parameters.containsKey("correlator")) {
            parameters.put("correlator", "[CB]");
        }
        if (!parameters.containsKey("description_url")) {
            parameters.put("description_url", "[REF]");
        }
        if (!parameters.containsKey("env")) {
            parameters.put("env", "vp");
        }
        if (!parameters.containsKey("gdfp_req")) {
            parameters.put("gdfp_req", "1");
        }
        if (!parameters.containsKey("output")) {
            // The output default follows isVmap: true gives xml_vmap1, false gives xml_vast3.
            parameters.put("output", adsItem.isVmap() ? "xml_vmap1" : "xml_vast3");
        }
        if (!parameters.containsKey("unviewed_position_start")) {
            parameters.put("unviewed_position_start", "1");
        }
        if (!parameters.containsKey("url")) {
            parameters.put("url", "[REF]");
        }

        return parameters;
    }
}
