/*
 * Calls the parameterless shopManagementShow service method and reports back through the callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class ShopManagementShowRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public ShopManagementShowRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch() {
        // Built on first use and reused afterwards.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().shopManagementShow());
    }

}
