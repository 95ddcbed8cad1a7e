/*
 * Drives the ordering app under Robolectric from the store home to the cart. It then checks the
 * server-priced footer, the stock and menu checks, coupons, points, order types and submission
 * against the stub Backend. Tests edit Backend.data in place, before or during a flow, so the
 * cart's next check or reload sees the change. mainWith and cartAfterLogin reach the cart as a
 * user does: they add items on the store home, then log in from the cart footer. cartStarted keeps
 * the cart's controller in cartScreen, which tests use to replay leaving and coming back. Helpers
 * at the end read footers, rows and alerts and pull store, menu, hours, credit and order maps out
 * of the stub data.
 */
package com.norvinix.iorder.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.AppHost;
import com.norvinix.iorder.DB.LoginStoreDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.MainActivity.MainActivity;
import com.norvinix.iorder.activity.auth.LoginActivity;
import com.norvinix.iorder.activity.other.OrderHistoryActivity;
import com.norvinix.iorder.activity.coupon.CouponActivity;
import com.norvinix.iorder.activity.coupon.CouponDetailActivity;
import com.norvinix.iorder.activity.coupon.CouponProductActivity;
import com.norvinix.iorder.activity.menu.CartV2Activity;
import com.norvinix.iorder.activity.menu.DineInTableActivity;
import com.norvinix.iorder.activity.menu.OrderSubmittedActivity;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.view.OrderTypeView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;

/** The cart priced by the server, coupons, points, submitting and paying. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * Set by cartStarted. Tests call pause, stop, restart, start and resume on it to make the cart
     * go through leaving and coming back, which makes it reload.
     */
    private ActivityController<CartV2Activity> cartScreen;
    /**
     * The store home opened by mainWith. fromHistory and the take-out test read it after the cart
     * has sent the user back there.
     */
    private MainActivity main;

    @Rule
    public final AppHost.Session session = new AppHost.Session();

    /**
     * JUnit runs the Session rule around this method, so the rule's own setup has already run when
     * the stub data is edited here.
     */
    @Before
    public void setUp() {
        // store1's afternoon submenu would change the menu with the time of day
        ((List<?>) store("store1").get("submenus")).clear();
    }

    // ---- jobs ----

    @Test
    public void cartOpensAfterLoginPricedByTheServerAndIsCheckedAgainOnChanges() {
        // 紅茶 at 30 plus 三明治 at 55 gives the server's first price of $85.
        CartV2Activity cart = loggedInCart("紅茶", "三明治");
        assertEquals("$85", footer(cart));

        // Ticking the 加購提袋 note choice is a cart change, so the cart asks the server again. The
        // new total of 87 puts that choice at 2.
        row(cart.findViewById(R.id.rvCustomNote), "加購提袋", R.id.cbMemoitems);
        AppHost.waitUntil(() -> footer(cart).equals("$87"));

        // Deleting the sandwich leaves 30 + 2 = 32 and one selected product.
        row(list(cart), "三明治", R.id.delete_view);
        AppHost.waitUntil(() -> footer(cart).equals("$32"));
        assertEquals(1, iOrder.getSelectedProducts().size());
    }

    @Test
    public void aNewerMenuFoundByTheCheckSendsTheUserBackToTheMenu() {
        CartV2Activity cart = loggedInCart("紅茶");
        // Raising the stub menu's version makes the next check, triggered by the note tick below,
        // report a newer menu.
        menu().put("version", 4);
        row(cart.findViewById(R.id.rvCustomNote), "加購提袋", R.id.cbMemoitems);
        confirmAlert(cart, "有更新的菜單存在");
        // Confirming the alert finishes the cart, which returns the user to the menu.
        assertTrue(cart.isFinishing());
    }

    @Test
    public void aTimeNoLongerOpenMakesTheCartFetchTheTimesAgain() {
        CartV2Activity cart = loggedInCart("紅茶");
        // Blanking every weekday of order type "0" leaves no open time, so the check after the
        // note tick finds the chosen time gone.
        List<Object> week = hours("0");
        for (int i = 0; i < week.size(); i++) week.set(i, "");
        row(cart.findViewById(R.id.rvCustomNote), "加購提袋", R.id.cbMemoitems);
        confirmAlert(cart, "訂單準備時間不足");
        // After the alert the cart fetches the hours again. firstTime turns null once the
        // refetched hours offer no first time.
        AppHost.waitUntil(() -> firstTime("0") == null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anItemSoldOutBeforeTheCartOpensIsTakenOutOfTheCart() {
        MainActivity main = mainWith("紅茶", "三明治", "三明治");
        // The store1 list is the stub's stock table. A row with quantity 0 for item 5 marks that
        // item sold out before the cart's first check.
        List<Object> stock = (List<Object>) ((Map<String, Object>) Backend.data.get("inventories")).get("store1");
        stock.add(Map.of("item_name", "5", "inventory_status", 1, "quantity", 0));
        CartV2Activity cart = cartAfterLogin(main);
        // The alert names the sold-out 三明治. Both of its lines go, leaving the tea alone at $30.
        confirmAlert(cart, "三明治");
        assertEquals(1, iOrder.getSelectedProducts().size());
        assertTrue(AppHost.rows(list(cart)).toString(), AppHost.rows(list(cart)).size() == 1 && AppHost.rows(list(cart)).get(0).startsWith("紅茶"));
        assertEquals("$30", footer(cart));

        // the last line sells out too (the tea's 20 are gone): the cart shows itself empty
        ((Map<String, Object>) stock.get(0)).put("quantity", 0);
        // The note tick triggers another check, which now finds the tea sold out as well.
        row(cart.findViewById(R.id.rvCustomNote), "加購提袋", R.id.cbMemoitems);
        confirmAlert(cart, "紅茶");
        assertTrue(iOrder.getSelectedProducts().isEmpty());
        assertEquals(List.of(), AppHost.rows(list(cart)));
        // With no lines left, the list has no rows and the empty view is shown.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_empty_view).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aComboLineRedeemsItsPointsAsASimpleLineDoes() {
        // Entree 3 of the stub menu is the 午餐套餐 combo. Turning on its point redemption, 60 points
        // for 40 off, gives its cart row a redeem control.
        Map<String, Object> combo = (Map<String, Object>) ((List<Object>) menu().get("entrees")).get(3);
        combo.put("enable_point_redeem", 1);
        combo.put("point_redeem", 60);
        combo.put("point_discount", 40);
        CartV2Activity cart = loggedInCart("午餐套餐");
        assertEquals("$99", footer(cart));
        row(list(cart), "午餐套餐", R.id.combo_product_redeem_textview);
        // 99 less the 40 discount gives 59, and the row then shows 已兌點.
        AppHost.waitUntil(() -> footer(cart).equals("$59"));
        assertTrue(AppHost.rows(list(cart)).get(0).contains("已兌點"));
    }

    @Test
    public void aRestoredCartRowShowsNoRemainingQuantityOnceTheCheckFindsEnough() {
        MainActivity main = mainWith("三明治");
        // the store home, back in front, restores the saved cart: its line counts 0 left until the check answers,
        // and a row shows 剩餘可售數量 only while fewer are left than it orders
        AppHost.settle();
        // Logging in opens the cart on the restored line. The footer wait covers the stock check
        // answering with enough left.
        CartV2Activity cart = cartAfterLogin(main);
        AppHost.waitUntil(() -> footer(cart).equals("$55"));
        String row = AppHost.rows(list(cart)).get(0);
        // The row must be exactly: name, delete, one free field, $55, quantity 1 and the point
        // note. Any extra field would add another " | " and fail the match.
        assertTrue(row, row.matches("三明治 \\| 刪除 \\|[^|]*\\| \\$55 \\| 1 \\| #品項贈0點"));
    }

    @Test
    public void couponsAreChosenByTheirRulesAndTheirDiscountShowsInTheCart() {
        CartV2Activity cart = loggedInCart("紅茶", "三明治");
        // The coupon button opens CouponActivity. Its store list loads asynchronously and holds
        // three coupons in the stub.
        AppHost.tap(cart.findViewById(R.id.btnCoupon));
        CouponActivity coupons = AppHost.next(cart, CouponActivity.class);
        RecyclerView store = coupons.findViewById(R.id.rv_store_coupon);
        AppHost.waitUntil(() -> store.getAdapter() != null);
        assertEquals(3, store.getAdapter().getItemCount());

        row(store, "折50元", R.id.btn_select_coupon);
        // 折20元 cannot be combined with the chosen 折50元 and is refused with a toast. 九折券 is then
        // accepted alongside 折50元.
        row(store, "折20元", R.id.btn_select_coupon);
        assertEquals("優惠不可併用", ShadowToast.getTextOfLatestToast());
        row(store, "九折券", R.id.btn_select_coupon);
        // The detail link of the 九折券 row opens CouponDetailActivity showing the coupon's rule
        // text.
        row(store, "九折券", R.id.coupon_detil);
        CouponDetailActivity detail = AppHost.next(coupons, CouponDetailActivity.class);
        assertTrue(AppHost.text(detail.getWindow().getDecorView()).contains("全品項九折"));

        EditText code = coupons.findViewById(R.id.editCode);
        // An unknown code shows the error line. A known code fills the separate code-coupon list.
        code.setText("NOPE");
        AppHost.tap(coupons.findViewById(R.id.btn_coupon_code));
        AppHost.waitUntil(() -> coupons.findViewById(R.id.tv_coupon_code_error).getVisibility() == View.VISIBLE);
        code.setText("TEAFREE");
        AppHost.tap(coupons.findViewById(R.id.btn_coupon_code));
        RecyclerView byCode = coupons.findViewById(R.id.rv_code_coupon);
        AppHost.waitUntil(() -> byCode.getAdapter() != null);
        row(byCode, "兌換茶飲", R.id.btn_select_coupon);

        // a gift coupon: the first confirm picks the gift, the second keeps the coupons
        AppHost.tap(coupons.findViewById(R.id.btn_coupon_confirm));
        // Because the 兌換茶飲 gift coupon is chosen, the first confirm opens CouponProductActivity to
        // pick the gift item.
        CouponProductActivity gift = AppHost.next(coupons, CouponProductActivity.class);
        RecyclerView gifts = gift.findViewById(R.id.rv_coupon_product);
        AppHost.clickRow(gifts, position(gifts, "綠茶"));
        AppHost.tap(gift.findViewById(R.id.btn_coupon_product_confirm));
        AppHost.tap(coupons.findViewById(R.id.btn_coupon_confirm));
        assertTrue(coupons.isFinishing());

        // Replaying stop and start makes the cart reload with the coupons just chosen.
        cartScreen.pause().stop().restart().start().resume();
        // 30 + 55 + the free green tea, less 50 and 10 %
        AppHost.waitUntil(() -> footer(cart).equals("$26"));
        // 85 less 10 % is 76.5, shown as 76, and less 50 gives 26. The 綠茶 gift line itself is
        // priced at $0.
        assertTrue(AppHost.rows(list(cart)).get(position(list(cart), "綠茶")).contains(" | $0 | "));

        row(cart.findViewById(R.id.rv_Coupon), "折50元", R.id.tv_Coupon_Use_Del);
        // Deleting 折50元 from the cart's coupon list leaves only the 10 % off, so 85 becomes 76.
        AppHost.waitUntil(() -> footer(cart).equals("$76"));
    }

    @Test
    public void pointsRedeemedAllOrTypedLowerTheTotal() {
        CartV2Activity cart = loggedInCart("紅茶", "三明治");
        // 120 points: every 10 points take 5 dollars off, at most 100 points
        AppHost.tap(cart.findViewById(R.id.order_redeem_point_textview));
        // Redeeming all hits the 100-point cap. 100 points take 50 off, so 85 becomes 35.
        AppHost.waitUntil(() -> footer(cart).equals("$35"));

        EditText typed = cart.findViewById(R.id.order_redeem_edittext);
        typed.setText("40");
        // Typing 40 and pressing done replaces the full redemption. 40 points take 20 off: 85 − 20
        // = 65.
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.waitUntil(() -> footer(cart).equals("$65"));
    }

    @Test
    public void payingInStoreAtATableSubmitsTheOrderShowsItAndEmptiesTheCart() {
        List<Object> week = hours("1");
        // Dine-in, order type "1", is opened all day on every weekday so a table order can be
        // timed now.
        for (int i = 0; i < week.size(); i++) week.set(i, "00:00-23:59");
        CartV2Activity cart = loggedInCart("紅茶", "三明治");
        AppHost.tap(cart.findViewById(R.id.radiobutton_order_type_dine_in));
        AppHost.tap(cart.findViewById(R.id.dinein_radiobutton_table));
        AppHost.tap(cart.findViewById(R.id.dinein_drop_down_view));
        Activity tables = AppHost.next(cart, DineInTableActivity.class);
        // Row 1 of the table list is the table shown later as A2.
        AppHost.clickRow(tables.findViewById(R.id.dinein_table_listview), 1);
        View shown = AppHost.find(cart.findViewById(R.id.cart_top_view), OrderTypeView.class);
        // The table screen's result is delivered between start and resume, as happens when it
        // finishes and the cart returns to the front.
        cartScreen.pause().stop().restart().start();
        shadowOf(cart).receiveResult(shadowOf(cart).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(tables).getResultIntent());
        cartScreen.resume();
        // payment1 is the in-store payment, shown as 店內付款 on the done screen.
        AppHost.tap(cart.findViewById(R.id.payment1));
        // the cart rebuilds its top section on coming back, still at the table
        AppHost.waitUntil(() -> AppHost.find(cart.findViewById(R.id.cart_top_view), OrderTypeView.class) != shown
                && AppHost.text(cart.findViewById(R.id.cart_top_view)).contains("選擇桌號 | A2"));
        assertTrue(((RadioButton) cart.findViewById(R.id.radiobutton_order_type_dine_in)).isChecked());
        // a company serial whose seventh digit is 7 passes by that digit's rule
        View receipt = cart.findViewById(R.id.business_receipt_textview);
        AppHost.waitUntil(receipt::isShown); // shown for the payment picked
        AppHost.tap(receipt);
        ((EditText) cart.findViewById(R.id.tax_edittext)).setText("12345675");

        // The stored order carries the company serial as buyer. The done screen lists the last
        // three digits of the order number, the payment state, the target time as dateString3
        // formats it, the total, the table and the order type.
        OrderSubmittedActivity done = submit(cart);
        assertEquals("12345675", lastOrder().get("buyer"));
        String number = String.valueOf(lastOrder().get("item_name"));
        String time = DateHelper.dateString3(DateHelper.parseIso8601Date(String.valueOf(lastOrder().get("target_time"))));
        assertEquals("返回 | " + number.substring(number.length() - 3) + " | 店內付款(未付款) | " + time + " | $ 85 | A2 | 內用 | 返回首頁",
                AppHost.text(done.getWindow().getDecorView()));
        assertTrue(iOrder.getSelectedProducts().isEmpty());
    }

    @Test
    public void aPickUpDayChosenInTheCartIsKeptWhenTheCartComesBack() {
        MainActivity main = mainWith("紅茶");
        AppHost.tap(main.findViewById(R.id.togo_radiobutton_reserve));
        CartV2Activity cart = cartAfterLogin(main);
        // Tapping the date in the take-out section opens the date picker under the fragment tag
        // datePicker.
        AppHost.tap(cart.findViewById(R.id.cart_order_togo_view).findViewById(R.id.cart_date_textview));
        AppHost.waitUntil(() -> cart.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        DatePickerDialog picker = (DatePickerDialog) cart.getSupportFragmentManager().findFragmentByTag("datePicker");
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        // The listener is called directly with tomorrow. Its month is zero-based, hence
        // getMonthValue() - 1.
        picker.getOnDateSetListener().onDateSet(picker, tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());

        // the user leaves the app and comes back: the cart fetches the open times again
        View shown = AppHost.find(cart.findViewById(R.id.cart_top_view), OrderTypeView.class);
        cartScreen.pause().stop().restart().start().resume();
        // The top section is rebuilt as a new OrderTypeView once the refetched times arrive.
        AppHost.waitUntil(() -> AppHost.find(cart.findViewById(R.id.cart_top_view), OrderTypeView.class) != shown);
        submit(cart);
        // The order's ISO target time must start with tomorrow's date, which shows the chosen day
        // survived the reload.
        assertTrue(String.valueOf(lastOrder().get("target_time")).startsWith(tomorrow.toString()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void takeOutAsSoonAsPossibleIsStillTickedBackFromTheCart() {
        // delivery three hours ahead, so never 儘快, while take-out is
        ((Map<String, Object>) ((Map<String, Object>) store("store1").get("app_settings")).get("Delivery")).put("MinLead", 180);
        CartV2Activity cart = loggedInCart("紅茶");
        // left_view leaves the cart for the store home, whose fast take-out choice must still be
        // ticked there.
        AppHost.tap(cart.findViewById(R.id.left_view));
        AppHost.settle();
        assertTrue(((RadioButton) main.findViewById(R.id.togo_radiobutton_fast)).isChecked());
    }

    @Test
    public void aWaitingOrderTurnedToTakeOutInTheCartShowsAndSendsTheFirstTakeOutTime() {
        // take-out closed on today's weekday and open 09:00-21:00 the other days; dine-in open all day
        java.time.LocalDate today = java.time.LocalDate.now(), tomorrow = today.plusDays(1);
        List<Object> togo = hours("0"), dineIn = hours("1");
        for (int i = 0; i < 7; i++) {
            // Index 0 is Monday, since getDayOfWeek().getValue() is 1 for Monday. Only today's
            // entry is blanked.
            togo.set(i, i == today.getDayOfWeek().getValue() - 1 ? "" : "09:00-21:00");
            dineIn.set(i, "00:00-23:59");
        }
        MainActivity main = mainWith("紅茶");
        AppHost.tap(main.findViewById(R.id.radiobutton_order_type_dine_in));
        // A dine-in waiting order is chosen on the store home before the cart opens. The cart then
        // switches it to take-out.
        AppHost.tap(main.findViewById(R.id.dinein_radiobutton_waiting));
        CartV2Activity cart = cartAfterLogin(main);
        AppHost.tap(cart.findViewById(R.id.radiobutton_order_type_to_go));
        // With today closed, the first take-out time is tomorrow at 09:00. The weekday character
        // is picked with the same Monday-first index.
        assertEquals("預約 | 星期" + "一二三四五六日".charAt(tomorrow.getDayOfWeek().getValue() - 1) + " 09:00 ~ 21:00 | 明天 | 09:00",
                AppHost.text(cart.findViewById(R.id.cart_order_togo_view)));
        assertNotNull(submit(cart));
        assertTrue(String.valueOf(lastOrder().get("target_time")).startsWith(tomorrow + "T09:00"));
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void aCartThatFitsTheScreenIsSubmittedFromItsFooter() {
        // no points and no note choices: one line fits a 1080 x 1920 screen
        store("store1").put("point_rule", Map.of("PMEnabled", false));
        store("store1").put("custom_items", List.of());
        CartV2Activity cart = loggedInCart("紅茶");
        // The done screen of this one-line order shows the tea's $ 30.
        assertTrue(AppHost.text(submit(cart).getWindow().getDecorView()).contains("$ 30"));
    }

    @Test
    public void storeCreditPaysTheOrderAtTheBackend() {
        CartV2Activity cart = loggedInCart("紅茶", "三明治");
        OrderSubmittedActivity done = submit(cart);
        assertTrue(AppHost.text(done.getWindow().getDecorView()).contains("儲值(已付款)"));
        // The member's store1 balance drops by the 85 total to 415.
        assertEquals(415, ((Number) credit().get("store1")).intValue());
    }

    @Test
    public void storeCreditTooSmallIsRefusedWithTheBackendsMessage() {
        // A balance of 10 is below the 85 total, so the backend refuses the payment and submit
        // returns null.
        credit().put("store1", 10);
        CartV2Activity cart = loggedInCart("紅茶", "三明治");
        submit(cart);
        confirmAlert(cart, "儲值金餘額不足");
        // The refused order leaves the balance as it was.
        assertEquals(10, ((Number) credit().get("store1")).intValue());
    }

    @Test
    public void anOrderOpenedForChangeFromHistoryIsSubmittedAsAChange() {
        // Status 1 with the text_view_2 action reopens the order for change.
        CartV2Activity change = fromHistory(1, R.id.text_view_2);
        row(list(change), "三明治", R.id.delete_view);
        AppHost.waitUntil(() -> footer(change).equals("$30"));
        assertTrue(AppHost.text(submit(change).getWindow().getDecorView()).contains("$ 30"));
        // A change replaces the stored order rather than adding one, and its total becomes 30.
        assertEquals(1, ((List<?>) Backend.data.get("orders")).size());
        assertEquals(30, ((Number) lastOrder().get("total")).intValue());
    }

    @Test
    public void aDoneOrderOrderedAgainFromHistoryIsSubmittedAsANewOrder() {
        // Status 3 with the text_view_1 action orders the same items again.
        CartV2Activity again = fromHistory(3, R.id.text_view_1);
        assertTrue(AppHost.text(submit(again).getWindow().getDecorView()).contains("$ 85"));
        // Ordering again adds a second stored order next to the first.
        assertEquals(2, ((List<?>) Backend.data.get("orders")).size());
    }

    /** Pays an order in store, gives it the status, then takes the history action on it (modify or again). */
    @SuppressWarnings("unchecked")
    CartV2Activity fromHistory(int status, int action) {
        // to-go orders an hour ahead, so the order may still be changed (up to 30 minutes before)
        ((Map<String, Object>) ((Map<String, Object>) store("store1").get("app_settings")).get("ToGo")).put("MinLead", 60);
        CartV2Activity cart = loggedInCart("紅茶", "三明治");
        // In-store payment, as in the table test, before the order is submitted.
        AppHost.tap(cart.findViewById(R.id.payment1));
        AppHost.tap(submit(cart).findViewById(R.id.back_to_main_page_textview));
        // The status is written straight into the stub's stored order before history reads it.
        lastOrder().put("order_status", status);
        // RecordJobsTest.settings opens the settings screen from the store home; its third burger
        // item is the order history.
        Activity settings = RecordJobsTest.settings(main);
        AppHost.tap(settings.findViewById(R.id.btn_burger_item3));
        Activity history = AppHost.next(settings, OrderHistoryActivity.class);
        RecyclerView orders = history.findViewById(R.id.order_record_list_view);
        AppHost.waitUntil(() -> AppHost.rows(orders).size() == 1);
        AppHost.tap(orders.findViewHolderForAdapterPosition(0).itemView.findViewById(action));
        // The history screen finishes once the action has handed the order back to the app.
        AppHost.waitUntil(history::isFinishing);
        // back to the store home, which comes back with the cart it saved
        AppHost.tap(settings.findViewById(R.id.left_view));
        // The cart footer turns enabled once the store home has reloaded the saved cart.
        AppHost.waitUntil(() -> main.findViewById(R.id.cart_view).isEnabled());
        AppHost.tap(main.findViewById(R.id.cart_view));
        CartV2Activity opened = cartStarted();
        // The reopened cart prices the original 85 before the caller edits or submits it.
        AppHost.waitUntil(() -> footer(opened).equals("$85"));
        return opened;
    }

    // ---- the app's own path to the cart ----

    /** Store home of store1, the entrees added once each, the cart footer tapped logged out, then logging in. */
    CartV2Activity loggedInCart(String... entrees) {
        return cartAfterLogin(mainWith(entrees));
    }

    MainActivity mainWith(String... entrees) {
        // Saving store1 as the login store makes the launch open that store's home directly.
        new LoginStoreDao().insert(RuntimeEnvironment.getApplication(), "store1");
        main = (MainActivity) AppHost.launch(new Intent(Intent.ACTION_MAIN));
        RecyclerView menu = main.findViewById(R.id.main_listview);
        for (String name : entrees) {
            // The menu loads asynchronously, so each name is waited for before its row is tapped.
            // A name given twice adds the item twice.
            AppHost.waitUntil(() -> AppHost.rows(menu).stream().anyMatch(r -> r.startsWith(name)));
            AppHost.clickRow(menu, position(menu, name));
            // Whichever item screen the row opened; its cart button adds the item.
            Activity item = AppHost.next(main, null);
            AppHost.tap(item.findViewById(R.id.cart_view));
            // The item screen's result reaches the store home, which then reloads its cart footer.
            shadowOf(main).receiveResult(item.getIntent(), Activity.RESULT_OK, null);
        }
        return main;
    }

    CartV2Activity cartAfterLogin(MainActivity main) {
        // Tapping the footer while logged out opens LoginActivity first; logging in goes on to the
        // cart.
        AppHost.tap(main.findViewById(R.id.cart_view));
        LoginActivity login = AppHost.next(main, LoginActivity.class);
        AppHost.logIn(login, "0912345678", "pass1234");
        CartV2Activity cart = cartStarted();
        // A non-empty footer means the server's first price has arrived.
        AppHost.waitUntil(() -> !footer(cart).isEmpty());
        return cart;
    }

    /** Starts the cart the app opened (AppHost.screen). */
    CartV2Activity cartStarted() {
        cartScreen = AppHost.screen(CartV2Activity.class);
        return cartScreen.get();
    }

    /** Submits (tapSubmit) and returns the order's screen, or null once the cart shows an alert. */
    static OrderSubmittedActivity submit(CartV2Activity cart) {
        tapSubmit(cart);
        // A one-slot array lets the lambda hand back the intent it peeked.
        Intent[] started = new Intent[1];
        // Waits for either a started screen or the cart's error alert. Peeking leaves the started
        // intent in place for AppHost.next.
        AppHost.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                || cart.getSupportFragmentManager().findFragmentByTag("error alert") != null);
        // Null means the alert came first; the caller then confirms it, as the refused-credit test
        // does.
        return started[0] == null ? null : AppHost.next(cart, OrderSubmittedActivity.class);
    }

    /**
     * Scrolls down to the payment choices as a user would, then taps the footer to submit; a cart
     * that fits the screen can't scroll, and the footer's first tap finds it at its bottom.
     */
    static void tapSubmit(CartV2Activity cart) {
        ScrollView scroll = cart.findViewById(R.id.cart_scroll_view);
        // Scrolls to the bottom: content height minus viewport height. For a cart that fits, this
        // is zero or less, which the ScrollView clamps, so the view stays at the top.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        TextView main = cart.findViewById(R.id.cart_footer_view).findViewById(R.id.cart_main_textview);
        // When the footer does not yet read 送出訂單, a first tap brings it there. The assert checks
        // this before the submitting tap.
        if (!main.getText().toString().equals("送出訂單")) tapFooter(cart);
        assertEquals("送出訂單", main.getText().toString());
        tapFooter(cart);
    }

    /** Taps the footer, which takes one tap a second. */
    static void tapFooter(CartV2Activity cart) {
        // Idling 1100 ms of main looper time puts more than a second between this tap and any
        // earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHost.tap(cart.findViewById(R.id.cart_footer_view));
    }

    static String footer(CartV2Activity cart) {
        // The footer's sub text holds the server total, such as $85, and is empty before the first
        // price arrives.
        return ((TextView) cart.findViewById(R.id.cart_footer_view).findViewById(R.id.cart_sub_textview)).getText().toString();
    }

    static RecyclerView list(CartV2Activity cart) {
        // The cart's item list is the RecyclerView found inside its center section.
        return AppHost.find(cart.findViewById(R.id.cart_center_view), RecyclerView.class);
    }

    static int position(RecyclerView list, String start) {
        List<String> rows = AppHost.rows(list);
        // Matches on the start of a row, so a row that merely mentions the name does not count. A
        // missing row fails with all rows listed.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(start)) return i;
        throw new AssertionError(start + " not in " + rows);
    }

    /** Taps the view with the id in the row showing the text. */
    static void row(RecyclerView list, String text, int viewId) {
        list.setItemAnimator(null);
        List<String> rows = AppHost.rows(list);
        int position = 0;
        while (!rows.get(position).contains(text)) position++;
        AppHost.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId));
    }

    static void confirmAlert(CartV2Activity cart, String message) {
        // Takes the cart's shown alert. Its content must contain the message, and on failure the
        // assert prints the content.
        DialogFragment alert = (DialogFragment) AppHost.alert(cart);
        View content = alert.getDialog().findViewById(R.id.alert_content_textview);
        assertTrue(AppHost.text(content), AppHost.text(content).contains(message));
        AppHost.tap(alert.getDialog().findViewById(R.id.alert_confirm_textview));
        AppHost.waitUntil(() -> true);
    }

    // ---- backend data ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> store(String id) {
        // These helpers return live maps and lists inside Backend.data, so a put or set on the
        // result changes what the stub serves.
        return (Map<String, Object>) ((Map<String, Object>) Backend.data.get("stores")).get(id);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> menu() {
        return (Map<String, Object>) ((Map<String, Object>) Backend.data.get("menus")).get("m1");
    }

    @SuppressWarnings("unchecked")
    static List<Object> hours(String orderType) {
        // Keyed by order type, "0" for take-out and "1" for dine-in in these tests, with one entry
        // per weekday starting Monday.
        return (List<Object>) ((Map<String, Object>) store("store1").get("hours")).get(orderType);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> credit() {
        // The first member's store_credit, a map from store id to balance.
        return (Map<String, Object>) ((Map<String, Object>) ((List<Object>) Backend.data.get("members")).get(0)).get("store_credit");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> lastOrder() {
        List<Object> orders = (List<Object>) Backend.data.get("orders");
        // The newest stored order; indexing fails when none has been stored.
        return (Map<String, Object>) orders.get(orders.size() - 1);
    }

    static java.util.Date firstTime(String orderType) {
        // Reads the hours the app holds for the login store, not the stub's. Returns null when
        // that order type has no entry.
        Object hours = iOrder.getLoginStore().getAvailBusinessHour().get(orderType);
        return hours == null ? null : ((com.norvinix.iorder.model.store.StoreBusinessHour) hours).getFirstBusinessHourDate();
    }
}
