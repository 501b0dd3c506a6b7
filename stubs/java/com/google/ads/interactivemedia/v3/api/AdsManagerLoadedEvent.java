// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. No ad is ever served.
// With no ad served no ads manager is ever loaded, so nothing delivers this event.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
