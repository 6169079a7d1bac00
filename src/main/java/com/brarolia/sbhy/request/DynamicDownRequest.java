/*
 * Passes a string argument to dynamicDown and routes the reply to the stored callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class DynamicDownRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public DynamicDownRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String params) {
        // Reused after the first fetch creates it.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().dynamicDown(params));
    }

}
