/*
 * Requests getLinkList with the caller's params map and hands the result to the callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class LinkListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public LinkListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // The ApiRequest is created lazily and kept for later calls.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getLinkList(params));
    }

}
