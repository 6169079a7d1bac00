/*
 * Calls the parameterless getZiZhiList service method and reports the result to the callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class ZiZhiListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public ZiZhiListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch() {
        // Created once, then reused on later calls.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getZiZhiList());
    }

}
