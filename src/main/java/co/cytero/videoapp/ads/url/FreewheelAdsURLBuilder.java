/*
 * Builds a Freewheel ad request URL whose host name starts with the item's id. Three whitelists
 * split the item's extra parameters into a global section, a key-value section and a slot section,
 * joined by semicolons. One slot section is added for each ad offset. Slot ids come from one
 * static counter, so calls on any instance and any thread draw from a single increasing sequence.
 */
package co.cytero.videoapp.ads.url;

import co.cytero.core.api.model.AdsConfig;
import co.cytero.core.api.model.AdsItem;
import co.cytero.core.api.model.VideoItemAdsConfig;

import io.reactivex.Single;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FreewheelAdsURLBuilder extends AdsURLBuilder {
    /**
     * Only extra parameters named in one of these three sets reach the URL; any other key is
     * dropped.
     */
    private static final Set<String> GLOBAL_PARAMS = new HashSet<>(Arrays.asList(
            "nw", "resp", "prof", "csid", "caid", "asid", "asnw",
            "ssnw", "vdur", "pvrn", "vprn", "flag", "metr", "afid", "sfid", "vip",
            "vclr", "vcid", "vcid2", "mode",
            "vdty", "vrdu", "vtpo", "cana"
    ));
    private static final Set<String> KEY_VALUES_PARAMS = new HashSet<>(Arrays.asList(
            "_fw_vcid2",
            "_fw_did",
            "_fw_player_height",
            "_fw_player_width",
            "is_lat",
            "cav",
            "coppa",
            "nielsen_device_group",
            "nielsen_platform",
            "nielsen_app_id",
            "comscore_platform",
            "comscore_device"
    ));
    private static final Set<String> SLOT_PARAMS = new HashSet<>(Arrays.asList(
            "ptgt",
            "maxd",
            "w",
            "h",
            "slau",
            "cd",
            "envp",
            "cpsq",
            "mind",
            "prct"
    ));
    /**
     * Last id returned by nextSlotId; shared by all instances and guarded by that method's
     * class-level lock.
     */
    private static long lastSlotId;

    @Override
    public Single<String> buildURL(AdsConfig adsConfig, AdsItem adsItem, VideoItemAdsConfig itemAdsConfig) {
        String accountId = adsItem.getId();
        final String url = "https://" + accountId + ".v.fwmrm.net/ad/g/1?";
        
        Map<String, String> globalParameters = buildParameters(adsItem, GLOBAL_PARAMS);
        // The default flag is used when the extras have no flag key or map it to null.
        if (globalParameters.get("flag") == null) {
            globalParameters.put("flag", "+aeti+amcb+emcr+slcb+sltp+vicb+fbad+ssus+dtrd+play+sbid");
        }
        String currentUrl = url + buildParametersString(globalParameters);
        
        currentUrl += ";" + buildParametersString(buildParameters(adsItem, KEY_VALUES_PARAMS));

        // Offsets come from the item's ad override first, then the general config, and fall back
        // to a single offset of 0.
        List<Float> offsets = null;
        if (itemAdsConfig != null && itemAdsConfig.getAdsOverride() != null) {
            offsets = itemAdsConfig.getAdsOverride().getOffsets();
        }
        if (offsets == null && adsConfig != null) {
            offsets = adsConfig.getOffsets();
        }
        if (offsets == null) {
            offsets = Collections.singletonList(0f);
        }
        // Sorting puts slots in ascending time order: offsets [30, 0] give the 0 slot first.
        Collections.sort(offsets);
        
        StringBuilder closedUrlBuilder = new StringBuilder(currentUrl);
        for (Float offset : offsets) {
            closedUrlBuilder.append(";");
            closedUrlBuilder.append(buildParametersString(buildSlotParams(offset, adsItem)));
        }
        
        return Single.just(closedUrlBuilder.toString());
    }
    
    /**
     * Copies only whitelisted keys from the extras; a null extras map gives an empty result.
     */
    private static Map<String, String> buildParameters(AdsItem adsItem, Collection<String> acceptableParameterNames) {
        Map<String, String> extraParams = adsItem.getExtraParams();
        if (extraParams == null) {
            extraParams = Collections.emptyMap();
        }
        Map<String, String> parameters = new HashMap<>();
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            if (acceptableParameterNames.contains(entry.getKey())) {
                parameters.put(entry.getKey(), entry.getValue());
            }
        }
        return parameters;
    }
    
    private static Map<String, String> buildSlotParams(Float offset, AdsItem adsItem) {
        // Fractions are truncated: 0.5 gives tpos 0 and PREROLL, and 30.7 gives tpos 30 and
        // MIDROLL. Whitelisted slot extras are added to every slot alike.
        int offsetInSec = offset.intValue();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("slid", String.valueOf(nextSlotId()));
        parameters.put("tpos", String.valueOf(offsetInSec));
        parameters.put("tpcl", (offsetInSec < 1) ? "PREROLL" : "MIDROLL");
        parameters.putAll(buildParameters(adsItem, SLOT_PARAMS));
        return parameters;
    }

    /**
     * Takes the current millisecond unless it would not exceed the last id. With last 1000 and now
     * 1000 it returns 1001, then 1002 within the same millisecond, so ids stay unique and
     * increasing.
     */
    private static synchronized long nextSlotId() {
        long now = System.currentTimeMillis();
        lastSlotId = Math.max(lastSlotId + 1, now);
        return lastSlotId;
    }
}
