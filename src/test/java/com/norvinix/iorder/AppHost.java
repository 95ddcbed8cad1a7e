package com.norvinix.iorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.norvinix.iorder.DB.DBHelper;
import com.norvinix.iorder.activity.LaunchActivity;
import com.norvinix.iorder.model.OrderTypeData;
import com.norvinix.iorder.oberver.BackToMainObserver;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.Backend;

/**
 * Runs the app as its host would: the backend stand-in on this machine, the app's static session
 * emptied between tests, and screens started from the intents the app itself sends.
 */
public final class AppHost {

    /** Starts the backend stand-in with its seed data and forgets what an earlier test left. */
    public static void reset() {
        settle(); // a restart in a test: what the last run's screens still do ends first
        Backend.start();
        Backend.reset();
        screens.clear();
        // On a device FirebaseInitProvider does this at start; Robolectric starts no such provider.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        clearStatics(iOrder.class);
        clearStatics(OrderTypeData.class);
        clearStatics(DBHelper.class); // each test has its own files; the helper kept the last one's database
        DBHelper.getHelper(RuntimeEnvironment.getApplication());
        BackToMainObserver.getInstance().deleteObservers();
    }

    private static void clearStatics(Class<?> c) {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getName().equals("mContext")) continue;
            try {
                f.setAccessible(true);
                Class<?> t = f.getType();
                f.set(null, t == ArrayList.class ? new ArrayList<>() : t == boolean.class ? (Object) false
                        : t == int.class ? (Object) 0 : null);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The screens started through the host, bottom first, as the phone keeps them. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Starts the program at LaunchActivity, optionally with a link, and returns the screen it opens. */
    public static Activity launch(Intent intent) {
        screens.clear();
        Activity launch = show(Robolectric.buildActivity(LaunchActivity.class, intent)).get();
        return next(launch, null);
    }

    /**
     * Lets the app's threads and the main looper run until the app starts another of its screens,
     * starts that screen from the app's own intent and returns it. expected may be null.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return screen(expected).get();
    }

    /** As next, giving the screen's controller. */
    public static <T extends Activity> ActivityController<T> screen(Class<T> expected) {
        final Intent[] started = new Intent[1];
        // Intents with no screen of the app's (the permission requests screens send) are closed, as a user would.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        Intent intent = started[0];
        if (expected != null) assertEquals(expected.getName(), intent.getComponent().getClassName());
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The stand-in's replies wait until the screen is built, as a network's would.
            synchronized (Backend.class) {
                return show(Robolectric.buildActivity(cls, parcelled(intent)));
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A copy of the intent through a parcel, as a device hands extras over. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The screen in front, or null. */
    private static ActivityController<?> top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** Shows the screen over the top one, which pauses and then stops, as a phone does. */
    private static <T extends Activity> ActivityController<T> show(ActivityController<T> screen) {
        ActivityController<?> below = top();
        if (below != null) below.pause();
        screen.setup();
        if (below != null) below.stop();
        screens.add(screen);
        return screen;
    }

    /** Once the top screen has finished, the screen below it comes back, as a phone does. */
    private static void back() {
        if (top() == null || !top().get().isFinishing()) return;
        ActivityController<?> done = screens.remove(screens.size() - 1);
        done.pause();
        // screens that finished while below it (finishAffinity) are gone too
        while (top() != null && top().get().isFinishing()) screens.remove(screens.size() - 1);
        if (top() != null) top().restart().resume();
        done.stop().destroy();
    }

    /** A screen test's rule: reset before the test, settle after it. */
    public static final class Session extends ExternalResource {
        @Override
        protected void before() {
            reset();
        }

        @Override
        protected void after() {
            settle();
        }
    }

    /**
     * Lets the app's worker threads end and runs what they post while this test's screens still
     * exist; a post that came after the test would run in the next test's start and fail there.
     */
    public static void settle() {
        do {
            waitUntil(() -> !appThreadsAlive());
            shadowOf(Looper.getMainLooper()).idle();
        } while (appThreadsAlive());
    }

    private static boolean appThreadsAlive() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement e : t.getValue()) if (e.getClassName().startsWith("com.norvinix.iorder.")) return true;
        }
        return false;
    }

    /** Idles the main looper (advancing its clock) until the condition holds, for up to 60 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            back();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 60 s");
    }

    /** The alert (view.AlertDialog) the screen shows, once it shows one. */
    public static Fragment alert(AppCompatActivity activity) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("error alert") != null);
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("error alert");
        assertNotNull(f);
        return f;
    }

    /** Lays the list out tall enough to hold every row, as a long screen would. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The text each row of the list shows, its TextViews joined by " | ". */
    public static List<String> rows(RecyclerView list) {
        laidOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i)));
        return rows;
    }

    /** The shown TextViews under the view, joined by " | ". */
    public static String text(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(b.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** Taps the row at the adapter position: its own click listener, or the first one inside it. */
    public static void clickRow(RecyclerView list, int position) {
        laidOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        tap(holder.itemView);
    }

    /**
     * Taps the view as a user does: its own click listener, or the first shown one inside it; it
     * fails for a view that isn't shown or has no size on the screen laid out at a phone's size.
     */
    public static void tap(View view) {
        View clickable = clickable(view);
        assertNotNull("a clickable view in " + view, clickable);
        if (clickable.isLayoutRequested()) waitUntil(() -> !clickable.isLayoutRequested()); // the next frame
        assertTrue("shown with a size: " + clickable, clickable.isShown() && clickable.getWidth() > 0 && clickable.getHeight() > 0);
        clickable.performClick();
    }

    private static View clickable(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.hasOnClickListeners() || v instanceof CompoundButton) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** Taps the item of the settings grid (LoginActivity's lower panel) that shows the title. */
    public static void tapSetting(Activity screen, String title) {
        GridView grid = screen.findViewById(R.id.setting_grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (text(item).contains(title)) {
                grid.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no " + title + " in " + grid);
    }

    /** The first view of the type under the root, depth first, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Types the phone and password into LoginActivity and taps its confirm button, as a member would. */
    public static void logIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone_view).findViewById(R.id.content_editview)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_view).findViewById(R.id.content_editview)).setText(password);
        tap(login.findViewById(R.id.login_confirm_textview));
    }
}
