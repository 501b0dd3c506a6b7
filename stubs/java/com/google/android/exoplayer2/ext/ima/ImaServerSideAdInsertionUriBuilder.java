// Stand-in for the ExoPlayer 2 IMA extension (com.google.android.exoplayer2.ext.ima), which no registry here serves. No ad is ever served.
// Builds the "ssai" URI of a server-side (DAI) stream, which a media source factory hands to
// ImaServerSideAdInsertionMediaSource.Factory.
package com.google.android.exoplayer2.ext.ima;

import android.net.Uri;

import com.google.android.exoplayer2.C;

public final class ImaServerSideAdInsertionUriBuilder {
    private String assetKey;
    private String apiKey;
    private int format = C.CONTENT_TYPE_OTHER;

    public ImaServerSideAdInsertionUriBuilder setAssetKey(String assetKey) {
        this.assetKey = assetKey;
        return this;
    }

    public ImaServerSideAdInsertionUriBuilder setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public ImaServerSideAdInsertionUriBuilder setFormat(int format) {
        this.format = format;
        return this;
    }

    public Uri build() {
        Uri.Builder builder = new Uri.Builder().scheme(C.SSAI_SCHEME).authority("dai");
        if (assetKey != null) builder.appendQueryParameter("assetKey", assetKey);
        if (apiKey != null) builder.appendQueryParameter("apiKey", apiKey);
        return builder.appendQueryParameter("format", String.valueOf(format)).build();
    }
}
