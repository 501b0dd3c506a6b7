// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. It loads no ad.
// A banner view that stays empty: loading finds no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** There is no ad server, so no ad is loaded and the view stays empty. */
    public void loadAd(AdRequest request) {
    }

    // With no ad there is nothing to pause, resume or free.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
