package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The seed as a catalog (content, channels, EPG, bundles) plus everything requests store: users,
 * sessions, purchases, watch later, history, moments, mutes, activation codes and counters.
 * Callers synchronize on the store around any read-modify-write.
 */
final class Store {

    static final String SESSION_COOKIE = "cytero_sid";
    static final long HOUR = TimeUnit.HOURS.toMillis(1);
    static final long MINUTE = TimeUnit.MINUTES.toMillis(1);
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    /** Every relative time in the seed counts from here. */
    final long startedAt = System.currentTimeMillis();
    final String microsite;
    final int segmentSeconds;

    // Catalog ---------------------------------------------------------------------------------------
    /** All playable or listable content by uid: video, trailer, extra, movie, series, episode, liveEvent. */
    final Map<String, JsonObject> items = new LinkedHashMap<>();
    final Map<String, String> uidByGuid = new HashMap<>();
    final Map<String, JsonObject> channels = new LinkedHashMap<>();
    final Map<String, JsonObject> dynamicChannels = new LinkedHashMap<>();
    final Map<String, JsonObject> playlists = new LinkedHashMap<>();
    final Map<String, JsonObject> epgChannels = new LinkedHashMap<>();
    final Map<String, JsonObject> bundles = new LinkedHashMap<>();

    // State -----------------------------------------------------------------------------------------
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** TV activation: device id to its pending or activated code. */
    final Map<String, LoginCode> loginCodes = new HashMap<>();
    /** TV devices signed in by code: device id to user id, until the device logs out. */
    final Map<String, String> deviceUsers = new HashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, List<Moment>> moments = new HashMap<>();
    final Map<String, Integer> plays = new HashMap<>();
    final Map<String, Integer> analytics = new LinkedHashMap<>();

    Store(JsonObject seed) {
        this.seed = seed;
        JsonObject site = obj(seed, "site");
        microsite = str(site, "microsite", "site");
        segmentSeconds = (int) num(site, "segmentSeconds", 4);
        loadCatalog();
        loadUsers();
    }

    // ---------------------------------------------------------------------------------------------
    // Seed loading

    private void loadCatalog() {
        for (JsonObject c : objects(seed, "channels")) channels.put(str(c, "channelId", null), c);
        for (JsonObject c : objects(seed, "dynamicChannels")) dynamicChannels.put(str(c, "channelId", null), c);
        for (JsonObject b : objects(seed, "bundles")) bundles.put(str(b, "id", null), b);
        for (JsonObject p : objects(seed, "playlists")) playlists.put(str(p, "uid", null), p);
        for (JsonObject e : objects(obj(seed, "epg"), "channels")) epgChannels.put(str(e, "id", null), e);

        for (JsonObject v : objects(seed, "videos")) add(v, "video");
        for (JsonObject m : objects(seed, "movies")) add(m, "movie");
        for (JsonObject e : objects(seed, "liveEvents")) add(e, "liveEvent");
        for (JsonObject s : objects(seed, "series")) {
            add(s, "series");
            int number = 0;
            for (JsonObject season : objects(s, "seasons")) {
                number++;
                int index = 0;
                for (JsonObject ep : objects(season, "episodes")) {
                    ep.addProperty("seriesUid", str(s, "uid", null));
                    ep.addProperty("season", number);
                    ep.addProperty("episode", ++index);
                    add(ep, "episode");
                }
            }
        }
        for (JsonObject x : objects(seed, "extras")) add(x, str(x, "type", "extra"));
    }

    private void add(JsonObject item, String type) {
        String uid = str(item, "uid", null);
        item.addProperty("kind", type);
        if (!item.has("guid")) item.addProperty("guid", "src-" + uid);
        items.put(uid, item);
        uidByGuid.put(str(item, "guid", null), uid);
    }

    private void loadUsers() {
        for (JsonObject u : objects(seed, "users")) {
            User user = new User(str(u, "id", null), str(u, "email", null), str(u, "password", null));
            user.firstName = str(u, "firstName", "");
            user.lastName = str(u, "lastName", "");
            user.gender = str(u, "gender", null);
            user.dob = str(u, "dob", null);
            user.verified = bool(u, "verified", false);
            user.passwordExpired = bool(u, "passwordExpired", false);
            if (u.has("chatBannedHours")) user.chatBannedUntil = startedAt + (long) (num(u, "chatBannedHours", 0) * HOUR);
            for (JsonObject p : objects(u, "purchases")) {
                JsonObject bundle = bundles.get(str(p, "bundle", null));
                if (bundle == null) continue;
                Purchase purchase = newPurchase(user, bundle);
                purchase.status = str(p, "status", "active");
                if (p.has("daysLeft")) purchase.availableTo = startedAt + (long) (num(p, "daysLeft", 0) * 24 * HOUR);
            }
            for (String id : strings(u, "watchLater")) user.watchLater.put(id, startedAt);
            for (JsonObject h : objects(u, "history")) {
                long at = startedAt - (long) (num(h, "hoursAgo", 0) * HOUR);
                saveProgress(user, str(h, "type", "video"), str(h, "id", null), (long) num(h, "progress", 0), at);
            }
            users.put(user.id, user);
        }
        for (Map.Entry<String, JsonElement> e : obj(seed, "moments").entrySet()) {
            for (JsonElement m : e.getValue().getAsJsonArray()) {
                JsonObject o = m.getAsJsonObject();
                addMoment(e.getKey(), str(o, "user", null), (long) num(o, "timemarker", 0), str(o, "tag", ""));
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Users and sessions

    static final class User {
        final String id;
        String email;
        String password;
        final String anonId;
        String firstName = "", lastName = "", gender, dob;
        boolean verified, passwordExpired;
        long chatBannedUntil;
        final List<Purchase> purchases = new ArrayList<>();
        /** content id to the time it was added, in insertion order. */
        final LinkedHashMap<String, Long> watchLater = new LinkedHashMap<>();
        /** history type ("video", "movie", "episode", "liveChannel", "series") to id to progress. */
        final Map<String, Map<String, Progress>> history = new HashMap<>();
        final LinkedHashMap<String, String> muted = new LinkedHashMap<>();

        User(String id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.anonId = null;
        }

        User(String anonId) {
            this.id = "anon-" + anonId;
            this.anonId = anonId;
        }

        boolean isAnonymous() {
            return anonId != null;
        }

        String displayName() {
            return (firstName + " " + lastName).trim();
        }
    }

    static final class Session {
        final String id;
        final String userId;
        /** Set when the session came from the TV activation code of this device. */
        final String deviceId;

        Session(String id, String userId, String deviceId) {
            this.id = id;
            this.userId = userId;
            this.deviceId = deviceId;
        }
    }

    static final class LoginCode {
        final String code;
        final long createdAt;
        String userId;

        LoginCode(String code, long createdAt) {
            this.code = code;
            this.createdAt = createdAt;
        }
    }

    static final class Purchase {
        final String id;
        final String bundleId;
        String status = "active";
        long purchasedAt;
        /** 0 for purchases that never expire (one-time products). */
        long availableTo;

        Purchase(String id, String bundleId) {
            this.id = id;
            this.bundleId = bundleId;
        }

        boolean grantsAccess(long now) {
            if ("active".equals(status)) return availableTo == 0 || availableTo > now;
            // A canceled plan keeps access until the paid period ends.
            return "canceled".equals(status) && availableTo > now;
        }
    }

    static final class Progress {
        final String id;
        long progress;
        boolean finished;
        String seriesId;
        long updatedAt;

        Progress(String id) {
            this.id = id;
        }
    }

    static final class Moment {
        final String id;
        final String userId;
        final long timemarker;
        final String tag;

        Moment(String id, String userId, long timemarker, String tag) {
            this.id = id;
            this.userId = userId;
            this.timemarker = timemarker;
            this.tag = tag;
        }
    }

    static String newId(String prefix) {
        byte[] b = new byte[9];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String newCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) {
            if (!u.isAnonymous() && email.trim().equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    Session newSession(User user, String deviceId) {
        Session s = new Session(newId("s"), user.id, deviceId);
        sessions.put(s.id, s);
        return s;
    }

    User anonymousUser(String anonId) {
        User user = users.get("anon-" + anonId);
        if (user == null) {
            user = new User(anonId);
            users.put(user.id, user);
        }
        return user;
    }

    Purchase newPurchase(User user, JsonObject bundle) {
        Purchase p = new Purchase(newId("p"), str(bundle, "id", null));
        long now = System.currentTimeMillis();
        p.purchasedAt = now;
        switch (str(bundle, "planType", "")) {
            case "MONTHLY":
                p.availableTo = now + 30L * 24 * HOUR;
                break;
            case "ANNUAL":
                p.availableTo = now + 365L * 24 * HOUR;
                break;
            default:
                p.availableTo = 0;
        }
        user.purchases.add(p);
        return p;
    }

    // ---------------------------------------------------------------------------------------------
    // Access rules

    /**
     * Bundles that unlock an item: the item's own "bundles" list when it has one, else every bundle
     * whose channels hold one of the item's channels (episodes use their series' channels).
     */
    List<String> requiredBundles(JsonObject item) {
        if (item.has("bundles")) return strings(item, "bundles");
        List<String> itemChannels = strings(item, "channels");
        if ("episode".equals(kind(item))) {
            JsonObject series = items.get(str(item, "seriesUid", null));
            if (series != null) return requiredBundles(series);
        }
        List<String> result = new ArrayList<>();
        for (JsonObject b : bundles.values()) {
            for (String ch : strings(b, "channels")) {
                if (itemChannels.contains(ch)) {
                    result.add(str(b, "id", null));
                    break;
                }
            }
        }
        return result;
    }

    boolean hasAccess(User user, List<String> requiredBundles) {
        if (requiredBundles.isEmpty()) return true;
        if (user == null) return false;
        long now = System.currentTimeMillis();
        for (Purchase p : user.purchases) {
            if (p.grantsAccess(now) && requiredBundles.contains(p.bundleId)) return true;
        }
        return false;
    }

    Set<String> ownedBundles(User user) {
        Set<String> owned = new LinkedHashSet<>();
        if (user == null) return owned;
        long now = System.currentTimeMillis();
        for (Purchase p : user.purchases) if (p.grantsAccess(now)) owned.add(p.bundleId);
        return owned;
    }

    // ---------------------------------------------------------------------------------------------
    // Content queries

    static String kind(JsonObject item) {
        return str(item, "kind", "video");
    }

    long published(JsonObject item) {
        if ("liveEvent".equals(kind(item))) return liveStart(item);
        return startedAt - (long) (num(item, "publishedHoursAgo", 0) * HOUR);
    }

    long liveStart(JsonObject item) {
        return startedAt + (long) (num(item, "startOffsetMinutes", 0) * MINUTE);
    }

    long liveEnd(JsonObject item) {
        return liveStart(item) + (long) (num(item, "durationMinutes", 60) * MINUTE);
    }

    boolean liveEnded(JsonObject item) {
        return !bool(item, "is247", false) && System.currentTimeMillis() > liveEnd(item);
    }

    boolean liveStarted(JsonObject item) {
        return System.currentTimeMillis() > liveStart(item);
    }

    /** Duration in seconds; live events count their scheduled length. */
    long durationSec(JsonObject item) {
        if ("liveEvent".equals(kind(item))) return (long) num(item, "durationMinutes", 60) * 60;
        return (long) num(item, "duration", 0);
    }

    List<String> channelsOf(JsonObject item) {
        if ("episode".equals(kind(item))) {
            JsonObject series = items.get(str(item, "seriesUid", null));
            return series == null ? new ArrayList<>() : strings(series, "channels");
        }
        if (item.has("of")) {
            JsonObject parent = items.get(str(item, "of", null));
            return parent == null ? new ArrayList<>() : strings(parent, "channels");
        }
        return strings(item, "channels");
    }

    /** Listing order: newest first. */
    final Comparator<JsonObject> byRecent = Comparator.comparingLong(this::published).reversed();

    /** Popularity: seed views plus plays counted since start. */
    final Comparator<JsonObject> byPopular = Comparator.comparingLong(
            (JsonObject i) -> (long) num(i, "views", 0) + plays.getOrDefault(str(i, "uid", ""), 0)).reversed();

    List<JsonObject> itemsOfKind(Collection<String> kinds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items.values()) if (kinds.contains(kind(i))) out.add(i);
        return out;
    }

    List<JsonObject> channelItems(String channelId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items.values()) {
            if (kind.equals(kind(i)) && strings(i, "channels").contains(channelId)) out.add(i);
        }
        out.sort(byRecent);
        return out;
    }

    JsonObject series(String uid) {
        JsonObject s = items.get(uid);
        return s != null && "series".equals(kind(s)) ? s : null;
    }

    /** The episode that follows, across seasons; null after the last one. */
    JsonObject nextEpisode(JsonObject episode) {
        JsonObject series = series(str(episode, "seriesUid", null));
        if (series == null) return null;
        boolean found = false;
        for (JsonObject season : objects(series, "seasons")) {
            for (JsonObject ep : objects(season, "episodes")) {
                if (found) return ep;
                if (str(ep, "uid", "").equals(str(episode, "uid", null))) found = true;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // History

    /**
     * Saves progress in seconds. Within the last 60 s an item counts as finished and restarts at
     * 0. An episode also moves its series entry: to itself, or when finished to the next episode,
     * or away when it was the last.
     */
    void saveProgress(User user, String type, String contentId, long progressSec, long at) {
        JsonObject item = items.get(contentId);
        type = historyType(type);
        Map<String, Progress> list = user.history.computeIfAbsent(type, k -> new LinkedHashMap<>());
        Progress p = list.computeIfAbsent(contentId, Progress::new);
        long duration = item == null ? 0 : durationSec(item);
        boolean finished = duration > 0 && progressSec > duration - 60;
        p.progress = finished ? 0 : progressSec;
        p.finished = finished;
        p.updatedAt = at;
        if (item != null && "episode".equals(kind(item))) {
            String seriesUid = str(item, "seriesUid", null);
            JsonObject series = series(seriesUid);
            String seriesId = series == null ? seriesUid : str(series, "id", seriesUid);
            Map<String, Progress> seriesList = user.history.computeIfAbsent("series", k -> new LinkedHashMap<>());
            JsonObject current = finished ? nextEpisode(item) : item;
            if (current == null) {
                seriesList.remove(seriesId);
            } else {
                Progress sp = new Progress(str(current, "uid", null));
                sp.seriesId = seriesId;
                sp.progress = finished ? 0 : progressSec;
                sp.updatedAt = at;
                seriesList.put(seriesId, sp);
            }
        }
    }

    /**
     * The history list a saved type goes to: live events share "liveChannel" with EPG channels,
     * and trailers, extras and other plain videos go to "video", as the app reads them.
     */
    static String historyType(String type) {
        switch (type) {
            case "movie":
            case "episode":
            case "series":
            case "liveChannel":
                return type;
            case "liveEvent":
                return "liveChannel";
            default:
                return "video";
        }
    }

    /** Removes an item from every history list, and series entries that point at it. */
    boolean removeProgress(User user, String contentId) {
        boolean removed = false;
        for (Map<String, Progress> list : user.history.values()) {
            removed |= list.remove(contentId) != null;
            removed |= list.values().removeIf(p -> contentId.equals(p.id) || contentId.equals(p.seriesId));
        }
        return removed;
    }

    /**
     * Items to continue: unfinished with some progress, most recently watched first. A series
     * shows once, as its current episode (its own episode entries are left out).
     */
    List<JsonObject> continueWatching(User user) {
        List<Progress> entries = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (String type : new String[]{"series", "movie", "video"}) {
            Map<String, Progress> list = user.history.get(type);
            if (list == null) continue;
            for (Progress p : list.values()) {
                if (p.finished || (p.progress <= 0 && !"series".equals(type))) continue;
                JsonObject item = items.get(p.id);
                if (item == null || "liveEvent".equals(kind(item))) continue;
                entries.add(p);
            }
        }
        entries.sort(Comparator.comparingLong((Progress p) -> p.updatedAt).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Progress p : entries) {
            if (seen.add(p.id)) out.add(items.get(p.id));
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // Moments

    Moment addMoment(String videoUid, String userId, long timemarker, String tag) {
        Moment m = new Moment(newId("mo"), userId, timemarker, tag);
        moments.computeIfAbsent(videoUid, k -> new ArrayList<>()).add(m);
        return m;
    }

    // ---------------------------------------------------------------------------------------------
    // Counters

    void count(Map<String, Integer> counter, String key) {
        counter.merge(key, 1, Integer::sum);
    }

    // ---------------------------------------------------------------------------------------------
    // JSON helpers

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : def;
    }

    static double num(JsonObject o, String key, double def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) return def;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsBoolean() : def;
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        }
        return out;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
        }
        return out;
    }

    static JsonArray array(Collection<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
