/*
 * Passes a params map to the service's modifPassword call and reports the result to the callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class ModifyPasswordRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public ModifyPasswordRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // The first fetch makes the ApiRequest, and later ones reuse it.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().modifPassword(params));
    }

}
