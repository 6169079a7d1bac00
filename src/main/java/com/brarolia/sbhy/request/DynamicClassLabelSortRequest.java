/*
 * Hands one string, as is, to dynamicClassLabelSort and lets the ApiRequest report back to the
 * callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class DynamicClassLabelSortRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public DynamicClassLabelSortRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String params) {
        // The ApiRequest is created once and reused across calls.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().dynamicClassLabelSort(params));
    }

}
