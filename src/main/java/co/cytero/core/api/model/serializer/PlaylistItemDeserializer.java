/*
 * Gson deserializer that reads a playlist entry's id and content id, preferring an
 * Android-specific pair under platforms.android when one exists.
 */
package co.cytero.core.api.model.serializer;

import co.cytero.core.api.model.PlaylistItem;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PlaylistItemDeserializer implements JsonDeserializer<PlaylistItem> {
    @Override
    public PlaylistItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();

        // The top-level source and id are read first as defaults, so both must be present even
        // when the android values replace them.
        String contentId = obj.get("source").getAsString();
        String id = obj.get("id").getAsString();

        if (obj.has("platforms")) {
            JsonObject platforms = obj.get("platforms").getAsJsonObject();
            // For example, {"source":"a","id":"1","platforms":{"android":{"name":"b","id":"2"}}}
            // gives id 2 and content id b; without the android object it gives 1 and a.
            if (platforms.has("android")) {
                JsonObject object = platforms.get("android").getAsJsonObject();
                contentId = object.get("name").getAsString();
                id = object.get("id").getAsString();
            }
        }
        return new PlaylistItem(id, contentId);
    }
}
