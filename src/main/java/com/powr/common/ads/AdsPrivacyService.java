package com.powr.common.ads;

import io.reactivex.Single;

/**
 * Declared in Java so Kotlin callers may read adsPrivacyConfiguration as a property as well as call
 * the getter.
 */
public interface AdsPrivacyService {

    /**
     * Read anew on each subscription; never errors.
     */
    Single<AdsPrivacyConfiguration> getAdsPrivacyConfiguration();
}
