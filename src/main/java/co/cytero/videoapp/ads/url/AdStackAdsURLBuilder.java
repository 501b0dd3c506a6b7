/*
 * Builds the AdStack ad request URL from the item's id and its extra parameters, which the
 * inherited buildParametersString renders, and returns it in an already-completed Single.
 */
package co.cytero.videoapp.ads.url;

import co.cytero.core.api.model.AdsConfig;
import co.cytero.core.api.model.AdsItem;
import co.cytero.core.api.model.VideoItemAdsConfig;

import io.reactivex.Single;

public final class AdStackAdsURLBuilder extends AdsURLBuilder {
    @Override
    public Single<String> buildURL(AdsConfig adsConfig, AdsItem adsItem, VideoItemAdsConfig itemAdsConfig) {
        String url = "https://router.adstack.tv/ads?id=" + adsItem.getId() + "&" +
                     buildParametersString(adsItem.getExtraParams());
        return Single.just(url);
    }
}
