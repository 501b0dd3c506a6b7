/*
 * Extends a video item with a creation date read from createdAt and a settable primary channel,
 * and derives channel ids by combining that primary channel with the inherited channel array.
 */
package co.cytero.core.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeaturedVideoItem extends VideoItem implements Serializable {
    @SerializedName("createdAt")
    private Date mCreationDate;
    private String mPrimaryChannel;

    @Override
    public Date getCreationDate() {
        return mCreationDate;
    }

    public String getPrimaryChannel() {
        return mPrimaryChannel;
    }

    public void setPrimaryChannel(String primaryChannel) {
        this.mPrimaryChannel = primaryChannel;
    }

    /**
     * Prefers a non-empty primary channel, then the first inherited channel, and returns an empty
     * string when neither exists.
     */
    public String getSomeChannelId() {
        if (!TextUtils.isEmpty(mPrimaryChannel)) {
            return mPrimaryChannel;
        }

        if (getChannels() != null && getChannels().length > 0) {
            return getChannels()[0];
        }

        return "";
    }

    public List<String> getAllChannels() {
        final int length;

        if (getChannels() == null) {
            length = 0;
        } else {
            length = getChannels().length;
        }

        // The extra slot leaves room for the primary channel in front of every inherited one.
        List<String> channels = new ArrayList<>(length + 1);

        // The primary channel goes first and is skipped in the loop below, so primary b with
        // channels [a, b] gives [b, a].
        if (mPrimaryChannel != null) {
            channels.add(mPrimaryChannel);
        }

        if (getChannels() != null) {
            for (String channelId : getChannels()) {
                // equals is called on each array element, so a null entry would throw here.
                if (!channelId.equals(mPrimaryChannel)) {
                    channels.add(channelId);
                }
            }
        }

        return channels;
    }
}
