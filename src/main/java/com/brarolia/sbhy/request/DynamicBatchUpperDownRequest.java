/*
 * Forwards a single string unchanged to dynamicBatchUpperDown, with success or failure reaching
 * the callback given at construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class DynamicBatchUpperDownRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public DynamicBatchUpperDownRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String params) {
        // Built on first use and shared by later fetch calls.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().dynamicBatchUpperDown(params));
    }

}
