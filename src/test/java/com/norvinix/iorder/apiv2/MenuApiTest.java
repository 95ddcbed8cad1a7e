package com.norvinix.iorder.apiv2;

import com.norvinix.iorder.apiv2.manager.InventoryManager;
import com.norvinix.iorder.apiv2.manager.MenuManager;
import com.norvinix.iorder.apiv2.manager.StoreManager;
import com.norvinix.iorder.model.inventory.MenuInventory;
import com.norvinix.iorder.model.menu.Collection;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Menus, the submenu in force and inventories, as BaseActivity.syncMenu / asyncCheckMenu and syncInventory read them. */
@RunWith(RobolectricTestRunner.class)
public class MenuApiTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void menuWithCombosAndOptions() {
        Menu menu = new Menu(MenuManager.menu(StandIn.STORE, "", ""), StandIn.STORE);
        assertEquals(3, menu.getVersion());
        assertEquals(2, menu.getSortCategories().size());
        Entree set = menu.getEntreeMap().get("4");
        assertTrue(set.isCombo());
        Collection drinks = (Collection) set.getCollections().get(1);
        assertEquals(3, drinks.getEntreeIndexes().size());
        assertEquals(2, menu.getEntreeMap().get("1").getOptions().size());
        assertEquals(10, menu.getFlatUIMenu().size());
    }

    @Test
    public void submenuInForceAtTeaTime() {
        Menu tea = new Menu(MenuManager.submenu(StandIn.STORE, "2030-01-02 15:00:00", "0"), StandIn.STORE);
        assertEquals(4, tea.getVersion());
        Map check = (Map) StoreManager.chkSubmenu(StandIn.STORE, null, "2030-01-02 15:00:00", "0").getResponseMap().get("data");
        assertEquals(tea.getmSha1(), check.get("sha1"));
        // outside tea time (and for delivery, which the tea menu does not serve) the store's own menu
        Menu lunch = new Menu(MenuManager.submenu(StandIn.STORE, "2030-01-02 12:00:00", "0"), StandIn.STORE);
        assertEquals(3, lunch.getVersion());
        assertEquals(3, new Menu(MenuManager.submenu(StandIn.STORE, "2030-01-02 15:00:00", "2"), StandIn.STORE).getVersion());
    }

    @Test
    public void inventoryMarksTheSoldOutItem() {
        MenuInventory inventory = new MenuInventory(InventoryManager.getInventory(StandIn.STORE));
        assertTrue(inventory.isSoldOut("3"));
        assertFalse(inventory.isSoldOut("1"));
        assertFalse(inventory.isSoldOut("2"));
    }
}
