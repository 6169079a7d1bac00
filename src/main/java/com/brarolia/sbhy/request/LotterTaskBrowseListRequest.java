/*
 * Passes the caller's params map to getLotterTaskBrowseList and routes the result to the callback
 * given at construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class LotterTaskBrowseListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public LotterTaskBrowseListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // Made lazily, so every fetch after the first shares it.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getLotterTaskBrowseList(params));
    }

}
