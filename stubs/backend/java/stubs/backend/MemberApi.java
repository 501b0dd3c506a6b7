/*
 * Routes for log-in, sign-up, TV activation, play URLs, search, chat ban, continue watching,
 * muting, live schedules, Ketch consent and analytics. Users, sessions, login codes and counters
 * live in the shared Store and are read and changed under its lock, while Ketch choices live in
 * this object's own map under a separate lock. TV activation runs in a fixed order: loginCode
 * gives a device a code, activate binds a valid unused code to a member and records the device's
 * user, and checkLoginCode then hands the device a session for that user until logoutDevice clears
 * it.
 */
package stubs.backend;

import static stubs.backend.Store.bool;
import static stubs.backend.Store.kind;
import static stubs.backend.Store.lower;
import static stubs.backend.Store.obj;
import static stubs.backend.Store.str;
import static stubs.backend.Store.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Request;
import stubs.backend.BackendServer.Response;
import stubs.backend.Store.LoginCode;
import stubs.backend.Store.Session;
import stubs.backend.Store.User;

/**
 * Routes of the APIs written with the data layer: AuthApi (log-in, sign-up, anonymous log-in,
 * log-out, TV activation codes), PlayUrlApi, SearchApi, ChatBannedApi, AnalyticsApi,
 * ContinueWatchingApi, MuteApi, LiveScheduleApi and the Ketch consent route.
 */
final class MemberApi {

    /** A TV activation code stays valid this long. */
    static final long CODE_TTL = 15 * Store.MINUTE;

    private final Store store;
    private final RestApi rest;
    /** Ketch consent by organization/property/advertising id: purpose code to "true"/"false". */
    private final Map<String, Map<String, String>> consents = new HashMap<>();

    MemberApi(Store store, RestApi rest) {
        this.store = store;
        this.rest = rest;
    }

    void register(BackendServer s) {
        s.route("POST", "/api/login", this::login);
        s.route("POST", "/api/signup", this::signUp);
        s.route("POST", "/api/login/anonymous", this::anonymousLogin);
        s.route("POST", "/api/logout", this::logout);
        s.route("GET", "/v2/sites/{ms}/devices/{deviceId}/login-code", this::loginCode);
        s.route("GET", "/v2/sites/{ms}/devices/{deviceId}/login-code/check", this::checkLoginCode);
        s.route("POST", "/v2/sites/{ms}/devices/{deviceId}/logout", this::logoutDevice);
        // The second screen of the TV flow: a signed-in user (or one giving email and password)
        // enters the code the TV shows.
        s.route("POST", "/api/activate", this::activate);

        s.route("GET", "/v2/sites/{ms}/videos/{uid}/play-url", this::videoPlayUrl);
        s.route("GET", "/v2/sites/{ms}/live-channels/{id}/play-url", this::epgPlayUrl);

        for (String kind : new String[]{"videos", "movies", "series", "live-events", "episodes"}) {
            s.route("GET", "/v2/sites/{ms}/search/" + kind, r -> search(r, kind));
        }

        s.route("GET", "/v2/me/sites/{ms}/chat/banned", this::chatBanned);
        s.route("GET", "/v2/me/sites/{ms}/continue-watching", this::continueWatching);
        s.route("GET", "/v2/me/sites/{ms}/muted-users", this::mutedUsers);
        s.route("POST", "/v2/me/sites/{ms}/muted-users/{userId}", this::mute);
        s.route("DELETE", "/v2/me/sites/{ms}/muted-users/{userId}", this::unmute);
        s.route("GET", "/v2/sites/{ms}/assets/{id}/live-schedule", this::liveSchedule);

        s.route("POST", "/api/ketch/consent", this::ketchConsent);
        s.route("GET", "/ketch/consent", this::ketchPage);
        s.route("GET", "/ketch/consent/{choice}", this::ketchChoice);

        analytics(s, "live-channels/skipped", "liveChannelId", "type");
        analytics(s, "live-channels/watched", "liveChannelId", "duration");
        analytics(s, "videos/shared", "contentId", "type");
        analytics(s, "videos/watched", "videoUid", "duration");
        analytics(s, "live-events/watched", "videoUid", "duration");
        analytics(s, "videos/playback", "videoUid", "type");
        analytics(s, "page-views", "page");
    }

    // ---------------------------------------------------------------------------------------------
    // Log-in

    private static Response refusal(int status, String msg, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("msg", msg);
        if (code != null) o.addProperty("code", code);
        return Response.json(status, o);
    }

    private Response signedIn(User user, Session session) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("user", rest.userJson(user));
        o.addProperty("token", session.id);
        return RestApi.withSession(Response.json(o), session);
    }

    Response login(Request r) throws Exception {
        JsonObject body = r.json();
        String email = str(body, "email", "");
        String password = str(body, "password", "");
        synchronized (store) {
            User user = store.userByEmail(email);
            if (user == null || !password.equals(user.password)) return refusal(401, "Wrong email or password", null);
            if (user.passwordExpired) {
                return refusal(403, "Your password has expired. Reset it to sign in.", "pwdExpired");
            }
            return signedIn(user, store.newSession(user, null));
        }
    }

    Response signUp(Request r) throws Exception {
        JsonObject body = r.json();
        String email = str(body, "email", "").trim();
        String password = str(body, "password", "");
        synchronized (store) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return refusal(400, "\"email\" must be a valid email", null);
            if (password.length() < 6) return refusal(400, "\"password\" must be at least 6 characters", null);
            if (store.userByEmail(email) != null) return refusal(409, "An account with this email already exists", null);
            User user = new User(Store.newId("u"), email, password);
            user.firstName = email.substring(0, email.indexOf('@'));
            store.users.put(user.id, user);
            return signedIn(user, store.newSession(user, null));
        }
    }

    Response anonymousLogin(Request r) throws Exception {
        String anonId = str(r.json(), "anonId", "").trim();
        if (anonId.isEmpty()) return refusal(400, "\"anonId\" is required", null);
        synchronized (store) {
            User user = store.anonymousUser(anonId);
            return signedIn(user, store.newSession(user, null));
        }
    }

    Response logout(Request r) {
        Session session = rest.session(r);
        if (session == null) throw new ApiError(401, "Unauthorized", "no valid session");
        synchronized (store) {
            store.sessions.remove(session.id);
        }
        return RestApi.clearSession(Response.json(new JsonObject()));
    }

    // ---------------------------------------------------------------------------------------------
    // TV activation code

    /** The device's current code, or a new one when it has none, it expired or it was used. */
    Response loginCode(Request r) {
        String deviceId = r.path("deviceId");
        long now = System.currentTimeMillis();
        synchronized (store) {
            LoginCode code = store.loginCodes.get(deviceId);
            if (code == null || code.userId != null || now - code.createdAt > CODE_TTL) {
                code = new LoginCode(Store.newCode(), now);
                store.loginCodes.put(deviceId, code);
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", code.code);
            o.addProperty("expiresAt", code.createdAt + CODE_TTL);
            return Response.json(o);
        }
    }

    /**
     * success once a code of this device was entered, and from then on until the device logs out;
     * each successful check gives the device a session for that user.
     */
    Response checkLoginCode(Request r) {
        String deviceId = r.path("deviceId");
        synchronized (store) {
            JsonObject o = new JsonObject();
            o.addProperty("deviceId", deviceId);
            String userId = store.deviceUsers.get(deviceId);
            User user = userId == null ? null : store.users.get(userId);
            if (user == null) {
                o.addProperty("success", false);
                return Response.json(o);
            }
            store.loginCodes.remove(deviceId);
            Session current = rest.session(r);
            Session session = current != null && deviceId.equals(current.deviceId) && userId.equals(current.userId)
                    ? current : store.newSession(user, deviceId);
            o.addProperty("success", true);
            o.add("user", rest.userJson(user));
            return RestApi.withSession(Response.json(o), session);
        }
    }

    Response logoutDevice(Request r) {
        String deviceId = r.path("deviceId");
        Session current = rest.session(r);
        synchronized (store) {
            boolean any = store.deviceUsers.remove(deviceId) != null;
            store.sessions.values().removeIf(s -> deviceId.equals(s.deviceId));
            store.loginCodes.remove(deviceId);
            if (!any && current == null) throw new ApiError(401, "Unauthorized", "device " + deviceId + " is not signed in");
            if (current != null) store.sessions.remove(current.id);
        }
        return RestApi.clearSession(Response.json(new JsonObject()));
    }

    Response activate(Request r) throws Exception {
        JsonObject body = r.json();
        String entered = str(body, "code", "").trim().toUpperCase(java.util.Locale.ROOT);
        User member = rest.user(r);
        synchronized (store) {
            if (member == null || member.isAnonymous()) {
                member = store.userByEmail(str(body, "email", null));
                if (member == null || !str(body, "password", "").equals(member.password)) {
                    throw new ApiError(401, "Unauthorized", "sign in to activate a device");
                }
            }
            long now = System.currentTimeMillis();
            for (Map.Entry<String, LoginCode> e : store.loginCodes.entrySet()) {
                LoginCode code = e.getValue();
                if (code.code.equals(entered) && code.userId == null && now - code.createdAt <= CODE_TTL) {
                    code.userId = member.id;
                    store.deviceUsers.put(e.getKey(), member.id);
                    JsonObject o = new JsonObject();
                    o.addProperty("success", true);
                    o.addProperty("deviceId", e.getKey());
                    return Response.json(o);
                }
            }
            throw new ApiError(404, "NotFound", "code " + entered + " is invalid or expired");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Play URLs

    /**
     * The stream of an item for the session's user. Content in a bundle the user lacks answers
     * without url, listing the bundles (bundleIds) and products (productIds) that unlock it. Live
     * events play only while on. Items needing a log-in still resolve, the app asks anonymous
     * users to sign in from accessType; requiresLogin repeats it here. Items with a "countries"
     * list play only there; elsewhere the answer is 403 with CyteroError{code:121}.
     */
    Response videoPlayUrl(Request r) {
        User user = rest.requireUser(r);
        JsonObject item = rest.item(r.path("uid"), null);
        String kind = kind(item);
        if ("series".equals(kind)) throw new ApiError(400, "ValidationError", "a series has no stream; play an episode");
        JsonObject o = new JsonObject();
        o.addProperty("requiresLogin", "requires login".equalsIgnoreCase(str(item, "accessType", "")));
        List<String> countries = strings(item, "countries");
        String country = country(r);
        if (!countries.isEmpty() && !countries.contains(country)) {
            throw new ApiError(403, "GeoBlocked", "not available in " + country, 121);
        }
        synchronized (store) {
            List<String> required = store.requiredBundles(item);
            if ("liveEvent".equals(kind) && !store.liveStarted(item)) {
                o.addProperty("success", false);
                o.addProperty("msg", "The event has not started yet");
                return Response.json(o);
            }
            if ("liveEvent".equals(kind) && store.liveEnded(item)) {
                o.addProperty("success", false);
                o.addProperty("msg", "The event has ended");
                return Response.json(o);
            }
            if (!store.hasAccess(user, required)) {
                List<String> bundleIds = new ArrayList<>();
                List<String> productIds = new ArrayList<>();
                for (String id : required) {
                    JsonObject b = store.bundles.get(id);
                    ("PRODUCT".equals(str(b, "type", "")) ? productIds : bundleIds).add(id);
                }
                o.addProperty("success", false);
                o.addProperty("msg", "A purchase is needed to watch this");
                o.addProperty("bundleId", required.get(0));
                o.add("bundleIds", Store.array(bundleIds));
                o.add("productIds", Store.array(productIds));
                o.add("rentalIds", new JsonArray());
                return Response.json(o);
            }
            store.count(store.plays, str(item, "uid", ""));
            String media = "liveEvent".equals(kind) ? "live" : "vod";
            o.addProperty("success", true);
            o.addProperty("url", r.origin() + "/media/" + media + "/" + str(item, "uid", "") + "/master.m3u8");
            o.addProperty("type", "hls");
            o.addProperty("notCytero", false);
            o.addProperty("paidAccess", !required.isEmpty());
            return Response.json(o);
        }
    }

    /** The viewer's country: the X-Country header, else the site's defaultCountry. */
    String country(Request r) {
        String header = r.header("X-Country");
        return header != null ? header.toUpperCase(java.util.Locale.ROOT) : str(obj(store.seed, "site"), "defaultCountry", "US");
    }

    Response epgPlayUrl(Request r) {
        User user = rest.requireUser(r);
        String id = r.path("id");
        synchronized (store) {
            JsonObject channel = store.epgChannels.get(id);
            if (channel == null) throw new ApiError(404, "NotFound", "live channel " + id + " not found");
            List<String> required = strings(channel, "bundles");
            JsonObject o = new JsonObject();
            o.addProperty("type", "stream");
            if (!store.hasAccess(user, required)) {
                o.add("stream", JsonNull.INSTANCE);
                o.add("bundleIds", Store.array(required));
                return Response.json(o);
            }
            store.count(store.plays, id);
            JsonObject stream = new JsonObject();
            stream.addProperty("url", r.origin() + "/media/epg/" + id + "/master.m3u8");
            stream.add("extraParameters", new JsonArray());
            o.add("stream", stream);
            o.add("bundleIds", new JsonArray());
            return Response.json(o);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Search

    /**
     * Items of one kind whose title, description (or series title for episodes) hold every word
     * of the query, title matches first, then newest. Pages count from 1; limit is the page size.
     */
    Response search(Request r, String kind) {
        String itemKind;
        switch (kind) {
            case "videos":
                itemKind = "video";
                break;
            case "movies":
                itemKind = "movie";
                break;
            case "live-events":
                itemKind = "liveEvent";
                break;
            case "episodes":
                itemKind = "episode";
                break;
            default:
                itemKind = "series";
        }
        int page = Math.max(1, r.intQuery("page", 1));
        int limit = Math.max(1, Math.min(100, r.intQuery("limit", 20)));
        String[] words = lower(r.query("query")).trim().split("[^\\p{L}\\p{N}]+");
        List<String> terms = new ArrayList<>();
        for (String w : words) if (!w.isEmpty()) terms.add(w);
        synchronized (store) {
            List<JsonObject> titleHits = new ArrayList<>();
            List<JsonObject> textHits = new ArrayList<>();
            for (JsonObject item : store.itemsOfKind(Collections.singletonList(itemKind))) {
                if (!visible(item)) continue;
                String title = lower(str(item, "title", ""));
                String text = title + " " + lower(str(item, "description", ""));
                if ("episode".equals(itemKind)) text += " " + lower(str(store.series(str(item, "seriesUid", null)), "title", ""));
                if (terms.stream().allMatch(title::contains)) titleHits.add(item);
                else if (terms.stream().allMatch(text::contains)) textHits.add(item);
            }
            titleHits.sort(store.byRecent);
            textHits.sort(store.byRecent);
            titleHits.addAll(textHits);
            int from = Math.min(titleHits.size(), (page - 1) * limit);
            int to = Math.min(titleHits.size(), from + limit);
            JsonArray data = new JsonArray();
            for (JsonObject item : titleHits.subList(from, to)) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", str(item, "uid", null));
                o.addProperty("proxyThumbnail", RestApi.scalableImage(r, str(item, "uid", "")));
                o.addProperty("title", str(item, "title", ""));
                o.addProperty("freeToWatch", store.requiredBundles(item).isEmpty());
                if ("liveEvent".equals(itemKind)) {
                    o.addProperty("publishedDateTimestamp", store.liveStart(item));
                    o.addProperty("ended", store.liveEnded(item));
                }
                data.add(o);
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("total", titleHits.size());
            meta.addProperty("page", page);
            meta.addProperty("limit", limit);
            JsonObject o = new JsonObject();
            o.add("meta", meta);
            o.add("data", data);
            return Response.json(o);
        }
    }

    /** Content only in disabled channels is not listed. */
    private boolean visible(JsonObject item) {
        List<String> chs = store.channelsOf(item);
        for (String ch : chs) {
            JsonObject c = store.channels.get(ch);
            if (c == null || bool(c, "enabled", true)) return true;
        }
        return chs.isEmpty();
    }

    // ---------------------------------------------------------------------------------------------
    // Chat ban, continue watching, mute

    Response chatBanned(Request r) {
        User user = rest.requireUser(r);
        JsonObject o = new JsonObject();
        synchronized (store) {
            boolean banned = user.chatBannedUntil > System.currentTimeMillis();
            o.addProperty("isBanned", banned);
            if (banned) o.addProperty("bannedUntilTimestamp", user.chatBannedUntil);
            else o.add("bannedUntilTimestamp", JsonNull.INSTANCE);
        }
        return Response.json(o);
    }

    Response continueWatching(Request r) {
        User user = rest.requireUser(r);
        JsonArray items = new JsonArray();
        synchronized (store) {
            for (JsonObject item : store.continueWatching(user)) items.add(rest.videoJson(r, item));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("hasMore", false);
        return Response.json(o);
    }

    Response mutedUsers(Request r) {
        User user = rest.requireMember(r);
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (Map.Entry<String, String> e : user.muted.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", e.getKey());
                o.addProperty("username", e.getValue());
                out.add(o);
            }
        }
        return Response.json(out);
    }

    Response mute(Request r) {
        User user = rest.requireMember(r);
        String id = r.path("userId");
        synchronized (store) {
            User target = store.users.get(id);
            if (target == null) throw new ApiError(404, "NotFound", "user " + id + " not found");
            if (target == user) throw new ApiError(400, "ValidationError", "you cannot mute yourself");
            user.muted.put(id, target.displayName().isEmpty() ? id : target.displayName());
        }
        return Response.json(new JsonObject());
    }

    Response unmute(Request r) {
        User user = rest.requireMember(r);
        synchronized (store) {
            if (user.muted.remove(r.path("userId")) == null) {
                throw new ApiError(404, "NotFound", "user " + r.path("userId") + " is not muted");
            }
        }
        return Response.json(new JsonObject());
    }

    // ---------------------------------------------------------------------------------------------
    // Live schedule

    /** Live events of the asset's channels that have not ended, grouped by their UTC start day. */
    Response liveSchedule(Request r) {
        JsonObject schedules = obj(store.seed, "liveSchedules");
        String id = r.path("id");
        // A left menu item (the phone asks by its id) stands for the schedule of its first tab (the TV's id).
        for (JsonElement item : obj(obj(store.seed, "consumer"), "layout").getAsJsonArray("leftMenu")) {
            JsonObject menu = item.getAsJsonObject();
            if (!schedules.has(id) && id.equals(str(menu, "_id", "")) && menu.has("tabs") && menu.getAsJsonArray("tabs").size() > 0) {
                id = str(menu.getAsJsonArray("tabs").get(0).getAsJsonObject(), "_id", id);
            }
        }
        if (!schedules.has(id)) throw new ApiError(404, "NotFound", "live schedule " + id + " not found");
        List<String> channels = strings(obj(schedules, id), "channels");
        Map<String, JsonArray> days = new LinkedHashMap<>();
        synchronized (store) {
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject item : store.itemsOfKind(Collections.singletonList("liveEvent"))) {
                if (store.liveEnded(item)) continue;
                for (String ch : strings(item, "channels")) {
                    if (channels.contains(ch)) {
                        events.add(item);
                        break;
                    }
                }
            }
            events.sort(Comparator.comparingLong(store::liveStart));
            for (JsonObject e : events) {
                String day = Instant.ofEpochMilli(store.liveStart(e)).atZone(ZoneOffset.UTC).toLocalDate().toString();
                days.computeIfAbsent(day, k -> new JsonArray()).add(rest.videoJson(r, e));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> d : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", d.getKey());
            o.add("events", d.getValue());
            out.add(o);
        }
        return Response.json(out);
    }

    // ---------------------------------------------------------------------------------------------
    // Ketch

    private static String consentKey(String org, String property, String adId) {
        return org + "/" + property + "/" + adId;
    }

    Response ketchConsent(Request r) throws Exception {
        JsonObject body = r.json();
        String key = consentKey(str(body, "organizationCode", ""), str(body, "propertyCode", ""),
                str(obj(body, "identities"), "aaid", ""));
        JsonObject purposes = new JsonObject();
        synchronized (consents) {
            for (Map.Entry<String, String> e : consents.getOrDefault(key, Collections.emptyMap()).entrySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("allowed", e.getValue());
                purposes.add(e.getKey(), p);
            }
        }
        JsonObject o = new JsonObject();
        o.add("purposes", purposes);
        return Response.json(o);
    }

    /**
     * The consent page the Ketch screen opens, e.g.
     * /ketch/consent?org=demo&property=app&aaid=[DEVICE_ID]&appSetId=[IDFV]: two links record the
     * choice for targeted advertising.
     */
    Response ketchPage(Request r) {
        String query = r.exchange.getRequestURI().getRawQuery();
        String q = query == null ? "" : "?" + query;
        String html = "<!doctype html><html><head><meta name=viewport content=\"width=device-width\"><title>Your privacy choices</title></head>"
                + "<body><h1>Your privacy choices</h1><p>May we use your data for targeted advertising?</p>"
                + "<p><a id=allow href=\"/ketch/consent/allow" + q + "\">Allow</a></p>"
                + "<p><a id=deny href=\"/ketch/consent/deny" + q + "\">Do not allow</a></p></body></html>";
        return Response.text(html, "text/html; charset=utf-8");
    }

    Response ketchChoice(Request r) {
        String choice = r.path("choice");
        if (!"allow".equals(choice) && !"deny".equals(choice)) throw new ApiError(404, "NotFound", "no choice " + choice);
        String key = consentKey(String.valueOf(r.query("org")), String.valueOf(r.query("property")), String.valueOf(r.query("aaid")));
        synchronized (consents) {
            consents.computeIfAbsent(key, k -> new LinkedHashMap<>())
                    .put("targeted_advertising", String.valueOf("allow".equals(choice)));
        }
        return Response.text("<!doctype html><html><body><h1>Saved</h1><p>Targeted advertising: "
                + ("allow".equals(choice) ? "allowed" : "not allowed") + "</p></body></html>", "text/html; charset=utf-8");
    }

    // ---------------------------------------------------------------------------------------------
    // Analytics

    /** Accepts the event when its required fields are there and counts it, by route (and type). */
    private void analytics(BackendServer s, String path, String... required) {
        s.route("POST", "/v2/sites/{ms}/analytics/" + path, r -> {
            JsonObject body = r.json();
            for (String field : required) {
                if (!body.has(field) || body.get(field).isJsonNull()) {
                    throw new ApiError(400, "ValidationError", "\"" + field + "\" is required");
                }
            }
            String key = path;
            if (Arrays.asList(required).contains("type") && body.has("type")) key += ":" + str(body, "type", "");
            synchronized (store) {
                store.count(store.analytics, key);
                store.count(store.analytics, "total");
            }
            return new Response(200, new byte[0], "application/json; charset=utf-8");
        });
    }
}
