package com.norvinix.iorder.apiv2;

import android.content.Context;

import com.norvinix.iorder.apiv2.controller.LoginController;
import com.norvinix.iorder.apiv2.manager.Auth.AuthCheckPhone;
import com.norvinix.iorder.apiv2.manager.Auth.AuthLogin;
import com.norvinix.iorder.apiv2.manager.Auth.AuthSMS;
import com.norvinix.iorder.apiv2.manager.Auth.AuthSalt;
import com.norvinix.iorder.apiv2.manager.Auth.AuthSignUp;
import com.norvinix.iorder.apiv2.manager.Auth.AuthUpdatePassword;
import com.norvinix.iorder.apiv2.manager.Auth.AuthUserInfoUpdate;
import com.norvinix.iorder.apiv2.manager.Auth.AuthVerifySMS;
import com.norvinix.iorder.apiv2.manager.LoginManager;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.Sha256Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in, user info, profile and password, sign-up and find-password by SMS, through the Auth* classes and LoginManager. */
@RunWith(RobolectricTestRunner.class)
public class AuthApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginThenUserInfoAndProfile() {
        User user = StandIn.member(context);
        assertTrue(user.isUserApiTokenExisted());
        assertEquals("WeibyUser", user.getUserType());

        user.updateUserInfo(LoginManager.userInfo(user, StandIn.STORE));
        assertEquals("Amy", user.getName());
        assertTrue(user.getPoint() > 0);
        assertEquals(0, user.getUserGroup());
        User weiby = new User().toWeibyUser(LoginManager.weibyUserInfo(user));
        assertEquals(2, weiby.getUsers().size());

        User edit = new User();
        edit.setAddress("台北市信義區2號");
        AuthUserInfoUpdate update = (AuthUserInfoUpdate) new AuthUserInfoUpdate(user.getUserApiToken()).addParams(edit, StandIn.STORE).PATCH();
        assertTrue(update.isResponseSuccess());
        user.updateUserInfo(LoginManager.userInfo(user, StandIn.STORE));
        assertEquals("台北市信義區2號", user.getAddress());

        // an unknown token asks the app to renew it (status 1), and renewing gives a new token
        User stale = new User();
        stale.setUserApiToken("expired");
        assertEquals(1, LoginManager.userInfo(stale, StandIn.STORE).getStatusCode());
        assertTrue(new User(LoginManager.renewToken(user.getUserId())).isUserApiTokenExisted());
    }

    @Test
    public void wrongPasswordIsRefused() {
        StandIn.member(context);
        String salt = LoginController.userPasswordSalt("0912345678", StandIn.STORE);
        AuthLogin login = (AuthLogin) new AuthLogin()
                .addParams(context, StandIn.STORE, "0912345678", Sha256Helper.signedPassword("wrong", salt)).POST();
        assertFalse(login.isResponseSuccess());
        assertFalse(new User(login.getApiObject()).isUserApiTokenExisted());
        AuthSalt unknown = (AuthSalt) new AuthSalt().addParams(StandIn.STORE, "0900000000").POST();
        assertEquals(null, unknown.getSalt());
    }

    @Test
    public void signUpWithSmsCodeThenLogIn() {
        StandIn.start();
        AuthCheckPhone taken = (AuthCheckPhone) new AuthCheckPhone().addParams(StandIn.STORE, "0912345678").POST();
        assertEquals(6105, taken.getApiObject().getStatusCode());
        String phone = "0955123456";
        assertTrue(((AuthCheckPhone) new AuthCheckPhone().addParams(StandIn.STORE, phone).POST()).isResponseSuccess());

        assertTrue(((AuthSMS) new AuthSMS().addParams(StandIn.STORE, phone, "886").POST()).isResponseSuccess());
        AuthSignUp wrongCode = (AuthSignUp) new AuthSignUp().addParams(StandIn.STORE, phone, "pw123456", "886", "x").POST();
        assertFalse(wrongCode.isResponseSuccess());
        AuthSignUp signUp = (AuthSignUp) new AuthSignUp().addParams(StandIn.STORE, phone, "pw123456", "886", Backend.lastSmsCode).POST();
        assertTrue(signUp.isResponseSuccess());
        assertTrue(StandIn.login(context, phone, "pw123456").isUserApiTokenExisted());
    }

    @Test
    public void findPasswordBySmsThenSetANewOne() {
        StandIn.start();
        String phone = "0987654321";
        new AuthSMS().addParams(StandIn.STORE, phone, "886").POST();
        AuthVerifySMS verify = (AuthVerifySMS) new AuthVerifySMS().addParams(StandIn.STORE, phone, "886", Backend.lastSmsCode).POST();
        User user = new User(verify.getApiObject());
        assertTrue(user.isUserApiTokenExisted());

        user.setPassword("newpass9");
        assertTrue(((AuthUpdatePassword) new AuthUpdatePassword(user.getUserApiToken()).addParams(user).POST()).isResponseSuccess());
        assertTrue(StandIn.login(context, phone, "newpass9").isUserApiTokenExisted());
    }
}
