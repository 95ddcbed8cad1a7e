/*
 * Abstract view of a parsed API response whose map comes from the subclass through getResponseMap.
 * It derives a status code, a user-facing message and an error string from that map. getStatusCode
 * falls back to 999 when there is no response text or no "status" key, and isResponseSuccess
 * accepts only status 0.
 */
package com.norvinix.iorder.apiv2.model.HttpResponse;

import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DictHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;
import java.util.Map;

public abstract class ApiObject {

    protected String responseString;
    protected int code;
    protected int statusCode;
    protected String message;
    protected Map error;

    Object response;

    public ApiObject(Object response) {
        this.response = response;
    }

    public abstract Map getResponseMap();

    public String getResponseString() {
        return responseString;
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        // The status is read from the map only when responseString is non-empty and the map has a
        // "status" key.
        if (!StringHelper.isEmpty(responseString) &&
                getResponseMap() != null && getResponseMap().containsKey("status")) {
            // Caches the code in statusCode, which getMessage and getError later append, so those
            // reflect the last value read here (0 before any read). The cast requires an Integer
            // value.
            statusCode = (int) getResponseMap().get("status");
            return statusCode;
        }

        return 999;
    }

    public String getMessage() {
        // Rebuilt from scratch on every call.
        message = "";

        // iOrder special case for coupon
        if (DictHelper.containsKey(getResponseMap(), "data")
                && getResponseMap().get("data") instanceof Map) {
            Map dataMap = (Map) getResponseMap().get("data");
            // Example: remove_coupons [{id:3, message:"expired"}] plus message "Done" gives
            // "(3)expiredDone" followed by the code from withParenth.
            if (!ArrayListHelper.isEmpty((ArrayList) dataMap.get("remove_coupons"))) {
                ArrayList<Map> mapList = (ArrayList) dataMap.get("remove_coupons");

                if (!ArrayListHelper.isEmpty(mapList)) {
                    for (int i = 0; i < mapList.size(); i++) {
                        Map map = mapList.get(i);
                        message += "(" + map.get("id") + ")";
                        message += map.get("message");
                    }
                }
            }
        }

        // The code suffix is added only when a "message" key exists; coupon text alone is returned
        // without it.
        if (DictHelper.containsKey(getResponseMap(), "message")) {
            message += (String) getResponseMap().get("message");
            if (!StringHelper.isEmpty(message)) {
                return message + StringHelper.withParenth(String.valueOf(statusCode));
            }
        }
        return message;
    }

    public String getError() {
        if (DictHelper.containsKey(getResponseMap(), "error")) {
            // Requires a String "error" value; an empty one yields "".
            String error = (String) getResponseMap().get("error");
            if (!StringHelper.isEmpty(error)) {
                return error + StringHelper.withParenth(String.valueOf(statusCode));
            }
        }
        return "";
    }

    public static boolean isResponseSuccess(ApiObject obj) {
        // A missing status counts as 999, so it also fails here.
        if (obj == null || obj.getStatusCode() != 0) {
            return false;
        }

        return true;
    }

    public boolean isDataArrayType() {
        return getResponseMap().get("data") instanceof ArrayList;
    }
}
