/*
 * Adds a fixed set of headers to each outgoing OkHttp request. The Builder collects key/value
 * pairs and build() hands that map to the interceptor. intercept then copies each pair onto a
 * rebuilt request and passes it on down the chain.
 */
package com.norvinix.iorder.api;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the header params collected by its Builder to every request.
 */
public class HttpCommonInterceptor implements Interceptor {

    private final Map<String, String> mHeaderParams;

    private HttpCommonInterceptor(Map<String, String> headerParams) {
        mHeaderParams = headerParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // header() replaces any value the request already has for that name, so these params win,
        // and they are applied in insertion order.
        for (Map.Entry<String, String> entry : mHeaderParams.entrySet()) {
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(requestBuilder.build());
    }

    public static class Builder {
        private final Map<String, String> mHeaderParams = new LinkedHashMap<>();

        public Builder() {
        }

        public Builder addHeaderParams(String key, String value) {
            // A repeated key keeps its first position in the map but takes the latest value.
            mHeaderParams.put(key, value);
            return this;
        }

        public HttpCommonInterceptor build() {
            return new HttpCommonInterceptor(mHeaderParams);
        }
    }
}
