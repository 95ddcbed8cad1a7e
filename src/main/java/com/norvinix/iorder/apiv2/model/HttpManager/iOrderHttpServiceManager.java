/*
 * Wraps an injected HttpService and exposes the same HTTP verbs, casting each untyped result to
 * ApiObject so callers get a parsed response or null. GET and both POST overloads log the target
 * URL at warning level before delegating. The static helpers build the header maps that callers
 * pass into these verbs, reading the mutable static key and version fields each time they are
 * called. jsonBody nests a map under a top-level "data" key for JSON request bodies.
 */
package com.norvinix.iorder.apiv2.model.HttpManager;

import android.util.Log;

import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.apiv2.model.HttpService.HttpService;

import java.util.HashMap;

import org.json.JSONObject;

public class iOrderHttpServiceManager {

    /**
     * These statics are read when a header map is built, so reassigning them changes only the
     * headers built afterwards.
     */
    public static String API_KEY = "YOUR_API_KEY";
    public static String DEBUG_API_KEY = "YOUR_DEBUG_API_KEY";
    public static boolean ENABLE_WEIBY_USER = true;
    /**
     * Header name and value pair that is added to every header map built below.
     */
    public static String WEIBY_USER_KEY = "x-weiby-user-version";
    public static String WEIBY_USER_VERSION = "1.0";
    private HttpService mHttpService;

    public iOrderHttpServiceManager(HttpService httpService){
        mHttpService = httpService;
    }

    /**
     * Example: a map {"id":"5"} becomes the JSON object {"data":{"id":"5"}}.
     */
    public JSONObject jsonBody(HashMap object){
        HashMap map = new HashMap();
        map.put("data", object);
        return new JSONObject(map);

    }

    public ApiObject DELETE(HashMap<String, String> headers, HashMap<String, String> param, String url) {
        // The service must return an ApiObject or null, otherwise this cast throws
        // ClassCastException; a null result passes through as null.
        return (ApiObject) mHttpService.DELETE(headers, param, url);
    }

    public ApiObject PATCH(HashMap<String, String> headers, HashMap<String, String> param, String url) {
        return (ApiObject) mHttpService.PATCH(headers, param, url);
    }

    public ApiObject PATCH(HashMap<String, String> headers, String body, String url) {
        return (ApiObject) mHttpService.PATCH(headers, body, url);
    }

    public ApiObject GET(HashMap<String, String> headers, HashMap<String, String> param, String url) {
        // The log tag is the ApiObject class name, not this class's name.
        Log.w(ApiObject.class.getSimpleName(), "GET URL: " + url );
        return (ApiObject) mHttpService.GET(headers, param, url);

    }

    public ApiObject POST(HashMap<String, String> headers, HashMap<String, String> param, String url) {
        Log.w(ApiObject.class.getSimpleName(), "POST URL: " + url );
        return (ApiObject) mHttpService.POST(headers, param, url);

    }

    public ApiObject POST(HashMap<String, String> headers, String body, String url) {
        Log.w(ApiObject.class.getSimpleName(), "POST URL: " + url );
        return (ApiObject) mHttpService.POST(headers, body, url);

    }

    public static HashMap<String, String> iorderApiKeyHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put("x-api-key", API_KEY);
        header.put(WEIBY_USER_KEY, WEIBY_USER_VERSION);

        return header;
    }

    public static HashMap<String, String> iorderDebugApiKeyHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put("x-api-key", API_KEY);
        header.put("x-debug-mode", DEBUG_API_KEY);
        header.put(WEIBY_USER_KEY, WEIBY_USER_VERSION);

        return header;
    }

    /**
     * Same as the keyless variant plus an Authorization header; for token "abc" the value is
     * "Token token=abc".
     */
    public static HashMap<String, String> iorderApiKeyHeader(String token) {
        HashMap<String, String> header = new HashMap<>();
        header.put("x-api-key", API_KEY);
        header.put("Authorization", "Token token=" + token);
        header.put(WEIBY_USER_KEY, WEIBY_USER_VERSION);

        return header;
    }
}
