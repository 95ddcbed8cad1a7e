/*
 * Pays a submitted order through each payment type the app offers and checks what the member is
 * shown. cart() rewrites store1's backend data so that take-out offers only the given payment
 * types, then launches the app, puts a tea in the cart and logs member 0912345678 in from the cart
 * button, which opens the cart. Each test then submits with CartJobsTest.tapSubmit and reads the
 * alert text and the payment_status of the backend's last order. For types that hand off to a
 * payment page, payAndReturn() follows the page's redirect back into CartV2Activity, the screen
 * that declares the return link.
 */
package com.norvinix.iorder.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.AppHost;
import com.norvinix.iorder.DB.LoginStoreDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.MainActivity.MainActivity;
import com.norvinix.iorder.activity.auth.LoginActivity;
import com.norvinix.iorder.activity.menu.CartV2Activity;
import com.norvinix.iorder.activity.menu.SimpleEntreeV2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;

/** Paying a submitted order by card, Google Pay, LINE Pay, JKO Pay and FamiPay. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * Every test in the class runs inside this rule's session.
     */
    @Rule
    public final AppHost.Session session = new AppHost.Session();

    @Test
    public void cardWithoutAPrimeShowsTapPaysFailureAndTheOrderStaysUnpaid() {
        // Builds a cart whose store offers only payment type 2.
        CartV2Activity cart = cart(2);
        typeCard(cart);
        CartJobsTest.tapSubmit(cart);
        // The order was still sent, since lastOrder finds it, but with payment_status 0.
        assertEquals("TapPay server cannot be reached, no prime", alert(cart));
        assertEquals(0, ((Number) lastOrder().get("payment_status")).intValue());
    }

    @Test
    public void anOrderTheServerRefusesStartsNoCardPayment() {
        CartV2Activity cart = cart(2);
        typeCard(cart);
        // Sets the backend menu's version to 4 after the cart is built, so the submit meets a
        // newer menu and is refused.
        CartJobsTest.menu().put("version", 4);
        CartJobsTest.tapSubmit(cart);
        AppHost.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("有更新的菜單存在"));
        // An error alert may or may not be shown; when it is absent, the empty string stands for
        // no alert, and any alert present must not come from TapPay.
        String alert = cart.getSupportFragmentManager().findFragmentByTag("error alert") == null ? "" : alert(cart);
        assertFalse(alert, alert.startsWith("TapPay"));
    }

    @Test
    public void aCardTheFormRejectsIsRefusedBeforeTheOrderIsSent() {
        CartV2Activity cart = cart(2);
        ((EditText) ((ViewGroup) cart.findViewById(R.id.tpdForm)).getChildAt(0)).setText("4242 4242 4242 4241");
        CartJobsTest.tapSubmit(cart);
        assertEquals("信用卡資訊異常", ShadowToast.getTextOfLatestToast());
        // The rejection comes before submission, so the backend holds no orders at all.
        assertTrue(((List<?>) Backend.data.get("orders")).isEmpty());
    }

    @Test
    public void googlePayIsUnavailableSoTheAppSaysSoAndTheOrderStaysUnpaid() {
        CartV2Activity cart = cart(2);
        AppHost.tap(cart.findViewById(R.id.payment2));
        CartJobsTest.tapSubmit(cart);
        assertEquals("Google Pay is not available on this device", alert(cart));
        assertEquals(0, ((Number) lastOrder().get("payment_status")).intValue());
    }

    @Test
    public void linePayReturnLinkConfirmsAndShowsTheUnpaidAnswer() throws Exception {
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        line.versionCode = 230;
        // Registers a package under that name with the package manager, so the app finds it
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(line);
        CartV2Activity back = payAndReturn(6);
        assertEquals("Line Pay 付款失敗，請重新嘗試(server error)", alert(back));
        assertEquals(0, ((Number) lastOrder().get("payment_status")).intValue());
    }

    @Test
    public void jkoPayReturnLinkConfirmsAndShowsTheUnpaidAnswer() throws Exception {
        CartV2Activity back = payAndReturn(7);
        assertEquals("街口付款失敗，請重新嘗試(server error)", alert(back));
        assertEquals(0, ((Number) lastOrder().get("payment_status")).intValue());
    }

    @Test
    public void famiPayReturnLinkConfirmsAndShowsTheUnpaidAnswer() throws Exception {
        CartV2Activity back = payAndReturn(8);
        assertEquals("全盈付款失敗，請重新嘗試(server error)", alert(back));
        assertEquals(0, ((Number) lastOrder().get("payment_status")).intValue());
    }

    /**
     * Submits with the provider, opens the payment page the app hands to ACTION_VIEW, and follows
     * where the page sends the payer: the link the system hands to the screen that declares it.
     */
    private static CartV2Activity payAndReturn(int paymentType) throws Exception {
        CartJobsTest.tapSubmit(cart(paymentType));
        Intent[] view = new Intent[1];
        // A one-slot array lets the lambda keep the started intent it finds while waiting.
        AppHost.waitUntil(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        HttpURLConnection page = (HttpURLConnection) new URL(view[0].getDataString()).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is resolved as a browsable VIEW intent, the way the system would route it from
        // a browser; the assert message shows the link when it fails.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(link.toString(), CartV2Activity.class.getName(), target.activityInfo.name);
        // A fresh CartV2Activity is built with the link, as the system would start it.
        return Robolectric.buildActivity(CartV2Activity.class, link).setup().get();
    }

    /** A card number, expiry and code the form takes. */
    private static void typeCard(CartV2Activity cart) {
        ViewGroup form = cart.findViewById(R.id.tpdForm);
        ((EditText) form.getChildAt(0)).setText("4242 4242 4242 4242");
        ((EditText) form.getChildAt(1)).setText("12/99");
        ((EditText) form.getChildAt(2)).setText("123");
    }

    private static String alert(CartV2Activity cart) {
        DialogFragment alert = (DialogFragment) AppHost.alert(cart);
        return ((TextView) alert.getDialog().findViewById(R.id.alert_content_textview)).getText().toString();
    }

    private static Map<String, Object> lastOrder() {
        List<Object> orders = (List<Object>) Backend.data.get("orders");
        // Takes the last order in the list, so an empty order list fails here.
        return (Map<String, Object>) orders.get(orders.size() - 1);
    }

    /**
     * Store 1 (the last store) sells take-out all day and takes only the given payment types; a tea
     * goes into the cart and member 0912345678 logs in from the cart button, which opens the cart.
     */
    private static CartV2Activity cart(int... paymentTypes) {
        Map<String, Object> store = (Map<String, Object>) ((Map<String, Object>) Backend.data.get("stores")).get("store1");
        // Removes the submenus key of store1 before the app loads the menu.
        store.remove("submenus");
        List<Object> payments = new ArrayList<>();
        // Each payment type becomes its own map holding only a type entry, kept in the given
        // order.
        for (int type : paymentTypes) {
            Map<String, Object> payment = new LinkedHashMap<>();
            payment.put("type", type);
            payments.add(payment);
        }
        ((Map<String, Object>) ((Map<String, Object>) store.get("app_settings")).get("ToGo")).put("payment", payments);

        new LoginStoreDao().insert(RuntimeEnvironment.getApplication(), "store1");
        Activity main = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class, main.getClass());
        RecyclerView menu = main.findViewById(R.id.main_listview);
        // Waits for both an adapter and the exact tea row with its $30 price.
        AppHost.waitUntil(() -> menu.getAdapter() != null && AppHost.rows(menu).contains("紅茶 | $30"));
        AppHost.clickRow(menu, AppHost.rows(menu).indexOf("紅茶 | $30"));
        // Peeking leaves the started intent in place for AppHost.next, while keeping it so the
        // result can be delivered against it.
        Intent itemIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        SimpleEntreeV2Activity item = AppHost.next(main, SimpleEntreeV2Activity.class);
        AppHost.tap(item.findViewById(R.id.cart_view));
        // Delivers the item screen's actual result code and data, not a fixed RESULT_OK.
        shadowOf(main).receiveResult(itemIntent, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());

        AppHost.tap(main.findViewById(R.id.cart_view));
        LoginActivity login = AppHost.next(main, LoginActivity.class);
        AppHost.logIn(login, "0912345678", "pass1234");
        return AppHost.next(login, CartV2Activity.class);
    }
}
