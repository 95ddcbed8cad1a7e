package com.norvinix.iorder.apiv2;

import android.content.Context;

import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.apiv2.manager.Auth.AuthLogin;
import com.norvinix.iorder.apiv2.manager.Auth.AuthSalt;
import com.norvinix.iorder.apiv2.manager.GCM.CreateSNSEndpointApi;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.Sha256Helper;

import stub.backend.Backend;

/**
 * Test session against the backend stand-in (stubs/backend): starts it before ApiUrlV2 loads and
 * logs a seeded member in the way LaunchActivity + LoginActivity do (push token, salt, signed
 * password).
 */
final class StandIn {
    static final String STORE = "store1";

    /** Starts the stand-in (once) and puts its seed data back, so each test starts from the same state. */
    static void start() {
        Backend.start();
        Backend.reset();
    }

    static User login(Context context, String phone, String password) {
        Backend.start();
        CreateSNSEndpointApi sns = (CreateSNSEndpointApi) new CreateSNSEndpointApi().addParams("fcm-" + phone).POST();
        new FcmDao().insert(context, "fcm-" + phone, (String) sns.getApiObject().getResponseMap().get("data"));
        AuthSalt salt = (AuthSalt) new AuthSalt().addParams(STORE, phone).POST();
        AuthLogin login = (AuthLogin) new AuthLogin()
                .addParams(context, STORE, phone, Sha256Helper.signedPassword(password, salt.getSalt())).POST();
        return new User(login.getApiObject());
    }

    /** Fresh seed data, then the seeded member Amy logged in. */
    static User member(Context context) {
        start();
        return login(context, "0912345678", "pass1234");
    }
}
