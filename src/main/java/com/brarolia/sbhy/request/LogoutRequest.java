/*
 * Calls the parameterless logoutUser service method and reports the result to the callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class LogoutRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public LogoutRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch() {
        // Built once, then reused on later calls.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().logoutUser());
    }

}
