package com.norvinix.iorder.apiv2;

import com.norvinix.iorder.apiv2.manager.StoreManager;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.store.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Store info, available times and app info, as BaseStoreLoginActivity and BaseAuthActivity load them. */
@RunWith(RobolectricTestRunner.class)
public class StoreInfoApiTest {
    private TimeZone deviceZone;

    @Before
    public void setUp() {
        StandIn.start();
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei")); // the stores' own zone
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void storeInfoAndAvailableTimes() {
        Store store = new Store().initStoreInfo(StoreManager.storeInfo(StandIn.STORE, null));
        assertEquals("Demo Cafe 大安店", store.getName());
        assertEquals(3, store.getTableLimit());
        assertEquals(3, store.getAvailableOrderTypes().size());
        assertTrue(store.getPointRule().isPointModuleEnable());
        assertTrue(store.getNewMenus());

        store.updateAvailBusinessHour(StoreManager.storeAvailableTimes(StandIn.STORE, null, new OrderType(0), 0));
        Date first = store.currentAvailBusinessHour(new OrderType(0));
        // to-go opens all day with a 15 minute lead, rounded up to 5 minutes
        long lead = first.getTime() - System.currentTimeMillis();
        assertTrue(lead >= 14 * 60000 && lead <= 21 * 60000);
        assertNotNull(store.currentAvailBusinessHour(new OrderType(2)));
    }

    @Test
    public void appInfoByAppCode() {
        Store store = StoreManager.getStoreBy("123456");
        assertEquals("store1", store.getServerStoreId());
        assertEquals(1, store.getVisibleStores().size());
        assertTrue(store.isShowBrashStoreList());
        assertFalse(Store.isEmpty(store));
    }
}
