/*
 * Serves the app's REST routes from the in-memory Store. register maps each method and path
 * template to a handler, and each handler finds the caller through session (the cookie first, then
 * a Bearer token), reads or changes Store state inside synchronized(store), and renders Gson
 * objects in the shapes the app reads. Paged lists take page and pageSize: page counts from zero
 * in page() and from one in watchList. EPG programmes are generated by repeating each channel's
 * seed list from a fixed anchor.
 */
package stubs.backend;

import static stubs.backend.Store.array;
import static stubs.backend.Store.bool;
import static stubs.backend.Store.iso;
import static stubs.backend.Store.kind;
import static stubs.backend.Store.num;
import static stubs.backend.Store.obj;
import static stubs.backend.Store.objects;
import static stubs.backend.Store.str;
import static stubs.backend.Store.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Request;
import stubs.backend.BackendServer.Response;
import stubs.backend.Store.Moment;
import stubs.backend.Store.Progress;
import stubs.backend.Store.Purchase;
import stubs.backend.Store.Session;
import stubs.backend.Store.User;

/**
 * The app's REST routes: the Retrofit interfaces under src/main/java (CyteroApi, SeriesApi,
 * MyLibraryApi, WatchLaterApi, MomentsApi, AuthApi, PlayUrlApi, SearchApi, ChatBannedApi,
 * AnalyticsApi, ContinueWatchingApi, MuteApi, LiveScheduleApi, the Ketch repository) with the
 * response shapes of co.cytero.core.api.model and its deserializers.
 */
final class RestApi {

    private final Store store;

    RestApi(Store store) {
        this.store = store;
    }

    void register(BackendServer s) {
        // Bundles and payments
        s.route("GET", "/api/bundle/list", this::bundleList);
        s.route("GET", "/api/payment/nonpurchasedbundles", r -> nonPurchased(r, null));
        s.route("GET", "/api/payment/nonpurchasedbundles/coupon/{code}", r -> nonPurchased(r, r.path("code")));
        s.route("GET", "/api/payment/purchasedbundles", this::purchasedBundles);
        s.route("POST", "/api/payment/subscribe", this::subscribe);
        s.route("POST", "/api/payment/unsubscribe", this::unsubscribe);

        // Site, channels and content
        s.route("GET", "/v2/info", r -> Response.json(one("ip", r.remoteIp())));
        s.route("GET", "/v2/sites/{ms}/consumer", this::consumer);
        s.route("GET", "/v2/sites/{ms}/channels", this::channels);
        s.route("GET", "/v2/sites/{ms}/channels/{id}", this::channel);
        s.route("GET", "/v2/sites/{ms}/channels/{id}/videos", r -> channelPage(r, "video"));
        s.route("GET", "/v2/sites/{ms}/channels/{id}/movies", r -> channelPage(r, "movie"));
        s.route("GET", "/v2/sites/{ms}/channels/{id}/series", r -> channelPage(r, "series"));
        s.route("GET", "/v2/sites/{ms}/channels/{id}/live-events", r -> channelPage(r, "liveEvent"));
        s.route("GET", "/v2/sites/{ms}/dynamic-channels/{type}/{videoType}", this::dynamicChannel);
        s.route("GET", "/v2/sites/{ms}/assets/{id}/directory", this::directory);
        s.route("GET", "/api/assets/{id}/discover", this::discover);
        s.route("GET", "/v2/sites/{ms}/videos/{uid}", r -> Response.json(videoJson(r, item(r.path("uid"), null))));
        s.route("GET", "/v2/sites/{ms}/videos-guid/{guid}", this::videoByGuid);
        s.route("GET", "/v2/sites/{ms}/movies/{uid}", this::movie);
        s.route("GET", "/v2/sites/{ms}/movies/{uid}/extras", r -> extras(r, item(r.path("uid"), "movie")));
        s.route("GET", "/v2/sites/{ms}/series/{uid}", r -> Response.json(movieData(r, item(r.path("uid"), "series"))));
        s.route("GET", "/v2/sites/{ms}/series/{uid}/extras", r -> extras(r, item(r.path("uid"), "series")));
        s.route("GET", "/v2/sites/{ms}/series/{uid}/episodes", this::allEpisodes);
        s.route("GET", "/v2/sites/{ms}/series/{uid}/seasons", this::seasons);
        s.route("GET", "/v2/sites/{ms}/series/{uid}/seasons/{n}", this::seasonEpisodes);
        s.route("GET", "/v2/sites/{ms}/playlists/{id}/videos", this::playlistVideos);
        s.route("GET", "/v2/sites/{ms}/assets/{id}/epg", this::epg);

        // History and continue watching
        s.route("GET", "/v2/me/sites/{ms}/history-progress", this::historyProgress);
        s.route("POST", "/v2/me/sites/{ms}/history/{type}/content/{id}", this::saveHistory);
        s.route("DELETE", "/v2/me/sites/{ms}/history-progress/{id}", this::removeHistory);

        // Library and watch later
        s.route("GET", "/v2/me/sites/{ms}/videos/movies", r -> library(r, "movie"));
        s.route("GET", "/v2/me/sites/{ms}/videos/series", r -> library(r, "series"));
        s.route("GET", "/v2/me/sites/{ms}/watch-list", this::watchList);
        s.route("POST", "/v2/me/sites/{ms}/watch-list", this::addWatchLater);
        s.route("DELETE", "/v2/me/sites/{ms}/watch-list/{id}", this::removeWatchLater);

        // Moments and GIFs
        s.route("GET", "/api/moments/{uid}", this::moments);
        s.route("POST", "/api/moments/{uid}/{userId}", this::addMoment);
        s.route("POST", "/api/gifs/video/{uid}", this::createGif);

        // Account
        s.route("POST", "/api/reset/pw", this::resetPassword);
        s.route("POST", "/api/reset/pw/{token}", this::completeReset);
        s.route("PATCH", "/v2/me/password", this::changePassword);
        s.route("PATCH", "/v2/me/email", this::changeEmail);
        s.route("PATCH", "/v2/me/info", this::changeDetails);

        // Stand-in inspection: what the analytics routes have counted.
        s.route("GET", "/stub/analytics", r -> {
            synchronized (store) {
                return Response.json(BackendServer.GSON.toJsonTree(store.analytics));
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Sessions

    /** The session from the cookie or an "Authorization: Bearer" token; null when there is none. */
    Session session(Request r) {
        String sid = r.cookie(Store.SESSION_COOKIE);
        String auth = r.header("Authorization");
        if (sid == null && auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) sid = auth.substring(7).trim();
        synchronized (store) {
            return sid == null ? null : store.sessions.get(sid);
        }
    }

    /** The session's user, or null without a valid session. */
    User user(Request r) {
        Session s = session(r);
        synchronized (store) {
            return s == null ? null : store.users.get(s.userId);
        }
    }

    /** A session is required (anonymous ones included); 401 otherwise. */
    User requireUser(Request r) {
        User u = user(r);
        if (u == null) throw new ApiError(401, "Unauthorized", "no valid session");
        return u;
    }

    /** A signed-in (not anonymous) user is required. */
    User requireMember(Request r) {
        User u = requireUser(r);
        if (u.isAnonymous()) throw new ApiError(401, "Unauthorized", "sign in required");
        return u;
    }

    static Response withSession(Response response, Session session) {
        return response.header("Set-Cookie", Store.SESSION_COOKIE + "=" + session.id + "; Path=/; HttpOnly");
    }

    static Response clearSession(Response response) {
        return response.header("Set-Cookie", Store.SESSION_COOKIE + "=; Path=/; Max-Age=0; HttpOnly");
    }

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        JsonObject anon = new JsonObject();
        if (u.isAnonymous()) {
            anon.addProperty("id", u.anonId);
        } else {
            o.addProperty("email", u.email);
            o.addProperty("displayName", u.displayName());
            o.addProperty("firstName", u.firstName);
            o.addProperty("lastName", u.lastName);
            if (u.gender != null) o.addProperty("gender", u.gender);
            if (u.dob != null) o.addProperty("dob", u.dob);
            o.addProperty("verified", u.verified);
        }
        o.add("anon", anon);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Bundles and payments

    /**
     * A bundle on sale in the shape SubscriptionDeserializer reads: {_id, name, description, price,
     * amountAnnual, trialDuration, trialDurationUnit, planType, paymentFrequency, channels, type,
     * productId, productIds:{<app source>: store product id}}. A coupon discounts price into
     * "price" and the annual price into "discountedAnnualPrice".
     */
    JsonObject subscriptionJson(JsonObject bundle, int percentOff) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", str(bundle, "id", null));
        o.addProperty("name", str(bundle, "title", ""));
        for (String key : new String[]{"description", "price", "trialDuration", "trialDurationUnit", "planType",
                "paymentFrequency", "type", "productId", "productIds"}) {
            JsonElement v = bundle.get(key);
            if (v != null && !v.isJsonNull()) o.add(key, v.deepCopy());
        }
        String annual = str(bundle, "annualPrice", null);
        if (annual != null) o.addProperty("amountAnnual", annual);
        o.add("channels", array(strings(bundle, "channels")));
        if (percentOff > 0) {
            o.addProperty("price", discount(str(bundle, "price", null), percentOff));
            if (annual != null) o.addProperty("discountedAnnualPrice", discount(annual, percentOff));
            o.addProperty("percentOff", percentOff);
        }
        return o;
    }

    private static String discount(String price, int percentOff) {
        if (price == null) return null;
        String digits = price.replaceAll("[^0-9.]", "");
        String currency = price.replaceAll("[0-9.,\\s]", "");
        double value = Double.parseDouble(digits) * (100 - percentOff) / 100.0;
        return currency + String.format(Locale.US, "%.2f", value);
    }

    Response bundleList(Request r) {
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonObject b : store.bundles.values()) out.add(subscriptionJson(b, 0));
        }
        return Response.json(out);
    }

    Response nonPurchased(Request r, String coupon) {
        User user = user(r);
        JsonArray out = new JsonArray();
        synchronized (store) {
            List<String> allowed = null;
            int percentOff = 0;
            if (coupon != null) {
                JsonObject c = obj(obj(store.seed, "coupons"), coupon.toUpperCase(Locale.ROOT));
                if (c.size() == 0) throw new ApiError(404, "NotFound", "invalid coupon code");
                allowed = strings(c, "bundles");
                percentOff = (int) num(c, "percentOff", 0);
            }
            Set<String> owned = store.ownedBundles(user);
            for (JsonObject b : store.bundles.values()) {
                String id = str(b, "id", null);
                if (owned.contains(id) || (allowed != null && !allowed.contains(id))) continue;
                out.add(subscriptionJson(b, percentOff));
            }
        }
        return Response.json(out);
    }

    JsonObject purchasedJson(Purchase p) {
        JsonObject bundle = store.bundles.get(p.bundleId);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("_id", p.id);
        purchase.addProperty("name", str(bundle, "title", p.bundleId));
        purchase.addProperty("description", str(bundle, "description", ""));
        purchase.addProperty("isRecurring", !"ONE_TIME".equals(str(bundle, "planType", "")));
        purchase.addProperty("status", p.status);
        purchase.addProperty("planType", str(bundle, "planType", ""));
        if (p.availableTo > 0) purchase.addProperty("availableTo", iso(p.availableTo));
        JsonObject o = new JsonObject();
        o.addProperty("_id", p.bundleId);
        o.add("purchase", purchase);
        o.add("channels", array(strings(bundle, "channels")));
        o.addProperty("type", str(bundle, "type", "SUBSCRIPTION"));
        if (bundle.has("price") && !bundle.get("price").isJsonNull()) o.addProperty("price", str(bundle, "price", null));
        if (bundle.has("annualPrice") && !bundle.get("annualPrice").isJsonNull()) {
            o.addProperty("amountAnnual", str(bundle, "annualPrice", null));
        }
        return o;
    }

    Response purchasedBundles(Request r) {
        User user = requireUser(r);
        JsonArray items = new JsonArray();
        synchronized (store) {
            long now = System.currentTimeMillis();
            for (Purchase p : user.purchases) {
                if (p.availableTo == 0 || p.availableTo > now) items.add(purchasedJson(p));
            }
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return Response.json(o);
    }

    /** Records the purchase against the bundle; no payment is taken and the receipt is not checked. */
    Response subscribe(Request r) throws Exception {
        User user = requireMember(r);
        JsonObject body = r.json();
        String bundleId = str(body, "bundleId", null);
        synchronized (store) {
            JsonObject bundle = store.bundles.get(bundleId);
            if (bundle == null) throw new ApiError(404, "NotFound", "unknown bundle " + bundleId);
            if (!body.has("gatewayData")) throw new ApiError(400, "ValidationError", "\"gatewayData\" is required");
            Purchase existing = null;
            for (Purchase p : user.purchases) {
                if (p.bundleId.equals(bundleId) && p.grantsAccess(System.currentTimeMillis())) existing = p;
            }
            Purchase p = existing != null ? existing : store.newPurchase(user, bundle);
            p.status = "active";
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("purchaseId", p.id);
            o.addProperty("bundleId", bundleId);
            o.addProperty("videoUid", str(body, "videoUid", null));
            return Response.json(o);
        }
    }

    Response unsubscribe(Request r) throws Exception {
        User user = requireMember(r);
        String purchaseId = str(r.json(), "purchase_id", null);
        synchronized (store) {
            for (Purchase p : user.purchases) {
                if (p.id.equals(purchaseId)) {
                    p.status = "canceled";
                    return Response.json(purchasedJson(p));
                }
            }
        }
        throw new ApiError(404, "NotFound", "no purchase " + purchaseId);
    }

    // ---------------------------------------------------------------------------------------------
    // Rendering

    static String image(Request r, String key) {
        return r.origin() + "/images/" + key + ".png";
    }

    static String scalableImage(Request r, String key) {
        return image(r, key) + "?w=[WIDTH]&h=[HEIGHT]";
    }

    /** A content item in the VideoItem shape. */
    JsonObject videoJson(Request r, JsonObject item) {
        String uid = str(item, "uid", null);
        String kind = kind(item);
        JsonObject o = new JsonObject();
        o.add("_id", one("uid", str(item, "guid", uid)));
        o.addProperty("uid", uid);
        o.addProperty("id", str(item, "id", uid));
        o.addProperty("title", str(item, "title", ""));
        o.addProperty("description", str(item, "description", ""));
        o.addProperty("type", kind);
        long seconds = store.durationSec(item);
        o.addProperty("duration", seconds * 1000);
        o.add("contentDetails", one("duration", seconds));
        JsonObject metadata = new JsonObject();
        metadata.addProperty("proxyThumbnail", scalableImage(r, uid));
        metadata.addProperty("publishedDate", iso(store.published(item)));
        metadata.add("thumbnails", one("default", image(r, uid)));
        o.add("metadata", metadata);
        o.add("channels", array(store.channelsOf(item)));
        if (item.has("category")) o.add("videoCategory", item.get("category").deepCopy());
        List<String> required = store.requiredBundles(item);
        o.addProperty("freeToWatch", required.isEmpty());
        o.addProperty("accessType", str(item, "accessType", "public"));
        switch (kind) {
            case "episode": {
                JsonObject series = store.series(str(item, "seriesUid", null));
                JsonObject ep = new JsonObject();
                ep.addProperty("id", str(series, "id", str(item, "seriesUid", null)));
                ep.addProperty("seriesUid", str(item, "seriesUid", null));
                ep.addProperty("season", (int) num(item, "season", 1));
                ep.addProperty("episode", (int) num(item, "episode", 1));
                o.add("series", ep);
                o.add("seriesData", one("title", str(series, "title", "")));
                break;
            }
            case "movie":
                o.add("movieData", movieData(r, item, false));
                posters(r, o, uid);
                break;
            case "series":
                o.add("movieData", movieData(r, item, false));
                o.addProperty("hasSeries", true);
                posters(r, o, uid);
                break;
            case "liveEvent": {
                JsonObject live = new JsonObject();
                live.addProperty("is247", bool(item, "is247", false));
                live.addProperty("ended", store.liveEnded(item));
                live.addProperty("start", iso(store.liveStart(item)));
                live.addProperty("end", iso(store.liveEnd(item)));
                live.addProperty("type", str(item, "type", "live"));
                o.add("liveEvent", live);
                break;
            }
            default:
        }
        return o;
    }

    private static void posters(Request r, JsonObject o, String uid) {
        o.addProperty("poster", image(r, uid + "-poster"));
        o.addProperty("proxyPoster", scalableImage(r, uid + "-poster"));
        o.addProperty("background", image(r, uid + "-background"));
    }

    JsonObject movieData(Request r, JsonObject item) {
        return movieData(r, item, true);
    }

    /** A movie or series in the MovieData shape; a movie's own video goes under "videoData". */
    JsonObject movieData(Request r, JsonObject item, boolean withVideo) {
        String uid = str(item, "uid", null);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("id", str(item, "id", uid));
        o.addProperty("title", str(item, "title", ""));
        o.addProperty("description", str(item, "description", ""));
        o.addProperty("background", image(r, uid + "-background"));
        o.addProperty("proxyBackground", scalableImage(r, uid + "-background"));
        o.addProperty("poster", image(r, uid + "-poster"));
        o.addProperty("proxyPoster", scalableImage(r, uid + "-poster"));
        o.addProperty("releaseYear", (int) num(item, "releaseYear", 0));
        for (String key : new String[]{"genres", "extras", "creators", "directors", "cast", "channels"}) {
            o.add(key, array(strings(item, key)));
        }
        if (item.has("mpaa")) o.addProperty("mpaa", str(item, "mpaa", null));
        if ("series".equals(kind(item))) {
            JsonArray seasons = new JsonArray();
            for (JsonObject season : objects(item, "seasons")) {
                JsonObject s = new JsonObject();
                s.addProperty("title", str(season, "title", ""));
                s.addProperty("description", str(season, "description", ""));
                s.addProperty("poster", image(r, uid + "-season-" + (seasons.size() + 1)));
                seasons.add(s);
            }
            o.add("seasons", seasons);
        } else if (withVideo) {
            o.add("videoData", videoJson(r, item));
        }
        return o;
    }

    JsonObject channelJson(Request r, JsonObject c) {
        String id = str(c, "channelId", null);
        JsonObject o = new JsonObject();
        o.addProperty("channelId", id);
        o.addProperty("id", id);
        o.addProperty("type", str(c, "type", "channel"));
        o.addProperty("contentType", str(c, "contentType", "any"));
        o.addProperty("name", str(c, "name", id));
        o.addProperty("showLogo", bool(c, "showLogo", false));
        o.addProperty("showArtwork", bool(c, "showArtwork", false));
        o.addProperty("thumbnail", image(r, id + "-logo"));
        o.addProperty("artwork", image(r, id + "-artwork"));
        if (c.has("artworkLinkUrl")) o.addProperty("artworkLinkUrl", str(c, "artworkLinkUrl", null));
        if (c.has("ads")) o.add("ads", c.get("ads").deepCopy());
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Lookups

    /** The item with this uid, optionally of one kind; 404 otherwise. */
    JsonObject item(String uid, String kind) {
        synchronized (store) {
            JsonObject item = store.items.get(uid);
            if (item == null || (kind != null && !kind.equals(kind(item)))) {
                throw new ApiError(404, "NotFound", (kind == null ? "content" : kind) + " " + uid + " not found");
            }
            return item;
        }
    }

    JsonObject anyChannel(String id) {
        JsonObject c = store.channels.get(id);
        if (c == null) c = store.dynamicChannels.get(id);
        if (c == null) throw new ApiError(404, "NotFound", "channel " + id + " not found");
        return c;
    }

    /**
     * One page of a list. Pages count from zero as the app sends them (page = loaded / pageSize);
     * the answer carries the slice and whether more follow.
     */
    JsonObject page(Request r, List<JsonObject> all, boolean series) {
        int pageSize = Math.max(1, r.intQuery("pageSize", 20));
        int page = Math.max(0, r.intQuery("page", 0));
        int from = Math.min(all.size(), page * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        JsonArray items = new JsonArray();
        for (JsonObject i : all.subList(from, to)) items.add(series ? movieData(r, i, false) : videoJson(r, i));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("hasMore", to < all.size());
        o.addProperty("page", page);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", all.size());
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Site and catalog routes

    Response consumer(Request r) {
        return Response.json(obj(store.seed, "consumer").deepCopy());
    }

    Response channels(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.channels.values()) if (bool(c, "enabled", true)) out.add(channelJson(r, c));
        return Response.json(out);
    }

    Response channel(Request r) {
        return Response.json(channelJson(r, anyChannel(r.path("id"))));
    }

    Response channelPage(Request r, String kind) {
        JsonObject c = store.channels.get(r.path("id"));
        if (c == null) throw new ApiError(404, "NotFound", "channel " + r.path("id") + " not found");
        synchronized (store) {
            return Response.json(page(r, store.channelItems(r.path("id"), kind), "series".equals(kind)));
        }
    }

    /** recent / popular over videos, movies or all (videos, movies, episodes and live events). */
    Response dynamicChannel(Request r) {
        String type = r.path("type");
        String videoType = r.path("videoType");
        List<String> kinds;
        switch (videoType) {
            case "videos":
                kinds = Collections.singletonList("video");
                break;
            case "movies":
                kinds = Collections.singletonList("movie");
                break;
            case "all":
                kinds = Arrays.asList("video", "movie", "episode", "liveEvent");
                break;
            default:
                throw new ApiError(404, "NotFound", "unknown video type " + videoType);
        }
        synchronized (store) {
            List<JsonObject> list = store.itemsOfKind(kinds);
            list.removeIf(i -> !enabledSomewhere(i));
            if ("recent".equals(type)) list.sort(store.byRecent);
            else if ("popular".equals(type)) list.sort(store.byPopular);
            else throw new ApiError(404, "NotFound", "unknown dynamic type " + type);
            return Response.json(page(r, list, false));
        }
    }

    /** Items only in disabled channels stay out of the cross-channel lists. */
    private boolean enabledSomewhere(JsonObject item) {
        List<String> chs = store.channelsOf(item);
        if (chs.isEmpty()) return true;
        for (String ch : chs) {
            JsonObject c = store.channels.get(ch);
            if (c == null || bool(c, "enabled", true)) return true;
        }
        return false;
    }

    Response directory(Request r) {
        List<String> ids = strings(obj(store.seed, "directories"), r.path("id"));
        if (!obj(store.seed, "directories").has(r.path("id"))) {
            throw new ApiError(404, "NotFound", "directory " + r.path("id") + " not found");
        }
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject c = store.channels.get(id);
            if (c != null && bool(c, "enabled", true)) out.add(channelJson(r, c));
        }
        JsonObject o = new JsonObject();
        o.add("channels", out);
        return Response.json(o);
    }

    Response discover(Request r) {
        JsonObject categories = obj(store.seed, "categories");
        if (!categories.has(r.path("id"))) throw new ApiError(404, "NotFound", "category " + r.path("id") + " not found");
        JsonObject cat = obj(categories, r.path("id"));
        boolean onlyEnabled = "true".equalsIgnoreCase(r.query("onlyEnabledChannels"));
        JsonArray contents = new JsonArray();
        for (String id : strings(cat, "channels")) {
            JsonObject c = store.channels.get(id);
            if (c == null) c = store.dynamicChannels.get(id);
            if (c == null || (onlyEnabled && !bool(c, "enabled", true))) continue;
            contents.add(channelJson(r, c));
        }
        JsonArray featured = new JsonArray();
        synchronized (store) {
            for (JsonObject f : objects(cat, "featured")) {
                JsonObject item = store.items.get(str(f, "video", null));
                if (item == null) continue;
                JsonObject data = videoJson(r, item);
                data.addProperty("createdAt", iso(store.published(item)));
                JsonObject w = new JsonObject();
                w.addProperty("channel", str(f, "channel", null));
                w.add("data", data);
                featured.add(w);
            }
        }
        JsonArray playlists = new JsonArray();
        for (String id : strings(cat, "playlists")) {
            JsonObject p = store.playlists.get(id);
            if (p != null) playlists.add(playlistJson(r, p));
        }
        JsonObject o = new JsonObject();
        o.add("contents", contents);
        o.add("featured", featured);
        o.add("playlists", playlists);
        return Response.json(o);
    }

    JsonObject playlistJson(Request r, JsonObject p) {
        String uid = str(p, "uid", null);
        JsonObject o = new JsonObject();
        o.addProperty("id", uid);
        o.addProperty("uid", uid);
        o.addProperty("name", str(p, "name", uid));
        o.addProperty("thumbnail", image(r, uid));
        JsonArray items = new JsonArray();
        for (JsonObject entry : objects(p, "items")) {
            JsonObject i = new JsonObject();
            if (entry.has("video")) {
                i.addProperty("id", str(entry, "video", null));
                i.addProperty("source", "video");
            } else {
                i.addProperty("id", str(entry, "id", null));
                i.addProperty("source", str(entry, "ad", "doubleclick"));
            }
            items.add(i);
        }
        o.add("items", items);
        return o;
    }

    Response playlistVideos(Request r) {
        JsonObject p = store.playlists.get(r.path("id"));
        if (p == null) throw new ApiError(404, "NotFound", "playlist " + r.path("id") + " not found");
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonObject entry : objects(p, "items")) {
                JsonObject item = store.items.get(str(entry, "video", ""));
                if (item != null) out.add(videoJson(r, item));
            }
        }
        return Response.json(out);
    }

    Response videoByGuid(Request r) {
        String uid;
        synchronized (store) {
            uid = store.uidByGuid.get(r.path("guid"));
        }
        if (uid == null) throw new ApiError(404, "NotFound", "no video with guid " + r.path("guid"));
        return Response.json(videoJson(r, item(uid, null)));
    }

    Response movie(Request r) {
        return Response.json(movieData(r, item(r.path("uid"), "movie")));
    }

    Response extras(Request r, JsonObject parent) {
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (String uid : strings(parent, "extras")) {
                JsonObject x = store.items.get(uid);
                if (x != null) out.add(videoJson(r, x));
            }
        }
        return Response.json(out);
    }

    Response allEpisodes(Request r) {
        JsonObject series = item(r.path("uid"), "series");
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonObject season : objects(series, "seasons")) {
                JsonArray eps = new JsonArray();
                for (JsonObject ep : objects(season, "episodes")) eps.add(videoJson(r, store.items.get(str(ep, "uid", null))));
                out.add(eps);
            }
        }
        return Response.json(out);
    }

    /** Seasons numbered from 1 by their place in the series; skipEmpty=true leaves out those without episodes. */
    Response seasons(Request r) {
        JsonObject series = item(r.path("uid"), "series");
        boolean skipEmpty = "true".equalsIgnoreCase(r.query("skipEmpty"));
        JsonArray out = new JsonArray();
        int number = 0;
        for (JsonObject season : objects(series, "seasons")) {
            number++;
            int count = objects(season, "episodes").size();
            if (skipEmpty && count == 0) continue;
            out.add(seasonJson(r, series, season, number, count));
        }
        return Response.json(out);
    }

    JsonObject seasonJson(Request r, JsonObject series, JsonObject season, int number, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("number", number);
        o.addProperty("title", str(season, "title", "Season " + number));
        o.addProperty("description", str(season, "description", ""));
        o.addProperty("poster", image(r, str(series, "uid", "") + "-season-" + number));
        o.addProperty("episodesCount", count);
        return o;
    }

    Response seasonEpisodes(Request r) {
        JsonObject series = item(r.path("uid"), "series");
        int n;
        try {
            n = Integer.parseInt(r.path("n"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "ValidationError", "season index must be a number");
        }
        List<JsonObject> seasons = objects(series, "seasons");
        if (n < 1 || n > seasons.size()) throw new ApiError(404, "NotFound", "season " + n + " not found");
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonObject ep : objects(seasons.get(n - 1), "episodes")) {
                out.add(videoJson(r, store.items.get(str(ep, "uid", null))));
            }
        }
        return Response.json(out);
    }

    // ---------------------------------------------------------------------------------------------
    // EPG

    /**
     * The guide of an EPG asset. Programmes repeat each channel's seed list back to back from
     * midnight UTC of the day before the server started, and cover six hours back to a day ahead
     * of now. lastViewed marks the channel the user last watched.
     */
    Response epg(Request r) {
        JsonObject assets = obj(obj(store.seed, "epg"), "assets");
        if (!assets.has(r.path("id"))) throw new ApiError(404, "NotFound", "EPG asset " + r.path("id") + " not found");
        JsonObject asset = obj(assets, r.path("id"));
        User user = user(r);
        String lastViewed = null;
        synchronized (store) {
            if (user != null) {
                Map<String, Progress> watched = user.history.get("liveChannel");
                long latest = Long.MIN_VALUE;
                if (watched != null) {
                    for (Progress p : watched.values()) {
                        if (store.epgChannels.containsKey(p.id) && p.updatedAt > latest) {
                            latest = p.updatedAt;
                            lastViewed = p.id;
                        }
                    }
                }
            }
        }
        JsonArray channels = new JsonArray();
        long now = System.currentTimeMillis();
        for (String id : strings(asset, "channels")) {
            JsonObject c = store.epgChannels.get(id);
            if (c == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("_id", id);
            o.addProperty("name", str(c, "name", id));
            o.addProperty("accessType", str(c, "accessType", "public"));
            JsonObject thumbs = new JsonObject();
            thumbs.addProperty("light", image(r, id + "-light"));
            thumbs.addProperty("dark", image(r, id + "-dark"));
            o.add("thumbnails", thumbs);
            JsonObject siteOptions = new JsonObject();
            siteOptions.add("categories", array(strings(c, "categories")));
            siteOptions.addProperty("channelNumber", (int) num(c, "number", 0));
            o.add("siteOptions", siteOptions);
            o.add("epg", programmes(c, now - 6 * Store.HOUR, now + 24 * Store.HOUR));
            o.addProperty("lastViewed", id.equals(lastViewed));
            channels.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", r.path("id"));
        o.addProperty("_id", r.path("id"));
        o.add("categories", asset.get("categories").deepCopy());
        o.add("liveChannels", channels);
        o.addProperty("showAllChannels", bool(asset, "showAllChannels", true));
        o.addProperty("hideChannelNumbers", bool(asset, "hideChannelNumbers", false));
        if (asset.has("adMob")) o.add("adMob", asset.get("adMob").deepCopy());
        return Response.json(o);
    }

    JsonObject programmes(JsonObject channel, long from, long to) {
        List<JsonObject> progs = objects(channel, "programmes");
        long cycle = 0;
        for (JsonObject p : progs) cycle += (long) num(p, "minutes", 30) * Store.MINUTE;
        long anchor = Instant.ofEpochMilli(store.startedAt).atZone(ZoneOffset.UTC).toLocalDate()
                .minusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        long t = cycle == 0 ? to : anchor + ((from - anchor) / cycle) * cycle;
        JsonArray entries = new JsonArray();
        long stop = t;
        while (cycle > 0 && t < to) {
            for (JsonObject p : progs) {
                long end = t + (long) num(p, "minutes", 30) * Store.MINUTE;
                if (end > from && t < to) {
                    JsonObject e = new JsonObject();
                    e.addProperty("start", iso(t));
                    e.addProperty("stop", iso(end));
                    e.addProperty("title", str(p, "title", ""));
                    e.addProperty("category", str(p, "category", ""));
                    e.addProperty("description", str(p, "description", ""));
                    entries.add(e);
                    stop = end;
                }
                t = end;
            }
        }
        JsonObject epg = new JsonObject();
        epg.addProperty("stop", iso(stop));
        epg.add("entries", entries);
        return epg;
    }

    // ---------------------------------------------------------------------------------------------
    // History

    Response historyProgress(Request r) {
        User user = requireUser(r);
        synchronized (store) {
            return Response.json(historyJson(user));
        }
    }

    JsonObject historyJson(User user) {
        JsonObject o = new JsonObject();
        for (String type : new String[]{"series", "video", "liveChannel", "movie", "episode"}) {
            JsonArray list = new JsonArray();
            Map<String, Progress> entries = user.history.get(type);
            if (entries != null) {
                for (Progress p : entries.values()) {
                    JsonObject e = new JsonObject();
                    e.addProperty("_id", type + ":" + (p.seriesId != null ? p.seriesId : p.id));
                    e.addProperty("id", p.id);
                    e.addProperty("progress", p.progress);
                    e.addProperty("finished", p.finished);
                    e.addProperty("userId", user.id);
                    e.addProperty("type", type);
                    e.addProperty("site", store.microsite);
                    e.addProperty("updatedAt", iso(p.updatedAt));
                    if (p.seriesId != null) e.addProperty("seriesId", p.seriesId);
                    list.add(e);
                }
            }
            o.add(type, list);
        }
        return o;
    }

    /** Saves progress (seconds, from the body) of any content; the liveChannel form has no body. */
    Response saveHistory(Request r) throws Exception {
        User user = requireUser(r);
        String type = r.path("type");
        String id = r.path("id");
        JsonObject body = r.json();
        synchronized (store) {
            boolean known = store.items.containsKey(id) || ("liveChannel".equals(type) && store.epgChannels.containsKey(id));
            if (!known) throw new ApiError(404, "NotFound", "content " + id + " not found");
            long progress = (long) num(body, "progress", 0);
            store.saveProgress(user, type, id, progress, System.currentTimeMillis());
            Progress p = user.history.get(Store.historyType(type)).get(id);
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("id", id);
            o.addProperty("type", type);
            o.addProperty("progress", p.progress);
            o.addProperty("finished", p.finished);
            o.addProperty("deviceType", r.header("device-type"));
            return Response.json(o);
        }
    }

    Response removeHistory(Request r) {
        User user = requireUser(r);
        synchronized (store) {
            boolean removed = store.removeProgress(user, r.path("id"));
            if (!removed) throw new ApiError(404, "NotFound", "no history for " + r.path("id"));
            return Response.json(one("success", true));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Library and watch later

    /** Movies or series the user owns through a purchased bundle, newest first. */
    Response library(Request r, String kind) {
        User user = requireUser(r);
        synchronized (store) {
            List<JsonObject> owned = new ArrayList<>();
            for (JsonObject i : store.itemsOfKind(Collections.singletonList(kind))) {
                List<String> required = store.requiredBundles(i);
                if (!required.isEmpty() && store.hasAccess(user, required)) owned.add(i);
            }
            owned.sort(store.byRecent);
            JsonObject o = page(r, owned, false);
            return Response.json(o);
        }
    }

    Response watchList(Request r) {
        User user = requireUser(r);
        int pageSize = Math.max(1, r.intQuery("pageSize", 20));
        int page = Math.max(1, r.intQuery("page", 1));
        synchronized (store) {
            List<String> ids = new ArrayList<>(user.watchLater.keySet());
            Collections.reverse(ids);
            ids.removeIf(id -> !store.items.containsKey(id));
            int from = Math.min(ids.size(), (page - 1) * pageSize);
            int to = Math.min(ids.size(), from + pageSize);
            JsonArray items = new JsonArray();
            for (String id : ids.subList(from, to)) {
                JsonObject w = new JsonObject();
                w.add("video", videoJson(r, store.items.get(id)));
                w.addProperty("addedAt", iso(user.watchLater.get(id)));
                items.add(w);
            }
            JsonObject o = new JsonObject();
            o.add("items", items);
            o.addProperty("itemsPerPage", pageSize);
            o.addProperty("page", page);
            o.addProperty("totalPages", (ids.size() + pageSize - 1) / pageSize);
            o.addProperty("totalItems", ids.size());
            return Response.json(o);
        }
    }

    Response addWatchLater(Request r) throws Exception {
        User user = requireUser(r);
        JsonObject body = r.json();
        String id = str(body, "contentId", str(body, "id", null));
        if (id == null) throw new ApiError(400, "ValidationError", "\"contentId\" is required");
        synchronized (store) {
            if (!store.items.containsKey(id)) throw new ApiError(404, "NotFound", "content " + id + " not found");
            user.watchLater.remove(id);
            user.watchLater.put(id, System.currentTimeMillis());
            return Response.json(one("success", true));
        }
    }

    Response removeWatchLater(Request r) {
        User user = requireUser(r);
        synchronized (store) {
            if (user.watchLater.remove(r.path("id")) == null) {
                throw new ApiError(404, "NotFound", r.path("id") + " is not in the watch list");
            }
            return Response.json(one("success", true));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Moments and GIFs

    /** Moments of a video grouped by time marker, in time order. */
    Response moments(Request r) {
        Map<Long, JsonArray> groups = new java.util.TreeMap<>();
        synchronized (store) {
            for (Moment m : store.moments.getOrDefault(r.path("uid"), Collections.emptyList())) {
                JsonObject o = new JsonObject();
                o.addProperty("_id", m.id);
                o.addProperty("tag", m.tag);
                o.addProperty("userId", m.userId);
                groups.computeIfAbsent(m.timemarker, k -> new JsonArray()).add(o);
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("timemarker", g.getKey());
            o.add("moments", g.getValue());
            out.add(o);
        }
        return Response.json(out);
    }

    /**
     * The user id is in the path; it must name a known user, and with a session it must be the
     * session's user.
     */
    Response addMoment(Request r) throws Exception {
        String userId = r.path("userId");
        User sessionUser = user(r);
        JsonObject body = r.json();
        String tag = str(body, "tag", "").trim();
        if (tag.isEmpty()) throw new ApiError(400, "ValidationError", "\"tag\" is not allowed to be empty");
        if (!body.has("timemarker")) throw new ApiError(400, "ValidationError", "\"timemarker\" is required");
        synchronized (store) {
            if (!store.users.containsKey(userId)) throw new ApiError(401, "Unauthorized", "unknown user " + userId);
            if (sessionUser != null && !sessionUser.id.equals(userId)) {
                throw new ApiError(403, "Forbidden", "moments can only be posted as yourself");
            }
            item(r.path("uid"), null);
            Moment m = store.addMoment(r.path("uid"), userId, (long) num(body, "timemarker", 0), tag);
            return Response.json(one("_id", m.id));
        }
    }

    Response createGif(Request r) throws Exception {
        JsonObject item = item(r.path("uid"), null);
        JsonObject body = r.json();
        long start = (long) num(body, "start", 0);
        long end = (long) num(body, "end", start + 5);
        if (end <= start) throw new ApiError(400, "ValidationError", "\"end\" must be after \"start\"");
        if (start > store.durationSec(item)) throw new ApiError(400, "ValidationError", "\"start\" is past the end of the video");
        int size = (int) num(body, "size", 500);
        JsonObject o = new JsonObject();
        o.addProperty("result", "Success");
        o.addProperty("filepath", r.origin() + "/gifs/" + r.path("uid") + "-" + start + "-" + end + ".gif?size=" + size);
        o.addProperty("isProcessed", true);
        o.addProperty("video_uid", r.path("uid"));
        o.addProperty("startTime", start);
        o.addProperty("endTime", end);
        return Response.json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // Account

    Response resetPassword(Request r) throws Exception {
        String email = str(r.json(), "email", "");
        synchronized (store) {
            User user = store.userByEmail(email);
            JsonObject o = new JsonObject();
            if (user == null) {
                o.addProperty("success", false);
                o.addProperty("msg", "No account with that email address");
            } else {
                String token = Store.newId("r");
                store.resetTokens.put(token, user.id);
                o.addProperty("success", true);
                o.addProperty("msg", "We sent a reset link to " + user.email);
                o.addProperty("token", token);
            }
            return Response.json(o);
        }
    }

    /** The page behind the reset link: sets a new password for the token's user. */
    Response completeReset(Request r) throws Exception {
        String password = str(r.json(), "password", "");
        synchronized (store) {
            String userId = store.resetTokens.remove(r.path("token"));
            if (userId == null) throw new ApiError(404, "NotFound", "reset link is invalid or used");
            if (password.length() < 6) throw new ApiError(400, "ValidationError", "\"password\" must be at least 6 characters");
            User user = store.users.get(userId);
            user.password = password;
            user.passwordExpired = false;
            return Response.json(one("success", true));
        }
    }

    Response changePassword(Request r) throws Exception {
        User user = requireMember(r);
        JsonObject body = r.json();
        String current = str(body, "currentPassword", "");
        String next = str(body, "newPassword", "");
        synchronized (store) {
            if (!current.equals(user.password)) throw new ApiError(400, "ValidationError", "Current password is incorrect");
            if (next.length() < 6) throw new ApiError(400, "ValidationError", "\"newPassword\" must be at least 6 characters");
            user.password = next;
            user.passwordExpired = false;
            return Response.json(one("success", true));
        }
    }

    Response changeEmail(Request r) throws Exception {
        User user = requireMember(r);
        JsonObject body = r.json();
        String email = str(body, "email", str(body, "newEmail", "")).trim();
        String password = str(body, "password", str(body, "currentPassword", ""));
        synchronized (store) {
            if (!password.equals(user.password)) throw new ApiError(400, "ValidationError", "Password is incorrect");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "ValidationError", "\"email\" must be a valid email");
            User other = store.userByEmail(email);
            if (other != null && other != user) throw new ApiError(409, "Conflict", "That email is already in use");
            user.email = email;
            user.verified = false;
            return Response.json(one("success", true));
        }
    }

    Response changeDetails(Request r) throws Exception {
        User user = requireMember(r);
        JsonObject body = r.json();
        synchronized (store) {
            if (body.has("firstName")) user.firstName = str(body, "firstName", "");
            if (body.has("lastName")) user.lastName = str(body, "lastName", "");
            if (body.has("gender")) user.gender = str(body, "gender", null);
            if (body.has("dob")) user.dob = str(body, "dob", null);
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("user", userJson(user));
            return Response.json(o);
        }
    }

    // ---------------------------------------------------------------------------------------------

    static JsonObject one(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else o.addProperty(key, value == null ? null : value.toString());
        return o;
    }
}
