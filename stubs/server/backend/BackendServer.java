// Stand-in for the club's backend (the server of the com.renteto.liquid client), which can't be had here.
// A JDK HttpServer on loopback: answers every request the client sends, keeps its state in memory, seeds its
// catalogue from backend-data.json, checks X-Liquid-Signature, prints each PIN as the SMS gateway would send it
// and serves the placeholder PNGs and pages its data points at.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.*;
import java.time.format.DateTimeParseException;
import java.time.temporal.IsoFields;
import java.util.*;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    static final String PROPS = "src/main/assets/renteto_generics_liquidservices.properties";
    static final int DEFAULT_PORT = 8765;
    /** Body fields the client sends unsigned; every other string field is signed, in body order. */
    private static final Set<String> UNSIGNED =
            Set.of("Culture", "DateOfBirth", "Emails", "ScheduleId", "FriendUserRef");
    private static final long DAY = 86_400_000L;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** JDK logger shared by every class loader (Robolectric sandboxes): its handler stops the running server. */
    private static final Logger REGISTRY = Logger.getLogger(BackendServer.class.getName());
    private static BackendServer running;

    private final int port;
    private final String base;
    private final String salt;
    private final JsonObject data;
    private final int masterConsentId;
    private final HttpServer http;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Pin> pins = new HashMap<>();
    private final Map<String, Long> lockedDevices = new HashMap<>();
    private final List<Rating> ratings = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private String lastPin;
    private final Handler closer = new Handler() {
        @Override public void publish(LogRecord record) { }
        @Override public void flush() { }
        @Override public void close() { stop(); }
    };

    private static class User {
        String id, deviceId, culture, msn, pendingMsn, dateOfBirth;
        boolean registered;
        int ratingsGiven;
        final List<String> emails = new ArrayList<>(), favourites = new ArrayList<>(),
                invites = new ArrayList<>(), shares = new ArrayList<>();
        final Map<Integer, Boolean> consents = new HashMap<>();
        final Set<String> groups = new HashSet<>(), unlocked = new HashSet<>(), usedCodes = new HashSet<>();
        final Map<String, String> deviceTokens = new HashMap<>();
    }

    private static class Pin {
        final String pin = String.format("%04d", new Random().nextInt(10_000));
        final long sent = System.currentTimeMillis();
        int fails;
    }

    private record Rating(int category, String storeId, int value, long time) { }

    /** An error answered the way the client reads it: {"ResultCode": code, "ResultMessage": message}. */
    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private record Req(Map<String, String> q, JsonObject b) {
        String s(String key) {
            if (q.containsKey(key)) return q.get(key);
            JsonElement e = b.get(key);
            if (e != null && e.isJsonArray()) e = e.getAsJsonArray().isEmpty() ? null : e.getAsJsonArray().get(0);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String need(String key) {
            String value = s(key);
            if (value == null || value.isEmpty()) throw new Fail("40", "Missing " + key);
            return value;
        }

        int number(String key) {
            try {
                return Integer.parseInt(need(key));
            } catch (NumberFormatException e) {
                throw new Fail("40", "Invalid " + key);
            }
        }

        JsonArray list(String key) {
            JsonElement e = b.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }


    private BackendServer(int port) throws IOException {
        this.port = port;
        base = "http://localhost:" + port;
        Properties props = props();
        salt = props.getProperty("liquid.prod.salt", props.getProperty("liquid.salt", "stand-in-salt")).trim();
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        long now = System.currentTimeMillis();
        for (String list : new String[]{"coupons", "offers"}) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("Expires", iso(now + o.remove("ExpiresInDays").getAsLong() * DAY));
            }
        }
        for (JsonElement e : data.getAsJsonArray("ratings")) {
            ratings.add(new Rating(e.getAsJsonObject().get("CategoryId").getAsInt(), str(e, "StoreId"),
                    e.getAsJsonObject().get("Rating").getAsInt(), now - e.getAsJsonObject().get("DaysAgo").getAsLong() * DAY));
        }
        int master = 0;
        for (JsonElement e : data.getAsJsonArray("consents")) {
            if (bool(e, "IsMandatory")) master = e.getAsJsonObject().get("ConsentId").getAsInt();
        }
        masterConsentId = master;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on loopback, or returns the one already running on that port. */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running != null && running.port == port) return running;
        for (Handler h : REGISTRY.getHandlers()) {
            REGISTRY.removeHandler(h);
            h.close();
        }
        running = new BackendServer(port);
        REGISTRY.addHandler(running.closer);
        return running;
    }

    public void stop() {
        REGISTRY.removeHandler(closer);
        http.stop(0);
        synchronized (BackendServer.class) {
            if (running == this) running = null;
        }
    }

    /** The last PIN the running stand-in sent by SMS to a phone (with or without '+') and not yet used, or null. */
    public static synchronized String pin(String phone) {
        if (running == null) return null;
        synchronized (running) {
            Pin pin = running.pins.get(phone.startsWith("+") ? phone.substring(1) : phone);
            return pin == null ? null : pin.pin;
        }
    }

    /** The PIN in the last SMS the running stand-in sent, or null. */
    public static synchronized String lastPin() {
        if (running == null) return null;
        synchronized (running) {
            return running.lastPin;
        }
    }

    /** New membership terms: every member's approval of the master consent lapses until given again. */
    public static synchronized void publishTerms() {
        if (running == null) return;
        synchronized (running) {
            for (User u : running.users.values()) u.consents.remove(running.masterConsentId);
        }
    }

    public static void main(String[] args) throws Exception {
        String url = props().getProperty("liquid.prod.url", "").trim();
        int port = url.isEmpty() ? -1 : URI.create(url).getPort();
        if (port <= 0) port = DEFAULT_PORT;
        start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + port + "/");
        Thread.currentThread().join();
    }

    private static Properties props() {
        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(PROPS))) {
            props.load(reader);
        } catch (IOException ignored) {
            // No settings file: default port and salt
        }
        return props;
    }

    /** Hex SHA-256 of timestamp + signed values in order (a null adds nothing) + salt, as the client signs. */
    static String signature(String salt, String timestamp, List<String> values) {
        StringBuilder text = new StringBuilder(timestamp);
        for (String value : values) {
            if (value != null) text.append(value);
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.append(salt).toString().getBytes(UTF_8));
            return HexFormat.of().formatHex(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }


    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) {
                out = png(path);
                type = "image/png";
            } else if (path.startsWith("/html/") || path.equals("/mypage")) {
                out = html(path, users.get(query.get("UserId")));
                type = "text/html; charset=utf-8";
            } else {
                Req req = new Req(query, body(ex));
                checkSignature(ex.getRequestHeaders(), req);
                out = GSON.toJson(route(ex.getRequestMethod() + " " + path, req)).getBytes(UTF_8);
            }
        } catch (Fail f) {
            status = 400;
            out = error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = error("500", e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(String call, Req r) {
        return switch (call) {
            case "POST /initialize" -> initialize(r);
            case "GET /languages" -> wrap("Languages", data.get("languages"));
            case "POST /pin" -> pin(r);
            case "POST /user" -> register(r);
            case "PUT /user" -> updateUser(r);
            case "GET /user" -> userJson(registered(r));
            case "GET /content" -> content(consented(r));
            case "POST /share" -> share(r);
            case "GET /validreferral" -> validReferral(r);
            case "POST /referral" -> referral(r);
            case "GET /stores" -> wrap("Stores", data.get("stores"));
            case "GET /storetagids" -> wrap("StoreTags", data.get("storeTags"));
            case "POST /device" -> device(r);
            case "GET /ratings/categories" -> categories(r);
            case "GET /ratings/statistics" -> storeRatings(r.number("CategoryId"));
            case "GET /ratings/statistics/store" -> storeRatingStats(r);
            case "POST /rating" -> rate(r);
            case "GET /shopoffers" -> {
                consented(r);
                yield wrap("Offers", data.get("offers"));
            }
            case "POST /code/usage" -> useCode(r);
            default -> throw new Fail("404", "Unknown request: " + call);
        };
    }

    private void checkSignature(Headers headers, Req r) {
        String timestamp = headers.getFirst("X-Liquid-Timestamp");
        String sign = headers.getFirst("X-Liquid-Signature");
        List<String> values = new ArrayList<>(r.q.values());
        r.b.entrySet().forEach(e -> {
            if (!UNSIGNED.contains(e.getKey()) && e.getValue().isJsonPrimitive()
                    && e.getValue().getAsJsonPrimitive().isString()) {
                values.add(e.getValue().getAsString());
            }
        });
        if (timestamp == null || sign == null || !sign.equalsIgnoreCase(signature(salt, timestamp, values))) {
            throw new Fail("2", "Invalid signature");
        }
    }


    // Users, registration, profile

    private User user(Req r) {
        User u = users.get(r.need("UserId"));
        if (u == null) throw new Fail("8", "Unknown user");
        return u;
    }

    private User registered(Req r) {
        User u = user(r);
        if (!u.registered) throw new Fail("46", "User is not registered");
        return u;
    }

    /** A registered member must have approved the master consent to use the club. */
    private User consented(Req r) {
        User u = user(r);
        if (u.registered && !Boolean.TRUE.equals(u.consents.get(masterConsentId))) {
            throw new Fail("48", "Membership terms are not accepted");
        }
        return u;
    }

    private User member(String msn) {
        for (User u : users.values()) {
            if (u.registered && msn.equals(u.msn)) return u;
        }
        return null;
    }

    private Object initialize(Req r) {
        User u = new User();
        u.id = UUID.randomUUID().toString();
        u.deviceId = r.s("DeviceId");
        u.culture = r.s("Culture");
        for (JsonElement g : data.getAsJsonArray("groups")) {
            if (bool(g, "Default")) u.groups.add(str(g, "GroupId"));
        }
        users.put(u.id, u);
        return userJson(u);
    }

    private Object pin(Req r) {
        User u = user(r);
        String msn = phone(r.need("Msn"));
        checkLock(u, msn);
        u.pendingMsn = msn;
        long now = System.currentTimeMillis();
        Pin pin = pins.get(msn);
        if (pin != null && now - pin.sent < 30_000) return wrap("Status", GSON.toJsonTree("OnItsWay"));
        pin = new Pin();
        pins.put(msn, pin);
        lastPin = pin.pin;
        System.out.println("SMS to +" + msn + ": " + pin.pin);
        return wrap("Status", GSON.toJsonTree("Sent"));
    }

    private Object register(Req r) {
        User u = user(r);
        checkLock(u, u.pendingMsn);
        birthday(r.s("DateOfBirth"));
        Pin pin = u.pendingMsn == null ? null : pins.get(u.pendingMsn);
        if (pin == null || !pin.pin.equals(r.s("Pin"))) {
            if (pin != null && ++pin.fails >= 3) {
                pins.remove(u.pendingMsn);
                lockedDevices.put(u.deviceId + "/" + u.pendingMsn, System.currentTimeMillis() + 10 * 60_000);
                throw new Fail("33", "Device is locked");
            }
            throw new Fail("12", "Wrong PIN");
        }
        pins.remove(u.pendingMsn);
        // A phone already registered keeps its account; the new anonymous id becomes another name for it.
        User account = member(u.pendingMsn);
        if (account == null) account = u;
        account.msn = u.pendingMsn;
        account.deviceId = u.deviceId;
        account.registered = true;
        users.put(u.id, account);
        profile(account, r);
        consents(account, r.list("ApprovedConsents"), true);
        return userJson(account);
    }

    private Object updateUser(Req r) {
        User u = registered(r);
        profile(u, r);
        consents(u, r.list("ApprovedConsents"), true);
        consents(u, r.list("RevokedConsents"), false);
        for (JsonElement e : r.list("UserGroups")) {
            String id = str(e, "GroupId");
            JsonObject group = find("groups", "GroupId", id);
            String kind = group == null ? "" : str(group, "UserConfigurable");
            boolean join = bool(e, "IsUserMember");
            if (!kind.equals("Configurable") && !kind.equals("CodeConfigurable")) {
                throw new Fail("45", "Group cannot be changed: " + id);
            }
            if (join && kind.equals("CodeConfigurable") && !str(group, "Code").equals(str(e, "UserCode"))) {
                throw new Fail("44", "Invalid group code");
            }
            if (join) u.groups.add(id); else u.groups.remove(id);
        }
        if (r.b.has("SelectedPreferredStores")) {
            u.favourites.clear();
            for (JsonElement e : r.list("SelectedPreferredStores")) {
                String id = e.getAsString();
                if (find("stores", "Id", id) != null && !u.favourites.contains(id)) u.favourites.add(id);
            }
        }
        return userJson(u);
    }

    private void profile(User u, Req r) {
        String date = r.s("DateOfBirth"), culture = r.s("Culture"), email = r.s("Emails");
        if (date != null) u.dateOfBirth = birthday(date);
        if (culture != null) u.culture = culture;
        if (email != null) {
            u.emails.clear();
            u.emails.add(email);
        }
    }

    private static String birthday(String date) {
        try {
            if (date == null || LocalDate.parse(date).isBefore(LocalDate.now())) return date;
        } catch (DateTimeParseException ignored) {
            // Answered below
        }
        throw new Fail("47", "Invalid birthday");
    }

    private void consents(User u, JsonArray ids, boolean approve) {
        for (JsonElement id : ids) {
            if (find("consents", "ConsentId", id.getAsString()) == null) throw new Fail("40", "Unknown consent " + id);
            u.consents.put(id.getAsInt(), approve);
        }
    }

    /** Three wrong PINs lock the device for that phone for ten minutes. */
    private void checkLock(User u, String msn) {
        Long until = lockedDevices.get(u.deviceId + "/" + msn);
        if (until != null && until > System.currentTimeMillis()) throw new Fail("33", "Device is locked");
    }

    private static String phone(String msn) {
        if (!msn.matches("\\d{8,15}")) throw new Fail("11", "Invalid phone number");
        return msn;
    }

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("UserId", u.id);
        o.addProperty("Culture", u.culture);
        o.addProperty("Msn", u.msn);
        o.addProperty("DateOfBirth", u.dateOfBirth);
        o.add("Emails", GSON.toJsonTree(u.emails));
        JsonArray groups = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = new JsonObject();
            for (String key : List.of("GroupId", "UserConfigurable", "GroupDescription")) g.add(key, e.getAsJsonObject().get(key));
            g.addProperty("IsUserMember", u.groups.contains(str(e, "GroupId")));
            groups.add(g);
        }
        o.add("UserGroups", groups);
        o.addProperty("UserMyPage", base + "/mypage?UserId=" + u.id);
        JsonArray consents = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("consents")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            Boolean state = u.consents.get(c.get("ConsentId").getAsInt());
            c.addProperty("State", state == null ? "None" : state ? "Approved" : "Revoked");
            consents.add(c);
        }
        o.add("Consents", consents);
        o.add("PreferredStores", data.get("preferredStores"));
        o.add("SelectedPreferredStores", GSON.toJsonTree(u.favourites));
        return o;
    }


    // Coupons, sharing, invites, codes, devices

    private boolean visible(User u, JsonObject coupon) {
        if (u.unlocked.contains(str(coupon, "ContentId"))) return true;
        if (bool(coupon, "Locked")) return false;
        for (JsonElement g : coupon.getAsJsonArray("UserGroups")) {
            if (u.groups.contains(g.getAsString())) return true;
        }
        return false;
    }

    private Object content(User u) {
        Map<String, JsonArray> sections = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (!visible(u, item)) continue;
            String group = item.remove("Group").getAsString();
            item.remove("UserGroups");
            item.remove("Locked");
            sections.computeIfAbsent(group, k -> new JsonArray()).add(item);
        }
        JsonArray out = new JsonArray();
        sections.forEach((group, items) -> {
            JsonObject section = wrap("Group", GSON.toJsonTree(group));
            section.add("Contents", items);
            out.add(section);
        });
        return wrap("Sections", out);
    }

    private Object share(Req r) {
        User u = consented(r);
        JsonObject coupon = find("coupons", "ContentId", r.need("ContentId"));
        if (coupon == null || !visible(u, coupon)) throw new Fail("30", "Unknown content");
        if (!bool(coupon, "IsShareable")) throw new Fail("31", "This content cannot be shared");
        String friendMsn = r.s("FriendUserRef");
        User friend = friendMsn == null ? null : member(friendMsn);
        u.shares.add(str(coupon, "ContentId") + ">" + friendMsn);
        JsonObject o = new JsonObject();
        if (friend != null && friend != u) {
            // The friend is a member: the coupon goes straight into the friend's app
            friend.unlocked.add(str(coupon, "ContentId"));
            o.addProperty("ResultCode_2", "SharedByApp");
            o.addProperty("ResultMessage", "Kupongen er sendt til +" + friendMsn);
        } else {
            o.addProperty("Message", String.format(str(data, "shareTemplate"), str(coupon, "TopText")));
            o.addProperty("ResultCode_2", "SharedByUrl");
            o.addProperty("ResultMessage", "Send meldingen på SMS");
        }
        return o;
    }

    private boolean canInvite(User u, String msn) {
        if (u.invites.size() >= data.get("maxInvites").getAsInt()) throw new Fail("23", "Maximum number of invites reached");
        return !msn.equals(u.msn) && member(msn) == null && !u.invites.contains(msn);
    }

    private Object validReferral(Req r) {
        User u = consented(r);
        // No template means the number cannot be invited
        return canInvite(u, phone(r.need("Msn"))) ? wrap("SmsTemplate", data.get("inviteTemplate")) : new JsonObject();
    }

    private Object referral(Req r) {
        User u = consented(r);
        String msn = phone(r.need("Msn"));
        if (!canInvite(u, msn)) throw new Fail("24", "This number cannot be invited");
        u.invites.add(msn);
        return new JsonObject();
    }

    /** A known code not used before unlocks its coupon; any other is refused with an error. */
    private Object useCode(Req r) {
        User u = consented(r);
        String code = r.need("Code").trim().toUpperCase(Locale.ROOT);
        JsonObject found = find("codes", "Code", code);
        if (found == null) throw new Fail("32", "Ukjent kode");
        if (!u.usedCodes.add(code)) throw new Fail("32", "Koden er allerede brukt");
        u.unlocked.add(str(found, "ContentId"));
        return wrap("Message", GSON.toJsonTree("Koden er registrert"));
    }

    private Object device(Req r) {
        User u = user(r);
        u.deviceTokens.put(String.valueOf(r.s("DeviceId")), r.need("DeviceToken"));
        return new JsonObject();
    }


    // Ratings

    private Object categories(Req r) {
        consented(r);
        String id = r.s("CategoryId");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ratingCategories")) {
            if (id == null || id.equals(str(e, "Id"))) out.add(e);
        }
        return wrap("RatingCategories", out);
    }

    /** {count, sum} of the ratings of a store in a category given in [from, to). */
    private float[] sum(int category, String storeId, long from, long to) {
        float[] total = new float[2];
        for (Rating x : ratings) {
            if (x.category == category && x.storeId.equals(storeId) && x.time >= from && x.time < to) {
                total[0]++;
                total[1] += x.value;
            }
        }
        return total;
    }

    private JsonObject stats(JsonObject store, int category) {
        String id = str(store, "Id");
        long now = System.currentTimeMillis() + 1;
        float[] all = sum(category, id, 0, now), recent = sum(category, id, now - 60 * DAY, now);
        JsonObject o = new JsonObject();
        o.addProperty("StoreId", id);
        o.addProperty("StoreName", str(store, "Name"));
        o.addProperty("AvRating", all[0] == 0 ? 0 : all[1] / all[0]);
        o.addProperty("TotRatings", (int) all[0]);
        o.addProperty("Av2MonthRating", recent[0] == 0 ? 0 : recent[1] / recent[0]);
        o.addProperty("Tot2MonthRatings", (int) recent[0]);
        return o;
    }

    private Object storeRatings(int category) {
        JsonArray out = new JsonArray();
        for (JsonElement store : data.getAsJsonArray("stores")) {
            JsonObject stats = stats(store.getAsJsonObject(), category);
            if (stats.get("TotRatings").getAsInt() > 0) out.add(stats);
        }
        return out;
    }

    private Object storeRatingStats(Req r) {
        JsonObject store = find("stores", "Id", r.need("StoreId"));
        int category = r.number("CategoryId");
        if (store == null) throw new Fail("40", "Unknown store");
        JsonObject o = stats(store, category);
        JsonArray weeks = new JsonArray();
        LocalDate monday = LocalDate.now(ZoneOffset.UTC).with(DayOfWeek.MONDAY);
        for (int k = 7; k >= 0; k--) {
            LocalDate start = monday.minusWeeks(k);
            long from = start.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            float[] week = sum(category, str(store, "Id"), from, from + 7 * DAY);
            JsonObject w = new JsonObject();
            w.addProperty("WeekNr", start.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
            w.addProperty("Count", (int) week[0]);
            w.addProperty("AvgRating", week[0] == 0 ? 0 : week[1] / week[0]);
            weeks.add(w);
        }
        o.add("WeekRatings", weeks);
        return o;
    }

    /** RatingId is "CategoryId-StoreId"; every ratingsPerBonus-th rating of a user unlocks the bonus reward. */
    private Object rate(Req r) {
        User u = consented(r);
        String[] id = r.need("RatingId").split("-", 2);
        int value = r.number("Rating");
        if (id.length != 2 || find("ratingCategories", "Id", id[0]) == null || find("stores", "Id", id[1]) == null
                || value < 1 || value > 5) {
            throw new Fail("40", "Invalid rating");
        }
        ratings.add(new Rating(Integer.parseInt(id[0]), id[1], value, System.currentTimeMillis()));
        int perBonus = data.get("ratingsPerBonus").getAsInt();
        boolean bonus = ++u.ratingsGiven % perBonus == 0;
        if (bonus) u.unlocked.add(str(data, "ratingBonusContentId"));
        JsonObject o = new JsonObject();
        o.addProperty("HasBonus", bonus);
        o.addProperty("Backlog", perBonus - u.ratingsGiven % perBonus);
        return o;
    }


    // Plain helpers

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (value.equals(str(e, key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e != null && e.getAsBoolean();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String iso(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+00:00'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    private static byte[] error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", code);
        o.addProperty("ResultMessage", message);
        return GSON.toJson(o).getBytes(UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            String[] pair = part.split("=", 2);
            if (!part.isEmpty()) query.put(URLDecoder.decode(pair[0], UTF_8), pair.length < 2 ? "" : URLDecoder.decode(pair[1], UTF_8));
        }
        return query;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        try {
            return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Fail("40", "Malformed body");
        }
    }

    /** A solid placeholder picture whose colour follows from its path. */
    private byte[] png(String path) throws IOException {
        byte[] bytes = images.get(path);
        if (bytes == null) {
            BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(),
                    Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            images.put(path, bytes = out.toByteArray());
        }
        return bytes;
    }

    private static byte[] html(String path, User user) {
        String title = !path.equals("/mypage") ? path.substring("/html/".length())
                : "Min side" + (user == null || user.msn == null ? "" : " for +" + user.msn);
        return ("<!DOCTYPE html><html><body><h1>" + title.replace("<", "&lt;") + "</h1></body></html>").getBytes(UTF_8);
    }
}
