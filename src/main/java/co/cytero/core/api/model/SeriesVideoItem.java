package co.cytero.core.api.model;

import java.io.Serializable;

/**
 * A series shown as a list item, built by VideoItem.fromSeries.
 */
public class SeriesVideoItem extends VideoItem implements Serializable {
    /**
     * Ids of the channels the series is listed in; null when the series data has none.
     */
    private String[] mChannelItemIds;

    public String[] getChannelItemIds() {
        return mChannelItemIds;
    }

    public void setChannelItemIds(String[] channelItemIds) {
        mChannelItemIds = channelItemIds;
    }

    /**
     * Always a series, whatever the type field holds.
     */
    @Override
    public boolean isSeries() {
        return true;
    }
}
