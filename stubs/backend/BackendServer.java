// Stands in for the app's servers (TBO channel/configuration/campaign API, song API, hot-button API,
// RSS feed, user service, OAuth sign-in, WDW proxy, live streams and MP3 bulletins): one local HTTP
// server that answers from the files in stubs/backend/data and from what the app posted to it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** Port used when neither an argument nor the system property backend.port gives one. */
    public static final int DEFAULT_PORT = 8765;
    /** First path segments that name a service; requests may come with or without them. */
    private static final List<String> PREFIXES = Arrays.asList("tbo", "songs", "api", "userservice", "wdw");
    private static final Gson GSON = new Gson();
    private static final int SAMPLE_RATE = 22050;
    private static final int ICY_METAINT = 16000;
    /** How far a live stream runs ahead of the clock, so its ICY title can name the next play. */
    private static final long STREAM_LEAD_MS = 5000;

    private final HttpServer http;
    private final String base;
    private final Path dataDir;
    private final JsonObject config;
    private final SecureRandom random = new SecureRandom();

    // What the app and the sign-in flow leave here.
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Like>> likes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> userData = new ConcurrentHashMap<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private final List<JsonElement> observedData = new CopyOnWriteArrayList<>();

    /** A code or token: whose it is, for which client, until when (ms). */
    private static final class Grant {
        final JsonObject user; final String clientId; final String redirectUri; final long expiresAt;
        String refreshToken;
        Grant(JsonObject user, String clientId, String redirectUri, long expiresAt) {
            this.user = user; this.clientId = clientId; this.redirectUri = redirectUri; this.expiresAt = expiresAt;
        }
    }

    /** One liked-song record: "1" liked, "0" unliked, and when it last changed (ms). */
    private static final class Like {
        final String datakey; final String datavalue; final long changedAt;
        Like(String datakey, String datavalue, long changedAt) {
            this.datakey = datakey; this.datavalue = datavalue; this.changedAt = changedAt;
        }
    }

    /** An HTTP answer. */
    private static final class Reply {
        final int status; final String type; final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        Reply header(String name, String value) { headers.put(name, value); return this; }
    }

    /** A request as the routes see it: method, path segments after the service prefix, query, headers, body. */
    private static final class Request {
        final HttpExchange exchange; final String method; final List<String> path;
        final Map<String, String> query; final byte[] body;
        Request(HttpExchange exchange, List<String> path, Map<String, String> query, byte[] body) {
            this.exchange = exchange; this.method = exchange.getRequestMethod(); this.path = path;
            this.query = query; this.body = body;
        }
        String seg(int i) { return i < path.size() ? path.get(i) : null; }
        boolean is(String method, String... segments) {
            if (!this.method.equals(method) || path.size() != segments.length) return false;
            for (int i = 0; i < segments.length; i++) {
                if (!segments[i].equals("*") && !segments[i].equals(path.get(i))) return false;
            }
            return true;
        }
        String header(String name) { return exchange.getRequestHeaders().getFirst(name); }
        String text() { return new String(body, StandardCharsets.UTF_8); }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        BackendServer server = start(port);
        System.out.println("backend listening on " + server.base + " (data " + server.dataDir + ")");
    }

    /** Starts the server on localhost; port 0 picks a free one. Data come from system property backend.data or stubs/backend/data. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
    }

    public static BackendServer start() throws IOException {
        return start(Integer.getInteger("backend.port", DEFAULT_PORT));
    }

    private BackendServer(int port, Path dataDir) throws IOException {
        if (!Files.isDirectory(dataDir)) throw new IOException("backend data folder not found: " + dataDir.toAbsolutePath());
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://localhost:" + http.getAddress().getPort();
        config = data("config.json");
        for (JsonElement u : data("users.json").getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            String uuid = user.get("uuid").getAsString();
            Map<String, String> stored = new ConcurrentHashMap<>();
            if (user.has("data")) {
                for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("data").entrySet()) stored.put(e.getKey(), e.getValue().getAsString());
            }
            userData.put(uuid, stored);
            Map<String, Like> liked = new ConcurrentHashMap<>();
            for (JsonElement id : user.getAsJsonArray("likedsongs")) liked.put(id.getAsString(), new Like(id.getAsString(), "1", 0));
            likes.put(uuid, liked);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://localhost:PORT, without a trailing slash. */
    public String getBaseUrl() {
        return base;
    }

    // region plumbing

    /** Reads a data file, with ${base} replaced by this server's address. */
    private JsonObject data(String name) {
        try {
            String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("${base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            List<String> path = new ArrayList<>();
            for (String s : rawPath.split("/")) {
                if (!s.isEmpty()) path.add(URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"));
            }
            byte[] body = readAll(exchange.getRequestBody());
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Request request = new Request(exchange, path, query, body);
            Reply reply = route(request);
            if (reply == null && !path.isEmpty() && PREFIXES.contains(path.get(0))) {
                reply = route(new Request(exchange, path.subList(1, path.size()), query, body));
            }
            if (reply == null) reply = error(404, "no such resource: " + exchange.getRequestMethod() + " " + rawPath);
            if (reply.body != null) send(exchange, reply);
        } catch (IOException e) {
            // the client went away
        } catch (RuntimeException e) {
            try {
                send(exchange, error(500, String.valueOf(e)));
            } catch (IOException ignored) {
                // headers were sent already
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // a pair that does not decode is left out
            }
        }
        return map;
    }

    private static Reply json(int status, Object body) {
        String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A success envelope; error_code 0 is what the app's ResponseBase expects of a success. */
    private static Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("error_code", 0);
        o.add("data", data);
        return json(200, o);
    }

    private static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error_code", status);
        o.addProperty("error_message", message);
        return json(status, o);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    private ZoneId zone() {
        return ZoneId.of(str(config, "time_zone"));
    }

    // endregion

    private Reply route(Request r) throws IOException {
        String first = r.seg(0);
        if (first == null) return null;
        switch (first) {
            case "api": return routeApi(r);
            case "users": case "events": return routeUserService(r);
            case "oauth": return routeOAuth(r);
            case "observeddata": return routeObservedData(r);
            case "stream": return r.is("GET", "stream", "*") ? stream(r, r.seg(1)) : null;
            case "mp3": return "GET".equals(r.method) ? bulletin(r) : null;
            case "rss": return "GET".equals(r.method) ? rss() : null;
            case "img": return r.is("GET", "img", "*") ? image(r.seg(1)) : null;
            default: return null;
        }
    }

    // region TBO, song API and hot-button API

    private Reply routeApi(Request r) {
        if (r.is("GET", "api", "v1", "channels.json")) return json(200, data("channels.json"));
        if (r.is("GET", "api", "v1", "campaigns.json")) return json(200, data("campaigns.json"));
        if (r.is("GET", "api", "v1", "app_configurations")) {
            JsonObject o = new JsonObject();
            o.add("configurations", data("config.json").getAsJsonObject("app_configuration"));
            return json(200, o);
        }
        if (!Arrays.asList("metadata", "radioprogram", "newsticker", "weather", "traffic").contains(r.seg(1))) return null;
        if (!str(config, "api_key").equals(r.header("apikey"))) return error(401, "missing or wrong apikey");
        if (r.is("GET", "api", "metadata", "1.0", "*", "details")) return songDetails(r.seg(3), r.query.get("historyitemlimit"), r.query.get("livedata"));
        if (r.is("POST", "api", "metadata", "1.0", "*", "info")) return songInfo(r.text());
        if (r.is("GET", "api", "radioprogram", "1.0", "*", "*")) return shows(r.seg(3), r.seg(4));
        if (r.is("GET", "api", "newsticker", "1.0", "messages")) return ticker(r.query.get("context"));
        if (r.is("GET", "api", "weather", "1.0", "*", "today")) return weather(r.seg(3));
        if (r.is("GET", "api", "traffic", "1.0", "location", "*", "statistics")) return trafficForLocation(r.seg(4));
        if (r.is("GET", "api", "traffic", "2.0", "mapview", "*", "*", "statistics")) return trafficForMapview(r.seg(4), r.seg(5));
        return null;
    }

    /** One play of a song from a channel's rotation, starting at start (epoch seconds). */
    private static final class Play {
        final JsonObject song; final long start;
        Play(JsonObject song, long start) { this.song = song; this.start = start; }
    }

    /**
     * The rotation of a channel loops since the epoch: the play running at time t, then the ones
     * before it, newest first. Null for an unknown channel.
     */
    private List<Play> plays(String channel, long t, int history) {
        JsonObject playlists = data("playlists.json");
        JsonArray ids = playlists.getAsJsonObject("rotations").getAsJsonArray(channel);
        if (ids == null || ids.size() == 0) return null;
        Map<String, JsonObject> catalogue = catalogue(playlists);
        List<JsonObject> rotation = new ArrayList<>();
        long total = 0;
        for (JsonElement id : ids) {
            JsonObject song = catalogue.get(id.getAsString());
            rotation.add(song);
            total += song.get("duration").getAsLong();
        }
        long offset = Math.floorMod(t, total);
        int i = 0;
        long start = t - offset;
        while (offset >= rotation.get(i).get("duration").getAsLong()) {
            long d = rotation.get(i).get("duration").getAsLong();
            offset -= d;
            start += d;
            i++;
        }
        List<Play> result = new ArrayList<>();
        result.add(new Play(rotation.get(i), start));
        for (int k = 0; k < history; k++) {
            i = (i + rotation.size() - 1) % rotation.size();
            start -= rotation.get(i).get("duration").getAsLong();
            result.add(new Play(rotation.get(i), start));
        }
        return result;
    }

    private static Map<String, JsonObject> catalogue(JsonObject playlists) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : playlists.getAsJsonArray("catalogue")) map.put(e.getAsJsonObject().get("masterid").getAsString(), e.getAsJsonObject());
        return map;
    }

    /** A song as the song API describes it; start is null where no play is meant. */
    private JsonObject songJson(JsonObject song, Long start) {
        String masterid = song.get("masterid").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("uid", start == null ? masterid : masterid + "-" + start);
        o.addProperty("masterid", masterid);
        o.addProperty("artist", str(song, "artist"));
        o.addProperty("title", str(song, "title"));
        JsonObject images = new JsonObject();
        for (int size : new int[]{150, 300, 600}) {
            images.addProperty(size + "x" + size, base + "/img/cover-" + masterid + "-" + size + "x" + size + ".png");
        }
        o.add("images", images);
        o.addProperty("url", str(song, "url"));
        o.addProperty("class", "music");
        if (start != null) o.addProperty("starttime", String.valueOf(start));
        o.addProperty("exposehint", true);
        return o;
    }

    /**
     * livedata (title="..",artist="..") is what the stream's ICY title told the app; where it names
     * the play that the stream's lead has already reached, that play is "now".
     */
    private Reply songDetails(String mountpoint, String historyLimit, String liveData) {
        int history = 10;
        if (historyLimit != null) {
            try {
                history = Math.max(0, Math.min(100, Integer.parseInt(historyLimit)));
            } catch (NumberFormatException e) {
                return error(400, "historyitemlimit is no number");
            }
        }
        List<Play> plays = plays(mountpoint, nowSec(), history);
        if (plays == null) return error(404, "unknown mountpoint " + mountpoint);
        if (liveData != null) {
            List<Play> ahead = plays(mountpoint, nowSec() + STREAM_LEAD_MS / 1000 + 1, history);
            JsonObject next = ahead.get(0).song;
            if (liveData.equals("title=\"" + str(next, "title") + "\",artist=\"" + str(next, "artist") + "\"")) plays = ahead;
        }
        JsonObject data = new JsonObject();
        data.add("now", songJson(plays.get(0).song, plays.get(0).start));
        JsonArray list = new JsonArray();
        for (Play p : plays.subList(1, plays.size())) list.add(songJson(p.song, p.start));
        data.add("history", list);
        return ok(data);
    }

    /** Body: a JSON array of master ids; answer: the known ones among them. */
    private Reply songInfo(String body) {
        JsonArray ids;
        try {
            ids = JsonParser.parseString(body).getAsJsonArray();
        } catch (RuntimeException e) {
            return error(400, "body must be a JSON array of ids");
        }
        Map<String, JsonObject> catalogue = catalogue(data("playlists.json"));
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject song = catalogue.get(id.getAsString());
            if (song != null) list.add(songJson(song, null));
        }
        return ok(list);
    }

    /** The station's weekly slots laid on the given date (yyyy-MM-dd) in the configured zone. */
    private Reply shows(String station, String date) {
        JsonArray slots = data("shows.json").getAsJsonObject("stations").getAsJsonArray(station);
        if (slots == null) return error(404, "unknown station " + station);
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException e) {
            return error(400, "date must be yyyy-MM-dd");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : slots) {
            JsonObject slot = e.getAsJsonObject();
            if (slot.has("weekdays") && !slot.getAsJsonArray("weekdays").contains(GSON.toJsonTree(day.getDayOfWeek().getValue()))) continue;
            ZonedDateTime start = day.atTime(LocalTime.parse(str(slot, "start"))).atZone(zone());
            ZonedDateTime end = day.atTime(LocalTime.parse(str(slot, "end"))).atZone(zone());
            if (!end.isAfter(start)) end = end.plusDays(1);
            JsonObject show = new JsonObject();
            show.addProperty("title", str(slot, "title"));
            show.addProperty("image", str(slot, "image"));
            show.addProperty("link", str(slot, "link"));
            show.addProperty("start", start.toEpochSecond());
            show.addProperty("end", end.toEpochSecond());
            show.add("moderators", slot.get("moderators"));
            list.add(show);
        }
        return ok(list);
    }

    /** Messages of the asked context that have not expired yet, newest first. */
    private Reply ticker(String context) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data("ticker.json").getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (context != null && !context.equals(str(m, "context"))) continue;
            if (m.get("expireson").getAsLong() <= nowSec() || m.get("timestamp").getAsLong() > nowSec()) continue;
            list.add(m);
        }
        list.sort(Comparator.comparingLong((JsonObject m) -> m.get("timestamp").getAsLong()).reversed());
        return ok(GSON.toJsonTree(list));
    }

    /** "lat,lon" or "lat,lon,radius" as numbers; null if it does not parse. */
    private static double[] parseLocation(String text) {
        String[] parts = text.split(",");
        if (parts.length < 2) return null;
        try {
            double[] result = new double[parts.length];
            for (int i = 0; i < parts.length; i++) result[i] = Double.parseDouble(parts[i].trim());
            return result;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject nearestCity(double lat, double lon) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : data("places.json").getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            double km = distanceKm(lat, lon, c.get("lat").getAsDouble(), c.get("lon").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = c;
            }
        }
        return best;
    }

    private Reply weather(String location) {
        double[] at = parseLocation(location);
        if (at == null) return error(400, "location must be lat,lon");
        JsonObject city = nearestCity(at[0], at[1]);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"imageid", "symbol_text", "temperature_min", "temperature_max"}) data.addProperty(key, str(city, key));
        JsonObject loc = new JsonObject();
        loc.addProperty("city", str(city, "city"));
        loc.addProperty("link_weather", str(city, "link_weather"));
        data.add("location", loc);
        return ok(data).header("Cache-Control", "public, max-age=" + config.get("weather_max_age_sec").getAsInt());
    }

    /** Counts and sums of the traffic reports within radius km of a point. */
    private JsonObject trafficStatistics(double lat, double lon, double radiusKm) {
        Map<String, int[]> counts = new HashMap<>();
        Map<String, double[]> sums = new HashMap<>();
        for (String type : new String[]{"report", "roadwork", "trafficjam", "speedcontrol_dynamic", "speedcontrol_static"}) {
            counts.put(type, new int[1]);
            sums.put(type, new double[2]);
        }
        for (JsonElement e : data("traffic.json").getAsJsonArray("reports")) {
            JsonObject rep = e.getAsJsonObject();
            if (distanceKm(lat, lon, rep.get("lat").getAsDouble(), rep.get("lon").getAsDouble()) > radiusKm) continue;
            String type = str(rep, "type");
            if (!counts.containsKey(type)) continue;
            counts.get(type)[0]++;
            sums.get(type)[0] += rep.get("distance_km").getAsDouble();
            sums.get(type)[1] += rep.get("minutes").getAsDouble();
        }
        JsonObject o = new JsonObject();
        for (String type : counts.keySet()) {
            o.addProperty(type + "_count", counts.get(type)[0]);
            if (type.startsWith("speedcontrol")) continue;
            o.addProperty(type + "_distance", sums.get(type)[0]);
            o.addProperty(type + "_minutes", sums.get(type)[1]);
        }
        o.addProperty("link_traffic", String.format(Locale.US, str(config, "link_traffic"), lat, lon));
        o.addProperty("link_speedcontrols", String.format(Locale.US, str(config, "link_speedcontrols"), lat, lon));
        return o;
    }

    private Reply trafficForLocation(String arguments) {
        double[] at = parseLocation(arguments);
        if (at == null) return error(400, "location must be lat,lon,radius");
        double radius = at.length > 2 && at[2] > 0 ? at[2] : config.get("traffic_default_radius_km").getAsDouble();
        JsonObject stats = trafficStatistics(at[0], at[1], radius);
        JsonObject loc = new JsonObject();
        loc.addProperty("city", str(nearestCity(at[0], at[1]), "city"));
        loc.addProperty("radius", String.valueOf(Math.round(radius)));
        loc.add("link_traffic", stats.remove("link_traffic"));
        loc.add("link_speedcontrols", stats.remove("link_speedcontrols"));
        stats.add("location", loc);
        return ok(stats);
    }

    private Reply trafficForMapview(String uuid, String mapId) {
        JsonObject user = userByUuid(uuid);
        if (user == null) return error(404, "unknown user " + uuid);
        for (JsonElement e : user.getAsJsonArray("mapviews")) {
            JsonObject view = e.getAsJsonObject();
            if (!mapId.equals(str(view, "mapviewid"))) continue;
            JsonObject stats = trafficStatistics(view.get("lat").getAsDouble(), view.get("lon").getAsDouble(), view.get("radius_km").getAsDouble());
            JsonObject mv = new JsonObject();
            mv.addProperty("mapviewid", mapId);
            mv.addProperty("name", str(view, "name"));
            mv.add("link_traffic", stats.remove("link_traffic"));
            mv.add("link_speedcontrols", stats.remove("link_speedcontrols"));
            stats.add("mapview", mv);
            return ok(stats);
        }
        return error(404, "unknown mapview " + mapId);
    }

    // endregion

    // region user service and sign-in

    private JsonObject userByUuid(String uuid) {
        for (JsonElement e : data("users.json").getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uuid").getAsString().equals(uuid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user the request's access token belongs to, or null. The header value may carry a scheme word such as "Bearer". */
    private JsonObject authorizedUser(Request r) {
        String value = r.header(str(config, "auth_header"));
        if (value == null) return null;
        String token = value.trim().substring(value.trim().lastIndexOf(' ') + 1);
        Grant grant = accessTokens.get(token);
        if (grant == null || grant.expiresAt < System.currentTimeMillis()) return null;
        return grant.user;
    }

    private Reply routeUserService(Request r) {
        JsonObject user = authorizedUser(r);
        if (user == null) return error(401, "missing, unknown or expired access token");
        String uuid = user.get("uuid").getAsString();
        if (r.is("GET", "users", "me")) {
            JsonObject me = new JsonObject();
            me.addProperty("uid", uuid);
            me.addProperty("username", str(user, "username"));
            me.addProperty("avatar", str(user, "avatar"));
            return ok(me);
        }
        if (r.is("POST", "events") || r.is("GET", "events")) {
            if (r.method.equals("GET")) {
                JsonArray mine = new JsonArray();
                for (JsonObject e : events) if (uuid.equals(str(e, "uuid"))) mine.add(e);
                return ok(mine);
            }
            JsonObject event;
            try {
                event = JsonParser.parseString(r.text()).getAsJsonObject();
            } catch (RuntimeException e) {
                return error(400, "body must be a JSON object");
            }
            if (str(event, "eventtype") == null) return error(400, "eventtype missing");
            event.addProperty("uuid", uuid);
            event.addProperty("received", System.currentTimeMillis());
            events.add(event);
            return json(201, event);
        }
        if (!"users".equals(r.seg(0)) || r.path.size() < 4 || !"data".equals(r.seg(2))) return null;
        if (!uuid.equals(r.seg(1))) return error(403, "token belongs to another user");
        if (r.is("GET", "users", "*", "data", "shared", "*") || r.is("POST", "users", "*", "data", "shared", "*")) {
            String key = r.seg(4);
            if (r.method.equals("POST")) {
                String value = bodyField(r, "datavalue");
                if (value == null) return error(400, "datavalue missing");
                userData.get(uuid).put(key, value);
            }
            return ok(record(key, userData.get(uuid).getOrDefault(key, "")));
        }
        if (r.is("GET", "users", "*", "data", "likedsongs")) return likedSongs(uuid, r.query);
        if (r.is("POST", "users", "*", "data", "likedsongs")) {
            String key = bodyField(r, "datakey"), value = bodyField(r, "datavalue");
            if (key == null || key.isEmpty() || !("1".equals(value) || "0".equals(value))) return error(400, "datakey and datavalue 1 or 0 needed");
            likes.get(uuid).put(key, new Like(key, value, System.currentTimeMillis()));
            return ok(record(key, value));
        }
        return null;
    }

    private static String bodyField(Request r, String name) {
        try {
            return str(JsonParser.parseString(r.text()).getAsJsonObject(), name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject record(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("datakey", key);
        o.addProperty("datavalue", value);
        return o;
    }

    /**
     * Since 0: the liked songs. Since a time in ms: every like and unlike changed after it. Oldest
     * change first, paged by offset and limit.
     */
    private Reply likedSongs(String uuid, Map<String, String> query) {
        long since;
        int limit, offset;
        try {
            since = Long.parseLong(query.getOrDefault("since", "0"));
            limit = Integer.parseInt(query.getOrDefault("limit", "500"));
            offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        } catch (NumberFormatException e) {
            return error(400, "since, limit and offset must be numbers");
        }
        List<Like> list = new ArrayList<>();
        for (Like like : likes.get(uuid).values()) {
            if (since <= 0 ? "1".equals(like.datavalue) : like.changedAt > since) list.add(like);
        }
        list.sort(Comparator.comparingLong((Like l) -> l.changedAt).thenComparing(l -> l.datakey));
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < list.size() && i < (long) offset + limit; i++) page.add(record(list.get(i).datakey, list.get(i).datavalue));
        return ok(page);
    }

    private Reply routeOAuth(Request r) {
        if (r.is("GET", "oauth", "authorize")) {
            String clientId = r.query.get("client_id"), redirect = r.query.get("redirect_uri");
            if (!str(config, "oauth_client_id").equals(clientId)) return error(400, "unknown client_id");
            if (redirect == null || redirect.isEmpty()) return error(400, "redirect_uri missing");
            if (!"code".equals(r.query.get("response_type"))) return error(400, "response_type must be code");
            JsonArray users = data("users.json").getAsJsonArray("users");
            JsonObject user = users.get(0).getAsJsonObject();
            String hint = r.query.containsKey("login_hint") ? r.query.get("login_hint") : r.query.get("username");
            for (JsonElement e : users) if (e.getAsJsonObject().get("username").getAsString().equals(hint)) user = e.getAsJsonObject();
            String code = newToken();
            codes.put(code, new Grant(user, clientId, redirect, System.currentTimeMillis() + config.get("code_lifetime_sec").getAsLong() * 1000));
            String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                    + (r.query.containsKey("state") ? "&state=" + r.query.get("state") : "");
            return new Reply(302, "text/plain", location.getBytes(StandardCharsets.UTF_8)).header("Location", location);
        }
        if (r.is("POST", "oauth", "token")) {
            Map<String, String> form = parseForm(r.text());
            String grantType = form.get("grant_type"), clientId = form.get("client_id");
            boolean byCode = "authorization_code".equals(grantType);
            if (!byCode && !"refresh_token".equals(grantType)) return json(400, Collections.singletonMap("error", "unsupported_grant_type"));
            Map<String, Grant> store = byCode ? codes : refreshTokens;
            String key = form.get(byCode ? "code" : "refresh_token");
            Grant old = key == null ? null : store.get(key);
            if (old == null || !old.clientId.equals(clientId) || old.expiresAt < System.currentTimeMillis()
                    || byCode && !old.redirectUri.equals(form.get("redirect_uri"))) {
                return json(401, Collections.singletonMap("error", "invalid_grant"));
            }
            store.remove(key);
            if (!byCode) accessTokens.values().removeIf(g -> key.equals(g.refreshToken));
            return json(200, issue(old.user, clientId, old.redirectUri));
        }
        return null;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** A fresh access and refresh token for the user, in the shape of the app's OAuthData. */
    private JsonObject issue(JsonObject user, String clientId, String redirectUri) {
        long lifetime = config.get("token_lifetime_sec").getAsLong();
        long now = nowSec();
        String access = newToken(), refresh = newToken();
        Grant grant = new Grant(user, clientId, redirectUri, (now + lifetime) * 1000);
        grant.refreshToken = refresh;
        accessTokens.put(access, grant);
        refreshTokens.put(refresh, new Grant(user, clientId, redirectUri, Long.MAX_VALUE));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", lifetime);
        o.addProperty("refresh_token", refresh);
        o.addProperty("scope", "user");
        o.addProperty("created_at", now);
        o.addProperty("uuid", str(user, "uuid"));
        o.addProperty("uid", user.get("uid").getAsInt());
        return o;
    }

    // endregion

    // region WDW proxy

    private Reply routeObservedData(Request r) {
        if (!r.is("POST", "observeddata") && !r.is("GET", "observeddata")) return null;
        if (!str(config, "wdw_api_key").equals(r.header("api-key"))) return error(401, "missing or wrong api-key");
        if (r.method.equals("GET")) return ok(GSON.toJsonTree(observedData));
        try {
            observedData.add(JsonParser.parseString(r.text()));
        } catch (RuntimeException e) {
            return error(400, "body must be JSON");
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("count", observedData.size());
        return json(200, o);
    }

    // endregion

    // region audio, feed and images

    /** A RIFF/WAVE header for 16-bit mono PCM at SAMPLE_RATE with the given data length. */
    private static byte[] wavHeader(long dataBytes) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + dataBytes)).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
        b.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) dataBytes);
        return b.array();
    }

    /** Samples [from, from + count) of a sine tone, faded at 4 Hz so one hears a pulse. */
    private static byte[] tone(double hz, long from, int count) {
        byte[] out = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            long n = from + i;
            double t = (double) n / SAMPLE_RATE;
            double envelope = 0.6 + 0.4 * Math.cos(2 * Math.PI * 4 * t);
            short s = (short) (Math.sin(2 * Math.PI * hz * t) * envelope * 8000);
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return out;
    }

    private static double toneFor(String masterid) {
        return 220 + Math.floorMod(masterid.hashCode(), 440);
    }

    /**
     * A channel's live stream: WAV with a data chunk of about 13 hours, each song of the rotation a
     * tone of its own, paced to the clock. With "Icy-MetaData: 1" the ICY title "Artist - Title"
     * of the song playing is put into the stream every ICY_METAINT bytes.
     */
    private Reply stream(Request r, String channel) throws IOException {
        if (plays(channel, nowSec(), 0) == null) return error(404, "unknown channel " + channel);
        boolean icy = "1".equals(r.header("Icy-MetaData"));
        HttpExchange ex = r.exchange;
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.getResponseHeaders().set("icy-name", channel);
        if (icy) ex.getResponseHeaders().set("icy-metaint", String.valueOf(ICY_METAINT));
        ex.sendResponseHeaders(200, 0);
        long startMs = System.currentTimeMillis();
        try (OutputStream out = ex.getResponseBody()) {
            long audioBytes = 0;
            String lastTitle = null;
            byte[] pending = wavHeader(0x7FFF0000L);
            for (long sample = 0; ; ) {
                long atMs = startMs + sample * 1000 / SAMPLE_RATE;
                Play play = plays(channel, atMs / 1000, 0).get(0);
                if (pending == null) {
                    pending = tone(toneFor(play.song.get("masterid").getAsString()), sample, SAMPLE_RATE / 5);
                    sample += SAMPLE_RATE / 5;
                }
                for (int pos = 0; pos < pending.length; ) {
                    int room = icy ? (int) (ICY_METAINT - audioBytes % ICY_METAINT) : pending.length - pos;
                    int n = Math.min(room, pending.length - pos);
                    out.write(pending, pos, n);
                    pos += n;
                    audioBytes += n;
                    if (icy && audioBytes % ICY_METAINT == 0) {
                        String title = str(play.song, "artist") + " - " + str(play.song, "title");
                        out.write(icyBlock(title.equals(lastTitle) ? null : title));
                        lastTitle = title;
                    }
                }
                pending = null;
                out.flush();
                long ahead = atMs - System.currentTimeMillis() - STREAM_LEAD_MS;
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        return new Reply(200, "audio/wav", null);
                    }
                }
            }
        }
    }

    private static byte[] icyBlock(String title) {
        if (title == null) return new byte[]{0};
        byte[] text = ("StreamTitle='" + title.replace("'", "") + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = (text.length + 15) / 16;
        byte[] out = new byte[1 + blocks * 16];
        out[0] = (byte) blocks;
        System.arraycopy(text, 0, out, 1, text.length);
        return out;
    }

    /**
     * A bulletin: /mp3/{name}, or /mp3/{name}/lat/{lat}/lng/{lng}/mp3 for the one of the nearest
     * city. Remade every interval_min minutes, which Last-Modified tells. WAV audio.
     */
    private Reply bulletin(Request r) {
        JsonObject spec = config.getAsJsonObject("bulletins").getAsJsonObject(r.seg(1));
        if (spec == null) return null;
        double hz = spec.get("tone_hz").getAsDouble();
        if (r.path.size() == 7 && "lat".equals(r.seg(2)) && "lng".equals(r.seg(4)) && "mp3".equals(r.seg(6))) {
            double[] at = parseLocation(r.seg(3) + "," + r.seg(5));
            if (at == null) return error(400, "lat and lng must be numbers");
            String city = str(nearestCity(at[0], at[1]), "city");
            hz += Math.floorMod(city.hashCode(), 12) * 20;
        } else if (r.path.size() != 2) {
            return null;
        }
        long interval = spec.get("interval_min").getAsLong() * 60;
        long madeAt = nowSec() / interval * interval;
        hz += (madeAt / interval) % 5 * 10;
        int samples = spec.get("seconds").getAsInt() * SAMPLE_RATE;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(wavHeader(samples * 2L), 0, 44);
        out.write(tone(hz, 0, samples), 0, samples * 2);
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(OffsetDateTime.ofInstant(java.time.Instant.ofEpochSecond(madeAt), ZoneOffset.UTC));
        return new Reply(200, "audio/wav", out.toByteArray()).header("Last-Modified", lastModified);
    }

    /** RSS 2.0 of the published news items, newest first (pubDate as the app reads it: yyyy-MM-dd'T'HH:mm:ssZ). */
    private Reply rss() {
        JsonObject news = data("news.json");
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : news.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (OffsetDateTime.parse(str(item, "pubDate"), format).toEpochSecond() <= nowSec()) items.add(item);
        }
        items.sort(Comparator.comparing((JsonObject i) -> OffsetDateTime.parse(str(i, "pubDate"), format)).reversed());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel>\n");
        xml.append("<title>").append(escape(str(news, "title"))).append("</title>\n<link>").append(escape(str(news, "link"))).append("</link>\n");
        xml.append("<description>").append(escape(str(news, "title"))).append("</description>\n");
        for (JsonObject item : items) {
            xml.append("<item>\n<title>").append(escape(str(item, "title"))).append("</title>\n<link>").append(escape(str(item, "link")))
                    .append("</link>\n<pubDate>").append(escape(str(item, "pubDate"))).append("</pubDate>\n</item>\n");
        }
        xml.append("</channel>\n</rss>\n");
        return new Reply(200, "application/rss+xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** /img/{name}.png: a plain PNG in a colour taken from the name, sized by a WxH in the name (else 300x300). */
    private Reply image(String name) throws IOException {
        if (!name.endsWith(".png")) return null;
        Matcher m = Pattern.compile("(\\d+)x(\\d+)").matcher(name);
        int w = 300, h = 300;
        if (m.find()) {
            w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.55f, 0.55f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // endregion
}
