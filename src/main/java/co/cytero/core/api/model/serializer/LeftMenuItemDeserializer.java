/*
 * Gson deserializer that builds a LeftMenuItem from a menu entry object. It reads the common
 * fields, adds a channel id only for entries of type "channel", passes the raw channels array
 * through when present, and turns each tab into a Category through the context. Only tabs whose
 * template is in ALLOWED_TEMPLATES are added to the item.
 */
package co.cytero.core.api.model.serializer;

import co.cytero.core.api.model.Category;
import co.cytero.core.api.model.LeftMenuItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

public class LeftMenuItemDeserializer implements JsonDeserializer<LeftMenuItem> {

    /**
     * Templates a tab needs to be kept; any other template, null included, is dropped without
     * error.
     */
    private static final Set<String> ALLOWED_TEMPLATES = new HashSet<>();

    static {
        ALLOWED_TEMPLATES.add("discover");
        ALLOWED_TEMPLATES.add("epg");
        ALLOWED_TEMPLATES.add("channel");
        ALLOWED_TEMPLATES.add("live");
    }

    @Override
    public LeftMenuItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();

        LeftMenuItem item;
        // The type, enabled, _id, order and label keys must be present, and channelId as well for
        // channel entries; a missing key makes get return null, and the next call on it throws.
        if ("channel".equals(obj.get("type").getAsString())) {
            item = new LeftMenuItem(obj.get("enabled").getAsBoolean(),
                    obj.get("_id").getAsString(),
                    obj.get("order").getAsInt(),
                    obj.get("label").getAsString(),
                    obj.get("type").getAsString(),
                    obj.get("channelId").getAsString()
                    );
        } else {
            item = new LeftMenuItem(obj.get("enabled").getAsBoolean(),
                    obj.get("_id").getAsString(),
                    obj.get("order").getAsInt(),
                    obj.get("label").getAsString(),
                    obj.get("type").getAsString()
            );
        }

        // The channels array is handed over unparsed.
        if (obj.has("channels")) {
            item.setChannels(obj.getAsJsonArray("channels"));
        }

        JsonElement tabs = obj.get("tabs");
        if (tabs != null) {
            JsonArray array = tabs.getAsJsonArray();

            // For example, tabs with templates "epg", "news" and "live" keep only the first and
            // last, in their original order.
            for (int i =0; i < array.size(); i++) {
                // Each element must be an object; the context applies any Category adapter
                // registered on the same Gson instance.
                Category tab = context.deserialize(array.get(i).getAsJsonObject(), Category.class);
                if (ALLOWED_TEMPLATES.contains(tab.getTemplate())) {
                    item.addTab(tab);
                }
            }
        }


        return item;
    }
}
