package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's HTTP backend (not available here), serving on this machine every endpoint
 * that app.api.UserApi, DeviceApi and GroupApi declare. Its state is kept in memory, loaded from
 * stubs/backend/seed.json (the setting welbetec.seed names another file); answers are computed from
 * the requests: token login with a password check, lists paged with real next addresses, forecast
 * and history computed for the asked device and time range, errors in the server's JSON shapes.
 * Start it with start(port) or main (port as argument, 0 for any); the app reaches it through the
 * setting welbetec.backend.
 */
public final class BackendServer {

    static final int PAGE_SIZE = 10;
    /** A history reading the station did not send, as the detail page's charts test for it. */
    static final int MISSING = 9999;
    /** A level the station did not send. */
    static final int NO_LEVEL = -9999;
    static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private final HttpServer server;
    private final JsonObject state;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private int nextSdpNumber = 3001;

    private BackendServer(HttpServer server, JsonObject state) {
        this.server = server;
        this.state = state;
    }

    public static BackendServer start(int port) throws IOException {
        String seed = System.getProperty("welbetec.seed", "stubs/backend/seed.json");
        JsonObject state;
        try (Reader reader = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(http, state);
        http.createContext("/", backend::handle);
        http.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in backend at " + backend.url());
    }

    /** The base address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The push token the app last registered for the user with this email, "" if none. */
    public synchronized String deviceToken(String email) {
        for (JsonElement e : list("users")) {
            if (text(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                return text(e.getAsJsonObject(), "device_token");
            }
        }
        return "";
    }

    // Requests

    private static final class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        Matcher match;
        JsonObject user;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
        }

        boolean is(String verb, String pattern) {
            if (!method.equals(verb)) {
                return false;
            }
            match = Pattern.compile("^/" + pattern + "$").matcher(path);
            return match.matches();
        }

        String group(int i) {
            return match.group(i);
        }

        /** The JSON or form body as an object. */
        JsonObject body() throws IOException {
            String text;
            try (InputStream in = exchange.getRequestBody()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = new JsonObject();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv[0].length() > 0) {
                        body.addProperty(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                    }
                }
            } else if (!text.trim().isEmpty()) {
                body = JsonParser.parseString(text).getAsJsonObject();
            }
            return body;
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** An answer: status and JSON body (null for none). */
    private static final class Answer extends Exception {
        final int status;
        final JsonElement body;

        Answer(int status, JsonElement body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static Answer error(int status, String key, String message) {
        JsonObject body = new JsonObject();
        if ("detail".equals(key)) {
            body.addProperty(key, message);
        } else {
            JsonArray list = new JsonArray();
            list.add(message);
            body.add(key, list);
        }
        return new Answer(status, body);
    }

    private static Answer notFound() {
        return error(404, "detail", "Not found.");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                answer = new Answer(200, route(request));
            }
        } catch (Answer a) {
            answer = a;
        } catch (RuntimeException e) {
            answer = error(400, "detail", "Bad request: " + e.getMessage());
        }
        byte[] bytes = answer.body == null ? new byte[0]
                : new Gson().toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean empty = answer.status == 204;
        exchange.sendResponseHeaders(answer.status, empty ? -1 : bytes.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private JsonElement route(Request request) throws Answer, IOException {
        if (request.is("POST", "auth/login/")) {
            return login(request.body());
        }
        request.user = authenticate(request);
        if (request.is("GET", "auth/me/")) {
            JsonObject me = new JsonObject();
            me.add("id", request.user.get("id"));
            me.add("email", request.user.get("email"));
            me.add("username", request.user.get("username"));
            return me;
        }
        if (request.is("GET", "users/([^/]+)/profile/")) {
            return profile(self(request, request.group(1)));
        }
        if (request.is("GET", "users/([^/]+)/notifications/")) {
            JsonArray mine = new JsonArray();
            int userId = Integer.parseInt(self(request, request.group(1)).get("id").getAsString());
            for (JsonElement m : list("messages")) {
                if (m.getAsJsonObject().get("user_id").getAsInt() == userId) {
                    mine.add(m);
                }
            }
            return page(request, mine);
        }
        if (request.is("PATCH", "users/([^/]+)/notifications/([^/]+)/([^/]+)/")) {
            int userId = Integer.parseInt(self(request, request.group(1)).get("id").getAsString());
            for (JsonElement e : list("messages")) {
                JsonObject message = e.getAsJsonObject();
                if (message.get("user_id").getAsInt() == userId && message.get("notification_ts").getAsString().equals(request.group(2))
                        && message.get("notification_id").getAsString().equals(request.group(3))) {
                    merge(message, request.body());
                    return message;
                }
            }
            throw notFound();
        }
        if (request.is("POST", "push/devices/")) {
            JsonObject body = request.body();
            if (!body.has("device_token") || body.get("device_token").isJsonNull()) {
                throw error(400, "device_token", "This field may not be null.");
            }
            request.user.add("device_token", body.get("device_token"));
            return new JsonObject();
        }
        if (request.is("GET", "organizations/([^/]+)/groups/")) {
            return page(request, filter("groups", "organization_id", member(request, request.group(1))));
        }
        if (request.is("GET", "organizations/([^/]+)/")) {
            return organization(member(request, request.group(1)));
        }
        if (request.is("GET", "organizations/([^/]+)/devices/")) {
            JsonArray devices = filter("devices", "organization_id", member(request, request.group(1)));
            String search = request.query.get("search");
            if (search != null) {
                JsonArray found = new JsonArray();
                String key = search.toLowerCase(Locale.ROOT);
                for (JsonElement d : devices) {
                    JsonObject device = d.getAsJsonObject();
                    for (String field : new String[]{"sdp_name", "sdp_id", "device_id"}) {
                        if (text(device, field).toLowerCase(Locale.ROOT).contains(key)) {
                            found.add(device);
                            break;
                        }
                    }
                }
                devices = found;
            }
            return page(request, devices);
        }
        if (request.is("GET", "organizations/([^/]+)/groups/([^/]+)/devices/")) {
            member(request, request.group(1));
            return page(request, filter("devices", "group_id", request.group(2)));
        }
        if (request.is("GET", "devices/([^/]+)/forecast/")) {
            return forecast(device(request, request.group(1)));
        }
        if (request.is("GET", "history/(daily|hourly|minutely)/")) {
            return history(request);
        }
        if (request.is("GET", "devices/code/([^/]+)/") || request.is("GET", "devices/([^/]+)/")) {
            return device(request, request.group(1));
        }
        if (request.is("POST", "devices/")) {
            return addDevice(request, request.body());
        }
        if (request.is("PATCH", "devices/([^/]+)/")) {
            return updateDevice(device(request, request.group(1)), request.body());
        }
        if (request.is("PUT", "devices/([^/]+)/")) {
            return replaceDevice(admin(request, device(request, request.group(1))), request.body());
        }
        if (request.is("DELETE", "devices/([^/]+)/")) {
            state.getAsJsonArray("devices").remove(admin(request, device(request, request.group(1))));
            throw new Answer(204, null);
        }
        if (request.is("POST", "devices/([^/]+)/config/")) {
            return configure(device(request, request.group(1)), request.body());
        }
        if (request.is("POST", "devices/parts/")) {
            return bindPart(request, request.body());
        }
        if (request.is("DELETE", "devices/([^/]+)/parts/([^/]+)/([^/]+)/")) {
            JsonObject spot = device(request, request.group(1));
            JsonObject bucket = spot.has("rainbucket") ? spot.getAsJsonObject("rainbucket") : null;
            if (bucket == null || !text(bucket, "sdp_id").equals(request.group(2))
                    || !text(bucket, "device_id").equals(request.group(3))) {
                throw notFound();
            }
            spot.remove("rainbucket");
            throw new Answer(204, null);
        }
        throw notFound();
    }

    // Accounts

    private JsonElement login(JsonObject body) throws Answer {
        String email = text(body, "email");
        String password = text(body, "password");
        if (email.isEmpty()) {
            throw error(400, "email", "This field may not be blank.");
        }
        if (password.isEmpty()) {
            throw error(400, "password", "This field may not be blank.");
        }
        for (JsonElement e : list("users")) {
            JsonObject user = e.getAsJsonObject();
            if (text(user, "email").equalsIgnoreCase(email) && text(user, "password").equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                JsonObject answer = new JsonObject();
                answer.addProperty("auth_token", token);
                return answer;
            }
        }
        throw error(400, "non_field_errors", "Unable to log in with provided credentials.");
    }

    private JsonObject authenticate(Request request) throws Answer {
        String header = request.exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject user = header != null && header.startsWith("Token ") ? tokens.get(header.substring(6)) : null;
        if (user == null) {
            throw error(401, "detail", "Invalid token.");
        }
        return user;
    }

    private JsonObject self(Request request, String userId) throws Answer {
        if (!text(request.user, "id").equals(userId)) {
            throw notFound();
        }
        return request.user;
    }

    private JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", Integer.parseInt(text(user, "id")));
        for (String key : new String[]{"username", "created_at", "first_name", "last_name", "avatar"}) {
            profile.add(key, user.get(key));
        }
        profile.addProperty("work_email", text(user, "email"));
        JsonArray organizations = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("organizations")) {
            JsonObject membership = e.getAsJsonObject().deepCopy();
            membership.add("organization_name",
                    find("organizations", "organization_id", text(membership, "organization_id")).get("organization_name"));
            organizations.add(membership);
        }
        profile.add("organizations", organizations);
        return profile;
    }

    private String adminLevel(JsonObject user, String organizationId) {
        for (JsonElement e : user.getAsJsonArray("organizations")) {
            if (text(e.getAsJsonObject(), "organization_id").equals(organizationId)) {
                return text(e.getAsJsonObject(), "admin_level");
            }
        }
        return null;
    }

    /** The organization id, after checking the user belongs to it. */
    private String member(Request request, String organizationId) throws Answer {
        if (adminLevel(request.user, organizationId) == null) {
            throw error(403, "detail", "You do not have permission to perform this action.");
        }
        return organizationId;
    }

    /** The device, after checking the user administers its organization. */
    private JsonObject admin(Request request, JsonObject device) throws Answer {
        if (!"1".equals(adminLevel(request.user, text(device, "organization_id")))) {
            throw error(403, "detail", "You do not have permission to perform this action.");
        }
        return device;
    }

    private JsonObject organization(String organizationId) {
        JsonObject organization = find("organizations", "organization_id", organizationId).deepCopy();
        organization.addProperty("group_count", filter("groups", "organization_id", organizationId).size());
        organization.addProperty("sdp_count", filter("devices", "organization_id", organizationId).size());
        int members = 0;
        for (JsonElement user : list("users")) {
            if (adminLevel(user.getAsJsonObject(), organizationId) != null) {
                members++;
            }
        }
        organization.addProperty("member_count", members);
        return organization;
    }

    // Devices

    /** A device of the user's organizations, by sdp id or device id. */
    private JsonObject device(Request request, String id) throws Answer {
        for (JsonElement e : list("devices")) {
            JsonObject device = e.getAsJsonObject();
            if (text(device, "sdp_id").equals(id) || text(device, "device_id").equalsIgnoreCase(id)) {
                if (adminLevel(request.user, text(device, "organization_id")) == null) {
                    break;
                }
                return device;
            }
        }
        throw notFound();
    }

    private JsonObject byDeviceId(String deviceId) {
        for (JsonElement e : list("devices")) {
            if (text(e.getAsJsonObject(), "device_id").equalsIgnoreCase(deviceId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String typeOf(String model) {
        // SPOT1-P-.., SPOT1-S-.., SPOT1-B-.., SPOT1-R-..: the letter after the first dash.
        String[] parts = model.split("-");
        return parts.length > 1 ? parts[1] : "";
    }

    private JsonElement addDevice(Request request, JsonObject body) throws Answer {
        String deviceId = text(body, "device_id");
        String model = text(body, "device_model");
        if (deviceId.isEmpty()) {
            throw error(400, "device_id", "This field may not be blank.");
        }
        if (byDeviceId(deviceId) != null) {
            throw error(400, "non_field_errors", "Device already exists.");
        }
        String organizationId = text(body, "organization_id");
        if (organizationId.isEmpty()) {
            organizationId = text(request.user.getAsJsonArray("organizations").get(0).getAsJsonObject(), "organization_id");
        }
        if (!"1".equals(adminLevel(request.user, organizationId))) {
            throw error(403, "detail", "You do not have permission to perform this action.");
        }
        int number = nextSdpNumber++;
        JsonObject device = body.deepCopy();
        device.addProperty("organization_id", organizationId);
        device.addProperty("sdp_id", "SDP" + number);
        device.addProperty("device_type", typeOf(model));
        device.addProperty("sdp_type", typeOf(model));
        device.addProperty("created_at", System.currentTimeMillis() / 1000);
        device.addProperty("channel", String.valueOf(number % 8));
        if (text(device, "sdp_name").isEmpty()) {
            device.addProperty("sdp_name", "SDP" + number);
        }
        state.getAsJsonArray("devices").add(device);
        return device;
    }

    private JsonElement updateDevice(JsonObject device, JsonObject body) throws Answer {
        String deviceId = text(body, "device_id");
        JsonObject other = deviceId.isEmpty() ? null : byDeviceId(deviceId);
        if (other != null && other != device) {
            throw error(400, "non_field_errors", "Device already exists.");
        }
        merge(device, body);
        return device;
    }

    /**
     * The new station takes the place (sdp id, name, site) of the registered one. Without a
     * station (the device info page sends only its site fields) the registered station stays and
     * takes the new site.
     */
    private JsonElement replaceDevice(JsonObject device, JsonObject body) throws Answer {
        String deviceId = text(body, "device_id");
        if (deviceId.isEmpty()) {
            body.remove("sdp_id");
            merge(device, body);
            return device;
        }
        JsonObject other = byDeviceId(deviceId);
        if (other != null && other != device) {
            throw error(400, "non_field_errors", "Device already exists.");
        }
        body.remove("sdp_id");
        merge(device, body);
        if (!text(body, "device_model").isEmpty()) {
            device.addProperty("device_type", typeOf(text(body, "device_model")));
        }
        device.remove("data");
        return device;
    }

    private JsonElement configure(JsonObject device, JsonObject body) throws Answer {
        String gateType = text(body, "gatectype");
        String available = text(device.getAsJsonObject("device_info"), "available_gatectype");
        if (!("," + available + ",").contains("," + gateType + ",")) {
            throw error(400, "gatectype", "\"" + gateType + "\" is not a valid choice.");
        }
        device.addProperty("gatectype", gateType);
        if (device.has("data")) {
            device.getAsJsonObject("data").addProperty("gatectype", gateType);
        }
        return device;
    }

    private JsonElement bindPart(Request request, JsonObject body) throws Answer {
        JsonObject spot = device(request, text(body, "spot_sdp_id"));
        String partId = text(body, "part_device_id");
        if (spot.has("rainbucket")) {
            JsonObject bound = spot.getAsJsonObject("rainbucket");
            JsonObject conflict = new JsonObject();
            conflict.add("part_device_sdp_id", bound.get("sdp_id"));
            conflict.add("part_device_id", bound.get("device_id"));
            JsonObject answer = new JsonObject();
            answer.add("HAS_RAINBUCKET_ERROR", conflict);
            throw new Answer(400, answer);
        }
        for (JsonElement e : list("devices")) {
            JsonObject other = e.getAsJsonObject();
            if (other.has("rainbucket") && other != spot
                    && text(other.getAsJsonObject("rainbucket"), "device_id").equalsIgnoreCase(partId)
                    && !text(other, "device_type").equals("R")) {
                JsonObject conflict = new JsonObject();
                conflict.add("spot_sdp_id", other.get("sdp_id"));
                JsonObject answer = new JsonObject();
                answer.add("HAS_SPOT_ERROR", conflict);
                throw new Answer(400, answer);
            }
        }
        JsonObject bucket = new JsonObject();
        bucket.addProperty("sdp_id", "SDP" + nextSdpNumber++);
        bucket.addProperty("device_id", partId);
        bucket.add("sdp_name", body.get("part_device_name"));
        bucket.add("device_model", body.get("part_device_model"));
        bucket.addProperty("device_type", "R");
        bucket.add("device_sdp_id", spot.get("sdp_id"));
        bucket.add("organization_id", spot.get("organization_id"));
        bucket.addProperty("has_attached", true);
        bucket.addProperty("is_offline", true);
        spot.add("rainbucket", bucket);
        JsonObject answer = new JsonObject();
        answer.add("spot_sdp_id", spot.get("sdp_id"));
        answer.add("part_sdp_id", bucket.get("sdp_id"));
        return answer;
    }

    // Weather computed for a device and a time

    /** A smooth value for a device at a time: base plus a daily wave, different per device. */
    private static double wave(String sdpId, long epochSeconds, double base, double amplitude) {
        double phase = (sdpId.hashCode() & 0xff) / 40.0;
        return Math.round((base + amplitude * Math.sin(epochSeconds / 86400.0 * 2 * Math.PI + phase)) * 10) / 10.0;
    }

    /** The next 24 hours and the next 15 days, as the detail pages show them. */
    private JsonElement forecast(JsonObject device) {
        String sdpId = text(device, "sdp_id");
        SimpleDateFormat day = format("yyyy-MM-dd", device);
        SimpleDateFormat hour = format("yyyy-MM-dd HH:mm", device);
        Calendar calendar = Calendar.getInstance(day.getTimeZone());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        JsonArray hourly = new JsonArray();
        for (int i = 0; i < 24; i++) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            long t = calendar.getTimeInMillis() / 1000;
            JsonObject hourForecast = new JsonObject();
            hourForecast.addProperty("datetime", hour.format(calendar.getTime()));
            hourForecast.addProperty("temperature", wave(sdpId, t, 16, 6));
            hourForecast.addProperty("humidity", wave(sdpId, t, 60, 15));
            double rain = Math.max(0, wave(sdpId, t * 3, 0.2, 1.2));
            hourForecast.addProperty("precipitation", rain);
            hourForecast.addProperty("precipitation_level", rain > 0.8 ? "2" : rain > 0 ? "1" : "0");
            hourForecast.addProperty("skycon", rain > 0 ? 3 : (int) (t / 3600 % 3));
            double wind = Math.abs(wave(sdpId, t, 3, 2));
            hourForecast.addProperty("wind_speed", wind);
            hourForecast.addProperty("wind_direction", String.valueOf((int) (t / 3600 * 15 % 360)));
            hourForecast.addProperty("wind_speed_level", String.valueOf((int) wind));
            hourly.add(hourForecast);
        }
        JsonArray daily = new JsonArray();
        calendar.setTimeInMillis(System.currentTimeMillis());
        for (int i = 0; i < 15; i++) {
            long t = calendar.getTimeInMillis() / 1000;
            double max = wave(sdpId, t / 7, 20, 5);
            JsonObject dayForecast = new JsonObject();
            dayForecast.addProperty("date", day.format(calendar.getTime()));
            dayForecast.addProperty("temperature_max", max);
            dayForecast.addProperty("temperature_min", Math.round((max - 8) * 10) / 10.0);
            dayForecast.addProperty("temperature_avg", Math.round((max - 4) * 10) / 10.0);
            dayForecast.addProperty("humidity_avg", wave(sdpId, t, 60, 10));
            double rain = Math.max(0, wave(sdpId, t * 5, 1, 3));
            dayForecast.addProperty("precipitation_avg", rain);
            dayForecast.addProperty("precipitation_max", rain * 2);
            dayForecast.addProperty("precipitation_min", 0);
            dayForecast.addProperty("skycon", rain > 0 ? 3 : i % 3);
            dayForecast.addProperty("wind_direction_avg", String.valueOf(i * 45 % 360));
            double wind = Math.abs(wave(sdpId, t, 3, 2));
            dayForecast.addProperty("wind_speed_avg", wind);
            dayForecast.addProperty("wind_speed_avg_level", String.valueOf((int) wind));
            daily.add(dayForecast);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"device_id", "lat", "lon", "sdp_id", "sdp_name"}) {
            info.add(key, device.get(key));
        }
        JsonObject forecast = new JsonObject();
        forecast.add("daily", daily);
        forecast.add("hourly", hourly);
        JsonObject answer = new JsonObject();
        answer.add("device_info", info);
        answer.add("forecast", forecast);
        return answer;
    }

    /**
     * Readings from start to end ("yyyy-MM-dd-HH-mm" in the device's offset): a day, an hour or ten
     * minutes apart by frequency. Every thirteenth reading is missing, as from a station that was
     * off the air.
     */
    private JsonElement history(Request request) throws Answer {
        JsonObject device = device(request, request.query.getOrDefault("sdp_id", ""));
        String frequency = request.group(1);
        int step = frequency.equals("daily") ? 86400 : frequency.equals("hourly") ? 3600 : 600;
        SimpleDateFormat in = format("yyyy-MM-dd-HH-mm", device);
        SimpleDateFormat out = format("yyyy-MM-dd HH:mm", device);
        long start;
        long end;
        try {
            start = in.parse(request.query.get("start")).getTime() / 1000;
            end = in.parse(request.query.get("end")).getTime() / 1000;
        } catch (Exception e) {
            throw error(400, "start", "Enter a time as yyyy-MM-dd-HH-mm.");
        }
        String sdpId = text(device, "sdp_id");
        JsonArray readings = new JsonArray();
        int index = 0;
        for (long t = start; t <= end; t += step, index++) {
            boolean missing = index % 13 == 12;
            JsonObject reading = new JsonObject();
            reading.addProperty("date_time", out.format(new Date(t * 1000)));
            reading.addProperty("ts", t);
            double temperature = wave(sdpId, t, 16, 6);
            reading.addProperty("temperature", missing ? MISSING : temperature);
            reading.addProperty("temperature_max", missing ? MISSING : temperature + 3);
            reading.addProperty("temperature_min", missing ? MISSING : temperature - 3);
            double humidity = wave(sdpId, t, 60, 15);
            reading.addProperty("humidity", missing ? MISSING : humidity);
            reading.addProperty("humidity_max", missing ? MISSING : Math.min(100, humidity + 5));
            reading.addProperty("humidity_min", missing ? MISSING : humidity - 5);
            reading.addProperty("pressure", missing ? MISSING : wave(sdpId, t / 3, 1010, 6));
            double rain = Math.max(0, wave(sdpId, t * 3, 0.2, 1.2));
            reading.addProperty("rain", missing ? MISSING : rain);
            reading.addProperty("rain_max", missing ? MISSING : rain * 2);
            reading.addProperty("rain_max_time", out.format(new Date(t * 1000)));
            double wind = Math.abs(wave(sdpId, t, 3, 2));
            reading.addProperty("wind_speed", missing ? MISSING : wind);
            reading.addProperty("wind_speed_max", missing ? MISSING : wind + 2);
            reading.addProperty("wind_level", missing ? NO_LEVEL : (int) wind);
            reading.addProperty("wind_level_max", missing ? NO_LEVEL : (int) wind + 1);
            String direction = COMPASS[(int) (t / step % COMPASS.length)];
            reading.addProperty("wind_direction", missing ? "" : direction);
            reading.addProperty("wind_direction_max", missing ? "" : direction);
            readings.add(reading);
        }
        return readings;
    }

    private static SimpleDateFormat format(String pattern, JsonObject device) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        String utc = text(device, "utc");
        format.setTimeZone(TimeZone.getTimeZone("GMT" + (utc.isEmpty() ? "+00:00" : utc)));
        return format;
    }

    // JSON helpers

    private JsonArray list(String name) {
        return state.getAsJsonArray(name);
    }

    private JsonArray filter(String name, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list(name)) {
            if (text(e.getAsJsonObject(), key).equals(value)) {
                found.add(e);
            }
        }
        return found;
    }

    private JsonObject find(String name, String key, String value) {
        JsonArray found = filter(name, key, value);
        return found.size() > 0 ? found.get(0).getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Copies the body's non-null values over the object's. */
    private static void merge(JsonObject object, JsonObject body) {
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!(entry.getValue() instanceof JsonNull)) {
                object.add(entry.getKey(), entry.getValue());
            }
        }
    }

    /** One page of the items, with the address of the next page when there is one. */
    private JsonObject page(Request request, JsonArray items) {
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            results.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", items.size());
        String base = url() + request.path.substring(1) + "?";
        if (request.query.containsKey("search")) {
            base += "search=" + URLEncoder.encode(request.query.get("search"), StandardCharsets.UTF_8) + "&";
        }
        answer.addProperty("next", page * PAGE_SIZE < items.size() ? base + "page=" + (page + 1) : null);
        answer.addProperty("previous", page > 1 ? base + "page=" + (page - 1) : null);
        answer.add("results", results);
        return answer;
    }
}
