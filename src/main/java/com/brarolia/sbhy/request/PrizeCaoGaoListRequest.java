/*
 * Passes the caller's params map to prizeCaoGaoList and reports the result through the stored
 * callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class PrizeCaoGaoListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public PrizeCaoGaoListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // The ApiRequest is made on the first fetch and reused afterwards.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().prizeCaoGaoList(params));
    }

}
