/*
 * Gson deserializer that returns null for any VideoSource value that is not a JSON object, such as
 * a bare string, and maps objects with a plain Gson instance.
 */
package co.cytero.core.api.model.serializer;

import co.cytero.core.api.model.VideoSource;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class VideoSourceDeserializer implements JsonDeserializer<VideoSource> {

    /**
     * A separate Gson without this deserializer registered, so the parse below does not call back
     * into deserialize.
     */
    final Gson mGson = new Gson();

    @Override
    public VideoSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return json.isJsonObject() ? mGson.fromJson(json, VideoSource.class) : null;
    }
}
