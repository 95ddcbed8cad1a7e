/*
 * Robolectric tests walk the app through launch by link, the blocked-app screen, the store list,
 * store search and entering a store, and check which screens, rows, toasts and intents result.
 * Before each test, setUp grants location, and each test runs under the AppHost.Session rule.
 * AppHost launches activities, taps views, waits on conditions and follows the app to the next
 * screen it starts. Tests shape server answers by changing fields on the stub Backend. The helpers
 * at the end hold the shared waits: for real menu rows, for search results to settle, and for
 * threads the app starts.
 */
package com.norvinix.iorder.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.AppHost;
import com.norvinix.iorder.R;
import com.norvinix.iorder.StartApp;
import com.norvinix.iorder.activity.LaunchActivity;
import com.norvinix.iorder.activity.MainActivity.MainActivity;
import com.norvinix.iorder.activity.auth.SettingListActivity;
import com.norvinix.iorder.activity.favorite.FavoritesActivity;
import com.norvinix.iorder.activity.store.v2.StoreActivity;
import com.norvinix.iorder.activity.store.v2.StoreSearchActivity;
import com.norvinix.iorder.activity.store.v2.StoreSearchResultActivity;
import com.norvinix.iorder.view.AppStableErrorActivity;
import com.norvinix.iorder.view.BottomSheet.TWCityView;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.backend.Backend;

/** Start the app (and its kill switch), find a store and enter it. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * Set in setUp; used to reach system services and to inspect activities started through the
     * shadow application.
     */
    private Application app;

    @Rule
    public final AppHost.Session session = new AppHost.Session();

    @Before
    public void setUp() {
        // Granted before any activity is built, so the launch flow's permission check already sees
        // both permissions.
        app = RuntimeEnvironment.getApplication();
        // The user allows location when asked.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // ---- launch ----

    @Test
    public void aStoreLinkOpensThatStoresMenuAndAnUnknownOneLeavesTheStartAsItWas() {
        // A view intent with a store_id query stands for a store link; launch returns the screen
        // the app ends on.
        Activity main = AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://iorder.example/?store_id=store3")));
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("Tea House 台中店", menuTitle(main));
        // The rows are passed as the message so a failure prints which menu actually appeared.
        assertTrue(menuRows(main).toString(), menuRows(main).stream().anyMatch(r -> r.contains("鮮奶茶")));

        // a link to a store the backend doesn't know: the error, and the last store as before, now and at the next start
        int shown = ShadowToast.shownToastCount();
        // The toast count is taken before this launch so the check below can tell how many error
        // messages it produced.
        Activity last = AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://iorder.example/?store_id=zz404")));
        assertEquals("店家資訊異常，請重新嘗試(1001)", ShadowToast.getTextOfLatestToast());
        // Exactly one toast since the count was taken, so the error is not shown twice.
        assertEquals("one message", shown + 1, ShadowToast.shownToastCount());
        assertEquals("Tea House 台中店", menuTitle(last));
        // A plain start still opens store3's menu, so the failed link did not replace the
        // remembered store.
        assertEquals("Tea House 台中店", menuTitle(AppHost.launch(new Intent(Intent.ACTION_MAIN))));
    }

    // ---- kill switch ----

    @Test
    public void aBlockedAppShowsTheErrorScreenWhoseLinkOpensTheGivenUrl() {
        // A static flag on the stub backend that makes the start report the app as blocked.
        Backend.appBlocked = true;
        Activity error = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(AppStableErrorActivity.class, error.getClass());

        AppHost.tap(error.findViewById(R.id.tvLink));
        // getNextStartedActivity takes the intent off the shadow's queue, so it is read only once.
        Intent browser = shadowOf(error).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The URL expected is the one the stub backend returns as the blocked app's link.
        assertEquals(Uri.parse("http://127.0.0.1/blocked"), browser.getData());

        // unblocked, back from the error screen: the start goes on to the store list
        Backend.appBlocked = false;
        // The flag is cleared before finishing, so the start resumes against an unblocked backend
        // and must reach the store list.
        error.finish();
        AppHost.next(error, StoreActivity.class);
    }

    // ---- store list ----

    @Test
    public void aNewDeviceLocationListsTheStoresNearestItWithBannersAndTheMenuButton() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The first fix is 60000 ms (a minute) old, and it is the one available while the splash
        // runs.
        shadowOf(location).simulateLocation(fix(25.0345, 121.565, 60000)); // the fix the splash finds (Taipei)
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // This waits until the splash has started its next screen, so the second fix arrives only
        // after the splash's own lookup.
        AppHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // An age of 0 makes this the newest fix; the list must be ordered by it, not by the Taipei
        // one.
        shadowOf(location).simulateLocation(fix(24.15, 120.67, 0)); // a newer fix, in Taichung
        Activity store = AppHost.next(launch, StoreActivity.class);

        RecyclerView list = store.findViewById(R.id.brand_store_listview);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        List<String> rows = AppHost.rows(list);
        // The first row is the 西區 label and the second is the Taichung store, which shows the
        // newer fix decided the order.
        assertEquals("西區", rows.get(0));
        assertTrue(rows.toString(), rows.get(1).startsWith("Tea House 台中店"));
        // getRealCount counts the banner's own items.
        assertEquals(2, ((Banner) store.findViewById(R.id.banner)).getRealCount());

        Activity settings = RecordJobsTest.settings(store);
        // Settings opened from the store list must be told where it came from through this extra.
        assertTrue(settings.getIntent().getBooleanExtra("fromStoreActivity", false));
    }

    // ---- store search ----

    @Test
    public void theCategoryAndCityGridsOpenMatchingResults() {
        StoreSearchActivity search = openSearch();
        RecyclerView categories = search.findViewById(R.id.list_view);
        AppHost.waitUntil(() -> categories.getAdapter().getItemCount() > 0);
        // Tapping the category picker shows the category grid; the categories are loaded before
        // the tap.
        AppHost.tap(search.findViewById(R.id.store_picker_view));
        AppHost.clickRow(categories, AppHost.rows(categories).indexOf("茶飲"));
        // Both stores in category 茶飲 are listed, in this order.
        assertEquals(List.of("Demo Cafe 大安店", "Tea House 台中店"), resultNames(AppHost.next(search, StoreSearchResultActivity.class)));

        AppHost.tap(search.findViewById(R.id.city_picker_view));
        RecyclerView cities = search.findViewById(R.id.City_list_view);
        // The city grid belongs to the search screen here, unlike the bottom-sheet city list on
        // the store list.
        AppHost.clickRow(cities, AppHost.rows(cities).indexOf("台中市"));
        StoreSearchResultActivity result = AppHost.next(search, StoreSearchResultActivity.class);
        assertEquals(List.of("Tea House 台中店"), resultNames(result));

        // back on the search screen, a typed text searches the text, not the city tapped before
        andWait(() -> ((SearchView) search.findViewById(R.id.input_searchview)).setQuery("Demo Cafe", true));
        // Only the two Demo Cafe stores match, so the earlier 台中市 choice was not applied to the
        // typed search.
        assertEquals(List.of("Demo Cafe 大安店", "Demo Cafe 信義店"), resultNames(AppHost.next(search, StoreSearchResultActivity.class)));
    }

    @Test
    public void typedTextSuggestsMergedWithHistoryAndAnUnknownTextFindsNothing() {
        StoreSearchActivity search = openSearch();
        SearchView field = search.findViewById(R.id.input_searchview);
        RecyclerView history = search.findViewById(R.id.rv_history_search);
        // Submitting the query opens results and records "Tea" in the search history.
        andWait(() -> field.setQuery("Tea", true));
        assertEquals(List.of("Tea House 台中店"), resultNames(AppHost.next(search, StoreSearchResultActivity.class)));

        // The text is typed but not submitted, so only the suggestion list under the field
        // changes.
        andWait(() -> field.setQuery("Te", false));
        // The history entry comes first, followed by the matching store name.
        assertEquals(List.of("刪除 | Tea", "Tea House 台中店"), AppHost.rows(history));

        // The delete button on row 0 removes the "Tea" history entry; andWait lets any thread the
        // tap starts finish.
        andWait(() -> AppHost.tap(history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_del)));
        andWait(() -> field.setQuery("Tea", false));
        assertEquals(List.of("Tea House 台中店"), AppHost.rows(history));

        // Text that matches no store still opens the result screen, with no rows and the empty
        // view shown.
        andWait(() -> field.setQuery("zzz", true));
        StoreSearchResultActivity none = AppHost.next(search, StoreSearchResultActivity.class);
        assertEquals(List.of(), resultNames(none));
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_store_view).getVisibility());
    }

    // ---- enter a store ----

    @Test
    public void aStoreTappedInTheListOpensItsMenuAndTheNextStartReopensIt() {
        Activity store = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        // pickCity is a shared helper that switches the store list to the given city.
        StartApp.pickCity(store, "台北市");
        Activity main = enter(store, store.findViewById(R.id.brand_store_listview), "Demo Cafe 大安店");
        // A menu row of the form "紅茶 | $…" shows the store's items loaded with prices.
        assertTrue(menuRows(main).toString(), menuRows(main).stream().anyMatch(r -> r.startsWith("紅茶 | $")));

        Activity again = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        // Entering a store makes it the one a plain start reopens.
        assertEquals("Demo Cafe 大安店", menuTitle(again));
    }

    // a row tapped while another city's list is on its way opens the store the row shows
    @Test
    public void aStoreTappedWhileAnotherCityLoadsOpensTheStoreItsRowShows() throws InterruptedException {
        Activity store = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        StartApp.pickCity(store, "台北市");
        RecyclerView list = store.findViewById(R.id.brand_store_listview);
        // The row index is read while the Taipei list is shown, before the city changes.
        int row = indexOf(list, "Demo Cafe 大安店");
        AppHost.tap(store.findViewById(R.id.city_picker_view));
        // The city list for this screen sits in a TWCityView bottom sheet, found by searching the
        // window's views.
        RecyclerView cities = AppHost.find(store.getWindow().getDecorView(), TWCityView.class).findViewById(R.id.city_list_view);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        AppHost.clickRow(cities, AppHost.rows(cities).indexOf("台中市"));
        // "Thread-" is Java's default name for unnamed threads, so this joins only new threads the
        // app started with plain Thread objects. The main looper is not idled, so any update those
        // threads post to the screen is still queued when the row is clicked.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(20000);
        AppHost.clickRow(list, row);
        // The menu that opens must be the store the row showed at tap time, not whatever now sits
        // at that index in the new data.
        assertEquals("Demo Cafe 大安店", menuTitle(AppHost.next(store, MainActivity.class)));
    }

    @Test
    public void aStoreTappedInSearchResultsOrFavouritesOpensItsMenu() {
        StoreSearchActivity search = openSearch();
        andWait(() -> ((SearchView) search.findViewById(R.id.input_searchview)).setQuery("Tea", true));
        StoreSearchResultActivity result = AppHost.next(search, StoreSearchResultActivity.class);
        // Entering from search results checks the result list's row handling.
        Activity main = enter(result, result.findViewById(R.id.search_result_listview), "Tea House 台中店");

        // log in as a member whose favourite is store1, then open it from the favourites
        SettingListActivity settings = RecordJobsTest.settings(main);
        // Logs in as the member with this phone number and password, using the shared record-test
        // helper.
        RecordJobsTest.logIn(settings, "0912345678", "pass1234");
        // After this tap the settings screen is fetched again from the menu before the next step.
        AppHost.tap(settings.findViewById(R.id.left_view));
        settings = RecordJobsTest.settings(main);
        // The fourth burger item opens the favourites list.
        AppHost.tap(settings.findViewById(R.id.btn_burger_item4));
        FavoritesActivity favourites = AppHost.next(settings, FavoritesActivity.class);
        enter(favourites, favourites.findViewById(R.id.store_branch_listview), "Demo Cafe 大安店");
    }

    @Test
    public void aStoreTheBackendNoLongerKnowsShowsTheErrorAndStaysOnTheList() {
        // Each step below assumes the Taipei list is already shown when the backend data changes.
        Activity store = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        StartApp.pickCity(store, "台北市");
        ((Map<?, ?>) Backend.data.get("stores")).remove("store2");
        // The row is still listed, but the backend no longer has store2.
        RecyclerView list = store.findViewById(R.id.brand_store_listview);
        AppHost.clickRow(list, indexOf(list, "Demo Cafe 信義店"));
        // The null check is needed because no toast may have been shown yet; the error carries
        // code 1001.
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("(1001)"));
        // Running the queued main-thread work lets any follow-up to the error happen before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.isFinishing());
        // No screen was started, so the app stays on the list.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers ----

    private StoreSearchActivity openSearch() {
        Activity store = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        // Focusing the search field on the store list opens the search screen rather than
        // searching in place.
        store.findViewById(R.id.input_searchview).requestFocus();
        return AppHost.next(store, StoreSearchActivity.class);
    }

    private static Location fix(double latitude, double longitude, long ageMillis) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The time is set back by ageMillis: 60000 gives a fix one minute old, 0 gives a current
        // one.
        fix.setTime(System.currentTimeMillis() - ageMillis);
        return fix;
    }

    private static int indexOf(RecyclerView list, String name) {
        List<String> rows = AppHost.rows(list);
        // A substring match, so a name finds rows that carry extra text such as a price or
        // distance.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(name)) return i;
        // The rows are listed in the error so a failing test shows what was on screen.
        throw new AssertionError(name + " not in " + rows);
    }

    /** Taps the store's row and returns the menu screen the app opens for it. */
    private static Activity enter(Activity from, RecyclerView list, String name) {
        // Waiting for rows first matters: indexOf on a list not yet filled would throw.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        AppHost.clickRow(list, indexOf(list, name));
        Activity main = AppHost.next(from, MainActivity.class);
        // The title must equal the name exactly, while the row match above is only a substring.
        assertEquals(name, menuTitle(main));
        return main;
    }

    /**
     * Does what the user does and waits for the threads the app starts for it, without running
     * the screen meanwhile: the suggestion thread changes the shown list while it runs.
     */
    private static void andWait(Runnable action) {
        // Threads already running are recorded so only those started by the action are waited for.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        action.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (before.contains(t) || !t.getName().startsWith("Thread-")) continue;
            try {
                // Each thread gets up to 20 seconds; join returns at the timeout even if the
                // thread is still running.
                t.join(20000);
            } catch (InterruptedException e) {
                // Runnable callers cannot throw InterruptedException, so it is rethrown as a test
                // failure.
                throw new AssertionError(e);
            }
        }
        // Only after the threads finish does the main looper run what they posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> resultNames(Activity result) {
        RecyclerView list = result.findViewById(R.id.search_result_listview);
        View empty = result.findViewById(R.id.empty_store_view);
        // Rows are read only once the empty view is anything but GONE.
        AppHost.waitUntil(() -> empty.getVisibility() != View.GONE);
        List<String> names = new java.util.ArrayList<>();
        // Each row keeps only the text before the first " | ": "Tea House 台中店 | x" gives "Tea
        // House 台中店", and a row without the separator is kept whole.
        for (String row : AppHost.rows(list)) names.add(row.split(" \\| ")[0]);
        return names;
    }

    private static String menuTitle(Activity main) {
        // Called only for its wait, so the title is read after the menu has loaded.
        menuRows(main);
        return ((TextView) main.findViewById(R.id.main_title_textview)).getText().toString();
    }

    private static List<String> menuRows(Activity main) {
        RecyclerView menu = main.findViewById(R.id.main_listview);
        // skeleton rows (no text) stand in until the store's menu has loaded
        AppHost.waitUntil(() -> menu.getAdapter() != null && AppHost.rows(menu).stream().anyMatch(r -> !r.isEmpty()));
        return AppHost.rows(menu);
    }
}
