package com.norvinix.iorder.apiv2;

import com.norvinix.iorder.apiv2.manager.Auth.AppStablelApi;
import com.norvinix.iorder.apiv2.manager.GCM.CreateSNSEndpointApi;
import com.norvinix.iorder.apiv2.manager.log.ClientLogsApi;
import com.norvinix.iorder.apiv2.manager.other.CheckApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** App stability, version check, push endpoint and client logs (the absolute URLs and sns_endpoint). */
@RunWith(RobolectricTestRunner.class)
public class AppApiTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void stableUnlessTheAppIsBlocked() {
        assertTrue(((AppStablelApi) new AppStablelApi().GET()).isResponseSuccess());
        Backend.appBlocked = true;
        try {
            AppStablelApi blocked = (AppStablelApi) new AppStablelApi().GET();
            assertEquals(1, blocked.getApiObject().getStatusCode());
            assertEquals("http://127.0.0.1/blocked", blocked.getUrl(RuntimeEnvironment.getApplication()));
        } finally {
            Backend.appBlocked = false;
        }
    }

    @Test
    public void versionCheckPushEndpointAndLogs() {
        CheckApi check = (CheckApi) new CheckApi().addParams(789).GET();
        assertEquals(0, ((Map) check.getApiObject().getResponseMap().get("data")).get("result"));

        CreateSNSEndpointApi sns = (CreateSNSEndpointApi) new CreateSNSEndpointApi().addParams("token-a").POST();
        String arn = (String) sns.getApiObject().getResponseMap().get("data");
        assertEquals(4, arn.split("/").length);
        assertEquals(arn, ((CreateSNSEndpointApi) new CreateSNSEndpointApi().addParams("token-a").POST()).getApiObject().getResponseMap().get("data"));
        assertFalse(((CreateSNSEndpointApi) new CreateSNSEndpointApi().addParams("").POST()).isResponseSuccess());

        HashMap log = new HashMap();
        log.put("event", "store_login");
        log.put("store", "store1");
        assertTrue(((ClientLogsApi) new ClientLogsApi(log).POST()).isResponseSuccess());
        assertEquals("store_login", Backend.logs.get(Backend.logs.size() - 1).get("event"));
    }
}
