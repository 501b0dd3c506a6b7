/*
 * Builds a SpotX VAST 3 URL from the item's id, a fixed set of app, device and IP parameters whose
 * values are bracketed tokens kept as literal text, and the item's extra parameters. The URL is
 * returned in an already-completed Single.
 */
package co.cytero.videoapp.ads.url;

import co.cytero.core.api.model.AdsConfig;
import co.cytero.core.api.model.AdsItem;
import co.cytero.core.api.model.VideoItemAdsConfig;

import io.reactivex.Single;

public final class SpotXAdsURLBuilder extends AdsURLBuilder {
    @Override
    public Single<String> buildURL(AdsConfig adsConfig, AdsItem adsItem, VideoItemAdsConfig itemAdsConfig) {
        String url = "https://search.spotxchange.com/vast/3/" + adsItem.getId() + "?" +
                     "app[name]=[APP_ID]&app[domain]=[APP_ID]&app[bundle]=[APP_ID]&app[ifa]=[DEVICE_ID]" +
                     "&ip_addr=[IP]&device[dnt]=[LAT]&" +
                     buildParametersString(adsItem.getExtraParams());
        return Single.just(url);
    }
}
