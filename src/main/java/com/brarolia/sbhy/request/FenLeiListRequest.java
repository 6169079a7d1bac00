/*
 * Calls getFenLeiList with the caller's params map and reports to the callback given at
 * construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class FenLeiListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public FenLeiListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // Created on the first fetch and reused afterwards.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getFenLeiList(params));
    }

}
