/*
 * Stand-in for the maker's member service (part of the backend stand-in, see Backend): salts and
 * signed-password login, tokens, user info, SMS codes (kept and printed, since no SMS can be sent),
 * sign-up, favourites, coupons, points records and store-credit transactions, over kept members.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.Backend.*;

class Members {

    static final SecureRandom RANDOM = new SecureRandom();
    /** api token -> {user_id, expire_time (epoch seconds)} */
    static final Map<String, Object[]> tokens = new LinkedHashMap<>();

    static Object route(Req r) {
        String a = r.seg(0), b = r.seg(1);
        int n = r.segs();
        String verb = r.method;
        if (a.equals("user")) {
            if (n == 2 && verb.equals("POST")) {
                switch (b) {
                    case "check_login": return checkLogin(r);
                    case "login": return login(r);
                    case "not_exist": return byPhone(s(r.body.get("phone"))) != null ? err(6105, "此手機號碼已註冊") : ok(m());
                    case "verify": return sendSms(r);
                    case "check_verify": return checkVerify(r);
                    case "check_store_authority":
                        return byId(s(r.body.get("user_id"))) != null && store(s(r.body.get("identifier"))) != null ? ok(m()) : err(3001, "查無此會員");
                    case "update_password": return updatePassword(r);
                }
                return null;
            }
            if (n == 1 && verb.equals("POST")) return signUp(r);
            if (n == 1 && verb.equals("GET")) return userInfo(r);
            if (n == 1 && verb.equals("PATCH")) return updateUser(r);
            return null;
        }
        Map<String, Object> member = auth(r);
        if (!a.equals("favorites") && !a.equals("coupons") && !a.equals("points") && !a.equals("transactions")) return null;
        if (member == null) return err(1001, "請重新登入");
        switch (a) {
            case "favorites":
                List<Object> favs = member.containsKey("favorites") ? list(member.get("favorites")) : new ArrayList<>();
                member.put("favorites", favs);
                if (n == 1 && verb.equals("POST")) {
                    String id = s(r.body.get("identifier"));
                    if (store(id) == null) return err(2104, "查無店家");
                    if (!favs.contains(id)) favs.add(id);
                    if (r.body.containsKey("sns_endpoint_arn")) member.put("sns_endpoint_arn", r.body.get("sns_endpoint_arn"));
                } else if (n == 2 && verb.equals("DELETE")) {
                    favs.remove(b);
                } else if (!(n == 1 && verb.equals("GET"))) {
                    return null;
                }
                List<Object> rows = new ArrayList<>();
                for (Object id : favs) if (store(s(id)) != null) rows.add(storeRow(s(id), null, null));
                return ok(rows);
            case "coupons":
                if (!verb.equals("GET")) return null;
                if (n == 1) return ok(wallet(member, r.q("identifier"), false));
                if (n == 2 && b.equals("used")) return ok(wallet(member, r.q("identifier"), true));
                if (n == 2) return redeemCode(member, b, r.q("identifier"));
                return null;
            case "points":
                return verb.equals("GET") && n == 1 ? page(member, "point_records", r) : null;
            default:
                return verb.equals("GET") && n == 2 && b.equals("store_credits") ? page(member, "transactions", r) : null;
        }
    }

    // ---- members and tokens ----
    static List<Object> members() { return list(data.get("members")); }

    static Map<String, Object> byPhone(String phone) {
        for (Object o : members()) if (s(map(o).get("phone")).equals(phone)) return map(o);
        return null;
    }

    static Map<String, Object> byId(String userId) {
        for (Object o : members()) if (s(map(o).get("user_id")).equals(userId)) return map(o);
        return null;
    }

    /** The member the request's token belongs to, or null ("Token token=null" is anonymous). */
    static Map<String, Object> auth(Req r) {
        Object[] t = r.token == null ? null : tokens.get(r.token);
        if (t == null || (long) t[1] < System.currentTimeMillis() / 1000) return null;
        return byId((String) t[0]);
    }

    static Map<String, Object> loginUser(Map<String, Object> member) {
        String token = hex(RANDOM.nextLong()) + hex(RANDOM.nextLong());
        long expire = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
        tokens.put(token, new Object[]{member.get("user_id"), expire});
        return m("api_token", token, "user_id", member.get("user_id"), "expire_time", (int) expire, "user_type", "WeibyUser");
    }

    static String hex(long v) { return String.format("%016x", v); }

    /** Same formula as the app's utility.Sha256Helper.signedPassword: SHA-256 hex of password + salt. */
    static String signedPassword(String password, String salt) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((password + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte x : hash) out.append(String.format("%02x", x));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- auth endpoints ----
    static Object checkLogin(Req r) {
        Map<String, Object> member = byPhone(s(r.body.get("phone")));
        if (member == null) return err(3001, "查無此會員");
        if (!member.containsKey("salt")) member.put("salt", hex(RANDOM.nextLong()));
        return ok(m("salt", member.get("salt")));
    }

    static Object login(Req r) {
        if (!r.body.containsKey("phone") && r.body.containsKey("user_id")) {
            // token renewal: LoginManager.renewToken sends the old token (or a user id) as user_id
            String old = s(r.body.get("user_id"));
            Map<String, Object> member = tokens.containsKey(old) ? byId((String) tokens.get(old)[0]) : byId(old);
            if (member == null) return err(3001, "查無此會員");
            tokens.remove(old);
            return ok(loginUser(member));
        }
        Map<String, Object> member = byPhone(s(r.body.get("phone")));
        if (member == null) return err(3001, "查無此會員");
        String salt = s(member.get("salt"));
        if (salt.isEmpty() || !signedPassword(s(member.get("password")), salt).equals(s(r.body.get("password")))) {
            return err(3002, "密碼錯誤");
        }
        if (r.body.get("device_token") != null) member.put("device_token", r.body.get("device_token"));
        return ok(loginUser(member));
    }

    static Object sendSms(Req r) {
        String phone = s(r.body.get("phone"));
        if (phone.isEmpty()) return err(3004, "請輸入手機號碼");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSmsCode = code;
        System.out.println("[backend stand-in] SMS code for +" + s(r.body.get("country_code")) + " " + phone + ": " + code);
        return ok(m());
    }

    static boolean codeOk(Req r) {
        String phone = s(r.body.get("phone"));
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(s(r.body.get("code")))) return false;
        smsCodes.remove(phone);
        return true;
    }

    static Object checkVerify(Req r) {
        Map<String, Object> member = byPhone(s(r.body.get("phone")));
        if (member == null) return err(3001, "查無此會員");
        if (!codeOk(r)) return err(3003, "驗證碼錯誤");
        return ok(loginUser(member));
    }

    static Object signUp(Req r) {
        String phone = s(r.body.get("phone"));
        if (byPhone(phone) != null) return err(6105, "此手機號碼已註冊");
        if (phone.isEmpty() || s(r.body.get("password")).isEmpty()) return err(3004, "請輸入手機號碼及密碼");
        if (!codeOk(r)) return err(3003, "驗證碼錯誤");
        Map<String, Object> member = m("user_id", "u" + (members().size() + 1), "phone", phone, "password", r.body.get("password"),
                "name", "", "email", "", "address", "", "company_serial", "", "carrier", "", "user_group", 0,
                "register_store", s(r.body.get("identifier")), "points", m(), "store_credit", m(), "coupons", m(), "favorites", new ArrayList<>());
        members().add(member);
        return ok(m("user_id", member.get("user_id")));
    }

    static Object updatePassword(Req r) {
        Map<String, Object> member = auth(r);
        if (member == null) return err(1001, "請重新登入");
        if (s(r.body.get("password")).isEmpty()) return err(3004, "請輸入密碼");
        member.put("password", r.body.get("password"));
        return ok(m());
    }

    // ---- user info ----
    static int points(Map<String, Object> member, String storeId) { return i(map(member.get("points")).get(storeId)); }

    static double credit(Map<String, Object> member, String storeId) { return d(map(member.get("store_credit")).get(storeId)); }

    static void addPoints(Map<String, Object> member, String storeId, int delta) {
        Map<String, Object> p = map(member.get("points"));
        p.put(storeId, points(member, storeId) + delta);
        member.put("points", p);
    }

    static void addCredit(Map<String, Object> member, String storeId, double delta) {
        Map<String, Object> c = map(member.get("store_credit"));
        c.put(storeId, num(credit(member, storeId) + delta));
        member.put("store_credit", c);
    }

    static Object userInfo(Req r) {
        Map<String, Object> member = auth(r);
        if (member == null) return err(1, "登入逾時，請重新登入");
        String storeId = s(r.q("identifier"));
        Map<String, Object> info = m("user_id", member.get("user_id"), "name", member.get("name"), "phone", member.get("phone"),
                "address", member.get("address"), "email", member.get("email"), "point", points(member, storeId),
                "user_group", i(member.get("user_group")), "store_credit", num(credit(member, storeId)),
                "coupons", wallet(member, storeId, false).size(), "company_serial", member.get("company_serial"),
                "carrier", member.get("carrier"), "user_type", "WeibyUser");
        Map<String, Object> seen = new LinkedHashMap<>(map(member.get("points")));
        seen.putAll(map(member.get("store_credit")));
        List<Object> users = new ArrayList<>();
        Map<String, Object> reg = store(s(member.get("register_store")));
        for (String id : seen.keySet()) {
            if (store(id) == null) continue;
            users.add(m("user_id", member.get("user_id"), "name", member.get("name"), "phone", member.get("phone"),
                    "address", member.get("address"), "point", points(member, id), "store_credit", num(credit(member, id)),
                    "store_name", store(id).get("name"), "register_store_item_name", reg == null ? "" : reg.get("item_name"),
                    "store_identifier", id, "user_type", "User", "coupons", wallet(member, id, false).size()));
        }
        info.put("users", users);
        return ok(info);
    }

    static Object updateUser(Req r) {
        Map<String, Object> member = auth(r);
        if (member == null) return err(1001, "請重新登入");
        for (String k : new String[]{"name", "email", "address", "company_serial", "carrier", "password"}) {
            if (r.body.containsKey(k)) member.put(k, s(r.body.get(k)));
        }
        return ok(m());
    }

    // ---- coupons ----
    static Map<String, Object> couponDef(int id) {
        for (Object o : list(data.get("coupons"))) if (i(map(o).get("id")) == id) return map(o);
        return null;
    }

    static boolean expired(Map<String, Object> def) {
        java.time.ZonedDateTime t = time(s(def.get("expire_at")));
        return t != null && t.isBefore(now());
    }

    static Map<String, Object> couponView(Map<String, Object> def, int used) {
        Map<String, Object> v = m("id", def.get("id"), "name", def.get("name"), "description", def.get("description"),
                "type", def.get("type"), "apply_to", def.get("apply_to"), "exclusive", b(def.get("exclusive")),
                "limit", def.get("limit"), "used", used, "discount", def.get("discount"),
                "discount_percent", def.get("discount_percent"), "expire_at", def.get("expire_at"));
        if (def.containsKey("gifts")) v.put("gifts", copy(def.get("gifts")));
        return v;
    }

    static boolean usable(Map<String, Object> def, int used) {
        return !expired(def) && (i(def.get("limit")) == 0 || used < i(def.get("limit")));
    }

    /** The member's coupons for a store: usable ones, or (used=true) the used and expired ones. */
    static List<Object> wallet(Map<String, Object> member, String storeId, boolean usedList) {
        List<Object> out = new ArrayList<>();
        map(member.get("coupons")).forEach((id, used) -> {
            Map<String, Object> def = couponDef(i(id));
            if (def == null || (storeId != null && !storeId.isEmpty() && !storeId.equals(def.get("store")))) return;
            boolean show = usedList ? i(used) > 0 || expired(def) : usable(def, i(used));
            if (show) out.add(couponView(def, i(used)));
        });
        return out;
    }

    static Object redeemCode(Map<String, Object> member, String code, String storeId) {
        for (Object o : list(data.get("coupons"))) {
            Map<String, Object> def = map(o);
            if (!s(def.get("code")).equalsIgnoreCase(code)) continue;
            if (storeId != null && !storeId.isEmpty() && !storeId.equals(def.get("store"))) continue;
            if (expired(def)) return err(4002, "優惠券已過期");
            Map<String, Object> held = map(member.get("coupons"));
            held.putIfAbsent(s(def.get("id")), 0);
            member.put("coupons", held);
            return ok(couponView(def, i(held.get(s(def.get("id"))))));
        }
        return err(4001, "查無此優惠券");
    }

    // ---- points records / store-credit transactions ----
    static void record(String kind, Map<String, Object> member, String storeId, Map<String, Object> row) {
        row.put("user_id", member.get("user_id"));
        row.put("store", storeId);
        list(data.get(kind)).add(row);
    }

    static Object page(Map<String, Object> member, String kind, Req r) {
        String storeId = s(r.q("identifier"));
        List<Object> rows = new ArrayList<>();
        for (Object o : list(data.get(kind))) {
            Map<String, Object> row = map(o);
            if (!s(row.get("user_id")).equals(member.get("user_id"))) continue;
            if (!storeId.isEmpty() && !storeId.equals(row.get("store"))) continue;
            Map<String, Object> out = map(copy(row));
            out.remove("user_id");
            out.remove("store");
            rows.add(0, out);
        }
        int page = Math.max(1, i(r.q("page"))), per = r.q("per_page") == null ? 50 : Math.max(1, i(r.q("per_page")));
        int from = Math.min(rows.size(), (page - 1) * per), to = Math.min(rows.size(), from + per);
        return ok(m("page", page, "per_page", per, "total", rows.size(), "data", new ArrayList<>(rows.subList(from, to))));
    }
}
