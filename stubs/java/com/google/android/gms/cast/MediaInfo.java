// Stand-in for Google Cast (play-services-cast), which no registry here serves. No cast device is ever found.
// Describes media for a receiver; with no receiver it is only built, never sent.
package com.google.android.gms.cast;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the SDK class, this one has no getters for content ID, stream type, content type,
 * metadata or custom data, so built values can't be read back; only getMediaTracks is offered.
 */
public final class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private final int streamType;
    private final String contentType;
    private final MediaMetadata metadata;
    private final JSONObject customData;

    private MediaInfo(Builder builder) {
        contentId = builder.contentId;
        streamType = builder.streamType;
        contentType = builder.contentType;
        metadata = builder.metadata;
        customData = builder.customData;
    }

    /** Built media carries no tracks. */
    public List<MediaTrack> getMediaTracks() {
        return Collections.emptyList();
    }

    public static final class Builder {
        private final String contentId;
        private int streamType = STREAM_TYPE_BUFFERED;
        private String contentType;
        private MediaMetadata metadata;
        private JSONObject customData;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
