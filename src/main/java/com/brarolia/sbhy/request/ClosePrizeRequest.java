/*
 * Sends a single string argument to the closePrize service call and hands the response to the
 * stored callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class ClosePrizeRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public ClosePrizeRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String params) {
        // Built lazily once, then reused for each fetch.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().closePrize(params));
    }

}
