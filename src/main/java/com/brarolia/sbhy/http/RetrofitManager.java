/*
 * Holds the single Retrofit instance, created lazily with double-checked locking, that binds the
 * shared OkHttpClient, RxJava 2 call adapters and the Jackson converter.
 */
package com.brarolia.sbhy.http;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;

public class RetrofitManager {
    private static volatile RetrofitManager instance;

    private Retrofit retrofit;

    private RetrofitManager() {
        // The base URL can be overridden with the system property sbhy.baseUrl; Retrofit requires
        // it to end with "/" so relative endpoint paths resolve under it.
        retrofit = new Retrofit.Builder()
                .client(HttpClientManager.getInstance().getClient())
                .baseUrl(System.getProperty("sbhy.baseUrl", "https://server.example/api/method/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.createDefault())
                .build();
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
