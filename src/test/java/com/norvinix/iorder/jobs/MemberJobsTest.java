/*
 * Runs the member flows end to end through the app's screens against the backend's data: logging
 * in, signing up with an SMS code, resetting and changing a password, showing and editing the
 * profile, and logging out. Most tests start from store(), which saves store1 and launches the
 * store home, and then walk from screen to screen with AppHost.next. loginScreen() reaches the
 * member login through the settings list. Results are checked on the app's login state, on the
 * toasts read through toasted(), and on signsIn(), which asks the backend directly whether a phone
 * and password pair is accepted.
 */
package com.norvinix.iorder.jobs;

import static com.norvinix.iorder.jobs.RecordJobsTest.settings;
import static com.norvinix.iorder.jobs.RecordJobsTest.userInfo;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.AppHost;
import com.norvinix.iorder.DB.LoginStoreDao;
import com.norvinix.iorder.DB.LoginUserDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.MainActivity.MainActivity;
import com.norvinix.iorder.activity.auth.FindPasswordActivity;
import com.norvinix.iorder.activity.auth.LoginActivity;
import com.norvinix.iorder.activity.auth.SMSVerifyActivity;
import com.norvinix.iorder.activity.auth.SettingListActivity;
import com.norvinix.iorder.activity.auth.SignUpActivity;
import com.norvinix.iorder.activity.auth.UserInfoActivity;
import com.norvinix.iorder.activity.auth.UserInfoDetailActivity;
import com.norvinix.iorder.activity.auth.UserinfoPasswordActivity;
import com.norvinix.iorder.activity.menu.CartV2Activity;
import com.norvinix.iorder.activity.menu.SimpleEntreeV2Activity;
import com.norvinix.iorder.apiv2.manager.Auth.AuthLogin;
import com.norvinix.iorder.apiv2.manager.Auth.AuthSalt;
import com.norvinix.iorder.apiv2.manager.LoginManager;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.Sha256Helper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.backend.Backend;

/** Log in, sign up, forgot password, profile, profile edit, password change. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * Every test in the class runs inside this rule's session, and all the AppHost calls below are
     * made within it.
     */
    @Rule
    public final AppHost.Session session = new AppHost.Session();

    // the next start restores the saved login with the member's data
    @Test
    public void logInFromTheSettingsListRefusingEmptyAndWrongPasswords() {
        // The member login is reached through the store home and the settings list, so the same
        // screen handles all three attempts below.
        LoginActivity login = loginScreen(store());
        AppHost.logIn(login, "0912345678", "");
        // The empty-password toast is asserted without waiting, so this check has to happen on the
        // screen before any request is sent.
        assertTrue(toasted("密碼不得為空"));
        AppHost.logIn(login, "0912345678", "wrong");
        // The wrong-password answer comes back from the backend, so the test waits for its toast,
        // and the member must still be logged out afterwards.
        AppHost.waitUntil(() -> toasted("密碼錯誤"));
        assertFalse(iOrder.isUserLogin());

        AppHost.logIn(login, "0912345678", "pass1234");
        // A successful login finishes the login screen, and the member's name and points are then
        // available from iOrder.
        AppHost.waitUntil(login::isFinishing);
        assertEquals("Amy", iOrder.getLoginUser().getName());
        assertEquals(120, iOrder.getLoginUser().getPoint());

        AppHost.reset(); // the app starts again; the backend has forgotten its sessions
        // store() saves store1 and launches the app again; with no new login, the member below can
        // only come from the saved login.
        store();
        assertTrue(iOrder.isUserLogin());
        assertEquals("Amy", iOrder.getLoginUser().getName());
        // The store credit is read as the display string, so the restored member also carries data
        // that the first login did not assert.
        assertEquals("500", iOrder.getLoginUser().getDisplayStoreCreditStr());
    }

    // from the cart footer: with items in the cart, login opens the cart
    @Test
    public void logInFromTheCartFooterOpensTheCart() {
        ((List<?>) ((Map<?, ?>) ((Map<?, ?>) Backend.data.get("stores")).get("store1")).get("submenus")).clear();
        MainActivity main = store();
        RecyclerView menu = main.findViewById(R.id.main_listview);
        AppHost.waitUntil(() -> AppHost.rows(menu).stream().anyMatch(r -> r.contains("紅茶")));
        // Once a tea row is listed, row index 2 is clicked, which opens the item screen.
        AppHost.clickRow(menu, 2);
        SimpleEntreeV2Activity item = AppHost.next(main, SimpleEntreeV2Activity.class);
        AppHost.tap(item.findViewById(R.id.cart_view));
        // Robolectric does not pass a finished screen's result back on its own, so the item
        // screen's result is handed to the store home as RESULT_OK with no data.
        shadowOf(main).receiveResult(item.getIntent(), Activity.RESULT_OK, null);

        // With no member logged in, the cart button opens the login screen rather than the cart.
        AppHost.tap(main.findViewById(R.id.cart_view));
        LoginActivity login = AppHost.next(main, LoginActivity.class);
        AppHost.logIn(login, "0912345678", "pass1234");
        // After the login, the cart opens from the login screen, and that screen is already
        // finishing.
        AppHost.next(login, CartV2Activity.class);
        assertTrue(login.isFinishing());
        assertTrue(iOrder.isUserLogin());
    }

    // a wrong SMS code is refused, the code the backend sent creates the member and logs in
    @Test
    public void signUpWithTheSmsCode() {
        LoginActivity login = loginScreen(store());
        AppHost.tap(login.findViewById(R.id.bottom_register));
        SignUpActivity signUp = AppHost.next(login, SignUpActivity.class);
        typeSignUp(signUp, "0911222333");
        SMSVerifyActivity sms = AppHost.next(signUp, SMSVerifyActivity.class);
        // Submitting the sign-up form makes the backend record the SMS code it sent.
        assertNotNull(Backend.lastSmsCode);

        // Picks a code that can never match the one sent: if the backend sent 000000 it types
        // 111111, otherwise it types 000000.
        typePin(sms, Backend.lastSmsCode.equals("000000") ? "111111" : "000000");
        AppHost.waitUntil(() -> toasted("驗證碼錯誤"));
        assertFalse(iOrder.isUserLogin());

        typePin(sms, Backend.lastSmsCode);
        // The correct code finishes the SMS screen, logs the new member in with the typed phone,
        // and also closes the login screen beneath it.
        AppHost.waitUntil(sms::isFinishing);
        assertTrue(iOrder.isUserLogin());
        assertEquals("0911222333", iOrder.getLoginUser().getPhone());
        assertTrue(login.isFinishing());
        // The backend must accept newpass1, the password that typeSignUp types, for the new phone.
        assertTrue(signsIn("0911222333", "newpass1"));
    }

    @Test
    public void signUpRefusesAPhoneAlreadyTaken() {
        LoginActivity login = loginScreen(store());
        AppHost.tap(login.findViewById(R.id.bottom_register));
        SignUpActivity signUp = AppHost.next(login, SignUpActivity.class);
        // 0912345678 is the phone the other tests log in with, so it is already taken.
        typeSignUp(signUp, "0912345678");
        AppHost.waitUntil(() -> toasted("此手機號碼已註冊"));
        // The refusal comes before any SMS: no code is recorded and no screen is started.
        assertNull(Backend.lastSmsCode);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the back key leaves the screen
        signUp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up event are sent, as a real key press would deliver them.
        signUp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        LoginActivity login = loginScreen(store());
        AppHost.tap(login.findViewById(R.id.bottom_forget_password));
        FindPasswordActivity find = AppHost.next(login, FindPasswordActivity.class);
        field(find, R.id.login_phone_view).setText("0912345678");
        AppHost.tap(find.findViewById(R.id.login_confirm_textview));
        SMSVerifyActivity sms = AppHost.next(find, SMSVerifyActivity.class);
        // The reset flow uses the same SMS screen, and the correct code leads to the password
        // screen instead of a login.
        typePin(sms, Backend.lastSmsCode);
        UserinfoPasswordActivity password = AppHost.next(sms, UserinfoPasswordActivity.class);
        assertTrue(login.isFinishing());
        // Identity was proven by the SMS code, so the old-password field is hidden here.
        assertEquals(View.GONE, password.findViewById(R.id.old_password_view).getVisibility());

        field(password, R.id.new_password_view).setText("fresh567");
        field(password, R.id.confirm_new_password_view).setText("fresh567");
        AppHost.tap(password.findViewById(R.id.confirm_textview));
        AppHost.waitUntil(password::isFinishing);
        assertTrue(signsIn("0912345678", "fresh567"));
        // Afterwards the new password works and the old one is refused.
        assertFalse(signsIn("0912345678", "pass1234"));
    }

    // data, barcode, logout, and edits saved on leaving the detail screen
    @Test
    public void profileShowsTheMemberSavesEditsAndLogsOut() {
        MainActivity main = store();
        // The heart in the store home's action bar stays hidden while no member is logged in.
        assertEquals(View.GONE, main.findViewById(R.id.right_view).getVisibility());
        SettingListActivity settings = settings(main);
        AppHost.logIn(loginScreen(settings), "0912345678", "pass1234");
        AppHost.waitUntil(iOrder::isUserLogin);
        // back on the store home, the heart follows the login
        AppHost.tap(settings.findViewById(R.id.left_view));
        AppHost.waitUntil(() -> main.findViewById(R.id.right_view).getVisibility() == View.VISIBLE);
        settings = settings(main);
        AppHost.tap(settings.findViewById(R.id.btn_burger_item2));
        UserInfoActivity info = AppHost.next(settings, UserInfoActivity.class);
        String shown = AppHost.text(info.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Amy") && shown.contains("0912345678"));
        // Balance, points and the third count are checked in the summary text as shown, with their
        // units.
        assertTrue(shown, shown.contains("500元") && shown.contains("120點") && shown.contains("3張"));

        AppHost.tap(info.findViewById(R.id.user_bar_code_view));
        // The barcode dialog is found by its fragment tag once it has been added.
        AppHost.waitUntil(() -> info.getSupportFragmentManager().findFragmentByTag("memberBarcode") != null);
        DialogFragment barcode = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("memberBarcode");
        ImageView image = barcode.getDialog().findViewById(R.id.barCodeImgView);
        // The dialog's image must hold a drawn bitmap, not only an empty view.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        barcode.dismiss();

        AppHost.tap(info.findViewById(R.id.userinfo_summary_view_2));
        UserInfoDetailActivity detail = AppHost.next(info, UserInfoDetailActivity.class);
        AppHost.settle(); // the screen's refresh of the member is back before the user types
        ((EditText) detail.findViewById(R.id.userinfo_detail_name)).setText("Amy Lin");
        ((EditText) detail.findViewById(R.id.userinfo_detail_address)).setText("台北市信義區2號");
        ((EditText) detail.findViewById(R.id.userinfo_detail_buyer_serial)).setText("12345675");
        ((EditText) detail.findViewById(R.id.userinfo_detail_carrier)).setText("/ABC1234");
        // Leaving the detail screen by its back button is what saves the edits; the screen
        // finishes at once, and the success toast follows later.
        AppHost.tap(detail.findViewById(R.id.left_view));
        assertTrue(detail.isFinishing());
        AppHost.waitUntil(() -> toasted("資訊更新成功"));
        // Reads the member back from the backend for store1, where the buyer serial is stored
        // under company_serial.
        Map saved = (Map) LoginManager.userInfo(iOrder.getLoginUser(), "store1").getResponseMap().get("data");
        assertEquals("Amy Lin", saved.get("name"));
        assertEquals("台北市信義區2號", saved.get("address"));
        assertEquals("12345675", saved.get("company_serial"));
        assertEquals("/ABC1234", saved.get("carrier"));

        AppHost.tap(info.findViewById(R.id.logout_textview));
        AppHost.waitUntil(info::isFinishing);
        assertFalse(iOrder.isUserLogin());
        // Logging out also removes the saved member for store1, so a later start would not restore
        // it.
        assertNull(new LoginUserDao().queryLoginUser(RuntimeEnvironment.getApplication(), "store1"));
        AppHost.tap(settings.findViewById(R.id.left_view));
        // Back on the store home, the heart is hidden again.
        AppHost.waitUntil(() -> main.findViewById(R.id.right_view).getVisibility() == View.GONE);
    }

    // the old password is checked before the new one is set
    @Test
    public void changePasswordChecksTheOldOne() {
        MainActivity main = store();
        AppHost.logIn(loginScreen(main), "0912345678", "pass1234");
        AppHost.waitUntil(iOrder::isUserLogin);
        UserInfoActivity info = userInfo(main);
        // The summary view is tapped only once it is visible; before that, the tap would not reach
        // it.
        AppHost.waitUntil(() -> info.findViewById(R.id.userinfo_summary_view_1).getVisibility() == View.VISIBLE);
        AppHost.tap(info.findViewById(R.id.userinfo_summary_view_1));
        UserInfoDetailActivity detail = AppHost.next(info, UserInfoDetailActivity.class);
        AppHost.tap(detail.findViewById(R.id.change_password_button));
        UserinfoPasswordActivity password = AppHost.next(detail, UserinfoPasswordActivity.class);

        field(password, R.id.old_password_view).setText("guess");
        field(password, R.id.new_password_view).setText("fresh567");
        field(password, R.id.confirm_new_password_view).setText("fresh567");
        AppHost.tap(password.findViewById(R.id.confirm_textview));
        AppHost.waitUntil(() -> toasted("密碼錯誤"));
        // A wrong old password leaves the backend's password unchanged.
        assertTrue(signsIn("0912345678", "pass1234"));

        // Only the old password is retyped; the new and confirm fields keep fresh567 from the
        // refused attempt.
        field(password, R.id.old_password_view).setText("pass1234");
        AppHost.tap(password.findViewById(R.id.confirm_textview));
        AppHost.waitUntil(password::isFinishing);
        assertTrue(signsIn("0912345678", "fresh567"));
        assertFalse(signsIn("0912345678", "pass1234"));
    }

    // the profile screens close on the back-to-main broadcast (as order-again sends)
    @Test
    public void profileScreensCloseOnTheBackToMainBroadcast() {
        MainActivity main = store();
        AppHost.logIn(loginScreen(main), "0912345678", "pass1234");
        AppHost.waitUntil(iOrder::isUserLogin);
        UserInfoActivity info = userInfo(main);
        AppHost.tap(info.findViewById(R.id.userinfo_summary_view_2));
        UserInfoDetailActivity detail = AppHost.next(info, UserInfoDetailActivity.class);
        // Posting a change on the back-to-main observer closes both profile screens within the
        // same call, so no wait is needed.
        BackToMainObserver.getInstance().postDataChange();
        assertTrue(info.isFinishing());
        assertTrue(detail.isFinishing());
    }

    // ---- steps a user takes ----

    /** The app started with store1 as the saved store: the store home, loaded. */
    static MainActivity store() {
        // Saving store1 as the login store before launch makes the main intent open that store's
        // home.
        new LoginStoreDao().insert(RuntimeEnvironment.getApplication(), "store1");
        MainActivity main = (MainActivity) AppHost.launch(new Intent(Intent.ACTION_MAIN));
        // The home counts as loaded once the hamburger button has a click listener.
        AppHost.waitUntil(() -> hamburger(main).hasOnClickListeners());
        return main;
    }

    /**
     * The hamburger is the left view of the action bar's custom view.
     */
    static View hamburger(MainActivity main) {
        return main.getSupportActionBar().getCustomView().findViewById(R.id.left_view);
    }

    static LoginActivity loginScreen(MainActivity main) {
        return loginScreen(settings(main));
    }

    /** The member login that the settings list opens. */
    static LoginActivity loginScreen(SettingListActivity settings) {
        AppHost.tap(settings.findViewById(R.id.btn_burger_item1));
        return AppHost.next(settings, LoginActivity.class);
    }

    static void typeSignUp(SignUpActivity signUp, String phone) {
        field(signUp, R.id.login_phone_view).setText(phone);
        field(signUp, R.id.login_password_view).setText("newpass1");
        field(signUp, R.id.confrim_password_view).setText("newpass1");
        AppHost.tap(signUp.findViewById(R.id.chk_ConfirmPolicy));
        AppHost.tap(signUp.findViewById(R.id.login_confirm_textview));
    }

    static void typePin(SMSVerifyActivity sms, String code) {
        sms.<TextView>findViewById(R.id.pinentry_edittext).setText(code);
        AppHost.tap(sms.findViewById(R.id.login_confirm_textview));
    }

    static EditText field(Activity screen, int viewId) {
        // Each form row is a compound view; the editable text sits inside it under
        // content_editview.
        return screen.findViewById(viewId).findViewById(R.id.content_editview);
    }

    /** Whether a toast showing the text (or containing it) was shown. */
    static boolean toasted(String text) {
        // Checks every toast shown so far, not only the latest, because the wanted one may have
        // been followed by others.
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            try {
                // ShadowToast keeps the text in a private field, so it is read by reflection; a
                // match only needs to contain the text.
                java.lang.reflect.Field f = ShadowToast.class.getDeclaredField("text");
                f.setAccessible(true);
                if (String.valueOf(f.get(org.robolectric.shadow.api.Shadow.extract(t))).contains(text)) return true;
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test instead of reporting the toast as missing.
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Whether the backend takes the password, asked the way LoginActivity asks it. */
    static boolean signsIn(String phone, String password) {
        // The salt is fetched first, because the password is sent only as Sha256Helper's signature
        // of it with that salt.
        AuthSalt salt = (AuthSalt) new AuthSalt().addParams("store1", phone).POST();
        AuthLogin login = (AuthLogin) new AuthLogin().addParams(RuntimeEnvironment.getApplication(), "store1", phone,
                Sha256Helper.signedPassword(password, salt.getSalt())).POST();
        // POST returns the answered request, so success can be read here with no waiting.
        return login.isResponseSuccess();
    }
}
