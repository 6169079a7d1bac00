/*
 * Builds one shared OkHttpClient, created lazily by double-checked locking in getInstance. Every
 * request first gets user, random, token, platform, version, signature and channel headers, then
 * passes the offline-cache interceptor. The network interceptor rewrites responses so the 10 MB
 * disk cache stores them but treats them as stale at once: online requests are revalidated with
 * the server, while without a connection a copy up to 60 seconds stale is served.
 */
package com.brarolia.sbhy.http;

import android.text.TextUtils;

import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.NetworkUtil;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.RandomUtil;
import com.brarolia.sbhy.util.SignUtil;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp请求客户端封装
 */
public class HttpClientManager {
    /**
     * Connect and read limits in seconds, applied when the client is built.
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 10;
    private static final int READ_TIMEOUT_SECONDS = 10;

    /**
     * Volatile so a fully built instance is visible to every thread that reads it without the
     * lock.
     */
    private static volatile HttpClientManager instance;
    /**
     * 普通的client对象
     */
    private OkHttpClient client;

    /**
     * 构造函数
     */
    private HttpClientManager() {
        // The interceptor fields used below are already set here, because Java runs instance field
        // initializers before the constructor body whatever their place in the source. Application
        // interceptors run in the order added, so the header interceptor runs before the
        // offline-cache one; the network interceptor sees only requests that actually reach the
        // network.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 添加拦截器
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                UserInfo userInfo = AMTApplication.getUserInfo();
                Request request = chain.request();
                // A fresh random value per request, sent as a header and also mixed into the
                // signature.
                String random = Integer.toString(RandomUtil.nextInt());
                String userId = "";
                String token = "";
                String platform = "";
                String channel = "";
                String version = (String) PreferenceUtils.getValue("KEY_VERSION", "");
                // Without a logged-in user the id is "0" and the token stays empty; the stored
                // token is read only when a user id exists.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                    userId = userInfo.getUserId();
                    token = (String) PreferenceUtils.getValue("KEY_TOKEN", "");
                } else {
                    userId = "0";
                }
                platform = "android";
                channel = ChannelUtil.getChannel();
                // Signature over userId+random+token+platform+version in that order, channel
                // excluded; for example user "0", random "42", empty token, "android" and version
                // "1.0" sign the string "042android1.0".
                String total = SignUtil.encrypt(userId + random + token + platform + version, "YOUR_SIGN_KEY_16", "YOUR_SIGN_IV__16");

                // addHeader appends rather than replaces, so a same-named header already on the
                // request is kept as well.
                Request request1 = request.newBuilder()
                        .addHeader("http-user-id", userId)
                        .addHeader("http-random", random)
                        .addHeader("http-token", token)
                        .addHeader("http-platform", platform)
                        .addHeader("http-version", version)
                        .addHeader("http-total", total)
                        .addHeader("http-channel", channel)
                        .build();
                Response response = chain.proceed(request1);
                return response;
            }
        }); // 拦截器

        // 缓存部分-------------------------------------开始
        // 设置一个自定义的缓存目录
        File sdcard = new File(AMTApplication.getInstance().getCacheDir(), "okhttpCache");
        // 设置一个缓存大小，这里设置为10M
        int cacheSize = 10 * 1024 * 1024;
        // 创建一个Cache对象
        Cache cache = new Cache(sdcard, cacheSize);
        // 缓存部分-------------------------------------结束

        client = builder.retryOnConnectionFailure(true).proxy(Proxy.NO_PROXY)
                .addNetworkInterceptor(responseCacheInterceptor)
                .addInterceptor(offlineCacheInterceptor)
                .cache(cache)                             // 缓存
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    final Interceptor responseCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response orginalResponse = chain.proceed(chain.request());
            int maxAge = 0;
            return orginalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .build();
        }
    };

    final Interceptor offlineCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Offline, only-if-cached forbids the network and max-stale=60 accepts a copy up to 60
            // seconds past expiry; with no usable copy OkHttp answers 504. Online requests pass
            // through unchanged.
            if (!NetworkUtil.isNetworkAvailable(AMTApplication.getInstance())) {
                int maxStale = 60;
                request = request.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
            return chain.proceed(request);
        }
    };

    /**
     * 获取一个实例
     *
     * @return 实例
     */
    public static HttpClientManager getInstance() {

        // The second null check inside the lock stops two threads that both passed the first check
        // from each constructing an instance.
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }

        return instance;
    }

    /**
     * 获取client
     *
     * @return client对象
     */
    public OkHttpClient getClient() {
        return this.client;
    }
}
