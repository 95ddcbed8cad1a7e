/*
 * Contract for HTTP calls: each method takes request headers, then form parameters, query
 * parameters or a raw body string, then a URL, and returns a response object whose type the
 * implementation chooses.
 */
package com.norvinix.iorder.apiv2.model.HttpService;

import java.util.HashMap;

public interface HttpService {
    public Object DELETE(HashMap<String, String> headers, HashMap<String, String> params, String url);

    public Object PATCH(HashMap<String, String> headers, HashMap<String, String> param, String url);

    public Object PATCH(HashMap<String, String> headers, String body, String url);

    public Object POST(HashMap<String, String> headers, HashMap<String, String> param, String url);

    public Object POST(HashMap<String, String> headers, String body, String url);

    public Object GET(HashMap<String, String> headers, HashMap<String, String> param, String url);
}
