/*
 * Exercises the three DAOs against a real SQLite database under Robolectric. Each test writes rows
 * through a DAO and reads them back to check which row wins when keys repeat, and how rows are
 * ordered and deleted. Short sleeps between inserts keep successive writes apart in time, since
 * the assertions expect the later write to be the one returned or listed first.
 */
package com.norvinix.iorder.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.norvinix.iorder.model.store.search.SearchHistoryData;

import com.norvinix.iorder.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The DAOs on Robolectric's SQLite, with the schema the app ships (res/raw/create_table_v2). */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears DBHelper's static state and recreates the helper, so every test starts on a fresh
        // database rather than the previous test's one.
        AppHost.reset();
    }

    @Test
    public void cartIsKeptPerStoreAndMenuVersion() throws Exception {
        CartDao dao = new CartDao();
        dao.insert(context, "3", "store1", "{\"cart\":[{\"id\":7,\"quantity\":2}]}");
        Thread.sleep(5);
        dao.insert(context, "3", "store1", "{\"cart\":[{\"id\":7,\"quantity\":5}]}");
        dao.insert(context, "3", "store2", "{\"cart\":[]}");

        // Version "3" of store1 was written twice, so the second write's quantity 5 is expected,
        // not 2. Version "4" was never written and gives null.
        Map cart = dao.queryCartMap(context, "store1", "3");
        assertEquals(5, ((Map) ((List) cart.get("cart")).get(0)).get("quantity"));
        assertNull(dao.queryCartMap(context, "store1", "4"));
        dao.deleteAllRows(context);
        assertNull(dao.queryCartMap(context, "store1", "3"));
    }

    @Test
    public void lastLoginStoreIsTheNewest() throws Exception {
        LoginStoreDao dao = new LoginStoreDao();
        assertNull(dao.queryLastStore(context));
        dao.insert(context, "1234", "store1");
        Thread.sleep(5);
        dao.insert(context, "store3");
        assertEquals("store3", dao.queryLastStore(context).getServerStoreId());
        assertEquals("store1", dao.queryLoginStoreByAppCode(context, "1234").getServerStoreId());
    }

    @Test
    public void searchHistoryListsNewestFirstAndDeletes() throws Exception {
        SearchHistoryDao dao = new SearchHistoryDao();
        for (String key : new String[]{"tea", "coffee", "cake", "tea"}) {
            dao.insert(context, key);
            Thread.sleep(5);
        }
        // The repeated "tea" appears once, at the front as the newest search, so four inserts give
        // three keys.
        assertEquals(List.of("tea", "cake", "coffee"), keys(dao.queryList(context, "")));
        assertEquals(List.of("coffee"), keys(dao.queryList(context, "co")));
        dao.DeleteRow(context, "tea");
        assertEquals(List.of("cake", "coffee"), keys(dao.queryList(context, "")));
    }

    private static List<String> keys(ArrayList<SearchHistoryData> rows) {
        List<String> keys = new ArrayList<>();
        for (SearchHistoryData row : rows) keys.add(row.getQueryString());
        return keys;
    }
}
