/*
 * Gets the password salt for a phone number and store identifier by calling
 * LoginManager.userPasswordSalt, then takes "salt" out of the response's "data" map. Returns null
 * when the response, its map, "data" or "salt" is absent. The call blocks on the request, so run
 * it off the main thread.
 */
package com.norvinix.iorder.apiv2.controller;

import com.norvinix.iorder.apiv2.manager.LoginManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.DictHelper;

import java.util.Map;

public class LoginController {

    public static String userPasswordSalt(String loginPhone, String identifier) {
        ApiObject resp = LoginManager.userPasswordSalt(loginPhone, identifier);
        if(resp != null) {
            if(resp.getResponseMap() != null) {
                if(resp.getResponseMap().get("data") != null ) {
                    // Throws ClassCastException if "data" holds something other than a Map.
                    Map data = (Map) resp.getResponseMap().get("data");
                    if(!DictHelper.isEmpty(data) && !DictHelper.isNull(data, "salt")) {
                        return (String) data.get("salt");
                    } else {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
