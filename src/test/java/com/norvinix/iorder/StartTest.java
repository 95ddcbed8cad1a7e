/*
 * Starts the app from a plain launch intent with nothing stored and checks that the store list
 * comes up. It then checks that picking a city in the city sheet narrows the list's rows to that
 * city.
 */
package com.norvinix.iorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.activity.store.v2.StoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppHost.Session session = new AppHost.Session();

    @Test
    public void firstStartShowsStoreListAndACityListsItsStores() {
        Activity screen = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(StoreActivity.class, screen.getClass());

        StartApp.pickCity(screen, "台中市");
        List<String> rows = AppHost.rows((RecyclerView) screen.findViewById(R.id.brand_store_listview));
        // At least one row must name 台中 and none may name 台北市, so the list really changed to the
        // picked city.
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("台中")));
        assertTrue(rows.toString(), rows.stream().noneMatch(r -> r.contains("台北市")));
    }
}
