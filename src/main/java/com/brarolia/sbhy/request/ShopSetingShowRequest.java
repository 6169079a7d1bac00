/*
 * Calls the parameterless shopSetingShow method and delivers the result to the stored callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class ShopSetingShowRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public ShopSetingShowRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch() {
        // Made once, on the first fetch, and then reused.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().shopSetingShow());
    }

}
