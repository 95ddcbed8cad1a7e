package com.norvinix.iorder.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.AppHost;
import com.norvinix.iorder.R;
import com.norvinix.iorder.StartApp;
import com.norvinix.iorder.DB.CartDao;
import com.norvinix.iorder.activity.MainActivity.MainActivity;
import com.norvinix.iorder.activity.auth.LoginActivity;
import com.norvinix.iorder.activity.auth.SettingListActivity;
import com.norvinix.iorder.activity.branch.BranchStoreActivity;
import com.norvinix.iorder.activity.menu.CartV2Activity;
import com.norvinix.iorder.activity.menu.DineInTableActivity;
import com.norvinix.iorder.activity.menu.SimpleEntreeV2Activity;
import com.norvinix.iorder.activity.other.StoreInfoActivity;
import com.norvinix.iorder.activity.store.StoreNewsActivity;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.utility.iOrderUserPrefHelper;
import com.norvinix.iorder.view.MenuOrderTypeView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1500dp")
public class StoreHomeJobsTest {

    @Rule
    public final AppHost.Session session = new AppHost.Session();

    @Before
    public void setUp() {
        steer();
    }

    /** store1 with one menu whatever the hour the tests run at (its tea-time submenu is dropped). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> steer() {
        Map<String, Object> store1 = (Map<String, Object>) ((Map<String, Object>) Backend.data.get("stores")).get("store1");
        store1.put("submenus", new ArrayList<>());
        return store1;
    }

    /** The program's start with no saved store: the store list, Taipei, the row of the store. */
    private static MainActivity enterFromList(String storeName) {
        Activity stores = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        StartApp.pickCity(stores, "台北市");
        RecyclerView list = stores.findViewById(R.id.brand_store_listview);
        List<String> rows = AppHost.rows(list);
        int row = -1;
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(storeName)) row = i;
        AppHost.clickRow(list, row);
        return shown(AppHost.next(stores, MainActivity.class));
    }

    /** Waits until the store home has its menu and order-type panel. */
    private static MainActivity shown(MainActivity main) {
        RecyclerView menu = main.findViewById(R.id.main_listview);
        AppHost.waitUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        AppHost.waitUntil(() -> orderTypes(main) != null);
        return main;
    }

    /** The order-type panel (looked up each time: a placeholder stands in with the same id while loading). */
    private static MenuOrderTypeView orderTypes(Activity main) {
        return AppHost.find(main.findViewById(R.id.cart_top_view), MenuOrderTypeView.class);
    }

    private static String shown(Activity a, int id) {
        return AppHost.text(a.findViewById(id));
    }

    /** Lets the screen lay the list out (the tall screen of @Config) and says which row is at its top. */
    private static int firstVisible(RecyclerView list) {
        AppHost.waitUntil(() -> true);
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storeHomeShowsTheStoreAndItsMenuAndKeepsTheCartOverARestart() {
        // an inventory entry without a status counts its item as available
        ((Map<String, Object>) ((List<Object>) ((Map<String, Object>) Backend.data.get("inventories")).get("store1")).get(0)).remove("inventory_status");
        MainActivity main = enterFromList("Demo Cafe 大安店");
        assertEquals(View.VISIBLE, main.findViewById(R.id.store_banner).getVisibility());
        assertEquals("台北市大安區復興南路一段1號", shown(main, R.id.store_address_view));
        assertEquals("下午茶菜單 14:00-17:00", shown(main, R.id.store_news_view));
        assertEquals("Demo Cafe, the first store", shown(main, R.id.store_memo_view));

        RecyclerView menu = main.findViewById(R.id.main_listview);
        List<String> rows = AppHost.rows(menu);
        assertTrue(rows.toString(), rows.contains("紅茶 | $30") && rows.contains("午餐套餐 | $99"));
        View latte = menu.findViewHolderForAdapterPosition(rows.indexOf("拿鐵 | $60 | 售完")).itemView;
        assertEquals(View.VISIBLE, latte.findViewById(R.id.entree_sold_out_textview).getVisibility());

        // the category bar and the list move together
        RecyclerView bar = main.findViewById(R.id.category_listview);
        assertEquals(2, bar.getAdapter().getItemCount());
        AppHost.clickRow(bar, 1);
        assertEquals(rows.indexOf("餐點"), firstVisible(menu));
        assertEquals(1, marked(bar));
        menu.scrollToPosition(2);
        firstVisible(menu);
        menu.scrollBy(0, 1);
        assertEquals(0, marked(bar));

        // the cart keeps the coupon ids the order check applied
        iOrder.setmCouponIds(new ArrayList(List.of(Map.of("id", 6))));
        addTea(main);
        assertEquals("1", ((TextView) main.findViewById(R.id.cart_count_textview)).getText().toString());

        // restart (the app's memory is gone, its database stays): the saved store opens with the cart and its coupon left in it
        AppHost.reset();
        steer();
        MainActivity again = shown((MainActivity) AppHost.launch(new Intent(Intent.ACTION_MAIN)));
        AppHost.waitUntil(() -> again.findViewById(R.id.cart_view).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) again.findViewById(R.id.cart_count_textview)).getText().toString());
        assertEquals(1, iOrder.getmCouponIds().size());
    }

    /** The category the bar marks as the current one: the one whose down arrow shows. */
    private static int marked(RecyclerView bar) {
        AppHost.laidOut(bar);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i).findViewById(R.id.down_arrow_view).getVisibility() == View.VISIBLE) return i;
        return -1;
    }

    /** Puts a drink in the cart through the item screen, as a user would. */
    private static void addTea(MainActivity main) {
        RecyclerView menu = main.findViewById(R.id.main_listview);
        AppHost.clickRow(menu, AppHost.rows(menu).indexOf("紅茶 | $30"));
        SimpleEntreeV2Activity item = AppHost.next(main, SimpleEntreeV2Activity.class);
        AppHost.tap(item.findViewById(R.id.cart_view));
        shadowOf(main).receiveResult(item.getIntent(), Activity.RESULT_CANCELED, null);
        AppHost.waitUntil(() -> main.findViewById(R.id.cart_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anotherMenuInForceReloadsTheMenuClearsTheCartAndSaysSo() {
        MainActivity main = enterFromList("Demo Cafe 大安店");
        addTea(main);
        steer().put("menu", "m2");

        AppHost.tap(orderTypes(main).findViewById(R.id.radiobutton_order_type_dine_in));
        DialogFragment alert = (DialogFragment) AppHost.alert(main);
        assertEquals("菜單已更新，請重新選購", AppHost.text(alert.getDialog().findViewById(R.id.alert_content_textview)));
        RecyclerView menu = main.findViewById(R.id.main_listview);
        AppHost.waitUntil(() -> AppHost.rows(menu).get(0).equals("下午茶"));
        AppHost.settle(); // the reload's thread clears the cart once the new menu is in
        assertEquals(View.GONE, main.findViewById(R.id.cart_view).getVisibility());
        assertNull(new CartDao().queryCartMap(main, "store1", "3"));
    }

    /** The picker dialog the store home shows under the tag. */
    private static Object dialog(MainActivity main, String tag) {
        AppHost.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void orderTypeDateTimeAndTableAreChosenOnTheStoreHome() {
        // a lunch submenu at the tables, from an hour none of the checks before the time is picked falls in
        int lunch = LocalTime.now().isAfter(LocalTime.of(10, 59)) && LocalTime.now().isBefore(LocalTime.of(12, 30)) ? 13 : 12;
        steer().put("submenus", List.of(Map.of("menu", "m2", "order_types", List.of(1), "from", lunch + ":00", "to", lunch + ":10")));
        MainActivity main = enterFromList("Demo Cafe 大安店");
        MenuOrderTypeView types = orderTypes(main);
        assertEquals(View.GONE, types.findViewById(R.id.radiobutton_order_type_shipping).getVisibility());
        int[][] offered = {{R.id.radiobutton_order_type_deliver, R.id.cart_order_delivery_view},
                {R.id.radiobutton_order_type_to_go, R.id.cart_order_togo_view},
                {R.id.radiobutton_order_type_dine_in, R.id.cart_order_dinein_view}};
        for (int[] type : offered) {
            AppHost.tap(types.findViewById(type[0]));
            AppHost.waitUntil(() -> types.findViewById(type[1]).getVisibility() == View.VISIBLE);
        }

        // dine in at a date and time picked in the pickers: only inside the store's hours
        View reserve = types.findViewById(R.id.dinein_resrve_view);
        AppHost.tap(reserve.findViewById(R.id.date_view));
        DatePickerDialog dates = (DatePickerDialog) dialog(main, "datePicker");
        Calendar last = dates.getMaxDate();
        dates.getOnDateSetListener().onDateSet(dates, last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
        TextView time = reserve.findViewById(R.id.time_view).findViewById(R.id.cart_time_textview);
        AppHost.tap(reserve.findViewById(R.id.time_view));
        TimePickerDialog times = (TimePickerDialog) dialog(main, "timePicker");
        times.getOnTimeSetListener().onTimeSet(times, 3, 0, 0);
        AppHost.waitUntil(() -> "請選擇允許送單時段".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(time.getText().toString(), !time.getText().toString().contains("03:00"));
        times.getOnTimeSetListener().onTimeSet(times, lunch, 0, 0);
        AppHost.waitUntil(() -> time.getText().toString().contains(lunch + ":00"));

        // the time picked brings the submenu in and says so, once: the next time in it changes nothing
        DialogFragment alert = (DialogFragment) AppHost.alert(main);
        assertEquals("菜單已更新，請重新選購", AppHost.text(alert.getDialog().findViewById(R.id.alert_content_textview)));
        AppHost.tap(alert.getDialog().findViewById(R.id.alert_confirm_textview));
        RecyclerView menu = main.findViewById(R.id.main_listview);
        AppHost.waitUntil(() -> AppHost.rows(menu).get(0).equals("下午茶"));
        times.getOnTimeSetListener().onTimeSet(times, lunch, 5, 0);
        AppHost.settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("error alert"));

        // a table picked on the table screen comes back to the store home
        MenuOrderTypeView shown = orderTypes(main);
        pickTable(main, 2);
        assertEquals("B1", ((TextView) shown.findViewById(R.id.dine_table_number_textview)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderTypeTicksTheSelectedTypeAndShowsTheRowOfEachTick() {
        // store1 with dine-in and delivery alone, open all day; delivery three hours ahead, so never 儘快
        Map<String, Object> settings = (Map<String, Object>) steer().get("app_settings");
        settings.put("OrderTypes", List.of(1, 2));
        ((Map<String, Object>) settings.get("Delivery")).put("MinLead", 180);
        for (String type : new String[]{"1", "2"}) ((Map<String, Object>) steer().get("hours")).put(type, Collections.nCopies(7, "00:00-23:59"));
        MainActivity main = enterFromList("Demo Cafe 大安店");
        addTea(main);

        // back from the store's info, the store home stays on the store's first type, dine-in
        AppHost.tap(main.findViewById(R.id.store_address_view));
        back(AppHost.next(main, StoreInfoActivity.class));
        assertEquals(View.VISIBLE, orderTypes(main).findViewById(R.id.cart_order_dinein_view).getVisibility());
        // delivery ticks 預約 alone and shows its row, also back from the store's info; the cart ticks
        // delivery, and dine-in then shows the row of its 預約
        AppHost.tap(orderTypes(main).findViewById(R.id.radiobutton_order_type_deliver));
        AppHost.tap(main.findViewById(R.id.store_address_view));
        back(AppHost.next(main, StoreInfoActivity.class));
        assertEquals("外送 預約: reserve", ticked(orderTypes(main)));
        CartV2Activity cart = cartAfterLogin(main);
        deliveryAddress(cart);
        assertEquals("外送 預約: reserve", ticked(cart.findViewById(R.id.cart_top_view)));
        AppHost.tap(cart.findViewById(R.id.radiobutton_order_type_dine_in));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.dinein_resrve_view).getVisibility());
        back(cart);

        // a table order left for delivery in the cart, and so back on the store home, where dine-in still has its table
        AppHost.tap(orderTypes(main).findViewById(R.id.radiobutton_order_type_dine_in));
        pickTable(main, 2);
        assertTrue(AppHost.text(orderTypes(main)).contains("選擇桌號 | B1"));
        AppHost.tap(main.findViewById(R.id.cart_view));
        CartV2Activity table = cart();
        deliveryAddress(table);
        AppHost.tap(table.findViewById(R.id.radiobutton_order_type_deliver));
        assertEquals("外送 預約: reserve", ticked(table.findViewById(R.id.cart_top_view)));
        back(table);
        assertEquals("外送 預約: reserve", ticked(orderTypes(main)));
        AppHost.tap(orderTypes(main).findViewById(R.id.radiobutton_order_type_dine_in));
        assertTrue(AppHost.text(orderTypes(main)).contains("選擇桌號 | B1"));
    }

    /** Taps the screen's back button and lets the store home come back and reload. */
    private static void back(Activity screen) {
        AppHost.tap(screen.findViewById(R.id.left_view));
        AppHost.settle();
    }

    /** Ticks 已入座 on the store home, picks the table in the row of the table screen and comes back. */
    private static void pickTable(MainActivity main, int row) {
        AppHost.tap(orderTypes(main).findViewById(R.id.dinein_radiobutton_table));
        AppHost.tap(orderTypes(main).findViewById(R.id.dinein_drop_down_view));
        DineInTableActivity tables = AppHost.next(main, DineInTableActivity.class);
        AppHost.clickRow(tables.findViewById(R.id.dinein_table_listview), row);
        shadowOf(main).receiveResult(tables.getIntent(), shadowOf(tables).getResultCode(), shadowOf(tables).getResultIntent());
        AppHost.settle();
    }

    /** The order type ticked in the section, the delivery time ticked, and the delivery rows (fast, reserve) shown. */
    private static String ticked(View types) {
        View delivery = types.findViewById(R.id.cart_order_delivery_view);
        RadioGroup type = types.findViewById(R.id.order_type_radiogroup), time = delivery.findViewById(R.id.delivery_radiogroup);
        return AppHost.text(type.findViewById(type.getCheckedRadioButtonId())) + " " + AppHost.text(time.findViewById(time.getCheckedRadioButtonId())) + ":"
                + (delivery.findViewById(R.id.delivery_fast_view).getVisibility() == View.VISIBLE ? " fast" : "")
                + (delivery.findViewById(R.id.delivery_resrve_view).getVisibility() == View.VISIBLE ? " reserve" : "");
    }

    @Test
    public void storeNewsListsTheAnnouncementsNewestFirst() {
        MainActivity main = enterFromList("Demo Cafe 大安店");
        AppHost.tap(main.findViewById(R.id.store_news_view));
        StoreNewsActivity news = AppHost.next(main, StoreNewsActivity.class);
        RecyclerView list = news.findViewById(R.id.store_news_list_view);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("[2030/01/05 09:00 | 春節公休公告, 2030/01/02 09:00 | 新品上市]", AppHost.rows(list).toString());
    }

    @Test
    public void storeNewsWithNoAnnouncementsSaysSo() {
        MainActivity main = enterFromList("Demo Cafe 大安店");
        steer().put("announcements", new ArrayList<>());
        AppHost.tap(main.findViewById(R.id.store_news_view));
        StoreNewsActivity news = AppHost.next(main, StoreNewsActivity.class);
        AppHost.waitUntil(() -> news.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("喔歐，目前沒有最新訊息喔。", AppHost.text(news.findViewById(R.id.empty_view)));
    }

    @Test
    public void storeInfoShowsPhoneAddressMemoAppCodeAndHoursPerOrderType() {
        MainActivity main = enterFromList("Demo Cafe 大安店");
        AppHost.tap(main.findViewById(R.id.store_address_view));
        StoreInfoActivity info = AppHost.next(main, StoreInfoActivity.class);
        assertEquals("02-2700-0001", shown(info, R.id.phone_number_view));
        assertEquals("台北市大安區復興南路一段1號", shown(info, R.id.address_view));
        assertEquals("Demo Cafe, the first store", shown(info, R.id.memo_view));
        assertEquals("店家APP代碼 | 123456", shown(info, R.id.app_code_view));
        assertTrue(shown(info, R.id.business_hour_view).startsWith("營業時間 | 07:00-22:00 | 一"));
        assertTrue(shown(info, R.id.togo_view).startsWith("自取時間 | 00:00-23:59 | 一"));
        assertTrue(shown(info, R.id.dinein_view).startsWith("內用時間 | 07:00-14:00\n17:00-22:00 | 一"));
        assertTrue(shown(info, R.id.delivery_view).startsWith("外送時間 | 11:00-20:00 | 一"));
        assertEquals(View.GONE, info.findViewById(R.id.shipping_view).getVisibility());
    }

    @Test
    public void branchListOfTheStoreEntersTheBranchPicked() {
        MainActivity main = enterFromList("Demo Cafe 大安店");
        AppHost.tap(main.findViewById(R.id.left_view));
        SettingListActivity settings = AppHost.next(main, SettingListActivity.class);
        AppHost.tap(settings.findViewById(R.id.btn_burger_item1));
        LoginActivity login = AppHost.next(settings, LoginActivity.class);
        AppHost.tapSetting(login, "分店列表");
        BranchStoreActivity branches = AppHost.next(login, BranchStoreActivity.class);
        RecyclerView list = branches.findViewById(R.id.store_branch_listview);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppHost.rows(list).get(0).startsWith("收藏 | Demo Cafe 信義店"));
        AppHost.clickRow(list, 0);
        MainActivity branch = shown(AppHost.next(branches, MainActivity.class));
        assertEquals("台北市信義區松仁路2號", shown(branch, R.id.store_address_view));
    }

    /** The cart the app opens. */
    private static CartV2Activity cart() {
        return AppHost.next(null, CartV2Activity.class);
    }

    /** The cart that the store home's footer opens, logged out, once the member logs in. */
    private static CartV2Activity cartAfterLogin(MainActivity main) {
        AppHost.tap(main.findViewById(R.id.cart_view));
        AppHost.logIn(AppHost.next(main, LoginActivity.class), "0912345678", "pass1234");
        return cart();
    }

    /** The delivery address field, once the cart has its first check back (it rebuilds its order-type panel). */
    private static EditText deliveryAddress(CartV2Activity cart) {
        TextView total = cart.findViewById(R.id.cart_footer_view).findViewById(R.id.cart_sub_textview);
        AppHost.waitUntil(() -> total.getText().length() > 0);
        return cart.findViewById(R.id.delivery_address_view).findViewById(R.id.drop_down_content_edittext);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deliveryAddressTypedInTheCartIsOfferedNextTime() {
        Map<String, Object> delivery = (Map<String, Object>) ((Map<String, Object>) steer().get("app_settings")).get("Delivery");
        delivery.put("MinAmount", 0);
        List<Object> allDay = new ArrayList<>(Collections.nCopies(7, "00:00-23:59"));
        ((Map<String, Object>) steer().get("hours")).put("2", allDay);
        MainActivity main = enterFromList("Demo Cafe 大安店");
        AppHost.tap(orderTypes(main).findViewById(R.id.radiobutton_order_type_deliver));
        addTea(main);
        CartV2Activity cart = cartAfterLogin(main);
        EditText address = deliveryAddress(cart);
        assertEquals("台北市大安區1號", address.getText().toString());
        address.setText("台北市信義區松仁路2號");
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.waitUntil(() -> "台北市信義區松仁路2號".equals(iOrderUserPrefHelper.getUserAddress(cart, "")));

        // the next cart offers it
        AppHost.tap(main.findViewById(R.id.cart_view));
        CartV2Activity next = cart();
        assertEquals("台北市信義區松仁路2號", deliveryAddress(next).getText().toString());
    }
}
