package com.norvinix.iorder;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.utility.TWCityHelper;
import com.norvinix.iorder.view.BottomSheet.TWCityView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

/**
 * The program's start here: the backend stand-in on this machine and LaunchActivity under
 * Robolectric, the app's host. Prints the first screen's title and rows; with -Dcity=<name> (a
 * city of TWCityHelper, e.g. 台北市) it picks that city in the city sheet and prints the list again.
 * Run: mvn -q test -Dtest=StartApp [-Dcity=台北市]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost.reset();
        Activity screen = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        print(screen);
        String city = System.getProperty("city");
        if (city != null && !city.isEmpty()) {
            pickCity(screen, city);
            print(screen);
        }
    }

    public static void pickCity(Activity screen, String name) {
        ArrayList cities = TWCityHelper.getCities(screen);
        int position = -1;
        for (int i = 0; i < cities.size(); i++) if (name.equals(((Map) cities.get(i)).get("name"))) position = i;
        if (position < 0) throw new IllegalArgumentException("no city named " + name);
        AppHost.tap(screen.findViewById(R.id.city_picker_view));
        RecyclerView cityList = AppHost.find(screen.getWindow().getDecorView(), TWCityView.class).findViewById(R.id.city_list_view);
        AppHost.clickRow(cityList, position);
        RecyclerView stores = screen.findViewById(R.id.brand_store_listview);
        AppHost.waitUntil(() -> stores.getAdapter().getItemCount() > 0);
    }

    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        RecyclerView list = screen.findViewById(R.id.brand_store_listview);
        if (list == null) list = screen.findViewById(R.id.main_listview);
        if (list != null) for (String row : AppHost.rows(list)) System.out.println("  " + row);
    }
}
