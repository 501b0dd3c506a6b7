// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. No ad is ever served.
// Plays the loaded ads; with no ad served none is ever loaded.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsManager {
    void addAdEventListener(AdEvent.AdEventListener listener);

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void init();

    void start();

    void pause();

    void resume();

    void destroy();

    /** The break times in seconds; -1 stands for the post-roll. */
    List<Float> getAdCuePoints();
}
