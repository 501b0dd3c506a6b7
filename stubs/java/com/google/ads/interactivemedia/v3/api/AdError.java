// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. No ad is ever served.
package com.google.ads.interactivemedia.v3.api;

public final class AdError {
    private final AdErrorType errorType;

    AdError(AdErrorType errorType) {
        this.errorType = errorType;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public enum AdErrorType {
        LOAD,
        PLAY
    }
}
