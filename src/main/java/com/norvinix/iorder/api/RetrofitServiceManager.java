/*
 * Builds one shared Retrofit instance on the first getInstance() call, through the holder class.
 * Its OkHttp client has fixed timeouts and an interceptor that adds common headers to each
 * request. Callers get typed service proxies from create(), and every proxy shares that client,
 * the RxJava2 call adapter and the Gson converter. The base URL comes from the iorder.server
 * system property, read once when this class initialises, so setting the property later has no
 * effect on it.
 */
package com.norvinix.iorder.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceManager {

    private static final String SERVER_URL = System.getProperty("iorder.server", "https://api.example/") + "api/v2/iorder/";
    private static final String DEBUG_SERVER_URL = "https://api.example:8123/api/v2/iorder/";
    private static final int DEFAULT_TIME_OUT = 5;
    private static final int DEFAULT_READ_TIME_OUT = 10;
    private Retrofit mRetrofit;
    private RetrofitServiceManager() {
        // 创建 OKHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);//连接超时时间
        // Writes and reads both allow 10 seconds, while opening the connection allows 5.
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);//写操作 超时时间
        builder.readTimeout(DEFAULT_READ_TIME_OUT,TimeUnit.SECONDS);//读操作超时时间

        // 添加公共参数拦截器
        HttpCommonInterceptor mCommonInterceptor = new HttpCommonInterceptor.Builder()
                .addHeaderParams("paltform","android")
                .addHeaderParams("userToken","USER_TOKEN_PLACEHOLDER")
                .addHeaderParams("userId","123445")
                .build();
        // Added as an application interceptor, so the headers go on every call made through
        // services from create().
        builder.addInterceptor(mCommonInterceptor);


        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(getServerUrl())
                .build();
    }

    public <T> T create(Class<T> service) {
        // Each call returns a new proxy, but all proxies run on the single OkHttpClient built in
        // the constructor.
        return mRetrofit.create(service);
    }
    /**
     * 获取RetrofitServiceManager
     */
    public static RetrofitServiceManager getInstance(){
        return RetrofitServiceManager.SingletonHolder.INSTANCE;
    }

    /**
     * 首次访问时创建单例
     */
    private static class SingletonHolder{
        /**
         * The JVM initialises this holder only when getInstance() first touches it. That gives
         * lazy, thread-safe construction without explicit locking.
         */
        private static final RetrofitServiceManager INSTANCE = new RetrofitServiceManager();
    }

    private static final String getServerUrl() {
        return SERVER_URL;
    }
}
