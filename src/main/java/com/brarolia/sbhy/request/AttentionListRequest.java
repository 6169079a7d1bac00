/*
 * Sends the caller's params map to the service's getAttentionList call, with the outcome going to
 * the callback given at construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class AttentionListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public AttentionListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // The ApiRequest is built on the first fetch and reused by every later one.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getAttentionList(params));
    }

}
