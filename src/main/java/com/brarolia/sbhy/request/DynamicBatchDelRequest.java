/*
 * Passes the caller's string unchanged to dynamicBatchDel and reports the outcome through the
 * callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class DynamicBatchDelRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public DynamicBatchDelRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String params) {
        // There is one ApiRequest per instance, made on the first fetch.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().dynamicBatchDel(params));
    }

}
