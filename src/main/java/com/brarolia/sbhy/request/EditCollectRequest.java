/*
 * Passes the caller's params map to editCollect and sends the outcome to the callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class EditCollectRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public EditCollectRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // Only the first fetch creates the ApiRequest.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().editCollect( params));
    }

}
