/*
 * Holds one menu category, either filled by Gson from the JSON keys enabled, _id, label, order and
 * template or built directly through the constructor. LeftMenuItem keeps these categories in a
 * list sorted with CategoryComparator, and its list-based copyTabs skips any whose enabled flag is
 * false.
 */
package co.cytero.core.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds information about LeftMenu-categories
 */
public class Category implements Serializable {
    @SerializedName("enabled")
    private boolean isEnabled;
    @SerializedName("_id")
    private String mId;
    @SerializedName("label")
    private String mLabel;
    @SerializedName("order")
    private int mOrder;
    @SerializedName("template")
    private String mTemplate;

    public Category(final boolean isEnabled, final String id, final String label, final int order, final String template) {
        this.isEnabled = isEnabled;
        mId = id;
        mLabel = label;
        mOrder = order;
        mTemplate = template;
    }

    public String getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * The enabled flag is left out of the string form, so two categories differing only in that
     * flag print the same.
     */
    @Override
    public String toString() {
        return "Category{" +
               "mId='" + mId + '\'' +
               ", mLabel='" + mLabel + '\'' +
               ", mOrder=" + mOrder +
               ", mTemplate='" + mTemplate + '\'' +
               '}';
    }
}
