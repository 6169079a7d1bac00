package com.brarolia.sbhy.api;

import com.brarolia.sbhy.http.RetrofitManager;

/**
 * Hands out the one ApiService, created on first use from RetrofitManager's Retrofit, so every
 * call goes through the shared signing and caching client.
 */
public class ApiClient {
    private static ApiService service;

    public static synchronized ApiService getService() {
        if (service == null) {
            service = RetrofitManager.getInstance().getRetrofit().create(ApiService.class);
        }
        return service;
    }
}
