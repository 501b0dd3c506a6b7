/*
 * Describes one ad source, built either from a JSON object or from explicit values, and answers
 * the AdsItem queries from those fields. The JSON constructor requires name and id and reads vmap,
 * sz and a string-to-string extras map only when they are present. isVast is the negation of
 * isVmap, so a source is always exactly one of the two. The static isKnownType check compares a
 * source name against the five name constants declared here, and PlaylistItem relies on it to tell
 * whether its source is one of them.
 */
package co.cytero.core.api.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;

/**
 * Holds information about ad source
 */
public class AdsSource implements AdsItem, Serializable {

    public static final String SPOTX = "spotx";
    public static final String DOUBLECLICK = "doubleclick";
    public static final String ADSTACK = "ast";
    public static final String FREEWHEEL = "freewheel";
    public static final String SPRINGSERVE = "springserve";

    private final String mName;
    private final String mId;
    private String mDoubleClickSz;
    private Map<String, String> mExtras;
    private boolean mVmap = false;

    /**
     * name and id are read unconditionally, so a JSON object lacking either key makes get return
     * null and the getAsString call throw; vmap, sz and extras are optional and keep their
     * defaults when absent.
     */
    public AdsSource(final JsonObject obj) {
        mName = obj.get("name").getAsString();
        mId = obj.get("id").getAsString();
        final JsonElement vmap = obj.get("vmap");
        if (vmap != null) {
            mVmap = vmap.getAsBoolean();
        }
        if (obj.has("sz")) {
            mDoubleClickSz = obj.get("sz").getAsString();
        }
        // The TypeToken lets Gson build a Map<String, String> from the nested object; without an
        // extras key mExtras stays null, and both getExtraParams and getExtras then return null.
        if (obj.has("extras")) {
            final Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            mExtras = gson.<Map<String, String>>fromJson(obj.get("extras").getAsJsonObject(), type);
        }
    }

    public AdsSource(final String name, final String id, final String sz, final Map<String, String> extras,
            final boolean vmap) {
        mName = name;
        mId = id;
        mDoubleClickSz = sz;
        mExtras = extras;
        mVmap = vmap;
    }

    @Override
    public String getSource() {
        return mName;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getDoubleClickSz() {
        return mDoubleClickSz;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return mExtras;
    }

    /**
     * Derived rather than stored, so a source with vmap true reports VAST false and one with vmap
     * false or absent reports VAST true.
     */
    @Override
    public boolean isVast() {
        return !isVmap();
    }

    @Override
    public boolean isVmap() {
        return mVmap;
    }

    public Map<String, String> getExtras() {
        return mExtras;
    }

    @Override
    public String toString() {
        return String.format("AdsSource:[Name:[%s], Id:[%s]]", mName, mId);
    }

    /**
     * Builds a new set of the five constants on each call and checks exact, case-sensitive
     * membership; a null name simply yields false.
     */
    static boolean isKnownType(final String sourceName) {
        return new HashSet<String>() {{
            add(SPOTX);
            add(DOUBLECLICK);
            add(ADSTACK);
            add(FREEWHEEL);
            add(SPRINGSERVE);
        }}.contains(sourceName);
    }
}
