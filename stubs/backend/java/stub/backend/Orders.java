/*
 * Stand-in for the maker's order and payment service (part of the backend stand-in, see Backend):
 * available times from each store's hours, pricing a cart from the menu in force (options, combos,
 * quantities, stock, coupons, points, custom items, shipping, tax fields) with the order error codes
 * the app reacts to, the orders kept per member, and payments. Store credit is the only payment it
 * can settle; credit card, LINE Pay, JKO Pay and FamiPay stand for billing services that are not
 * here, so they always answer that the order stays unpaid.
 */
package stub.backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.Backend.*;

class Orders {

    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final int UNPAID = 2111;
    static int seq = 1000;

    static Object route(Req r) {
        String a = r.seg(0), b = r.seg(1), c = r.seg(2);
        int n = r.segs();
        String verb = r.method;
        if (a.equals("orders") && n == 2 && b.equals("avail_times") && verb.equals("POST")) return availTimes(r);
        Map<String, Object> member = Members.auth(r);
        if (member == null) return err(1001, "請重新登入");
        if (a.equals("orders")) {
            if (n == 2 && b.equals("check") && verb.equals("POST")) {
                Priced p = price(r.body, member, null);
                return p.status == 0 ? ok(p.reply(member)) : err(p.status, p.message, p.reply(member));
            }
            if (n == 1 && verb.equals("POST")) return submit(r, member);
            if (n == 1 && verb.equals("GET")) return listOrders(member, r.q("identifier"));
            Map<String, Object> rec = find(b, member);
            if (rec == null) return err(2103, "無法取得訂單資訊，請確定訂單編號是否正確");
            if (n == 2 && verb.equals("GET")) return ok(history(rec));
            if (n == 2 && verb.equals("PATCH")) return modify(r, member, rec);
            if (n == 2 && verb.equals("DELETE")) return cancel(member, rec);
            if (n == 3 && verb.equals("GET") && c.equals("again")) return ok(again(rec));
            if (n == 3 && verb.equals("GET") && c.equals("transactions")) return ok(copy(rec.get("transactions")));
            return null;
        }
        if (!verb.equals("POST") || n > 2 || (n == 2 && !b.equals("confirm"))) return null;
        Map<String, Object> rec = find(s(r.body.get("order_id")), member);
        if (a.equals("store_credits")) return payStoreCredit(r, member, rec);
        if (n == 1 && !a.equals("credit_cards")) return payPage(r, a, member, rec);
        // credit_cards and the line_pay, jko_pay, fami_pay confirms: no billing service here
        return err(UNPAID, "付款服務無法使用，訂單未付款", rec == null ? m() : orderData(rec, member));
    }

    // =============================================================================================
    // available times
    // =============================================================================================
    static Map<String, Object> rule(Map<String, Object> st, int type) {
        return type < 0 || type > 3 ? m() : map(map(st.get("app_settings")).get(RULE_KEYS[type]));
    }

    static List<Object> orderTypes(Map<String, Object> st) { return list(map(st.get("app_settings")).get("OrderTypes")); }

    static int leadMinutes(Map<String, Object> st, int type, double total) {
        Map<String, Object> settings = map(st.get("app_settings")), rule = rule(st, type);
        int lead = rule.containsKey("MinLead") ? i(rule.get("MinLead")) : i(settings.get("OrderLeadMinutes"));
        double jumbo = rule.containsKey("Jumbo") ? d(rule.get("Jumbo")) : d(settings.get("JumboOrderAmount"));
        return jumbo > 0 && total >= jumbo ? lead + 60 : lead;
    }

    /** Open ranges of one order type on one date, from the store's hours ("HH:mm-HH:mm" joined by ','). */
    static List<ZonedDateTime[]> ranges(Map<String, Object> st, int type, LocalDate date) {
        List<ZonedDateTime[]> out = new ArrayList<>();
        List<Object> week = list(map(st.get("hours")).get(String.valueOf(type)));
        if (week.size() < 7) return out;
        for (String range : s(week.get(date.getDayOfWeek().getValue() - 1)).split(",")) {
            if (!range.contains("-")) continue;
            String[] p = range.trim().split("-");
            out.add(new ZonedDateTime[]{date.atTime(LocalTime.parse(p[0])).atZone(zone), date.atTime(LocalTime.parse(p[1])).atZone(zone)});
        }
        return out;
    }

    static int days(Map<String, Object> st, int type) {
        return Math.max(1, i(map(st.get("app_settings")).get("MaxOrderLeadDays"))) + leadMinutes(st, type, 0) / 1440;
    }

    static List<Object> slots(Map<String, Object> st, int type, double total) {
        List<Object> out = new ArrayList<>();
        ZonedDateTime now = now(), earliest = now.plusMinutes(leadMinutes(st, type, total));
        int over = earliest.getMinute() % 5;
        // the next 5-minute mark after it, so even a zero lead gives a time still to come
        earliest = earliest.withSecond(0).withNano(0).plusMinutes(5 - over);
        for (int day = 0; day < days(st, type); day++) {
            LocalDate date = now.toLocalDate().plusDays(day);
            for (ZonedDateTime[] range : ranges(st, type, date)) {
                ZonedDateTime from = range[0].isBefore(earliest) ? earliest : range[0];
                if (!from.isBefore(range[1]) || !from.toLocalDate().equals(date)) continue;
                out.add(date + "#" + from.format(HM) + "#" + range[1].format(HM));
            }
        }
        return out;
    }

    static Object availTimes(Req r) {
        Map<String, Object> st = store(s(r.body.get("identifier")));
        if (st == null) return err(2104, "查無店家");
        Map<String, Object> out = new LinkedHashMap<>();
        for (Object type : orderTypes(st)) out.put(s(type), slots(st, i(type), d(r.body.get("total"))));
        return ok(out);
    }

    /** A target time is fine when it is not past, within the lead days, and inside an open range. */
    static boolean targetOk(Map<String, Object> st, int type, ZonedDateTime t) {
        ZonedDateTime now = now();
        if (t.isBefore(now.minusMinutes(2)) || t.isAfter(now.plusDays(days(st, type)))) return false;
        for (ZonedDateTime[] range : ranges(st, type, t.withZoneSameInstant(zone).toLocalDate())) {
            if (!t.isBefore(range[0]) && !t.isAfter(range[1])) return true;
        }
        return false;
    }

    // =============================================================================================
    // pricing
    // =============================================================================================
    static class Priced {
        int status;
        String message = "";
        Map<String, Object> rec = new LinkedHashMap<>();
        List<Object> removeCoupons = new ArrayList<>();
        Map<String, Object> removedCart;

        void fail(int code, String text) {
            if (status == 0) { status = code; message = text; }
        }

        Map<String, Object> reply(Map<String, Object> member) {
            Map<String, Object> out = orderData(rec, member);
            if (!removeCoupons.isEmpty()) out.put("remove_coupons", removeCoupons);
            if (removedCart != null) out.put("removed_cart", removedCart);
            return out;
        }
    }

    static Map<String, Object> byIndex(Map<String, Object> menu, String key, Object index) {
        for (Object o : list(menu.get(key))) if (i(map(o).get("index")) == i(index)) return map(o);
        return null;
    }

    static double overwrite(double price, Object ow, String mode, Map<String, Object> member) {
        Map<String, Object> prices = map(map(ow).get(mode));
        String group = member == null ? null : s(member.get("user_group"));
        if (group != null && prices.containsKey(group)) return d(prices.get(group));
        return prices.containsKey("app") ? d(prices.get("app")) : price;
    }

    static int stock(String storeId, Map<String, Object> entree) {
        if (i(entree.get("disabled")) == 1 || i(entree.get("availability")) == 0) return 0;
        for (Object o : list(map(data.get("inventories")).get(storeId))) {
            Map<String, Object> row = map(o);
            if (!s(row.get("item_name")).equals(s(entree.get("index")))) continue;
            if (i(row.get("inventory_status")) == -1) return 0;
            if (i(row.get("inventory_status")) == 1) return Math.max(0, i(row.get("quantity")));
        }
        return 999;
    }

    /** Prices the options picked for one entree; null when one is not on the menu for it. */
    static Double options(Map<String, Object> menu, Map<String, Object> entree, Object picked, Map<String, Object> member, List<Object> hist) {
        double sum = 0;
        for (Object o : list(picked)) {
            Map<String, Object> pick = map(o), choice = map(pick.get("option_item"));
            Map<String, Object> option = byIndex(menu, "options", pick.get("index"));
            Map<String, Object> item = byIndex(menu, "option_items", choice.get("index"));
            if (option == null || item == null || !list(entree.get("option_indexes")).contains(i(option.get("index")))
                    || !list(option.get("option_item_indexes")).contains(i(item.get("index")))) return null;
            double optionPrice = overwrite(d(option.get("price")), option.get("price_overwrite"), "base", member);
            double itemPrice = overwrite(d(item.get("price")), item.get("price_overwrite"), "base", member);
            double price = item.get("boolean_value") != null ? optionPrice * i(item.get("boolean_value")) + itemPrice : optionPrice + itemPrice;
            sum += price;
            Map<String, Object> picks = m("index", item.get("index"), "name", item.get("name"));
            if (item.get("boolean_value") != null) picks.put("boolean_value", item.get("boolean_value"));
            hist.add(m("index", option.get("index"), "name", option.get("name"), "amount", num(price), "option_item", picks));
        }
        return sum;
    }

    /** Prices a cart body (the app's Cart.toAttr) for this member; with old set, that order's own use is given back first. */
    static Priced price(Map<String, Object> body, Map<String, Object> member, Map<String, Object> old) {
        Priced p = new Priced();
        Map<String, Object> rec = p.rec;
        String storeId = s(body.get("identifier"));
        Map<String, Object> st = store(storeId);
        List<Object> cart = list(body.get("cart"));
        int type = body.containsKey("order_type") ? i(body.get("order_type")) : st == null ? 0 : i(orderTypes(st).get(0));
        ZonedDateTime target = body.containsKey("target_time") ? time(s(body.get("target_time"))) : now();
        rec.put("store_identifier", storeId);
        rec.put("order_type", type);
        rec.put("payment_type", i(body.get("payment_type")) == 3 ? 2 : i(body.get("payment_type")));
        rec.put("payment_status", 0);
        rec.put("target_time", iso(target == null ? now() : target));
        List<Object> resp = new ArrayList<>(), hist = new ArrayList<>();
        rec.put("cart", resp);
        rec.put("history_cart", hist);
        rec.put("request_cart", copy(cart));
        if (st == null) {
            p.fail(2104, "查無店家");
            for (Object o : cart) resp.add(m("available_quantity", 0, "enable_point_redeem", false, "point_discount", 0, "total", 0));
            finish(p, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            return p;
        }
        rec.put("store_name", st.get("name"));
        Map<String, Object> settings = map(st.get("app_settings")), rule = rule(st, type);
        Map<String, Object> points = st.get("point_rule") instanceof Map ? map(st.get("point_rule")) : m();
        boolean pm = b(points.get("PMEnabled"));
        if (!orderTypes(st).contains(type)) p.fail(2123, "未開放此訂餐方式");
        if (cart.isEmpty()) p.fail(2119, "購物車內無任何餐點");
        Map<String, Object> menu = menuInForce(st, target, type);
        rec.put("menu_version", s(menuVersion(st)));
        if (i(body.get("menu_version")) != 0 && i(body.get("menu_version")) != i(menuVersion(st))) p.fail(2107, "有更新的菜單存在");

        // ---- lines: entree + options (+ collections) x quantity ----
        int memberPoints = member == null ? 0 : Members.points(member, storeId) + (old == null ? 0 : i(old.get("points_redeemed")) - i(old.get("points_gained")));
        Map<String, Integer> use = new LinkedHashMap<>(), given = new LinkedHashMap<>();
        if (old != null) map(old.get("stock_use")).forEach((k, v) -> given.put(k, i(v)));
        int itemRedeem = 0, itemGain = 0;
        double itemPointDiscount = 0;
        List<double[]> units = new ArrayList<>();
        for (Object o : cart) {
            Map<String, Object> item = map(o);
            int qty = Math.max(1, i(item.get("quantity")));
            Map<String, Object> entree = byIndex(menu, "entrees", item.get("index"));
            Map<String, Object> line = m("available_quantity", 0, "enable_point_redeem", false, "point_discount", 0, "total", 0, "apply_coupon", null);
            resp.add(line);
            units.add(new double[]{0, -1, 0});
            if (entree == null) { p.fail(2107, "菜單已變更，請重新點餐"); continue; }
            List<Object> opts = new ArrayList<>();
            Double unit = options(menu, entree, item.get("options"), member, opts);
            unit = unit == null ? null : unit + overwrite(d(entree.get("price")), entree.get("price_overwrite"), "base", member);
            int available = stock(storeId, entree) + given.getOrDefault(s(entree.get("index")), 0);
            use.merge(s(entree.get("index")), qty, Integer::sum);
            List<Object> collections = new ArrayList<>();
            boolean combo = i(entree.get("entree_type")) == 1;
            for (Object co : combo ? list(item.get("collections")) : List.of()) {
                Map<String, Object> slot = map(co), child = map(slot.get("entree"));
                Map<String, Object> collection = byIndex(menu, "collections", slot.get("index"));
                Map<String, Object> childEntree = byIndex(menu, "entrees", child.get("index"));
                int childQty = Math.max(1, i(child.get("quantity")));
                List<Object> childOpts = new ArrayList<>();
                Double childPrice = collection == null || childEntree == null || !list(collection.get("entree_indexes")).contains(i(childEntree.get("index")))
                        ? null : options(menu, childEntree, child.get("options"), member, childOpts);
                if (childPrice == null || unit == null) { unit = null; continue; }
                unit += (childPrice + overwrite(d(childEntree.get("price_in_collection")), childEntree.get("price_overwrite"), "collection", member)) * childQty;
                available = Math.min(available, (stock(storeId, childEntree) + given.getOrDefault(s(childEntree.get("index")), 0)) / childQty);
                use.merge(s(childEntree.get("index")), childQty * qty, Integer::sum);
                collections.add(m("index", collection.get("index"), "quantity", childQty, "user_note", s(child.get("memo")),
                        "entree", m("index", childEntree.get("index"), "name", childEntree.get("name"), "options", childOpts)));
            }
            if (unit == null) { p.fail(2107, "菜單已變更，請重新點餐"); continue; }
            double total = unit * qty, pointDiscount = 0;
            boolean redeem = false;
            if (pm && b(item.get("enable_point_redeem")) && i(entree.get("enable_point_redeem")) == 1) {
                int need = i(entree.get("point_redeem")) * qty;
                if (need <= memberPoints - itemRedeem) {
                    redeem = true;
                    itemRedeem += need;
                    pointDiscount = Math.min(total, d(entree.get("point_discount")) * qty);
                    total -= pointDiscount;
                    itemPointDiscount += pointDiscount;
                }
            }
            int gain = i(entree.get("enable_point_gain")) == 1 ? i(entree.get("point_gain")) * qty : 0;
            itemGain += gain;
            line.put("available_quantity", Math.min(available, 999));
            line.put("enable_point_redeem", redeem);
            line.put("point_discount", num(pointDiscount));
            line.put("total", num(total));
            units.set(units.size() - 1, new double[]{unit, i(entree.get("subcategory_index")), b(item.get("use_coupon")) ? 1 : 0,
                    i(entree.get("exclude_order_point_gain")), gain, redeem ? i(entree.get("point_redeem")) * qty : 0, pointDiscount});
            Map<String, Object> h = m("is_combo", combo, "index", entree.get("index"), "name", entree.get("name"), "quantity", qty,
                    "user_note", s(item.get("memo")), "total", num(total), "point_gain", gain, "point_discount", num(pointDiscount),
                    "point_redeem", redeem ? i(entree.get("point_redeem")) * qty : 0, "discount_settings", i(entree.get("discount_settings")),
                    "exclude_order_point_gain", i(entree.get("exclude_order_point_gain")), "options", opts);
            if (combo) { h.put("upgrade", false); h.put("collections", collections); }
            hist.add(h);
        }
        for (Map.Entry<String, Integer> e : use.entrySet()) {
            Map<String, Object> entree = byIndex(menu, "entrees", e.getKey());
            if (stock(storeId, entree) + given.getOrDefault(e.getKey(), 0) >= e.getValue()) continue;
            // a sold-out single item (the first, while nothing else failed) leaves the cart: 2119 and its
            // index in removed_cart, which the app drops from its cart; anything else sold out is 2120
            boolean single = i(entree.get("entree_type")) != 1 && cart.stream().anyMatch(o -> i(map(o).get("index")) == i(entree.get("index")));
            if (p.status != 0 || !single) { p.fail(2120, "部分商品已售完：" + entree.get("name")); continue; }
            p.fail(2119, "部分商品已售完，已從購物車移除：" + entree.get("name"));
            p.removedCart = m("index", entree.get("index"));
            for (int k = cart.size() - 1; k >= 0; k--) {
                if (i(map(cart.get(k)).get("index")) != i(entree.get("index"))) continue;
                double[] u = units.remove(k);
                resp.remove(k);
                hist.remove(k);
                itemGain -= u[4];
                itemRedeem -= u[5];
                itemPointDiscount -= u[6];
            }
        }
        rec.put("stock_use", new LinkedHashMap<>(use));

        // ---- coupons ----
        double cash = 0, percent = 0;
        List<Object> applied = new ArrayList<>(), views = new ArrayList<>();
        List<String> types = new ArrayList<>();
        boolean exclusive = false;
        List<Object> asked = list(body.get("coupons"));
        for (Object o : asked) {
            int id = o instanceof Map ? i(map(o).get("id")) : i(o);
            Map<String, Object> def = Members.couponDef(id);
            Map<String, Object> held = member == null ? m() : map(member.get("coupons"));
            int used = i(held.get(String.valueOf(id))) - (old != null && list(old.get("apply_coupon_ids")).contains(id) ? 1 : 0);
            String why = null;
            if (def == null || !held.containsKey(String.valueOf(id))) why = "未持有此優惠券";
            else if (!storeId.equals(def.get("store"))) why = "此優惠券不適用本店";
            else if (Members.expired(def)) why = "優惠券已過期";
            else if (!Members.usable(def, used)) why = "優惠券已使用";
            else if (types.contains(s(def.get("type")))) why = "同類型優惠券不可併用";
            else if (exclusive || (b(def.get("exclusive")) && asked.size() > 1)) why = "此優惠券不可與其他優惠併用";
            if (why == null && def.containsKey("gifts")) {
                why = "無可兌換的商品";
                List<Object> subcats = new ArrayList<>();
                for (Object g : list(def.get("gifts"))) subcats.add(i(map(g).get("subcategory_index")));
                for (int k = 0; k < units.size() && why != null; k++) {
                    Map<String, Object> line = map(resp.get(k));
                    if (units.get(k)[2] == 1 && line.get("apply_coupon") == null && subcats.contains((int) units.get(k)[1])) {
                        double free = Math.min(units.get(k)[0], d(line.get("total")));
                        line.put("total", num(d(line.get("total")) - free));
                        map(hist.get(k)).put("total", line.get("total"));
                        map(hist.get(k)).put("apply_coupon", def.get("name"));
                        line.put("apply_coupon", def.get("name"));
                        why = null;
                    }
                }
            }
            if (why != null) {
                p.removeCoupons.add(m("id", id, "ids", id, "message", why));
                continue;
            }
            cash += d(def.get("discount"));
            percent += d(def.get("discount_percent"));
            types.add(s(def.get("type")));
            exclusive |= b(def.get("exclusive"));
            applied.add(id);
            views.add(Members.couponView(def, used + 1));
        }
        double subtotal = 0, gainBase = 0;
        for (int k = 0; k < resp.size(); k++) {
            subtotal += d(map(resp.get(k)).get("total"));
            if (units.get(k).length < 4 || units.get(k)[3] == 0) gainBase += d(map(resp.get(k)).get("total"));
        }
        double discount = Math.min(subtotal, cash + Math.round(subtotal * percent / 100));
        rec.put("apply_coupon_ids", applied);
        rec.put("apply_coupons", views);
        rec.put("discount_percent", num(percent));

        // ---- order points redeemed (PRRules: "0" Unit points -> Award dollars, "1" Unit points -> Award %) ----
        int asking = i(body.get("point_redeem")), orderRedeem = 0;
        double orderPointDiscount = 0;
        if (asking > 0 && pm) {
            String index = s(points.get("PRIndex"));
            Map<String, Object> pr = map(map(points.get("PRRules")).get(index));
            int unit = Math.max(1, i(pr.get("Unit"))), steps = asking / unit;
            if (asking > memberPoints - itemRedeem) {
                p.fail(2110, "點數不足");
            } else if (index.equals("0")) {
                if (i(pr.get("Max")) > 0) steps = Math.min(steps, i(pr.get("Max")) / unit);
                orderPointDiscount = steps * d(pr.get("Award"));
                orderRedeem = steps * unit;
            } else {
                orderPointDiscount = Math.round((subtotal - discount) * steps * d(pr.get("Award")) / 100);
                if (i(pr.get("Max")) > 0) orderPointDiscount = Math.min(orderPointDiscount, i(pr.get("Max")));
                orderRedeem = steps * unit;
            }
            orderPointDiscount = Math.min(orderPointDiscount, subtotal - discount);
        }

        // ---- custom items, shipping, rules ----
        double other = 0;
        List<Object> extras = new ArrayList<>();
        StringBuilder otherText = new StringBuilder();
        for (Object id : list(body.get("custom_item_ids"))) {
            for (Object ci : list(st.get("custom_items"))) {
                if (i(map(ci).get("id")) != i(id)) continue;
                extras.add(copy(ci));
                other += d(map(ci).get("amount"));
                otherText.append(otherText.length() == 0 ? "" : "、").append(map(ci).get("name"));
            }
        }
        rec.put("extra_items", extras);
        rec.put("other_charges", otherText.toString());
        double shipping = 0;
        if (type == 2 || type == 3) {
            List<Object> fees = list(rule.get("ShippingFeeV2"));
            if (!fees.isEmpty()) {
                shipping = d(map(fees.get(0)).get("Fee"));
                for (Object tier : list(map(fees.get(0)).get("Tiers"))) {
                    if (subtotal >= d(map(tier).get("Amount")) && d(map(tier).get("Fee")) >= 0) shipping = d(map(tier).get("Fee"));
                }
            }
            if (subtotal < d(rule.get("MinAmount"))) p.fail(2124, "品項金額未達最低外送金額，無法訂餐");
            if (s(body.get("shipping_address")).isEmpty()) p.fail(2126, "無法計算地址距離，請重新輸入");
            rec.put("shipping_address", s(body.get("shipping_address")));
            rec.put("phone", s(body.get("phone")));
            rec.put("recipient", s(body.get("recipient")));
        }
        if (target == null) p.fail(2113, "不允許的用餐時間");
        else if (!(type == 1 && !body.containsKey("target_time")) && !targetOk(st, type, target)) p.fail(2128, "訂單準備時間不足，請重新選擇時間");
        if (type == 1 && body.containsKey("table_number")) {
            int table = i(body.get("table_number"));
            if (table < 0 || table >= i(st.get("table_limit"))) p.fail(2102, "桌號錯誤");
            rec.put("table_number", table);
            rec.put("table_number_text", map(st.get("table_name")).containsKey(s(table)) ? s(map(st.get("table_name")).get(s(table))) : s(table + 1));
        }
        String buyer = s(body.get("buyer")), carrier = s(body.get("carrier")), donatee = s(body.get("donatee"));
        if (!buyer.isEmpty() && !buyer.matches("\\d{8}")) p.fail(2102, "統一編號格式錯誤");
        if (!carrier.isEmpty() && !carrier.matches("/[0-9A-Z.+-]{7}")) p.fail(2102, "手機條碼格式錯誤");
        if (!donatee.isEmpty() && !donatee.matches("\\d{3,7}")) p.fail(2102, "捐贈碼格式錯誤");
        for (String k : new String[]{"buyer", "carrier", "donatee", "contact_name", "user_note"}) if (body.containsKey(k)) rec.put(k, s(body.get(k)));
        double total = Math.max(0, subtotal - discount - orderPointDiscount) + shipping + other;
        if (i(rec.get("payment_type")) == 0 && d(settings.get("MaxCashOrderAmount")) > 0 && total > d(settings.get("MaxCashOrderAmount"))) {
            p.fail(2118, "所有訂單累計未付款金額超過限制額度");
        }

        // ---- order points gained (PGRules: every Unit dollars -> Award points, at most Max) ----
        int orderGain = 0;
        Map<String, Object> pg = map(map(points.get("PGRules")).get(s(points.get("PGIndex"))));
        if (pm && !b(map(pg.get("ExcludeApp")).get(s(type))) && i(pg.get("Unit")) > 0) {
            orderGain = (int) Math.floor(Math.max(0, gainBase - discount - orderPointDiscount) / i(pg.get("Unit"))) * i(pg.get("Award"));
            if (i(pg.get("Max")) > 0) orderGain = Math.min(orderGain, i(pg.get("Max")));
        }
        rec.put("subtotal", num(subtotal));
        finish(p, total, discount, shipping, orderGain, orderRedeem, orderPointDiscount, itemGain, itemRedeem, itemPointDiscount);
        return p;
    }

    static void finish(Priced p, double total, double discount, double shipping, int orderGain, int orderRedeem,
                       double orderPointDiscount, int itemGain, int itemRedeem, double itemPointDiscount) {
        Map<String, Object> rec = p.rec;
        rec.put("total", num(total));
        rec.put("discount", num(discount));
        rec.putIfAbsent("discount_percent", 0);
        rec.put("extra_discount", 0);
        rec.put("extra_tips", 0);
        rec.put("extra_shipping", num(shipping));
        rec.putIfAbsent("other_charges", "");
        rec.putIfAbsent("menu_version", "0");
        rec.putIfAbsent("apply_coupon_ids", new ArrayList<>());
        rec.put("order_point", m("total_order_point_gain", orderGain + itemGain, "total_order_point_redeem", orderRedeem + itemRedeem,
                "total_order_point_discount", num(orderPointDiscount + itemPointDiscount), "order_point_gain", orderGain,
                "order_point_redeem", orderRedeem, "order_point_discount", num(orderPointDiscount), "item_point_gain", itemGain,
                "item_point_redeem", itemRedeem, "item_point_discount", num(itemPointDiscount)));
        rec.put("points_redeemed", orderRedeem + itemRedeem);
        rec.put("points_gained", orderGain + itemGain);
    }

    // =============================================================================================
    // orders kept
    // =============================================================================================
    static List<Object> orders() { return list(data.get("orders")); }

    static Map<String, Object> find(String id, Map<String, Object> member) {
        for (Object o : orders()) {
            Map<String, Object> rec = map(o);
            if ((s(rec.get("id")).equals(id) || s(rec.get("item_name")).equals(id)) && s(rec.get("user_id")).equals(member.get("user_id"))) return rec;
        }
        return null;
    }

    /** The order object the app reads back from check, submit, modify and payments (ApiResponseOrder). */
    static Map<String, Object> orderData(Map<String, Object> rec, Map<String, Object> member) {
        Map<String, Object> out = m("item_name", rec.containsKey("item_name") ? rec.get("item_name") : "CHECK");
        for (String k : new String[]{"store_identifier", "order_type", "payment_type", "payment_status", "total", "discount",
                "discount_percent", "extra_discount", "extra_tips", "extra_shipping", "other_charges", "target_time",
                "table_number", "order_point", "apply_coupon_ids"}) {
            if (rec.containsKey(k)) out.put(k, copy(rec.get(k)));
        }
        String storeId = s(rec.get("store_identifier"));
        if (member != null) out.put("user", m("point", Members.points(member, storeId), "store_credit", (int) Members.credit(member, storeId)));
        out.put("distance", 0);
        out.put("cart", copy(rec.get("cart")));
        return out;
    }

    /** The history order the app lists (HistoryOrder). */
    static Map<String, Object> history(Map<String, Object> rec) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"id", "item_name", "order_type", "payment_type", "payment_status", "order_status", "total",
                "target_time", "serial", "user_note", "menu_version", "store_name", "discount", "extra_tips", "extra_discount",
                "extra_shipping", "extra_items", "apply_coupons", "order_point", "shipping_address", "table_number", "table_number_text"}) {
            if (rec.containsKey(k)) out.put(k, copy(rec.get(k)));
        }
        out.putIfAbsent("user_note", "");
        out.put("cart", copy(rec.get("history_cart")));
        return out;
    }

    /** The order again as the app rebuilds its cart from it (AgainOrder). */
    static Map<String, Object> again(Map<String, Object> rec) {
        Map<String, Object> out = m("origin_id", rec.get("id"), "order_type", rec.get("order_type"), "payment_type", rec.get("payment_type"),
                "user_note", s(rec.get("user_note")), "coupons", new ArrayList<>());
        if (rec.containsKey("shipping_address")) out.put("shipping_address", rec.get("shipping_address"));
        if (rec.containsKey("table_number")) out.put("table_number", rec.get("table_number"));
        List<Object> cart = new ArrayList<>(), req = list(rec.get("request_cart")), resp = list(rec.get("cart"));
        for (int k = 0; k < req.size(); k++) {
            Map<String, Object> item = map(req.get(k));
            Map<String, Object> line = m("index", item.get("index"), "quantity", item.get("quantity"), "memo", s(item.get("memo")),
                    "options", pickedOptions(item.get("options")), "available_quantity", i(map(resp.get(k)).get("available_quantity")),
                    "use_coupon", b(item.get("use_coupon")), "total", i(map(resp.get(k)).get("total")));
            if (item.containsKey("collections")) {
                List<Object> cols = new ArrayList<>();
                for (Object co : list(item.get("collections"))) {
                    Map<String, Object> child = map(map(co).get("entree"));
                    cols.add(m("index", map(co).get("index"), "entree", m("index", child.get("index"), "quantity", Math.max(1, i(child.get("quantity"))),
                            "memo", s(child.get("memo")), "options", pickedOptions(child.get("options")))));
                }
                line.put("mainentree", s(item.get("mainentree")));
                line.put("upgrade", false);
                line.put("collections", cols);
            }
            cart.add(line);
        }
        out.put("cart", cart);
        return out;
    }

    static List<Object> pickedOptions(Object options) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(options)) {
            out.add(m("index", map(o).get("index"), "option_item", m("index", map(map(o).get("option_item")).get("index"))));
        }
        return out;
    }

    /** Applies (sign 1) or gives back (sign -1) an order's points, coupons and stock; actions > 0 also write point records. */
    static void effects(Map<String, Object> rec, Map<String, Object> member, int sign, int gainAction, int redeemAction) {
        String storeId = s(rec.get("store_identifier"));
        int gained = i(rec.get("points_gained")), redeemed = i(rec.get("points_redeemed"));
        Members.addPoints(member, storeId, sign * (gained - redeemed));
        String when = iso(now());
        if (redeemAction > 0 && redeemed > 0) {
            Members.record("point_records", member, storeId, m("order_id", s(rec.get("id")), "action", sign > 0 ? 2 : 1,
                    "normal_action", redeemAction, "quantity", redeemed, "effective_time", when));
        }
        if (gainAction > 0 && gained > 0) {
            Members.record("point_records", member, storeId, m("order_id", s(rec.get("id")), "action", sign > 0 ? 1 : 2,
                    "normal_action", gainAction, "quantity", gained, "effective_time", when));
        }
        Map<String, Object> held = map(member.get("coupons"));
        for (Object id : list(rec.get("apply_coupon_ids"))) held.put(s(id), i(held.get(s(id))) + sign);
        map(rec.get("stock_use")).forEach((index, qty) -> {
            for (Object o : list(map(data.get("inventories")).get(storeId))) {
                Map<String, Object> row = map(o);
                if (s(row.get("item_name")).equals(index) && i(row.get("inventory_status")) == 1) {
                    row.put("quantity", i(row.get("quantity")) - sign * i(qty));
                }
            }
        });
    }

    static Object submit(Req r, Map<String, Object> member) {
        Priced p = price(r.body, member, null);
        if (p.status != 0) return err(p.status, p.message, p.reply(member));
        Map<String, Object> rec = p.rec;
        int id = ++seq;
        rec.put("id", id);
        rec.put("item_name", s(store(s(rec.get("store_identifier"))).get("item_name")) + id);
        rec.put("user_id", member.get("user_id"));
        rec.put("order_status", 1);
        rec.put("serial", String.format("%03d", orders().size() + 1));
        rec.put("create_time", iso(now()));
        rec.put("transactions", new ArrayList<>());
        effects(rec, member, 1, 40, 44);
        orders().add(rec);
        return ok(p.reply(member));
    }

    static boolean changeable(Map<String, Object> rec) {
        Map<String, Object> st = store(s(rec.get("store_identifier")));
        Map<String, Object> rule = rule(st, i(rec.get("order_type")));
        int minutes = rule.containsKey("MinCancel") ? i(rule.get("MinCancel")) : i(map(st.get("app_settings")).get("MinCancelOrderLeadMinutes"));
        ZonedDateTime target = time(s(rec.get("target_time")));
        return i(rec.get("order_status")) == 1 && target != null && !now().plusMinutes(minutes).isAfter(target);
    }

    static void refund(Map<String, Object> rec, Map<String, Object> member) {
        if (i(rec.get("payment_status")) != 2) return;
        if (i(rec.get("payment_type")) == 1) {
            Members.addCredit(member, s(rec.get("store_identifier")), d(rec.get("total")));
            transaction(rec, member, 1001);
        }
        rec.put("payment_status", 0);
    }

    static void transaction(Map<String, Object> rec, Map<String, Object> member, int type) {
        Map<String, Object> row = m("amount", rec.get("total"), "transaction_method", 2, "new_transaction_type", type,
                "create_time", iso(now()), "order_id", s(rec.get("id")));
        Members.record("transactions", member, s(rec.get("store_identifier")), map(copy(row)));
        row.put("transaction_method_text", "儲值金");
        list(rec.get("transactions")).add(row);
    }

    static Object modify(Req r, Map<String, Object> member, Map<String, Object> rec) {
        if (!changeable(rec)) return err(2115, "已超過最後修改時間，無法修改訂單");
        Priced p = price(r.body, member, rec);
        if (p.status != 0) return err(p.status, p.message, p.reply(member));
        effects(rec, member, -1, 42, 46);
        refund(rec, member);
        for (String k : new String[]{"id", "item_name", "user_id", "order_status", "serial", "create_time", "transactions", "payment_status"}) {
            p.rec.put(k, rec.get(k));
        }
        rec.clear();
        rec.putAll(p.rec);
        effects(rec, member, 1, 41, 45);
        return ok(p.reply(member));
    }

    static Object cancel(Map<String, Object> member, Map<String, Object> rec) {
        if (!changeable(rec)) return err(2115, "無法取消訂單");
        effects(rec, member, -1, 43, 47);
        refund(rec, member);
        rec.put("order_status", 4);
        return ok(history(rec));
    }

    static Object listOrders(Map<String, Object> member, String storeId) {
        List<Object> out = new ArrayList<>();
        for (Object o : orders()) {
            Map<String, Object> rec = map(o);
            if (!s(rec.get("user_id")).equals(member.get("user_id"))) continue;
            if (storeId != null && !storeId.isEmpty() && !storeId.equals(rec.get("store_identifier"))) continue;
            out.add(0, history(rec));
        }
        return ok(out);
    }

    /**
     * LINE Pay, JKO Pay and FamiPay hand the app a payment page, served here (GET /pay/<order>).
     * No billing service stands behind it: the page sends the payer back to the app's confirm_url
     * unpaid (LINE Pay adds its transactionId), and the confirm then answers unpaid.
     */
    static Object payPage(Req r, String provider, Map<String, Object> member, Map<String, Object> rec) {
        if (rec == null) return err(2103, "無法取得訂單資訊，請確定訂單編號是否正確");
        if (i(rec.get("order_status")) == 4) return err(2108, "訂單已取消", orderData(rec, member));
        if (i(rec.get("payment_status")) == 2) return err(2106, "訂單已付款", orderData(rec, member));
        String orderId = s(rec.get("item_name")), back = s(r.body.get("confirm_url"));
        rec.put("pay_return", provider.equals("line_pay") ? back + "?transactionId=" + rec.get("id") : back);
        String url = baseUrl + "pay/" + orderId;
        return ok(provider.equals("line_pay") ? m("reserve", m("payment_url_app", url, "order_id", orderId)) : m("payment_url", url));
    }

    /**
     * Where the payment page of the order sends the payer, or null. JKO Pay's confirm_url is a page
     * on the maker's web site (not here), named after the app's link scheme; that page opens the
     * app by that scheme at the same address, which this does in its place.
     */
    static String payReturn(String orderId) {
        for (Object o : orders()) {
            Map<String, Object> rec = map(o);
            if (!s(rec.get("item_name")).equals(orderId) || rec.get("pay_return") == null) continue;
            java.net.URI back = java.net.URI.create(s(rec.get("pay_return")));
            if (!"https".equals(back.getScheme()) || back.getPath() == null) return back.toString();
            String scheme = back.getPath().substring(back.getPath().lastIndexOf('/') + 1);
            return scheme + "://" + back.getRawAuthority() + back.getRawPath() + (back.getRawQuery() == null ? "" : "?" + back.getRawQuery());
        }
        return null;
    }

    static Object payStoreCredit(Req r, Map<String, Object> member, Map<String, Object> rec) {
        if (rec == null) return err(2103, "無法取得訂單資訊，請確定訂單編號是否正確");
        if (i(rec.get("order_status")) == 4) return err(2108, "訂單已取消", orderData(rec, member));
        if (i(rec.get("payment_status")) == 2) return err(2106, "訂單已付款", orderData(rec, member));
        String storeId = s(rec.get("store_identifier"));
        if (Members.credit(member, storeId) < d(rec.get("total"))) return err(2110, "儲值金餘額不足", orderData(rec, member));
        Members.addCredit(member, storeId, -d(rec.get("total")));
        rec.put("payment_type", 1);
        rec.put("payment_status", 2);
        for (String k : new String[]{"buyer", "carrier", "donatee"}) if (r.body.containsKey(k)) rec.put(k, s(r.body.get(k)));
        transaction(rec, member, 1000);
        return ok(orderData(rec, member));
    }
}
