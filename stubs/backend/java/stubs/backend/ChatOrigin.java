/*
 * Keeps chat messages per channel in memory, starting from the seed's chat history, whose
 * timetokens are placed before the store's start time, and answers the PubNub REST calls the chat
 * client makes. One lock guards the message lists, the presence map, the store=0 set and the
 * timetoken counter. Publish appends under that lock and calls notifyAll, which wakes the
 * subscribe calls waiting on it so they rescan their channels. Presence is recorded only by
 * subscribe calls, removed by leave and read by here-now.
 */
package stubs.backend;

import static stubs.backend.Store.num;
import static stubs.backend.Store.obj;
import static stubs.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Request;
import stubs.backend.BackendServer.Response;

/**
 * The PubNub origin as the pubnub-gson 4.x SDK calls it (com.pubnub.api.services.*): publish (GET
 * and POST), subscribe as a long-poll on timetokens, history (v2), time, and presence leave /
 * heartbeat / here-now. Messages live in memory per channel; any publish and subscribe key is
 * accepted. A message published on a channel wakes every subscribe call waiting on it.
 */
final class ChatOrigin {

    /** How long a subscribe call with nothing to deliver is held open. */
    static final long HOLD_MILLIS = Long.getLong("cytero.backend.chatHoldMillis", 20_000L);

    private static final class Message {
        final long timetoken;
        final String channel;
        final String publisher;
        final JsonElement payload;
        final JsonElement meta;

        Message(long timetoken, String channel, String publisher, JsonElement payload, JsonElement meta) {
            this.timetoken = timetoken;
            this.channel = channel;
            this.publisher = publisher;
            this.payload = payload;
            this.meta = meta;
        }
    }

    private final Object lock = new Object();
    private final Map<String, List<Message>> channels = new HashMap<>();
    /** channel to uuid to the last time that uuid polled it, for here-now. */
    private final Map<String, Map<String, Long>> present = new HashMap<>();
    private long lastTimetoken;

    ChatOrigin(Store store) {
        // Seeded history: "chat.history" maps a channel to messages posted minutesAgo before start.
        JsonObject history = obj(obj(store.seed, "chat"), "history");
        List<Message> seeded = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : history.entrySet()) {
            for (JsonElement m : e.getValue().getAsJsonArray()) {
                JsonObject o = m.getAsJsonObject();
                JsonObject payload = new JsonObject();
                payload.addProperty("username", str(o, "username", ""));
                payload.addProperty("powrUserId", str(o, "powrUserId", ""));
                payload.addProperty("value", str(o, "value", ""));
                payload.addProperty("type", "message");
                JsonObject meta = new JsonObject();
                meta.addProperty("verified", Store.bool(o, "verified", false));
                long tt = (store.startedAt - (long) (num(o, "minutesAgo", 0) * Store.MINUTE)) * 10_000L;
                seeded.add(new Message(tt, e.getKey(), str(o, "powrUserId", "seed"), payload, meta));
            }
        }
        seeded.sort(Comparator.comparingLong(m -> m.timetoken));
        for (Message m : seeded) channels.computeIfAbsent(m.channel, k -> new ArrayList<>()).add(m);
    }

    void register(BackendServer s) {
        s.route("GET", "/time/0", r -> Response.json(array(nextTimetoken())));
        s.route("GET", "/publish/{pub}/{sub}/0/{channel}/0/{message}",
                r -> publish(r, JsonParser.parseString(r.path("message"))));
        s.route("POST", "/publish/{pub}/{sub}/0/{channel}/0",
                r -> publish(r, JsonParser.parseString(new String(r.bytes(), StandardCharsets.UTF_8))));
        s.route("GET", "/v2/subscribe/{sub}/{channels}/0", this::subscribe);
        s.route("GET", "/v2/history/sub-key/{sub}/channel/{channel}", this::history);
        s.route("GET", "/v2/presence/sub-key/{sub}/channel/{channel}/leave", r -> leave(r));
        // A heartbeat is answered OK but recorded nowhere, so only subscribe calls keep a uuid
        // counted by here-now; PubNub also counts heartbeats toward presence.
        s.route("GET", "/v2/presence/sub-key/{sub}/channel/{channel}/heartbeat", r -> presenceOk(r, null));
        s.route("GET", "/v2/presence/sub_key/{sub}/channel/{channel}", this::hereNow);
    }

    /** Timetokens are 17 digits, milliseconds times 10^4, and strictly increase. */
    private long nextTimetoken() {
        synchronized (lock) {
            lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10_000L);
            return lastTimetoken;
        }
    }

    private static void requireKey(Request r, String name) {
        String key = r.path(name);
        if (key == null || key.isEmpty() || "null".equals(key)) {
            throw new ApiError(400, "Invalid Key", "Invalid " + name + " key");
        }
    }

    private Response publish(Request r, JsonElement message) {
        requireKey(r, "pub");
        requireKey(r, "sub");
        String channel = r.path("channel");
        String metaText = r.query("meta");
        JsonElement meta = metaText == null || metaText.isEmpty() ? null : JsonParser.parseString(metaText);
        boolean store = !"0".equals(r.query("store"));
        long tt;
        synchronized (lock) {
            tt = nextTimetoken();
            Message m = new Message(tt, channel, r.query("uuid"), message, meta);
            List<Message> list = channels.computeIfAbsent(channel, k -> new ArrayList<>());
            list.add(m);
            if (!store) notStored.put(tt, Boolean.TRUE);
            lock.notifyAll();
        }
        JsonArray out = new JsonArray();
        out.add(1);
        out.add("Sent");
        out.add(String.valueOf(tt));
        return Response.json(out);
    }

    /** Timetokens of messages published with store=0: delivered to subscribers, left out of history. */
    private final Map<Long, Boolean> notStored = new HashMap<>();

    /**
     * tt=0 (or none) is the handshake and answers at once with the current timetoken. Otherwise
     * the call returns the messages after tt on the channels, waiting up to HOLD_MILLIS for one.
     */
    private Response subscribe(Request r) throws InterruptedException {
        requireKey(r, "sub");
        String sub = r.path("sub");
        List<String> names = new ArrayList<>();
        for (String c : r.path("channels").split(",")) {
            // Presence channels ending in -pnpres are dropped, so subscribers get no join, leave
            // or timeout events here, unlike PubNub, which sends them on those channels.
            if (!c.isEmpty() && !c.endsWith("-pnpres")) names.add(c);
        }
        String uuid = r.query("uuid");
        String ttText = r.query("tt");
        long since = ttText == null || ttText.isEmpty() ? 0 : Long.parseLong(ttText);
        long deadline = System.currentTimeMillis() + HOLD_MILLIS;
        synchronized (lock) {
            for (String c : names) present.computeIfAbsent(c, k -> new LinkedHashMap<>()).put(uuid, System.currentTimeMillis());
            if (since == 0) return envelope(new ArrayList<>(), nextTimetoken(), sub);
            while (true) {
                List<Message> found = new ArrayList<>();
                for (String c : names) {
                    for (Message m : channels.getOrDefault(c, new ArrayList<>())) if (m.timetoken > since) found.add(m);
                }
                if (!found.isEmpty()) {
                    found.sort(Comparator.comparingLong(m -> m.timetoken));
                    if (found.size() > 100) found = found.subList(0, 100);
                    return envelope(found, found.get(found.size() - 1).timetoken, sub);
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) return envelope(found, Math.max(since, nextTimetoken()), sub);
                lock.wait(left);
            }
        }
    }

    private static Response envelope(List<Message> messages, long timetoken, String sub) {
        JsonObject t = new JsonObject();
        t.addProperty("t", String.valueOf(timetoken));
        t.addProperty("r", 1);
        JsonArray m = new JsonArray();
        for (Message msg : messages) {
            JsonObject o = new JsonObject();
            o.addProperty("a", "1");
            o.addProperty("f", 0);
            if (msg.publisher != null) o.addProperty("i", msg.publisher);
            JsonObject p = new JsonObject();
            p.addProperty("t", String.valueOf(msg.timetoken));
            p.addProperty("r", 1);
            o.add("p", p);
            o.addProperty("k", sub);
            o.addProperty("c", msg.channel);
            o.add("d", msg.payload);
            if (msg.meta != null) o.add("u", msg.meta);
            m.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("t", t);
        out.add("m", m);
        return Response.json(out);
    }

    /**
     * History in PubNub's v2 form: [[entries], first timetoken, last timetoken]. Without start or
     * end it returns the newest count (default 100) messages, oldest first; start is exclusive,
     * end inclusive, and reverse=true takes the oldest ones instead.
     */
    private Response history(Request r) {
        requireKey(r, "sub");
        int count = Math.min(100, Math.max(1, r.intQuery("count", 100)));
        boolean reverse = "true".equalsIgnoreCase(r.query("reverse"));
        boolean withToken = "true".equalsIgnoreCase(r.query("include_token"));
        boolean withMeta = "true".equalsIgnoreCase(r.query("include_meta"));
        String startText = r.query("start");
        String endText = r.query("end");
        List<Message> selected = new ArrayList<>();
        synchronized (lock) {
            for (Message m : channels.getOrDefault(r.path("channel"), new ArrayList<>())) {
                if (notStored.containsKey(m.timetoken)) continue;
                if (startText != null && m.timetoken >= Long.parseLong(startText)) continue;
                if (endText != null && m.timetoken < Long.parseLong(endText)) continue;
                selected.add(m);
            }
        }
        if (selected.size() > count) {
            selected = reverse ? selected.subList(0, count) : selected.subList(selected.size() - count, selected.size());
        }
        JsonArray entries = new JsonArray();
        for (Message m : selected) {
            if (withToken || withMeta) {
                JsonObject o = new JsonObject();
                o.add("message", m.payload);
                if (withToken) o.addProperty("timetoken", m.timetoken);
                if (withMeta) o.add("meta", m.meta == null ? new JsonObject() : m.meta);
                entries.add(o);
            } else {
                entries.add(m.payload);
            }
        }
        JsonArray out = new JsonArray();
        out.add(entries);
        out.add(selected.isEmpty() ? 0 : selected.get(0).timetoken);
        out.add(selected.isEmpty() ? 0 : selected.get(selected.size() - 1).timetoken);
        return Response.json(out);
    }

    private Response leave(Request r) {
        synchronized (lock) {
            for (String c : r.path("channel").split(",")) {
                Map<String, Long> uuids = present.get(c);
                if (uuids != null) uuids.remove(r.query("uuid"));
            }
        }
        return presenceOk(r, "leave");
    }

    private static Response presenceOk(Request r, String action) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "OK");
        if (action != null) o.addProperty("action", action);
        o.addProperty("service", "Presence");
        return Response.json(o);
    }

    /** Occupancy: the uuids that polled the channel within the last minute. */
    private Response hereNow(Request r) {
        JsonArray uuids = new JsonArray();
        synchronized (lock) {
            // A uuid counts for one minute after its last subscribe call here; PubNub instead
            // keeps it present until its presence timeout passes with no subscribe or heartbeat.
            long since = System.currentTimeMillis() - 60_000L;
            for (Map.Entry<String, Long> e : present.getOrDefault(r.path("channel"), new TreeMap<>()).entrySet()) {
                if (e.getValue() >= since && e.getKey() != null) uuids.add(e.getKey());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "OK");
        o.addProperty("occupancy", uuids.size());
        o.add("uuids", uuids);
        o.addProperty("service", "Presence");
        return Response.json(o);
    }

    private static JsonArray array(long value) {
        JsonArray a = new JsonArray();
        a.add(value);
        return a;
    }
}
