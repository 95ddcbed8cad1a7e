/*
 * Drives the app under Robolectric through the member record screens: order history with cancel
 * and order-again, point and store-credit records, the coupon wallet, favourite stores, and the
 * cross-store member area reached from the store list. Each test enters a store from the store
 * list and logs in through the settings list. Orders are placed directly with OrderManager and
 * PaymentManager, and the maps in Backend.data are then edited to shape what the screens show. The
 * static helpers chain screens: each takes the screen it starts from and returns the one
 * AppHost.next yields, so they must be called in the app's own navigation order.
 */
package com.norvinix.iorder.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.AppHost;
import com.norvinix.iorder.R;
import com.norvinix.iorder.StartApp;
import com.norvinix.iorder.DB.LoginStoreDao;
import com.norvinix.iorder.activity.MainActivity.MainActivity;
import com.norvinix.iorder.activity.auth.LoginActivity;
import com.norvinix.iorder.activity.auth.SettingListActivity;
import com.norvinix.iorder.activity.auth.UserInfoActivity;
import com.norvinix.iorder.activity.auth.WeibyUserInfoActivity;
import com.norvinix.iorder.activity.coupon.CouponDetailActivity;
import com.norvinix.iorder.activity.favorite.FavoritesActivity;
import com.norvinix.iorder.activity.other.CouponRecordActivity;
import com.norvinix.iorder.activity.other.OrderHistoryActivity;
import com.norvinix.iorder.activity.other.OrderHistoryWeibyUserActivity;
import com.norvinix.iorder.activity.other.PointRecordActivity;
import com.norvinix.iorder.activity.other.PointRecordWeibyUserActivity;
import com.norvinix.iorder.activity.other.PointRecordWeibyUserDetailActivity;
import com.norvinix.iorder.activity.other.OrderTransactionActivity;
import com.norvinix.iorder.activity.other.TransactionRecordActivity;
import com.norvinix.iorder.activity.other.TransactionRecordWeibyUserActivity;
import com.norvinix.iorder.activity.other.TransactionRecordWeibyUserDetailActivity;
import com.norvinix.iorder.activity.store.v2.StoreActivity;
import com.norvinix.iorder.apiv2.manager.OrderManager;
import com.norvinix.iorder.apiv2.manager.PaymentManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.other.AgainOrder;
import com.norvinix.iorder.model.cart.order.other.ApiResponseOrder;
import com.norvinix.iorder.model.cart.order.product.OrderItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    @Rule
    public final AppHost.Session session = new AppHost.Session();

    /**
     * The cast is raw, so a store1 without a "submenus" key throws NullPointerException here;
     * clear() empties the list object already held in the store map.
     */
    @Before
    public void setUp() {
        // store1 keeps one menu all day, so the test does not depend on the hour it runs at
        ((List) store("store1").get("submenus")).clear();
    }

    @Test
    public void orderHistoryListsCancelsAndOrdersAgain() {
        MainActivity main = enterStore("大安店");
        logIn(main, "0912345678", "pass1234");
        // Both orders are the same two items; paid is settled with store credit, while cash is
        // only submitted. Each call returns the order id, which backendOrder then looks up.
        String paid = order(true), cash = order(false);
        // a point discount with cents, as the stand-in keeps it for the cash order
        ((Map) backendOrder(cash).get("order_point")).putAll(Map.of("total_order_point_redeem", 25, "total_order_point_discount", 12.5));
        // the paid order as a delivery with a shipping charge and a tip
        backendOrder(paid).putAll(Map.of("order_type", 2, "extra_shipping", 30, "extra_tips", 10));

        // btn_burger_item3 on the settings list is the entry that opens OrderHistoryActivity.
        SettingListActivity settings = settings(main);
        AppHost.tap(settings.findViewById(R.id.btn_burger_item3));
        OrderHistoryActivity history = AppHost.next(settings, OrderHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.order_record_list_view);
        // The list loads after the screen opens, so the test polls for the two rows, one per order
        // placed above.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        List<String> rows = AppHost.rows(list);
        // Row 0 is the cash order, although it was placed second, so the list puts the later order
        // first. Unpaid, it offers the cancel action.
        assertTrue(rows.get(0), rows.get(0).contains("店內付款(未付款)") && rows.get(0).contains("取消訂單"));
        assertTrue(rows.get(1), rows.get(1).contains("儲值(已付款)") && rows.get(1).contains("檢視交易內容"));
        // an order's line shows its item, options, price and count, and no caption of its own
        assertTrue(rows.get(0), rows.get(0).matches(".* \\| 三明治 \\|[^|]*\\| \\$55 \\| 1 \\| 紅茶 \\|  半糖,大杯 \\| \\$40 \\| 1 \\| .*"));
        // The 12.5 set in the cash order's order_point is shown with its cents as -$12.5, not
        // rounded.
        assertTrue(rows.get(0), rows.get(0).contains("-$12.5"));
        // The shipping charge of 30 and tip of 10 set on the paid order appear with different
        // formats: the charge as $30, the tip as 10.0.
        assertTrue(rows.get(1), rows.get(1).contains("運費 > | $30 | ") && rows.get(1).contains("服務費 | 10.0"));

        // the paid order's transactions
        AppHost.tap(action(list, 1, R.id.text_view_3));
        // text_view_3 in row 1's action view opens the transactions of that order.
        Activity transactions = AppHost.next(history, OrderTransactionActivity.class);
        // The id is passed as a string extra; String.valueOf turns a numeric id in the backend map
        // into the same text.
        assertEquals(String.valueOf(backendOrder(paid).get("id")), transactions.getIntent().getStringExtra("com.norvinix.intent.extra.OrderID"));
        RecyclerView transactionList = transactions.findViewById(R.id.point_record_list_view);
        // The adapter is checked for null first, because calling getItemCount on a list without
        // one would throw inside the poll.
        AppHost.waitUntil(() -> transactionList.getAdapter() != null && transactionList.getAdapter().getItemCount() == 1);
        // 95 is the order total: 三明治 at $55 plus 紅茶 at $40, the prices shown in row 0.
        assertTrue(AppHost.rows(transactionList).toString(), AppHost.rows(transactionList).get(0).contains("95"));
        AppHost.tap(transactions.findViewById(R.id.left_view));

        // back on the history, cancel the cash order at the stand-in; the list then offers to order it again
        AppHost.tap(action(list, 0, R.id.text_view_1));
        // The same text_view_1 that showed the cancel action is relabelled once the cancel has
        // gone through, so the test polls for the new label.
        AppHost.waitUntil(() -> AppHost.rows(list).get(0).contains("重新下單"));
        // The cancel is checked at the backend record too, where order_status has become 4.
        assertEquals(4, ((Number) backendOrder(cash).get("order_status")).intValue());

        // order again: back to the store with the order in the cart
        AppHost.tap(action(list, 0, R.id.text_view_1));
        // Ordering again closes the history screen first.
        AppHost.waitUntil(history::isFinishing);
        // the settings list, back in front, closes itself, and the store home comes back
        AppHost.waitUntil(settings::isFinishing);
        View cart = main.findViewById(R.id.cart_view);
        AppHost.waitUntil(() -> cart.getVisibility() == View.VISIBLE);
        // The count of 2 is one 三明治 plus one 紅茶 from the cancelled order.
        assertEquals("2", ((TextView) cart.findViewById(R.id.cart_count_textview)).getText().toString());
        // The cart keeps the order's item order: the cart entry with index 5 comes first.
        assertEquals("三明治", ((OrderItem) iOrder.getSelectedProducts().get(0)).getEntree().getName());
    }

    @Test
    public void pointAndStoreCreditRecordsOpenTheirOrder() {
        MainActivity main = enterStore("大安店");
        logIn(main, "0912345678", "pass1234");
        // Only the store-credit order is placed, so its credit payment is the record both lists
        // lead back to.
        String id = String.valueOf(backendOrder(order(true)).get("id"));
        UserInfoActivity info = userInfo(main);

        AppHost.tap(info.findViewById(R.id.user_point_view));
        Activity points = AppHost.next(info, PointRecordActivity.class);
        RecyclerView pointList = points.findViewById(R.id.point_record_list_view);
        // Two rows are expected in the point record after the one order.
        AppHost.waitUntil(() -> pointList.getAdapter().getItemCount() == 2);
        // Tapping a record row opens OrderHistoryActivity limited to that record's order.
        AppHost.clickRow(pointList, 0);
        assertSingleOrder(AppHost.next(points, OrderHistoryActivity.class), id);

        AppHost.tap(info.findViewById(R.id.user_store_credit_view));
        Activity credits = AppHost.next(info, TransactionRecordActivity.class);
        RecyclerView creditList = credits.findViewById(R.id.transaction_record_list_view);
        AppHost.waitUntil(() -> creditList.getAdapter().getItemCount() == 2);
        // The newest credit row carries the 95 paid for the order.
        assertTrue(AppHost.rows(creditList).toString(), AppHost.rows(creditList).get(0).contains("95"));
        AppHost.clickRow(creditList, 0);
        assertSingleOrder(AppHost.next(credits, OrderHistoryActivity.class), id);

        // the stand-in forgot the session, so the request fails: the spinner goes and the empty text shows
        Backend.reset();
        // The same path as above is opened again after the reset, so only the failing request
        // differs.
        AppHost.tap(info.findViewById(R.id.user_point_view));
        Activity failed = AppHost.next(info, PointRecordActivity.class);
        AppHost.waitUntil(() -> failed.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // Once the request fails, the latest dialog must be closed; without that check a progress
        // dialog left open would go unnoticed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void couponWalletSwitchesBetweenUsableAndUsedAndOpensACoupon() {
        MainActivity main = enterStore("大安店");
        logIn(main, "0912345678", "pass1234");
        UserInfoActivity info = userInfo(main);
        AppHost.tap(info.findViewById(R.id.user_coupon_view));
        Activity wallet = AppHost.next(info, CouponRecordActivity.class);
        RecyclerView list = wallet.findViewById(R.id.coupon_record_list_view);
        // Three coupons are expected under the default usable tab, with 九折券 first.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(AppHost.rows(list).toString(), AppHost.rows(list).get(0).contains("九折券"));

        // Switching to the used tab reloads the list, so the count is polled down to 1.
        AppHost.tap(wallet.findViewById(R.id.coupon_radiobutton_used));
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(AppHost.rows(list).toString(), AppHost.rows(list).get(0).contains("舊券"));

        // coupon_detil is the detail link inside row 0, not the whole row.
        AppHost.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.coupon_detil));
        Activity detail = AppHost.next(wallet, CouponDetailActivity.class);
        assertEquals("舊券", ((TextView) detail.findViewById(R.id.tvCuponName)).getText().toString());
    }

    @Test
    public void heartsAddAndRemoveFavouritesAndAFavouriteEntersItsStore() {
        MainActivity main = enterStore("大安店");
        logIn(main, "0912345678", "pass1234");

        // the store list's heart adds 信義店
        SettingListActivity settings = settings(main);
        // btn_burger_item5 opens the store list, where each row has its own heart.
        AppHost.tap(settings.findViewById(R.id.btn_burger_item5));
        StoreActivity stores = AppHost.next(settings, StoreActivity.class);
        StartApp.pickCity(stores, "台北市");
        RecyclerView storeList = stores.findViewById(R.id.brand_store_listview);
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so the list is
        // laid out before a row's heart is looked up.
        AppHost.laidOut(storeList);
        AppHost.tap(storeList.findViewHolderForAdapterPosition(row(storeList, "信義店")).itemView.findViewById(R.id.heart_view));
        // The add is checked in Backend.data, on the favourites of the first member.
        AppHost.waitUntil(() -> favourites().contains("store2"));

        // back in 大安店, Main's heart removes it
        AppHost.clickRow(storeList, row(storeList, "大安店"));
        MainActivity again = main(stores);
        // The heart on Main is tapped only after the app holds its favourite-store data.
        AppHost.waitUntil(() -> iOrder.getmfavoritestore() != null);
        AppHost.tap(again.findViewById(R.id.right_view));
        AppHost.waitUntil(() -> !favourites().contains("store1"));

        // 常去店家: the current store in the header, 信義店 listed; its row enters it
        settings = settings(again);
        // btn_burger_item4 opens the favourites screen.
        AppHost.tap(settings.findViewById(R.id.btn_burger_item4));
        FavoritesActivity favourites = AppHost.next(settings, FavoritesActivity.class);
        assertTrue(AppHost.text(favourites.findViewById(R.id.current_store_view)).contains("大安店"));
        RecyclerView list = favourites.findViewById(R.id.store_branch_listview);
        // After store1 was removed, store2 is the only favourite expected in the list; the current
        // store is shown in the header, not as a row.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(AppHost.rows(list).toString(), AppHost.rows(list).get(0).contains("信義店"));
        AppHost.clickRow(list, 0);
        AppHost.next(favourites, MainActivity.class);
        // Entering from the favourites list switches the app's login store to store2.
        assertEquals("store2", iOrder.getLoginStore().getServerStoreId());
    }

    @Test
    public void memberAreaFromTheStoreListShowsEveryStoresRecords() {
        // an order placed at a store earlier; the app then starts again at the store list
        logIn(enterStore("大安店"), "0912345678", "pass1234");
        // The cash order gives the member an order record at 大安店.
        order(false);
        Object placed = Backend.data.get("orders");
        AppHost.reset();
        // The orders list is held across AppHost.reset and put back under the same key, so the
        // order is there whatever the reset does to Backend.data.
        Backend.data.put("orders", placed);
        // With the saved login-store rows deleted, the launch cannot reopen a store and starts at
        // the store list.
        new LoginStoreDao().deleteAllRows(RuntimeEnvironment.getApplication());
        Activity stores = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        SettingListActivity settings = settings(stores);
        // logIn is given the settings screen itself, so it skips opening the hamburger again.
        logIn(settings, "0912345678", "pass1234");
        // btn_burger_item1 is expected to be visible after logging in, with no store entered.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_burger_item1).getVisibility());
        AppHost.tap(settings.findViewById(R.id.btn_burger_item1));
        LoginActivity panel = AppHost.next(settings, LoginActivity.class);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.user_info_view).getVisibility());

        // no store was entered: the member screen's own thread must not fail for want of one
        List<Throwable> failures = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Failures on threads other than the test's are collected here instead of going to the
        // previous handler; it is put back after the last screen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        AppHost.tap(panel.findViewById(R.id.user_name_view));
        WeibyUserInfoActivity member = AppHost.next(panel, WeibyUserInfoActivity.class);
        AppHost.tap(member.findViewById(R.id.user_point_view));
        Activity points = AppHost.next(member, PointRecordWeibyUserActivity.class);
        RecyclerView pointStores = points.findViewById(R.id.point_record_list_view);
        // The point record lists one row per store, two in all, before any store's detail is
        // opened.
        AppHost.waitUntil(() -> pointStores.getAdapter().getItemCount() == 2);
        AppHost.clickRow(pointStores, row(pointStores, "大安店"));
        Activity storePoints = AppHost.next(points, PointRecordWeibyUserDetailActivity.class);
        RecyclerView pointList = storePoints.findViewById(R.id.point_record_list_view);
        AppHost.waitUntil(() -> pointList.getAdapter().getItemCount() == 1);
        assertTrue(AppHost.rows(pointList).toString(), AppHost.rows(pointList).get(0).contains("120"));

        AppHost.tap(member.findViewById(R.id.user_store_credit_view));
        Activity credits = AppHost.next(member, TransactionRecordWeibyUserActivity.class);
        RecyclerView creditStores = credits.findViewById(R.id.transaction_record_list_view);
        // Store credit is likewise grouped per store before the 大安店 row opens its records.
        AppHost.waitUntil(() -> creditStores.getAdapter().getItemCount() == 2);
        AppHost.clickRow(creditStores, row(creditStores, "大安店"));
        Activity storeCredits = AppHost.next(credits, TransactionRecordWeibyUserDetailActivity.class);
        RecyclerView creditList = storeCredits.findViewById(R.id.transaction_record_list_view);
        AppHost.waitUntil(() -> creditList.getAdapter().getItemCount() == 1);
        assertTrue(AppHost.rows(creditList).toString(), AppHost.rows(creditList).get(0).contains("500"));

        AppHost.tap(panel.findViewById(R.id.user_order_record_view));
        Activity orders = AppHost.next(panel, OrderHistoryWeibyUserActivity.class);
        RecyclerView orderList = orders.findViewById(R.id.order_record_list_view);
        // The order list is reached from the login panel, not from the member screen, and holds
        // the one cash order.
        AppHost.waitUntil(() -> orderList.getAdapter() != null && orderList.getAdapter().getItemCount() == 1);
        assertTrue(AppHost.rows(orderList).get(0), AppHost.rows(orderList).get(0).contains("三明治"));
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Only failures whose stack trace names the app's own package fail the test; throwables
        // from library code alone are ignored.
        for (Throwable e : failures) assertFalse(Log.getStackTraceString(e), Log.getStackTraceString(e).contains("com.norvinix"));
    }

    // ---- helpers ----

    static Map<String, Object> store(String id) {
        // Returns the map object held in Backend.data, so a caller's edits change that data
        // directly.
        return (Map<String, Object>) ((Map) Backend.data.get("stores")).get(id);
    }

    /** From the program's start: the store list, city 台北市, the row of the store. */
    static MainActivity enterStore(String name) {
        // A launch with ACTION_MAIN and no saved store starts at the store list.
        Activity stores = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        StartApp.pickCity(stores, "台北市");
        RecyclerView list = stores.findViewById(R.id.brand_store_listview);
        List<String> rows = AppHost.rows(list);
        // Every row containing the name is clicked, not just the first; if no row matches, nothing
        // is clicked and main waits for a screen that never opens.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(name)) AppHost.clickRow(list, i);
        return main(stores);
    }

    /** The store's MainActivity, once it has loaded the store. */
    static MainActivity main(Activity from) {
        MainActivity main = AppHost.next(from, MainActivity.class);
        // A click listener on left_view is taken as the sign that the store has loaded.
        AppHost.waitUntil(() -> main.findViewById(R.id.left_view).hasOnClickListeners());
        return main;
    }

    /** The hamburger's settings list. */
    static SettingListActivity settings(Activity from) {
        // left_view is the hamburger button on both the store list and the store home.
        AppHost.tap(from.findViewById(R.id.left_view));
        return AppHost.next(from, SettingListActivity.class);
    }

    static UserInfoActivity userInfo(Activity from) {
        SettingListActivity settings = settings(from);
        // btn_burger_item2 opens the member's info screen with its point, credit and coupon
        // entries.
        AppHost.tap(settings.findViewById(R.id.btn_burger_item2));
        return AppHost.next(settings, UserInfoActivity.class);
    }

    /** OrderHistoryActivity in single-order mode shows that order only. */
    static void assertSingleOrder(Activity history, String id) {
        assertEquals(id, history.getIntent().getStringExtra("com.norvinix.intent.extra.OrderID"));
        RecyclerView list = history.findViewById(R.id.order_record_list_view);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The row must read 儲值(已付款), so this holds only for orders paid with store credit, as both
        // callers' orders are.
        assertTrue(AppHost.rows(list).get(0), AppHost.rows(list).get(0).contains("儲值(已付款)"));
    }

    /** The action (OrderHistoryActionView) of the order row. */
    static View action(RecyclerView list, int row, int id) {
        // The list is laid out first, because findViewHolderForAdapterPosition gives null for a
        // row without a view.
        AppHost.laidOut(list);
        // The id is looked up inside the row's action view, so text_view_1 and text_view_3 resolve
        // to that row's actions and not to another row's.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.order_history_action_view).findViewById(id);
    }

    static int row(RecyclerView list, String text) {
        List<String> rows = AppHost.rows(list);
        // Returns the first matching row; with no match it fails the test and lists the rows it
        // saw.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        throw new AssertionError(text + " not in " + rows);
    }

    /** Amy's favourites at the stand-in. */
    static List<Object> favourites() {
        // Reads the favourites of the member at index 0 of the members list, the user the tests
        // log in as.
        return (List<Object>) ((Map) ((List) Backend.data.get("members")).get(0)).get("favorites");
    }

    static Map<String, Object> backendOrder(String id) {
        // The id is matched against each backend order's item_name field with a linear search;
        // with no match it returns null, and callers that use the result then throw
        // NullPointerException.
        for (Object o : (List) Backend.data.get("orders")) if (id.equals(((Map) o).get("item_name"))) return (Map<String, Object>) o;
        return null;
    }

    /** Logs in as a user would: settings, 登入會員, phone and password. */
    static void logIn(Activity from, String phone, String password) {
        // Accepts either the settings screen itself or any screen whose hamburger opens it.
        SettingListActivity settings = from instanceof SettingListActivity ? (SettingListActivity) from : settings(from);
        LoginActivity login = MemberJobsTest.loginScreen(settings);
        AppHost.logIn(login, phone, password);
        // Polls until the login screen closes, so the logged-in user exists before the caller goes
        // on.
        AppHost.waitUntil(login::isFinishing);
    }

    /** Submits a to-go order of one 三明治 and one 紅茶 (半糖, 大杯) for tomorrow noon through the app's OrderManager; paid with store credit or cash. */
    static String order(boolean storeCredit) {
        Map<String, Object> item = new HashMap<>();
        // Cart entries refer to menu items and option items by index: index 5 is the 三明治, and
        // index 1 with option picks 1→2 and 2→5 is the 紅茶 (半糖, 大杯).
        item.put("index", 5);
        item.put("quantity", 1);
        item.put("memo", "");
        item.put("options", new ArrayList<>());
        Map<String, Object> map = new HashMap<>();
        map.put("order_type", 0);
        // payment_type is 1 for store credit and 0 for cash.
        map.put("payment_type", storeCredit ? 1 : 0);
        map.put("user_note", "");
        map.put("cart", new ArrayList<>(List.of(item, Map.of("index", 1, "quantity", 1, "memo", "", "options",
                new ArrayList<>(List.of(Map.of("index", 1, "option_item", Map.of("index", 2)), Map.of("index", 2, "option_item", Map.of("index", 5))))))));
        // The order is built from the map against the menu currently loaded, so a store must have
        // been entered first.
        Order order = new AgainOrder(map, iOrder.getMenu());
        order.setStoreId(iOrder.getLoginStore().getServerStoreId());
        order.setMenuVersion(iOrder.getMenu().getVersion());
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DATE, 1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        // Tomorrow keeps the target from falling in a time already past. Only hour and minute are
        // set, so a run at 09:15:42 gives tomorrow 12:00:42.
        order.setTargetDate(noon.getTime());
        String token = iOrder.getLoginUser().getUserApiToken();
        ApiObject submitted = OrderManager.orderSubmit(iOrder.getContext(), token, order);
        // Status code 0 is success; on any other code the assertion shows the server's message.
        assertEquals(submitted.getMessage(), 0, submitted.getStatusCode());
        ApiResponseOrder placed = new ApiResponseOrder(submitted);
        // Only the store-credit order is paid; the cash order is left as submitted.
        if (storeCredit) assertEquals(0, PaymentManager.payStoreCredit(token, placed).getStatusCode());
        return placed.getOrderId();
    }
}
