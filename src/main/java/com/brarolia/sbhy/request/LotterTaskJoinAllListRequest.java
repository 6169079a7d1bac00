/*
 * Hands the caller's params map to getLotterTaskJoinAllList and reports back through the stored
 * callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class LotterTaskJoinAllListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public LotterTaskJoinAllListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // Created once, on demand, and shared by all later calls.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getLotterTaskJoinAllList(params));
    }

}
