/*
 * Gson deserializer that builds an AdsSource from a nested object whose key is given at
 * construction, so one class can read ads from differently named sections.
 */
package co.cytero.core.api.model.serializer;

import co.cytero.core.api.model.AdsSource;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AdsSourceDeserializer implements JsonDeserializer<AdsSource> {
    private final String mAdsSourcePath;

    public AdsSourceDeserializer(String adsSourcePath) {
        mAdsSourcePath = adsSourcePath;
    }

    @Override
    public AdsSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Gives null when the key is absent; throws if json is not an object or if the value under
        // the key is not an object.
        JsonObject object = json.getAsJsonObject().getAsJsonObject(mAdsSourcePath);
        return object != null ? new AdsSource(object) : null;
    }
}
