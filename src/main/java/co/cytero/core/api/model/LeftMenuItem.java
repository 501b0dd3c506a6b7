/*
 * Describes one menu entry with a type string such as the TYPE_ constants, optional channel ids
 * and a list of category tabs sorted with CategoryComparator. Most fields are fixed at
 * construction, while the type and channels can be set later. Tabs can be added one at a time,
 * copied from another item or a category list, or replaced outright. The five-argument constructor
 * leaves the channel id null.
 */
package co.cytero.core.api.model;

import co.cytero.core.api.model.util.CategoryComparator;
import co.cytero.core.util.SortedArrayList;

import com.google.gson.JsonArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds LeftMenu-item related information
 */
public class LeftMenuItem implements Serializable {
    public static final String TYPE_CHANNEL = "channel";
    public static final String TYPE_DOWNLOADS = "downloads";
    public static final String TYPE_SUBSCRIBE = "subscribe";
    public static final String TYPE_SETTINGS = "settings";
    public static final String TYPE_LIBRARY = "library";
    public static final String TYPE_DISCOVER = "discover";
    public static final String TYPE_EPG = "epg";
    public static final String TYPE_LIVE_SCHEDULE = "live";
    public static final String TYPE_DIRECTORY = "directory";

    /**
     * Stays null until setChannels runs, so getChannels can return null.
     */
    private String[] mChannels;
    private final boolean isEnabled;
    private final String mId;
    private final int mOrder;
    private final String mLabel;
    private String mType;
    private final String channelId;
    /**
     * Backed by CategoryComparator; the addTab and copyTabs paths go through insertSorted.
     */
    private final SortedArrayList<Category> mTabs;

    public LeftMenuItem(final boolean isEnabled, final String id, final int order, final String label, final String type) {
        this(isEnabled, id, order, label, type, null);
    }

    public LeftMenuItem(final boolean isEnabled, final String id, final int order, final String label, final String type, final String channelId) {
        this.isEnabled = isEnabled;
        mId = id;
        mOrder = order;
        mLabel = label;
        mType = type;
        mTabs = new SortedArrayList<>(new CategoryComparator());
        this.channelId = channelId;
    }

    /**
     * Reads each JSON array element as a string, in array order; an element that is not a
     * string-convertible primitive makes getAsString throw.
     */
    public void setChannels(final JsonArray channels) {
        mChannels = new String[channels.size()];
        for (int i = 0; i < channels.size(); i++) {
            mChannels[i] = channels.get(i).getAsString();
        }
    }

    /**
     * Delegates to insertSorted on the comparator-backed list instead of a plain add.
     */
    public void addTab(final Category category) {
        mTabs.insertSorted(category);
    }

    /**
     * Sorts the other item's tabs into a temporary list first, then hands the whole batch to
     * addAll on this item's list.
     */
    public void copyTabs(final LeftMenuItem categoryHolder) {
        SortedArrayList<Category> tmpList = new SortedArrayList<Category>(new CategoryComparator());
        for (final Category category : categoryHolder.mTabs) {
            tmpList.insertSorted(category);
        }
        mTabs.addAll(tmpList);
    }

    /**
     * Same as the other copyTabs, except that categories whose enabled flag is false are dropped
     * before sorting.
     */
    public void copyTabs(final List<Category> categories) {
        SortedArrayList<Category> tmpList = new SortedArrayList<Category>(new CategoryComparator());
        for (final Category category : categories) {
            if (category.isEnabled()) {
                tmpList.insertSorted(category);
            }
        }
        mTabs.addAll(tmpList);
    }

    public int getOrder() {
        return mOrder;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getType() {
        return mType;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setType(final String type) {
        mType = type;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Returns the live list itself, so changes made by a caller affect this item directly.
     */
    public ArrayList<Category> getTabs() {
        return mTabs;
    }

    /**
     * Unlike copyTabs, this neither calls insertSorted nor filters disabled categories; the list
     * takes the categories as given after clearing.
     */
    public void replaceTabs(final List<Category> categories) {
        mTabs.clear();
        mTabs.addAll(categories);
    }

    public String[] getChannels() {
        return mChannels;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        return "LeftMenuItem{" +
               "isEnabled=" + isEnabled +
               ", mOrder=" + mOrder +
               ", mId='" + mId + '\'' +
               ", mLabel='" + mLabel + '\'' +
               ", mType='" + mType + '\'' +
               ", mTabs=" + mTabs +
               ", mChannels=" + Arrays.toString(mChannels) +
               ", channelId='" + channelId + '\'' +
               '}';
    }
}
