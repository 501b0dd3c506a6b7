/*
 * Builds a SpringServe VAST URL from the item's id and returns it in an already-completed Single.
 */
package co.cytero.videoapp.ads.url;

import co.cytero.core.api.model.AdsConfig;
import co.cytero.core.api.model.AdsItem;
import co.cytero.core.api.model.VideoItemAdsConfig;

import io.reactivex.Single;

public class SpringServeAdsUrlBuilder extends AdsURLBuilder {
    @Override
    public Single<String> buildURL(AdsConfig adsConfig, AdsItem adsItem, VideoItemAdsConfig itemAdsConfig) {
        StringBuilder builder = new StringBuilder("https://vid.springserve.com/vast/" + adsItem.getId());
        String parametrs = buildParametersString(adsItem.getExtraParams());
        // The question mark is added only when the rendered extras are non-empty, so an item
        // without extras gets a bare path.
        if (!parametrs.isEmpty()) {
            builder.append("?").append(parametrs);
        }
        return Single.just(builder.toString());
    }
}
