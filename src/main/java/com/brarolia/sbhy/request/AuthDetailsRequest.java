/*
 * Calls the parameterless authDetails service method and routes the outcome to the callback
 * through an ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class AuthDetailsRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public AuthDetailsRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch() {
        // Only the first fetch builds the ApiRequest; later calls reuse it.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().authDetails());
    }

}
