/*
 * Sends one string unchanged to userAttention and hands the response to the stored callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class UserAttentionRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public UserAttentionRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String params) {
        // Created lazily and shared by every later fetch.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().userAttention(params));
    }

}
