/*
 * Checks two ways into a store other than the store list: entering a store app code on
 * StoreLoginActivity, and picking from the brand directory. Each test first enters Demo Cafe 大安店
 * from the store list, opens the login screen with MemberJobsTest.loginScreen, and taps a
 * settings-grid item by its label. home polls until the store home has its menu, hamburger
 * listener and address, and the store entered is read back from iOrder.getLoginStore().
 */
package com.norvinix.iorder.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.AppHost;
import com.norvinix.iorder.R;
import com.norvinix.iorder.StartApp;
import com.norvinix.iorder.activity.MainActivity.MainActivity;
import com.norvinix.iorder.activity.auth.LoginActivity;
import com.norvinix.iorder.activity.brand.BrandActivity;
import com.norvinix.iorder.activity.brand.BrandMainActivity;
import com.norvinix.iorder.activity.store.StoreLoginActivity;
import com.norvinix.iorder.activity.store.StoreLoginBranchActivity;
import com.norvinix.iorder.iOrder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;

/** Store login by app code, and the brand directory to a brand's store. */
@RunWith(RobolectricTestRunner.class)
public class StoreEntryJobsTest {

    @Rule
    public final AppHost.Session session = new AppHost.Session();

    /**
     * Putting a new empty list replaces store1's submenus, where clear() would empty the list
     * already stored.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        // one menu whatever the hour the tests run at
        ((Map<String, Object>) ((Map<String, Object>) Backend.data.get("stores")).get("store1")).put("submenus", new ArrayList<>());
    }

    /** The program's start: the store list, a city and the store's row, then its settings and the login screen. */
    private static LoginActivity loginScreen() {
        Activity stores = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        StartApp.pickCity(stores, "台北市");
        RecyclerView list = stores.findViewById(R.id.brand_store_listview);
        List<String> rows = AppHost.rows(list);
        // startsWith matches the store's full label; each matching row is clicked.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith("Demo Cafe 大安店")) AppHost.clickRow(list, i);
        MainActivity main = home(AppHost.next(stores, MainActivity.class));
        return MemberJobsTest.loginScreen(main);
    }

    /** Taps the login screen's settings item and returns the screen it opens. */
    private static <T extends Activity> T startedBy(LoginActivity login, String item, Class<T> screen) {
        // The item is found by its label text in the settings grid, not by position.
        AppHost.tapSetting(login, item);
        return AppHost.next(login, screen);
    }

    private static MainActivity home(MainActivity main) {
        RecyclerView menu = main.findViewById(R.id.main_listview);
        AppHost.waitUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0
                && main.findViewById(R.id.left_view).hasOnClickListeners() && !AppHost.text(main.findViewById(R.id.store_address_view)).isEmpty());
        return main;
    }

    private static void enterCode(StoreLoginActivity pin, String code) {
        ((EditText) pin.findViewById(R.id.simple_txt_pin_entry)).setText(code);
        // button1 submits the code typed into the PIN field.
        AppHost.tap(pin.findViewById(R.id.button1));
    }

    @Test
    public void rightAppCodeOpensItsBranchListAndTheBranchPicked() {
        LoginActivity login = loginScreen();
        // a cell the settings grid recycles shows the item of its new position
        GridView grid = login.findViewById(R.id.setting_grid_view);
        // getView(1) with a fresh cell and with the cell made for position 0 must give the same
        // text, so a reused cell shows its new position's item.
        assertEquals(AppHost.text(grid.getAdapter().getView(1, null, grid)), AppHost.text(grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid)));
        StoreLoginActivity pin = startedBy(login, "店家代碼", StoreLoginActivity.class);
        // 123456 is the app code of 大安店, whose brand has one further branch.
        enterCode(pin, "123456");
        StoreLoginBranchActivity branches = AppHost.next(pin, StoreLoginBranchActivity.class);
        RecyclerView list = branches.findViewById(R.id.store_branch_listview);
        List<String> rows = AppHost.rows(list);
        assertEquals(rows.toString(), 1, rows.size());
        AppHost.clickRow(list, 0);
        MainActivity main = home(AppHost.next(branches, MainActivity.class));
        // The one branch listed is store2.
        assertEquals("store2", iOrder.getLoginStore().getServerStoreId());
        assertEquals("台北市信義區松仁路2號", AppHost.text(main.findViewById(R.id.store_address_view)));
    }

    @Test
    public void wrongAppCodeIsRefusedAndTheCodeOfAStoreWithoutBranchesOpensIt() {
        StoreLoginActivity pin = startedBy(loginScreen(), "店家代碼", StoreLoginActivity.class);
        enterCode(pin, "999999");
        AppHost.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("店家資訊異常，請重新嘗試", ShadowToast.getTextOfLatestToast());
        // No screen was started after the refusal, and the login store is still store1.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("store1", iOrder.getLoginStore().getServerStoreId());

        enterCode(pin, "345678");
        // 345678 goes straight to the store home with no branch list between.
        MainActivity main = home(AppHost.next(pin, MainActivity.class));
        assertEquals("store3", iOrder.getLoginStore().getServerStoreId());
        assertEquals("台中市西區公益路3號", AppHost.text(main.findViewById(R.id.store_address_view)));
    }

    @Test
    public void brandDirectoryEntersABrandsStore() {
        BrandMainActivity brands = startedBy(loginScreen(), "品牌列表", BrandMainActivity.class);
        RecyclerView list = brands.findViewById(R.id.brand_main_listview);
        // Two brands are expected; row 1 is Tea House.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Tea House | Taiwanese tea | 茶飲", AppHost.rows(list).get(1));
        AppHost.clickRow(list, 1);
        BrandActivity brand = AppHost.next(brands, BrandActivity.class);
        RecyclerView stores = brand.findViewById(R.id.brand_store_listview);
        AppHost.waitUntil(() -> stores.getAdapter().getItemCount() > 0);
        List<String> rows = AppHost.rows(stores);
        assertEquals("Tea House 台中店 | 台中市西區公益路3號 | 通知", rows.get(rows.size() - 1));
        // The last row of the brand's stores is its 台中店, which is store3.
        AppHost.clickRow(stores, rows.size() - 1);
        MainActivity main = home(AppHost.next(brand, MainActivity.class));
        assertEquals("store3", iOrder.getLoginStore().getServerStoreId());
        assertEquals("台中市西區公益路3號", AppHost.text(main.findViewById(R.id.store_address_view)));
    }
}
