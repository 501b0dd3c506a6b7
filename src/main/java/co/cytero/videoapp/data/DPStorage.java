/*
 * Wraps one SharedPreferences instance so callers read and write strings, booleans and ints by
 * key. Each single-value write opens its own editor and applies it, while remove(...) batches
 * several keys into one editor and one apply.
 */
package co.cytero.videoapp.data;

import android.content.SharedPreferences;

/**
 * Key-value storage over one SharedPreferences file. Writes are applied asynchronously; reads see
 * them at once.
 */
public class DPStorage {

    private final SharedPreferences mPrefs;

    public DPStorage(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    /**
     * Returns null when the key is absent, because the default passed on is null.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        if (value == null) {
            mPrefs.edit().remove(key).apply();
        } else {
            mPrefs.edit().putString(key, value).apply();
        }
    }

    /**
     * An absent key reads as false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    /**
     * With no keys the editor still applies, and nothing changes.
     */
    public void remove(String... keys) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
