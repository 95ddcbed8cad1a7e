/*
 * Stand-in for the maker's ordering backend (the iorder v2 API, /stable, /api/v2/check and the log
 * service), which cannot be reached here. Written from the app's callers: it keeps its stores,
 * menus, members, coupons and orders in memory, seeded from /backend-data.json, and does the work
 * over them. It listens on 127.0.0.1 only. Start it with start() in tests (sets the iorder.server
 * property the app reads) or with main(port) by hand.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backend {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    // also the unpadded "2030-3-7 18:5:0" that the store home's pickers send
    static final DateTimeFormatter PARSE = DateTimeFormatter.ofPattern("yyyy-M-d['T'][' ']H:m[:s][.SSS][XXX][XX][X]");
    static final String[] WEEKDAYS = {"一", "二", "三", "四", "五", "六", "日"};
    static final String[] HOUR_KEYS = {"to_go", "dine_in", "delivery", "ship"};
    static final String[] RULE_KEYS = {"ToGo", "DineIn", "Delivery", "Ship"};

    // ---- state kept for the whole run (public so tests can read and steer it) ----
    public static Map<String, Object> data;
    static ZoneOffset zone;
    public static volatile boolean appBlocked;
    public static volatile String lastSmsCode;
    static final Map<String, String> smsCodes = new LinkedHashMap<>();
    public static final List<Map<String, Object>> logs = new ArrayList<>();
    public static final Map<String, String> snsEndpoints = new LinkedHashMap<>();

    private static HttpServer server;
    static String baseUrl;

    /** Starts the server once per JVM on a free port, points the app at it and returns the base URL. */
    public static synchronized String start() {
        if (baseUrl == null) {
            baseUrl = serve(0);
            System.setProperty("iorder.server", baseUrl);
        }
        return baseUrl;
    }

    /** Puts the seed data back and forgets sessions, SMS codes, push endpoints, logs and orders. */
    public static synchronized void reset() {
        try {
            load();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Members.tokens.clear();
        smsCodes.clear();
        lastSmsCode = null;
        logs.clear();
        snsEndpoints.clear();
        Orders.seq = 1000;
    }

    public static void main(String[] args) {
        String url = baseUrl = serve(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("iorder backend stand-in on " + url + "  (run the app with -Diorder.server=" + url + ")");
    }

    static String serve(int port) {
        try {
            load();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", Backend::handle);
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized void load() throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            data = map(norm(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Object.class)));
        }
        zone = ZoneOffset.of(s(data.get("zone")));
        appBlocked = b(map(data.get("app")).get("blocked"));
        data.putIfAbsent("orders", new ArrayList<>());
    }

    // =============================================================================================
    // HTTP
    // =============================================================================================
    static class Req {
        String method, path;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, Object> raw = new LinkedHashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        String token;

        String q(String key) { return query.get(key); }
        String seg(int i) { String[] p = path.split("/"); return i < p.length ? p[i] : null; }
        int segs() { return path.isEmpty() ? 0 : path.split("/").length; }
    }

    static void handle(HttpExchange ex) {
        int http = 200;
        Object reply;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String kv : rawQuery.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) r.query.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
                }
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Token token=")) r.token = auth.substring(12);
            String text = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (!text.isEmpty() && type != null && type.startsWith("application/json")) {
                r.raw = map(norm(GSON.fromJson(text, Object.class)));
                if (r.raw.get("data") instanceof Map) r.body = map(r.raw.get("data"));
            }
            synchronized (Backend.class) {
                if (p.startsWith("/api/v2/iorder/")) {
                    r.path = p.substring("/api/v2/iorder/".length());
                    reply = route(r);
                } else if (p.equals("/stable")) {
                    Map<String, Object> app = map(data.get("app"));
                    reply = m("status", appBlocked ? 1 : 0, "message", appBlocked ? "app blocked" : "",
                            "data", m("link", app.get("link"), "brand_link", app.get("brand_link")));
                } else if (p.equals("/api/v2/check")) {
                    Map<String, Object> app = map(data.get("app"));
                    int version = i(r.q("android_version"));
                    int result = b(app.get("discontinued")) ? 2 : version < i(app.get("min_android_version")) ? 1 : 0;
                    reply = ok(m("result", result));
                } else if (p.startsWith("/pay/") && r.method.equals("GET") && Orders.payReturn(p.substring(5)) != null) {
                    // a payment page (Orders.payPage): back to the app's return link
                    http = 302;
                    ex.getResponseHeaders().set("Location", Orders.payReturn(p.substring(5)));
                    reply = m("status", 0, "message", "");
                } else if (p.equals("/dev/logs") && r.method.equals("POST")) {
                    logs.add(r.raw);
                    reply = m("status", 0, "message", "");
                } else {
                    reply = null;
                }
            }
            if (reply == null || reply == NOT_FOUND) {
                http = 404;
                if (reply == null) reply = err(404, "no such endpoint: " + r.method + " " + p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            http = 500;
            reply = err(500, String.valueOf(e));
        }
        try {
            byte[] out = (reply == NOT_FOUND ? "Not Found" : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(http, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** Routes a v2 path (after .../api/v2/iorder/). Order matters: fixed words before ids. */
    static Object route(Req r) {
        String a = r.seg(0), b = r.seg(1), c = r.seg(2);
        int n = r.segs();
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        switch (a) {
            case "stores":
                if (n == 1 && get) return ok(searchStores(allStores().keySet(), r.q("city"), r.q("longitude"), r.q("latitude"), r.q("search")));
                if (n == 2 && get && b.equals("autocomplete")) return autocomplete(r.q("query"));
                if (n == 2 && get) return storeInfo(b);
                if (n == 3 && get && c.equals("app_info")) return appInfo(b);
                if (n == 3 && get && c.equals("subsidiaries")) return subsidiaries(b);
                if (n == 3 && get && c.equals("announcements")) return announcements(b);
                return null;
            case "tag_categories": return get ? tagCategories() : null;
            case "banners": return get && n == 1 ? ok(copy(data.get("banners"))) : null;
            case "brands":
                if (n == 1 && get) return brands();
                if (n == 2 && get) return brandDetail(b, r.q("city"), r.q("lng"), r.q("lat"));
                return null;
            case "menus": return n == 2 && get ? menu(b, null, -1, false) : null;
            case "submenus":
                if (n == 2 && get) return menu(b, r.q("target_time"), r.q("order_type") == null ? -1 : i(r.q("order_type")), false);
                if (n == 3 && get && c.equals("check")) return menu(b, r.q("target_time"), r.q("order_type") == null ? -1 : i(r.q("order_type")), true);
                return null;
            case "inventories": return get ? ok(copy(list(map(data.get("inventories")).get(r.q("identifier"))))) : null;
            case "sns_endpoint": return post ? snsEndpoint(r) : null;
            case "orders": case "store_credits": case "credit_cards": case "line_pay": case "jko_pay": case "fami_pay":
                return Orders.route(r);
            default:
                return Members.route(r);
        }
    }

    // =============================================================================================
    // stores, brands, menus
    // =============================================================================================
    static Map<String, Object> allStores() { return map(data.get("stores")); }

    static Map<String, Object> store(String id) { return id == null ? null : (Map<String, Object>) allStores().get(id); }

    static Map<String, Object> menuById(String id) { return (Map<String, Object>) map(data.get("menus")).get(id); }

    /** The app's rule (Store.hasNewMenu): a store's menu and submenus share its menu_version; a switch between them shows in sha1. */
    static Object menuVersion(Map<String, Object> st) { return menuById(s(st.get("menu"))).get("version"); }

    /** The row the store lists, favourites and brand pages show (BrandStore). */
    static Map<String, Object> storeRow(String id, Double lat, Double lng) {
        Map<String, Object> st = store(id);
        Map<String, Object> row = m("identifier", id, "name", st.get("name"), "address", st.get("address"),
                "cover", st.get("cover"), "logo", st.get("logo"), "image", st.get("image"),
                "description", st.get("description"), "is_holiday", b(st.get("is_holiday")),
                "category", copy(list(st.get("category"))), "tags", copy(list(st.get("tags"))));
        if (lat != null && lng != null) row.put("distance", num(Math.round(distanceKm(st, lat, lng) * 100) / 100.0));
        return row;
    }

    static double distanceKm(Map<String, Object> st, double lat, double lng) {
        double p1 = Math.toRadians(d(st.get("lat"))), p2 = Math.toRadians(lat);
        double dp = p2 - p1, dl = Math.toRadians(lng - d(st.get("lng")));
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static boolean matches(String id, String text) {
        Map<String, Object> st = store(id);
        String t = text.toLowerCase();
        // the app's search hint offers name, store code (app_code) and category
        if (s(st.get("name")).toLowerCase().contains(t) || s(st.get("address")).toLowerCase().contains(t) || text.equals(s(st.get("app_code")))) return true;
        for (Object o : list(st.get("category"))) if (s(map(o).get("name")).toLowerCase().contains(t)) return true;
        for (Object o : list(st.get("tags"))) if (s(map(o).get("name")).toLowerCase().contains(t)) return true;
        String city = s(map(data.get("cities")).get(s(st.get("city"))));
        return city.contains(text) || s(st.get("region")).contains(text);
    }

    /** SearchStore shape over the given stores: by city, by coordinates (nearest first), by text. */
    static Map<String, Object> searchStores(Collection<String> ids, String city, String lng, String lat, String search) {
        Double la = lat == null || lat.isEmpty() ? null : Double.valueOf(lat), lo = lng == null || lng.isEmpty() ? null : Double.valueOf(lng);
        List<String> found = new ArrayList<>();
        for (String id : ids) {
            if (city != null && !city.isEmpty() && !city.equals(store(id).get("city"))) continue;
            if (search != null && !search.isEmpty() && !matches(id, search)) continue;
            found.add(id);
        }
        if (la != null && lo != null) found.sort((x, y) -> Double.compare(distanceKm(store(x), la, lo), distanceKm(store(y), la, lo)));
        Map<String, Object> all = new LinkedHashMap<>();
        Map<String, Object> byCity = new LinkedHashMap<>(), byRegion = new LinkedHashMap<>();
        for (String id : found) {
            Map<String, Object> st = store(id);
            all.put(id, storeRow(id, la, lo));
            ((List<Object>) byCity.computeIfAbsent(s(map(data.get("cities")).get(s(st.get("city")))), k -> new ArrayList<>())).add(id);
            ((List<Object>) byRegion.computeIfAbsent(s(st.get("region")), k -> new ArrayList<>())).add(id);
        }
        String cityId = city != null && !city.isEmpty() ? city : found.isEmpty() ? "" : s(store(found.get(0)).get("city"));
        return m("all_stores", all, "city", singleKeyMaps(byCity), "region", singleKeyMaps(byRegion),
                "city_identifier", cityId, "search", new ArrayList<Object>(found), "near_by", new ArrayList<Object>(found));
    }

    static List<Object> singleKeyMaps(Map<String, Object> grouped) {
        List<Object> out = new ArrayList<>();
        grouped.forEach((k, v) -> out.add(m(k, v)));
        return out;
    }

    static Object autocomplete(String query) {
        Set<String> words = new LinkedHashSet<>();
        if (query != null && !query.isEmpty()) {
            String q = query.toLowerCase();
            for (Map.Entry<String, Object> e : allStores().entrySet()) {
                Map<String, Object> st = map(e.getValue());
                if (s(st.get("name")).toLowerCase().contains(q)) words.add(s(st.get("name")));
                for (Object o : list(st.get("category"))) if (s(map(o).get("name")).toLowerCase().contains(q)) words.add(s(map(o).get("name")));
            }
        }
        List<Object> out = new ArrayList<>();
        for (String w : words) if (out.size() < 10) out.add(w);
        return ok(out);
    }

    static Object tagCategories() {
        Set<String> names = new LinkedHashSet<>();
        for (Object st : allStores().values()) for (Object o : list(map(st).get("category"))) names.add(s(map(o).get("name")));
        List<Object> out = new ArrayList<>();
        for (String name : names) out.add(m("name", name));
        return ok(out);
    }

    static boolean hasSubmenus(Map<String, Object> st) { return !list(st.get("submenus")).isEmpty(); }

    static Object storeInfo(String id) {
        Map<String, Object> st = store(id);
        if (st == null) return err(2104, "查無店家");
        Map<String, Object> info = map(copy(st));
        for (String k : new String[]{"brand", "parent", "city", "region", "lat", "lng", "menu", "submenus", "hours", "announcements"}) info.remove(k);
        info.put("identifier", id);
        info.put("point_rule", st.get("point_rule") instanceof Map ? GSON.toJson(st.get("point_rule")) : s(st.get("point_rule")));
        info.put("menu_version", menuVersion(st));
        info.put("new_submenu", hasSubmenus(st));
        Map<String, Object> hours = map(st.get("hours"));
        Map<String, Object> business = m("store", weekHours(hours.get("store")));
        for (int t = 0; t < HOUR_KEYS.length; t++) business.put(HOUR_KEYS[t], weekHours(hours.get(String.valueOf(t))));
        info.put("business_hour", business);
        return ok(info);
    }

    static List<Object> weekHours(Object week) {
        List<Object> out = new ArrayList<>();
        List<Object> days = list(week);
        for (int i = 0; i < days.size(); i++) {
            if (s(days.get(i)).isEmpty()) continue;
            out.add(m("weekday", WEEKDAYS[i], "hour", new ArrayList<Object>(List.of((Object[]) s(days.get(i)).split(",")))));
        }
        return out;
    }

    static Map<String, Object> appStore(String id) {
        Map<String, Object> st = store(id);
        return m("store_name", st.get("name"), "item_name", st.get("item_name"), "iorder_identifier", id,
                "menu_version", menuVersion(st), "address", st.get("address"));
    }

    static Object appInfo(String appCode) {
        for (Map.Entry<String, Object> e : allStores().entrySet()) {
            Map<String, Object> st = map(e.getValue());
            if (!appCode.equals(st.get("app_code"))) continue;
            Map<String, Object> info = appStore(e.getKey());
            Map<String, Object> menu = menuById(s(st.get("menu")));
            info.put("menu_modify_time", menu.get("modify_time"));
            info.put("app_code", appCode);
            info.put("app_name", brand(s(st.get("brand"))) == null ? st.get("name") : brand(s(st.get("brand"))).get("name"));
            info.put("description", st.get("description"));
            info.put("show_list", b(st.get("show_list")));
            List<Object> branches = new ArrayList<>(), visible = new ArrayList<>();
            for (Map.Entry<String, Object> o : allStores().entrySet()) {
                Map<String, Object> other = map(o.getValue());
                if (!o.getKey().equals(e.getKey()) && st.get("brand") != null && st.get("brand").equals(other.get("brand"))) branches.add(appStore(o.getKey()));
                if (e.getKey().equals(other.get("parent"))) visible.add(appStore(o.getKey()));
            }
            info.put("branch_stores", branches);
            info.put("visible_stores", visible);
            for (String k : new String[]{"show_holiday_dialog", "holiday", "carousel_messages", "logo", "cover", "banners", "custom_items"}) {
                if (st.containsKey(k)) info.put(k, copy(st.get(k)));
            }
            info.put("new_submenu", hasSubmenus(st));
            return ok(info);
        }
        return NOT_FOUND; // the app reads an unknown code only as a reply it cannot parse (StoreManager.getStoreBy)
    }

    /** An unknown record answered as a web server does: 404 and a plain page, no JSON. */
    static final Object NOT_FOUND = new Object();

    static Object subsidiaries(String id) {
        if (store(id) == null) return err(2104, "查無店家");
        List<Object> subs = new ArrayList<>();
        for (Map.Entry<String, Object> e : allStores().entrySet()) {
            if (id.equals(map(e.getValue()).get("parent"))) subs.add(storeRow(e.getKey(), null, null));
        }
        return ok(m("store", storeRow(id, null, null), "subsidiaries", subs));
    }

    static Object announcements(String id) {
        if (store(id) == null) return err(2104, "查無店家");
        List<Object> out = (List<Object>) copy(list(store(id).get("announcements")));
        out.sort((x, y) -> s(map(y).get("publish_time")).compareTo(s(map(x).get("publish_time"))));
        return ok(out);
    }

    static Map<String, Object> brand(String id) {
        for (Object o : list(data.get("brands"))) if (s(map(o).get("identifier")).equals(id)) return map(o);
        return null;
    }

    static Object brands() {
        List<Object> out = new ArrayList<>();
        for (Object o : list(data.get("brands"))) {
            Map<String, Object> br = map(o);
            out.add(m("identifier", br.get("identifier"), "name", br.get("name"), "description", br.get("description"),
                    "image", br.get("image"), "tags", copy(br.get("tags"))));
        }
        return ok(out);
    }

    static Object brandDetail(String id, String city, String lng, String lat) {
        Map<String, Object> br = brand(id);
        if (br == null) return err(2104, "查無品牌");
        List<String> ids = new ArrayList<>();
        allStores().forEach((k, v) -> { if (id.equals(map(v).get("brand"))) ids.add(k); });
        Map<String, Object> out = map(copy(br));
        out.putAll(searchStores(ids, city, lng, lat, null));
        out.remove("search");
        return ok(out);
    }

    /** The menu in force at that time for that order type: a submenu whose hours hold it, else the store's menu. */
    static Map<String, Object> menuInForce(Map<String, Object> st, ZonedDateTime when, int orderType) {
        if (when != null) {
            LocalTime t = when.withZoneSameInstant(zone).toLocalTime();
            for (Object o : list(st.get("submenus"))) {
                Map<String, Object> sub = map(o);
                List<Object> types = list(sub.get("order_types"));
                boolean typeOk = orderType < 0 || types.isEmpty() || types.contains(orderType);
                if (typeOk && !t.isBefore(LocalTime.parse(s(sub.get("from")))) && t.isBefore(LocalTime.parse(s(sub.get("to"))))) {
                    return menuById(s(sub.get("menu")));
                }
            }
        }
        return menuById(s(st.get("menu")));
    }

    static Object menu(String storeId, String targetTime, int orderType, boolean check) {
        Map<String, Object> st = store(storeId);
        if (st == null) return err(2105, "查無菜單");
        Map<String, Object> menu = targetTime == null && orderType < 0 && !check ? menuById(s(st.get("menu")))
                : menuInForce(st, targetTime == null ? now() : time(targetTime), orderType);
        if (check) return ok(m("version", menuVersion(st), "sha1", menu.get("sha1")));
        Map<String, Object> out = map(copy(menu));
        out.put("version", menuVersion(st));
        return ok(out);
    }

    static Object snsEndpoint(Req r) {
        String token = s(r.body.get("gcms"));
        if (token.isEmpty()) return err(2102, "缺少推播代碼");
        String arn = snsEndpoints.computeIfAbsent(token, k -> "arn:aws:sns:ap-northeast-1:000000000000:endpoint/GCM/iorder/"
                + java.util.UUID.nameUUIDFromBytes(k.getBytes(StandardCharsets.UTF_8)));
        return ok(arn);
    }

    // =============================================================================================
    // small helpers shared by the three files
    // =============================================================================================
    static Map<String, Object> ok(Object data) { return m("status", 0, "message", "", "data", data); }

    static Map<String, Object> err(int status, String message) { return err(status, message, new LinkedHashMap<>()); }

    static Map<String, Object> err(int status, String message, Object data) {
        return m("status", status, "message", message, "error", message, "data", data);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) out.put((String) kv[k], kv[k + 1]);
        return out;
    }

    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    static String s(Object o) { return o == null ? "" : String.valueOf(o); }

    static int i(Object o) { return (int) Math.round(d(o)); }

    static double d(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try { return o == null ? 0 : Double.parseDouble(String.valueOf(o)); } catch (NumberFormatException e) { return 0; }
    }

    static boolean b(Object o) { return Boolean.TRUE.equals(o) || (o instanceof Number && ((Number) o).intValue() != 0); }

    /** Whole numbers go out as JSON integers. */
    static Object num(double v) { return v == Math.rint(v) && Math.abs(v) < Integer.MAX_VALUE ? (Object) (int) v : (Object) v; }

    static Object norm(Object o) {
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            ((Map<?, ?>) o).forEach((k, v) -> out.put(String.valueOf(k), norm(v)));
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<?>) o) out.add(norm(v));
            return out;
        }
        if (o instanceof Double) return num((Double) o);
        return o;
    }

    static Object copy(Object o) { return norm(o); }

    static ZonedDateTime now() { return ZonedDateTime.now(zone); }

    static String iso(ZonedDateTime t) { return t.withZoneSameInstant(zone).format(ISO); }

    /** Reads "yyyy-MM-dd HH:mm:ss" (store time, padded or not) or ISO-8601 with or without an offset. */
    static ZonedDateTime time(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            TemporalAccessor t = PARSE.parseBest(text.trim(), OffsetDateTime::from, LocalDateTime::from);
            if (t instanceof OffsetDateTime) return ((OffsetDateTime) t).atZoneSameInstant(zone);
            return ((LocalDateTime) t).atZone(zone);
        } catch (Exception e) {
            return null;
        }
    }

    static String dec(String v) { return URLDecoder.decode(v, StandardCharsets.UTF_8); }

    static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
