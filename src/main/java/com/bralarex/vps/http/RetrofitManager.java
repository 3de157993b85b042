/*
 * Keeps one Retrofit instance built on an OkHttpClient that uses LogInterceptor, retries on
 * connection failure and takes its connect timeout in seconds from the caller. createReq turns a
 * service interface into an implementation against BASE_URL.
 */
package com.bralarex.vps.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * retrofit管理类
 */
public class RetrofitManager {
    private static RetrofitManager mRetrofitManager;
    private Retrofit mRetrofit;
    private OkHttpClient mClient;

    private RetrofitManager(int second) {
        initRetrofit(second);
    }

    /**
     * Replaces the shared instance whenever the requested timeout differs from the current
     * client's. For example, getInstance(10) then getInstance(30) rebuilds it because 30000 !=
     * 10000, while earlier holders keep the old client.
     */
    public static synchronized RetrofitManager getInstance(int second) {
        if (mRetrofitManager == null) {
            mRetrofitManager = new RetrofitManager(second);
        } else {
            if (mRetrofitManager.mClient != null && mRetrofitManager.mClient.connectTimeoutMillis() != second * 1000) {
                mRetrofitManager = new RetrofitManager(second);
            }
        }
        return mRetrofitManager;
    }

    private void initRetrofit(int second) {

       mClient =  new OkHttpClient.Builder()
               .retryOnConnectionFailure(true)
               .addInterceptor(new LogInterceptor())
               .connectTimeout(second, TimeUnit.SECONDS)
               .build();

        mRetrofit = new Retrofit.Builder()
               .client(mClient)
                .baseUrl(Constant.BASE_URL)
                .build();
    }

    public <T> T createReq(Class<T> reqServer) {
        return mRetrofit.create(reqServer);
    }
}
