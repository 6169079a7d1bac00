/*
 * Passes a params map to getLotterTaskJoinList and delivers success or failure to the callback
 * given at construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class LotterTaskJoinListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public LotterTaskJoinListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // Only built when absent, so repeated fetches reuse one ApiRequest.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getLotterTaskJoinList(params));
    }

}
