/*
 * Sends a params map to getLotterTaskHitAllList, with the response going to the callback given at
 * construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class LotterTaskHitAllListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public LotterTaskHitAllListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // The first fetch builds the ApiRequest, and later fetches reuse it.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getLotterTaskHitAllList(params));
    }

}
