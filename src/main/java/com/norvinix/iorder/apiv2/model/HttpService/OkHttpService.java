/*
 * Implements HttpService on a single OkHttp client, built once in the constructor. Every verb
 * first returns null for an empty URL, then copies the headers into a request. Parameter maps
 * become a form body for DELETE, PATCH and POST, and query parameters for GET; string bodies are
 * sent as JSON. Each call executes synchronously and wraps the response in OkHttpApiObject,
 * returning null on IOException.
 */
package com.norvinix.iorder.apiv2.model.HttpService;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.norvinix.iorder.apiv2.model.HttpResponse.OkHttpApiObject;
import com.norvinix.iorder.utility.DictHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.io.IOException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpService implements HttpService {
    private OkHttpClient mClient;
    /**
     * Declares UTF-8 JSON, used for both string-body overloads.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    public OkHttpService() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null); // null key store for default;
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp's sslSocketFactory overload needs the X509TrustManager itself, so exactly one
            // such manager is required here.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers and a null SecureRandom select the defaults; the trust manager
            // passed here is the same one given to OkHttp.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // Each of the connect, write and read timeouts is 60 seconds. The Stetho interceptor
            // is a network interceptor, so it sees requests as they are sent on the wire.
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();
        } catch (Exception e) {

        }
    }

    @Override
    public Object DELETE(HashMap<String, String> headers, HashMap<String, String> param, String url) {
        // An empty URL gives the same null result as a network failure, so callers cannot tell the
        // two apart.
        if (StringHelper.isEmpty(url)) {
            return null;
        }

        Request.Builder requestBuilder = new Request.Builder();
        addHeaders(requestBuilder, headers);

        // Null params give an empty form body rather than no body.
        FormBody formBody = formBodyBuilder(param);

        Request request = requestBuilder
                .url(url)
                .delete(formBody)
                .build();

        // try-with-resources closes the response when this block exits, so OkHttpApiObject must
        // read anything it needs in its constructor.
        try (Response response = mClient.newCall(request).execute()) {
            return new OkHttpApiObject(response);

        } catch (IOException e) {
            // A null return here fails ApiObject.isResponseSuccess, as does any other null
            // response.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object PATCH(HashMap<String, String> headers, HashMap<String, String> param, String url) {
        if (StringHelper.isEmpty(url)) {
            return null;
        }

        Request.Builder requestBuilder = new Request.Builder();
        addHeaders(requestBuilder, headers);

        FormBody formBody = formBodyBuilder(param);

        Request request = requestBuilder
                .url(url)
                .patch(formBody)
                .build();

        try (Response response = mClient.newCall(request).execute()) {
            return new OkHttpApiObject(response);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object PATCH(HashMap<String, String> headers, String body, String url) {
        if (StringHelper.isEmpty(url)) {
            return null;
        }

        Request.Builder requestBuilder = new Request.Builder();
        addHeaders(requestBuilder, headers);

        // The body string is sent unchanged with the JSON media type; the caller must already have
        // serialized it.
        RequestBody requestBody = RequestBody.create(JSON, body);

        Request request = requestBuilder
                .url(url)
                .patch(requestBody)
                .build();

        try (Response response = mClient.newCall(request).execute()) {
            return new OkHttpApiObject(response);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object POST(HashMap<String, String> headers, HashMap<String, String> param, String url) {
        if (StringHelper.isEmpty(url)) {
            return null;
        }

        Request.Builder requestBuilder = new Request.Builder();
        addHeaders(requestBuilder, headers);

        FormBody formBody = formBodyBuilder(param);

        Request request = requestBuilder
                .url(url)
                .post(formBody)
                .build();

        try (Response response = mClient.newCall(request).execute()) {
            return new OkHttpApiObject(response);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object POST(HashMap<String, String> headers, String body, String url) {
        if (StringHelper.isEmpty(url)) {
            return null;
        }

        Request.Builder requestBuilder = new Request.Builder();
        addHeaders(requestBuilder, headers);

        RequestBody requestBody = RequestBody.create(JSON, body);

        Request request = requestBuilder
                .url(url)
                .post(requestBody)
                .build();

        try (Response response = mClient.newCall(request).execute()) {
            return new OkHttpApiObject(response);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object GET(HashMap<String, String> headers, HashMap<String, String> params, String url) {
        if (StringHelper.isEmpty(url)) {
            return null;
        }
        Request.Builder requestBuilder = new Request.Builder();
        addHeaders(requestBuilder, headers);

        Request request = requestBuilder
                .url(addParams(url, params))
                .build();

        try (Response response = mClient.newCall(request).execute()) {
            return new OkHttpApiObject(response);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * addHeader appends rather than replaces, so a name already on the builder gains a second
     * value. A map that DictHelper reports as empty leaves the builder unchanged. The same builder
     * is returned for chaining.
     */
    public Request.Builder addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (!DictHelper.isEmpty(headers)) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        return builder;
    }

    private HttpUrl addParams(String url, HashMap params) {
        // The URL must be a well-formed http or https URL, because HttpUrl.parse returns null
        // otherwise.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        if (params != null) {
            for (Map.Entry entry : ((HashMap<String, String>) params).entrySet()) {
                urlBuilder.addQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
        }

        return urlBuilder.build();
    }

    private FormBody formBodyBuilder(HashMap<String, String> params) {
        FormBody.Builder fBuilder = new FormBody.Builder();
        if (params == null) {
            return fBuilder.build();
        }

        // Fields are added in HashMap iteration order, so their order in the encoded body is
        // unspecified.
        for (String key : params.keySet()) {
            fBuilder.add(key, params.get(key));
        }

        return fBuilder.build();
    }
}
