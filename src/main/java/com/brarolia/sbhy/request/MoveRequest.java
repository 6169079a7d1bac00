/*
 * Sends the caller's params map to the move service call, with the outcome going to the callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class MoveRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public MoveRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // Built once and reused on each later fetch.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().move(params));
    }

}
