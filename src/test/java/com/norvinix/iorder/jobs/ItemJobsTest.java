/*
 * Opens item screens from the store home under Robolectric and checks how simple items, combos and
 * simple-to-combo upgrades are priced. It also checks what lands in iOrder's selected products,
 * then reopens cart items for editing. Screens are reached by tapping menu rows, and results
 * between screens are delivered by hand with receiveResult, using the codes the screens set: 741
 * from options, 600 from an upgrade combo. back passes the item screen's finish to the store home,
 * whose footer count and subtotal then show the cart. Helpers find rows by text and treat the last
 * two list children as the note and quantity rows.
 */
package com.norvinix.iorder.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.norvinix.iorder.AppHost;
import com.norvinix.iorder.DB.LoginStoreDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.MainActivity.MainActivity;
import com.norvinix.iorder.activity.MainActivity.MainAdaptor;
import com.norvinix.iorder.activity.auth.LoginActivity;
import com.norvinix.iorder.activity.menu.CartV2Activity;
import com.norvinix.iorder.activity.menu.CartV2Adaptor;
import com.norvinix.iorder.activity.menu.ComboEntreeV2Activity;
import com.norvinix.iorder.activity.menu.OptionV2Activity;
import com.norvinix.iorder.activity.menu.SimpleEntreeV2Activity;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.cart.order.product.ComboOrderItem;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.product.SimpleOrderItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stub.backend.Backend;

/** Configure an item (simple, combo, upgrade to combo) and fill the cart; edit it from the cart. */
@RunWith(RobolectricTestRunner.class)
public class ItemJobsTest {

    @Rule
    public final AppHost.Session session = new AppHost.Session();

    @Before
    public void setUp() {
        // the day's menu whatever the hour (no afternoon submenu)
        ((List<?>) ((Map<?, ?>) ((Map<?, ?>) Backend.data.get("stores")).get("store1")).get("submenus")).clear();
    }

    // simple item: options, quantity and note price it; "add to cart" fills the footer
    @Test
    public void simpleItemIsPricedByItsOptionsAndQuantityAndFillsTheCartFooter() {
        // 拿鐵, the entree with a check-box option, back in stock
        for (Object o : (List<?>) ((Map<?, ?>) Backend.data.get("inventories")).get("store1")) {
            // Rows of the stub stock table are live maps, so setting the quantity changes what the
            // backend serves.
            @SuppressWarnings("unchecked") Map<String, Object> row = (Map<String, Object>) o;
            if ("3".equals(row.get("item_name"))) row.put("quantity", 20);
        }
        MainActivity main = storeHome();
        SimpleEntreeV2Activity simple = open(main, "拿鐵", SimpleEntreeV2Activity.class);
        RecyclerView list = simple.findViewById(R.id.simple_entree_v2_listview);
        // 中杯 is ticked by default, at $60.
        assertEquals("$60", subtotal(simple));
        assertTrue(checked(list, "中杯"));

        AppHost.clickRow(list, pos(list, "大杯"));
        // 大杯 replaces 中杯 and adds 10, giving $70.
        assertEquals("$70", subtotal(simple));
        // a size must stay chosen: tapping the chosen one again does not leave the option empty
        AppHost.clickRow(list, pos(list, "大杯"));
        assertTrue(checked(list, "大杯"));
        assertFalse(checked(list, "中杯"));
        assertEquals("$70", subtotal(simple));

        AppHost.clickRow(list, pos(list, "加濃縮"));
        // 加濃縮 adds 15, giving $85. Quantity 3 then makes 3 × 85 = 255.
        assertEquals("$85", subtotal(simple));
        quantity(list).setText("3");
        assertEquals("$255", subtotal(simple));
        note(list, "少冰");

        // Adding to the cart finishes the item screen; back delivers that finish to the store
        // home.
        AppHost.tap(simple.findViewById(R.id.cart_view));
        assertTrue(simple.isFinishing());
        back(main, simple);
        // The footer count follows quantity, so three of one item shows 3.
        assertEquals("3", footer(main, R.id.cart_count_textview));
        assertEquals("$255", footer(main, R.id.cart_sub_textview));
        SimpleOrderItem item = (SimpleOrderItem) iOrder.getSelectedProducts().get(0);
        assertEquals("少冰", item.getMemo());
        // The description lists the chosen options, comma-separated and padded with spaces.
        assertEquals(" 大杯,加濃縮 ", item.getDescription());
    }

    // combo: one entree per collection; a drink's options come back from OptionV2Activity (741)
    @Test
    public void comboTakesOneEntreePerCollectionAndOptionsFromTheOptionScreen() {
        MainActivity main = storeHome();
        ComboEntreeV2Activity combo = open(main, "午餐套餐", ComboEntreeV2Activity.class);
        RecyclerView list = combo.findViewById(R.id.combo_entree_v2_listview);
        // 三明治 is the default main, at $99.
        assertEquals("$99", subtotal(combo));
        assertTrue(checked(list, "三明治"));

        // The second view of the 紅茶 row opens that drink's options on OptionV2Activity.
        AppHost.tap(row(list, "紅茶").findViewById(R.id.radiobutton_second_view));
        OptionV2Activity option = next(OptionV2Activity.class);
        RecyclerView options = option.findViewById(R.id.option_v2_listview);
        AppHost.clickRow(options, pos(options, "大杯"));
        AppHost.tap(option.findViewById(R.id.cart_view));
        assertEquals(741, shadowOf(option).getResultCode());
        shadowOf(combo).receiveResult(option.getIntent(), 741, AppHost.parcelled(shadowOf(option).getResultIntent()));
        // 大杯 on the drink adds 10: 99 + 10 = 109.
        assertEquals("$109", subtotal(combo));
        assertTrue(AppHost.text(row(list, "紅茶")).contains("大杯"));

        // Picking 貝果 replaces 三明治 in the same collection and adds 10, giving $119.
        AppHost.clickRow(list, pos(list, "貝果"));
        assertTrue(checked(list, "貝果"));
        assertFalse(checked(list, "三明治"));
        assertEquals("$119", subtotal(combo));
        // 拿鐵 is sold out at this store: tapping it changes nothing
        AppHost.clickRow(list, pos(list, "拿鐵"));
        assertTrue(checked(list, "紅茶"));
        assertEquals("$119", subtotal(combo));

        AppHost.tap(combo.findViewById(R.id.cart_view));
        back(main, combo);
        // A combo counts as one line in the footer.
        assertEquals("1", footer(main, R.id.cart_count_textview));
        assertEquals("$119", footer(main, R.id.cart_sub_textview));
        ComboOrderItem item = (ComboOrderItem) iOrder.getSelectedProducts().get(0);
        assertEquals("貝果", item.getSimpleOrderAt(0).getEntree().getName());
        // The drink's description starts with its name, followed by its options.
        assertEquals(" 紅茶,正常,大杯", item.getSimpleOrderAt(1).getDescription());
    }

    // upgrade: the upgrade row opens the combo screen (211), which hands the combo back (600)
    @Test
    public void upgradedComboGoesIntoTheCartInsteadOfTheSimpleItem() {
        MainActivity main = storeHome();
        // a tea already in the cart, which the store home restores when it comes back
        SimpleEntreeV2Activity tea = open(main, "紅茶", SimpleEntreeV2Activity.class);
        AppHost.tap(tea.findViewById(R.id.cart_view));
        back(main, tea);
        // 三明治 alone costs $55. Ticking the 午餐套餐 upgrade row prices the combo at $99.
        SimpleEntreeV2Activity simple = open(main, "三明治", SimpleEntreeV2Activity.class);
        RecyclerView list = simple.findViewById(R.id.simple_entree_v2_listview);
        assertEquals("$55", subtotal(simple));
        AppHost.clickRow(list, pos(list, "午餐套餐"));
        assertEquals("$99", subtotal(simple));

        // The upgrade row's second view opens ComboEntreeV2Activity with isUpgradeToCombo set.
        AppHost.tap(row(list, "午餐套餐").findViewById(R.id.checkbox_second_view));
        ComboEntreeV2Activity combo = next(ComboEntreeV2Activity.class);
        assertTrue(combo.getIntent().getBooleanExtra("isUpgradeToCombo", false));
        RecyclerView drinks = combo.findViewById(R.id.combo_entree_v2_listview);
        AppHost.clickRow(drinks, pos(drinks, "綠茶"));
        // 綠茶 adds 5, giving $104.
        assertEquals("$104", subtotal(combo));
        AppHost.tap(combo.findViewById(R.id.cart_view));
        assertEquals(600, shadowOf(combo).getResultCode());
        // The combo comes back with result 600, and the simple screen takes its price.
        shadowOf(simple).receiveResult(combo.getIntent(), 600, shadowOf(combo).getResultIntent());
        assertEquals("$104", subtotal(simple));
        assertTrue(AppHost.text(row(list, "午餐套餐")).contains("綠茶"));

        AppHost.tap(simple.findViewById(R.id.cart_view));
        back(main, simple);
        AppHost.waitUntil(() -> footer(main, R.id.cart_count_textview).equals("2"));
        // Tea 30 plus the 104 combo makes $134 over two lines.
        assertEquals("$134", footer(main, R.id.cart_sub_textview));
        assertEquals(2, iOrder.getSelectedProducts().size());
        ComboOrderItem item = (ComboOrderItem) iOrder.getSelectedProducts().get(1);
        assertEquals("午餐套餐", item.getEntree().getName());
        // The combo's main entree is item 5, the 三明治 the upgrade started from.
        assertEquals("5", item.getMainEntree());
        assertEquals("綠茶", item.getSimpleOrderAt(1).getEntree().getName());
    }

    // from the cart: the item opened from CartV2Activity is changed in place
    @Test
    public void itemEditedFromTheCartIsChangedInPlace() {
        MainActivity main = storeHome();
        SimpleEntreeV2Activity simple = open(main, "紅茶", SimpleEntreeV2Activity.class);
        AppHost.tap(simple.findViewById(R.id.cart_view));
        back(main, simple);
        AppHost.tap(main.findViewById(R.id.cart_view));
        LoginActivity login = AppHost.next(main, LoginActivity.class);
        AppHost.logIn(login, "0912345678", "pass1234");
        // Logging in from the cart footer goes on to the cart.
        CartV2Activity cart = AppHost.next(login, CartV2Activity.class);
        RecyclerView[] items = new RecyclerView[1];
        // Waits until the cart list exists and shows the single tea line at $30.
        AppHost.waitUntil(() -> (items[0] = cartList(cart.getWindow().getDecorView())) != null
                && AppHost.rows(items[0]).size() == 1 && AppHost.rows(items[0]).get(0).contains("$30"));

        AppHost.clickRow(items[0], 0);
        SimpleEntreeV2Activity edit = next(SimpleEntreeV2Activity.class);
        RecyclerView list = edit.findViewById(R.id.simple_entree_v2_listview);
        AppHost.clickRow(list, pos(list, "大杯"));
        // The last child of the laid-out list is the quantity row; its add button raises the
        // quantity to 2.
        AppHost.tap(AppHost.laidOut(list).getChildAt(list.getChildCount() - 1).findViewById(R.id.quantity_add_button));
        // A large tea at 40, times 2, gives $80.
        assertEquals("$80", subtotal(edit));
        AppHost.tap(edit.findViewById(R.id.cart_view));
        // The edit screen's result reaches the cart, and calling onStart again makes the cart
        // reload its products.
        shadowOf(cart).receiveResult(edit.getIntent(), Activity.RESULT_CANCELED, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(cart);

        AppHost.waitUntil(() -> AppHost.rows(items[0]).get(0).contains("$80"));
        // Still one line: the edit replaced the line rather than adding one.
        assertEquals(1, AppHost.rows(items[0]).size());
        assertTrue(AppHost.rows(items[0]).get(0).contains("大杯"));
        assertEquals(1, iOrder.getSelectedProducts().size());
        assertEquals(2, ((OrderItem) iOrder.getSelectedProducts().get(0)).getItemQuantity());
    }

    // a combo opened from the cart shows its note and keeps it when saved unchanged
    @Test
    public void comboEditedFromTheCartKeepsItsNote() {
        MainActivity main = storeHome();
        ComboEntreeV2Activity combo = open(main, "午餐套餐", ComboEntreeV2Activity.class);
        note((RecyclerView) combo.findViewById(R.id.combo_entree_v2_listview), "不要冰");
        AppHost.tap(combo.findViewById(R.id.cart_view));
        back(main, combo);

        // Opens the first cart item for editing, as the cart would.
        ComboEntreeV2Activity edit = fromCart(main, ComboEntreeV2Activity.class);
        RecyclerView list = edit.findViewById(R.id.combo_entree_v2_listview);
        // The second-to-last row is the note row, which must show the saved note.
        assertEquals("備註 | 不要冰", AppHost.text(AppHost.laidOut(list).getChildAt(list.getChildCount() - 2)));
        AppHost.tap(edit.findViewById(R.id.cart_view));
        assertEquals(1, iOrder.getSelectedProducts().size());
        assertEquals("不要冰", ((OrderItem) iOrder.getSelectedProducts().get(0)).getMemo());
    }

    // an upgraded combo opens on the simple screen from the cart with its own quantity and note
    @Test
    public void upgradedComboEditedFromTheCartKeepsItsQuantityAndNote() {
        MainActivity main = storeHome();
        SimpleEntreeV2Activity simple = open(main, "三明治", SimpleEntreeV2Activity.class);
        RecyclerView list = simple.findViewById(R.id.simple_entree_v2_listview);
        AppHost.clickRow(list, pos(list, "午餐套餐"));
        AppHost.tap(row(list, "午餐套餐").findViewById(R.id.checkbox_second_view));
        ComboEntreeV2Activity combo = next(ComboEntreeV2Activity.class);
        AppHost.tap(combo.findViewById(R.id.cart_view));
        // Result 600 with no data: the combo keeps its defaults.
        shadowOf(simple).receiveResult(combo.getIntent(), 600, null);
        quantity(list).setText("2");
        note(list, "切半");
        AppHost.tap(simple.findViewById(R.id.cart_view));
        back(main, simple);
        // Two combos at 99 make $198.
        assertEquals("$198", footer(main, R.id.cart_sub_textview));

        SimpleEntreeV2Activity edit = fromCart(main, SimpleEntreeV2Activity.class);
        RecyclerView editList = edit.findViewById(R.id.simple_entree_v2_listview);
        assertEquals("2", quantity(editList).getText().toString());
        assertEquals("$198", subtotal(edit));
        AppHost.tap(edit.findViewById(R.id.cart_view));
        assertEquals(1, iOrder.getSelectedProducts().size());
        ComboOrderItem item = (ComboOrderItem) iOrder.getSelectedProducts().get(0);
        assertEquals(2, item.getItemQuantity());
        assertEquals("切半", item.getMemo());
    }

    // a plain item upgraded to a combo from the cart keeps the note typed with it
    @Test
    public void plainItemUpgradedFromTheCartKeepsItsNote() {
        MainActivity main = storeHome();
        SimpleEntreeV2Activity simple = open(main, "三明治", SimpleEntreeV2Activity.class);
        AppHost.tap(simple.findViewById(R.id.cart_view));
        back(main, simple);

        SimpleEntreeV2Activity edit = fromCart(main, SimpleEntreeV2Activity.class);
        RecyclerView list = edit.findViewById(R.id.simple_entree_v2_listview);
        // Ticking the upgrade row on an edited plain item turns the line into a combo.
        AppHost.clickRow(list, pos(list, "午餐套餐"));
        note(list, "切半");
        AppHost.tap(edit.findViewById(R.id.cart_view));
        // The cart's only line is now a ComboOrderItem that kept the note.
        assertEquals("切半", ((ComboOrderItem) iOrder.getSelectedProducts().get(0)).getMemo());
    }

    // an upgrade combo whose drink default is no longer in the menu goes into the cart with its main alone
    @Test
    @SuppressWarnings("unchecked")
    public void upgradeComboWithoutItsDrinkDefaultGoesIntoTheCart() {
        Map<String, Object> menu = (Map<String, Object>) ((Map<String, Object>) Backend.data.get("menus")).get("m1");
        Map<String, Object> drinks = (Map<String, Object>) ((List<Object>) menu.get("collections")).get(1);
        // Collection 1's default and first choice both become entree 7.
        drinks.put("default_entree_index", 7);
        drinks.put("entree_indexes", List.of(7, 1, 2, 3));
        MainActivity main = storeHome();
        SimpleEntreeV2Activity simple = open(main, "三明治", SimpleEntreeV2Activity.class);
        RecyclerView list = simple.findViewById(R.id.simple_entree_v2_listview);
        AppHost.clickRow(list, pos(list, "午餐套餐"));
        AppHost.tap(simple.findViewById(R.id.cart_view));
        ComboOrderItem item = (ComboOrderItem) iOrder.getSelectedProducts().get(0);
        // The combo holds only its main, 三明治.
        assertEquals(1, item.getSimpleOrders().size());
        assertEquals("三明治", item.getSimpleOrderAt(0).getEntree().getName());
    }

    // ---- helpers ----

    /** The store home as the program reaches it: LaunchActivity with the store saved by an earlier visit. */
    static MainActivity storeHome() {
        // Saving store1 as the login store makes the launch open that store's home directly.
        new LoginStoreDao().insert(RuntimeEnvironment.getApplication(), "store1");
        MainActivity main = (MainActivity) AppHost.launch(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = main.findViewById(R.id.main_listview);
        // The menu is ready once its adapter is a MainAdaptor.
        AppHost.waitUntil(() -> list.getAdapter() instanceof MainAdaptor);
        return main;
    }

    static <T extends Activity> T open(MainActivity main, String entree, Class<T> screen) {
        RecyclerView list = main.findViewById(R.id.main_listview);
        // Taps the first menu row containing the name and returns the screen it opened.
        AppHost.clickRow(list, pos(list, entree));
        return next(screen);
    }

    /** The item screen finished: Main gets its result for request 112 and reloads. */
    static void back(MainActivity main, Activity screen) {
        shadowOf(main).receiveResult(screen.getIntent(), Activity.RESULT_CANCELED, null);
        // The store home's cart footer becomes visible once it has reloaded the cart.
        AppHost.waitUntil(() -> main.findViewById(R.id.cart_view).getVisibility() == View.VISIBLE);
    }

    /** The cart's first item opened for editing with the extras CartV2Activity gives it. */
    static <T extends Activity> T fromCart(Activity from, Class<T> screen) {
        Intent intent = new Intent(from, screen);
        intent.putExtra("com.norvinix.intent.extra.OrderItem", (OrderItem) iOrder.getSelectedProducts().get(0));
        intent.putExtra("isFromCartActivity", true);
        intent.putExtra("cartProductIdx", 0);
        return Robolectric.buildActivity(screen, AppHost.parcelled(intent)).setup().get();
    }

    static <T extends Activity> T next(Class<T> screen) {
        return AppHost.next(null, screen);
    }


    static int pos(RecyclerView list, String text) {
        List<String> rows = AppHost.rows(list);
        // Matches any row that contains the text, whereas CartJobsTest.position matches only the
        // row's start.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        throw new AssertionError(text + " not in " + rows);
    }

    static View row(RecyclerView list, String text) {
        return list.findViewHolderForAdapterPosition(pos(list, text)).itemView;
    }

    static boolean checked(RecyclerView list, String text) {
        return AppHost.find(row(list, text), CompoundButton.class).isChecked();
    }

    static String subtotal(Activity screen) {
        // The item screen's footer subtotal, such as $99.
        return ((TextView) screen.findViewById(R.id.cart_sub_textview)).getText().toString();
    }

    static String footer(MainActivity main, int id) {
        return ((TextView) main.findViewById(R.id.cart_view).findViewById(id)).getText().toString();
    }

    static EditText quantity(RecyclerView list) {
        // Lays the list out first, so its last child, the quantity row, exists.
        AppHost.laidOut(list);
        return list.getChildAt(list.getChildCount() - 1).findViewById(R.id.quantity_number_edittext);
    }

    /** Ticks the note row (the one above the quantity) and types the note. */
    static void note(RecyclerView list, String text) {
        AppHost.laidOut(list);
        // Ticking the note row changes that row to show its edit field, so the list is laid out
        // again before the field is read.
        AppHost.tap(list.getChildAt(list.getChildCount() - 2).findViewById(R.id.note_view));
        AppHost.laidOut(list);
        ((EditText) list.getChildAt(list.getChildCount() - 2).findViewById(R.id.note_edittext)).setText(text);
    }

    static RecyclerView cartList(View v) {
        // Depth-first search for the list bound to CartV2Adaptor; returns null when no view in the
        // tree has one.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof CartV2Adaptor) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = cartList(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }
}
