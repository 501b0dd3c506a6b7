// Stand-in for Firebase Remote Config, which no registry here serves. Fetching reads the JSON object
// file named by the system property "remoteconfig.values" and activates its values at once; with the
// property unset there are none. A key without a value reads as the default, the empty string.
// File format: {"key": "text", "other_key": {...}} (a non-string value is read as its JSON text).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FirebaseRemoteConfig {
    /** Names the JSON file of values. */
    public static final String VALUES_PROPERTY = "remoteconfig.values";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile JSONObject activeValues = new JSONObject();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Values come from the file on every fetch, so the fetch interval changes nothing. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Completes with true when the values came from a file. */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(VALUES_PROPERTY);
        if (path == null || path.isEmpty()) {
            activeValues = new JSONObject();
            return Tasks.forResult(false);
        }
        try {
            activeValues = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            return Tasks.forResult(true);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        Object value = activeValues.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }
}
