package com.norvinix.iorder.jobs;

import static com.norvinix.iorder.jobs.MemberJobsTest.hamburger;
import static com.norvinix.iorder.jobs.RecordJobsTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norvinix.iorder.AppHost;
import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.DB.LoginStoreDao;
import com.norvinix.iorder.FCM.FcmMessagingService;
import com.norvinix.iorder.FCM.FcmObject;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.LaunchActivity;
import com.norvinix.iorder.activity.MainActivity.MainActivity;
import com.norvinix.iorder.activity.auth.LoginActivity;
import com.norvinix.iorder.activity.auth.SettingListActivity;
import com.norvinix.iorder.activity.auth.UserInfoActivity;
import com.norvinix.iorder.activity.favorite.FavoritesActivity;
import com.norvinix.iorder.activity.other.OrderHistoryActivity;
import com.norvinix.iorder.activity.other.StoreInfoActivity;
import com.norvinix.iorder.activity.other.SystemActivity;
import com.norvinix.iorder.activity.store.StoreNewsActivity;
import com.norvinix.iorder.activity.store.v2.StoreActivity;
import com.norvinix.iorder.iOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stub.backend.Backend;

/** The settings hub, system info and report, push notices and app checks. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public final AppHost.Session session = new AppHost.Session();

    @Test
    public void settingsHubShowsItsEntriesPerOriginAndLoginAndEachOpensItsScreen() {
        // The location permissions are granted before launch, so the store list starts with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity stores = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        SettingListActivity hub = settings(stores);
        // With no store chosen, only the login and system rows show; the terms and privacy rows, 9
        // and 10, are not part of assertShown.
        assertShown(hub, true, false, false, false, false, false, false, true);
        assertEquals(LoginActivity.class.getName(), opened(hub, R.id.btn_burger_item1).getComponent().getClassName());
        assertEquals(SystemActivity.class.getName(), opened(hub, R.id.btn_burger_item8).getComponent().getClassName());
        Intent terms = opened(hub, R.id.btn_burger_item9);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://app-vendor.example/clientapp-termofuse", terms.getDataString());
        assertEquals("https://app-vendor.example/privacypolicy", opened(hub, R.id.btn_burger_item10).getDataString());

        MainActivity main = store("store1");
        hub = settings(main);
        // On a store's screen, before a member logs in, the search, store info and news rows join
        // login and system.
        assertShown(hub, true, false, false, false, true, true, true, true);
        RecordJobsTest.logIn(hub, "0912345678", "pass1234");
        // After the member login, the login row hides and every other row shows.
        assertShown(hub, false, true, true, true, true, true, true, true);
        int[] rows = {R.id.btn_burger_item2, R.id.btn_burger_item3, R.id.btn_burger_item4, R.id.btn_burger_item5,
                R.id.btn_burger_item6, R.id.btn_burger_item7};
        // Matched to rows by index, so row 5, search, is expected to open StoreActivity.
        Class<?>[] screens = {UserInfoActivity.class, OrderHistoryActivity.class, FavoritesActivity.class,
                StoreActivity.class, StoreInfoActivity.class, StoreNewsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), opened(hub, rows[i]).getComponent().getClassName());
        }
        // The store login and the member login both reached the log service.
        assertEquals("[store_login, user_login]", events());
    }

    @Test
    public void systemInfoShowsVersionsAndPushSerialAndMailsTheLogThroughTheFileProvider() throws Exception {
        MainActivity main = store("store1");
        // The system screen's push serial is checked against the saved push endpoint, so the test
        // waits until that row exists.
        AppHost.waitUntil(() -> new FcmDao().queryLastItem(app) != null);
        SettingListActivity hub = settings(main);
        AppHost.tap(hub.findViewById(R.id.btn_burger_item8));
        SystemActivity system = AppHost.next(hub, SystemActivity.class);

        assertEquals(iOrder.getMenu().getVersionStr(), value(system, R.id.menu_info));
        String endpoint = new FcmDao().queryLastItem(app).getSnsEndpoint();
        String serial = value(system, R.id.notification_info);
        // The serial is eight characters and a prefix of the endpoint's last path segment: for a
        // segment 0a1b2c3d-99, the screen must show 0a1b2c3d.
        assertEquals(8, serial.length());
        assertTrue(endpoint.substring(endpoint.lastIndexOf('/') + 1).startsWith(serial));
        assertEquals("1.0.1", value(system, R.id.app_version));

        AppHost.tap(system.findViewById(R.id.btnReport));
        // The mail intent is taken straight from the started-activity queue, where the tap left
        // it.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is handed over as a content URI from the app's FileProvider under its
        // logs path, not as a file path.
        assertEquals("content://com.norvinix.iorder.fileprovider/logs/Log.log", attachment.toString());
        // The same log is then read from its file, Logs/Log.log in the external cache dir, to
        // check the details the report carries for a store with no member logged in.
        File log = new File(new File(system.getExternalCacheDir(), "Logs"), "Log.log");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("Store Id: store1") && text.contains("User Account: 未登入")
                && text.contains("Menu VerSion: " + iOrder.getMenu().getVersionStr()));

        // a phone with no mail app: the tap says so and the screen stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so this second tap takes the no-mail-app path and leaves a toast.
        AppHost.tap(system.findViewById(R.id.btnReport));
        assertEquals("找不到郵件應用程式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushTokenIsRegisteredAtStartAndAMessageNotifiesAndOpensTheApp() {
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        // Launch registers the push token; the test waits until the token and its endpoint are
        // saved.
        AppHost.waitUntil(() -> new FcmDao().queryLastItem(app) != null);
        FcmObject saved = new FcmDao().queryLastItem(app);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, saved.getFcmToken());
        assertEquals(Backend.snsEndpoints.get(token), saved.getSnsEndpoint());

        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("gcm.notification.title", "新品上市");
        message.putExtra("message", "今天起供應拿鐵");
        // The service is built from a MESSAGING_EVENT intent carrying a notification title and a
        // message extra, then given one start command to deliver it.
        Robolectric.buildService(FcmMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitUntil(() -> shadowOf(nm).getNotification(FcmMessagingService.NOTIFICATION_ID) != null);
        Notification n = shadowOf(nm).getNotification(FcmMessagingService.NOTIFICATION_ID);
        assertEquals(FcmMessagingService.NOTIFICATION_CHANNEL_ID, n.getChannelId());
        assertEquals("新品上市 - 今天起供應拿鐵", shadowOf(n).getContentText());

        // Emptying the queue first makes the next started intent the one that the notification's
        // pending intent sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        try {
            n.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aFastTimeThatHasPassedReloadsTheTimesAndRunsTheAppChecks() {
        Map<String, Object> store1 = (Map<String, Object>) ((Map<String, Object>) Backend.data.get("stores")).get("store1");
        store1.put("submenus", new ArrayList<>()); // one menu at every hour: the checks it runs find no newer one
        // The holiday expires far ahead, so it is still current when the checks run.
        store1.put("show_holiday_dialog", true);
        List<Object> holidays = new ArrayList<>();
        holidays.add(map("identifier", "h1", "description", "今日臨時店休", "expire_time", "2099-01-01T00:00:00.000+08:00"));
        store1.put("holiday", holidays);
        ((Map<String, Object>) Backend.data.get("app")).put("min_android_version", 1000);
        // The minimum app version of 1000 set above makes the version check fail. The stored
        // rating session count of 10 is expected, by the later assertion, to bring the rating
        // dialog up on the reload.
        app.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE).edit().putInt("session_count", 10).commit();

        MainActivity main = store("store1");
        TextView fast = main.findViewById(R.id.togo_fast_number_textview);
        AppHost.waitUntil(() -> fast.getText().toString().startsWith("儘快(預估"));
        // No notice shows on the first load; the holiday, version and rating results are only
        // asserted after the fast time has passed.
        assertEquals("", alerts(main));

        // Moving the clock past the fast time and resuming the screen reloads the times, which
        // runs the app checks; each result is then waited for.
        passAnHour(main);
        Dialog rating = ShadowDialog.getLatestDialog();
        // RatingDialog is a plain Dialog, not a DialogFragment, so alerts() never sees it and it
        // is read from ShadowDialog instead.
        assertTrue(rating instanceof RatingDialog && rating.isShowing());
        AppHost.waitUntil(() -> alerts(main).contains("今日臨時店休"));
        AppHost.waitUntil(() -> alerts(main).contains("App 版本已不再支援"));
        AppHost.waitUntil(() -> fast.getText().toString().startsWith("儘快(預估"));
        // Five stars send the user to the store page.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((RatingDialog) rating).getRatingBarView().setRating(5);
        // Setting five stars dismisses the dialog at once and starts the store page intent, with
        // no further tap.
        assertFalse(rating.isShowing());
        assertEquals("market://details?id=com.norvinix.iorder",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The same holiday is shown once a day: the next reload shows no notice.
        ((Map<String, Object>) Backend.data.get("app")).put("min_android_version", 0);
        // Each notice's button closes that notice: the later one first, then the earlier one.
        List<Fragment> notices = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        // Reversed so that the notice added last, which lies on top, is closed first.
        Collections.reverse(notices);
        for (Fragment f : notices) {
            if (f instanceof DialogFragment) AppHost.tap(((DialogFragment) f).getDialog().findViewById(R.id.alert_confirm_textview));
            // One idle pass lets each dismissal finish before the next tap.
            AppHost.waitUntil(() -> true);
        }
        assertEquals("", alerts(main));
        // A second reload: the holiday was already shown today and the version floor is now 0, so
        // no notice may appear.
        passAnHour(main);
        AppHost.waitUntil(() -> fast.getText().toString().startsWith("儘快(預估"));
        assertEquals("", alerts(main));
    }

    // ---- helpers ----

    /** The device clock an hour on (its zone moved east), then the store screen shown again. */
    private static void passAnHour(MainActivity main) {
        TimeZone zone = TimeZone.getDefault();
        // While the default zone is GMT+09:00, local time reads later, and the pause and resume
        // below run under that moved zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
        try {
            Instrumentation ins = InstrumentationRegistry.getInstrumentation();
            ins.callActivityOnPause(main);
            ins.callActivityOnResume(main);
        } finally {
            // Restored in finally, so an exception from the screen still puts the zone back for
            // later code and tests.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Concatenates the text of every showing DialogFragment dialog. A fragment whose dialog is
     * null or dismissed adds nothing, so an empty string means no notice is up.
     */
    private static String alerts(MainActivity main) {
        StringBuilder b = new StringBuilder();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof DialogFragment)) continue;
            Dialog d = ((DialogFragment) f).getDialog();
            if (d != null && d.isShowing()) b.append(AppHost.text(d.getWindow().getDecorView()));
        }
        return b.toString();
    }

    private static MainActivity store(String id) {
        // Saving a last login store before launch makes the app open that store's MainActivity
        // instead of the store list, hence the cast.
        new LoginStoreDao().insert(RuntimeEnvironment.getApplication(), id);
        MainActivity main = (MainActivity) AppHost.launch(new Intent(Intent.ACTION_MAIN));
        // The hub is opened from the hamburger and the system screen reads iOrder's menu, so both
        // must be ready before a test goes on.
        AppHost.waitUntil(() -> hamburger(main).hasOnClickListeners() && iOrder.getMenu() != null);
        return main;
    }

    private static Intent opened(Activity screen, int row) {
        // Cleared first so that the intent returned is the one this tap started; it is null if the
        // tap started none.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppHost.tap(screen.findViewById(row));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** login, user info, history, favourites, search, store info, news, system (terms and privacy always). */
    private static void assertShown(SettingListActivity hub, boolean... shown) {
        // shown[i] is compared with row i + 1, so callers pass at least eight values; rows 9 and
        // 10 are not checked.
        int[] rows = {R.id.btn_burger_item1, R.id.btn_burger_item2, R.id.btn_burger_item3, R.id.btn_burger_item4,
                R.id.btn_burger_item5, R.id.btn_burger_item6, R.id.btn_burger_item7, R.id.btn_burger_item8};
        for (int i = 0; i < rows.length; i++) {
            assertEquals("row " + (i + 1), shown[i], hub.findViewById(rows[i]).isShown());
        }
    }

    private static EditText field(Activity screen, int viewId) {
        return screen.findViewById(viewId).findViewById(R.id.content_editview);
    }

    private static String value(Activity screen, int row) {
        // The system screen's rows keep their value in textview_2, which is what is compared.
        return ((TextView) screen.findViewById(row).findViewById(R.id.textview_2)).getText().toString();
    }

    private static String events() {
        // One looper pass runs first. Backend.logs is then read under the Backend.class lock,
        // which AppHost.screen also holds while it builds a screen.
        AppHost.waitUntil(() -> true);
        List<Object> events = new ArrayList<>();
        synchronized (Backend.class) {
            for (Map<String, Object> log : Backend.logs) events.add(log.get("event"));
        }
        return events.toString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        // Keys and values alternate, and an odd count throws ArrayIndexOutOfBoundsException;
        // LinkedHashMap keeps the pairs in the given order.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
