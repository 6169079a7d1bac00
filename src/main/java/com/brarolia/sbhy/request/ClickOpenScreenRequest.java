/*
 * Passes image_id to clickOpenScreen and delivers the result to the callback given at
 * construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class ClickOpenScreenRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public ClickOpenScreenRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String image_id) {
        // The first call creates the ApiRequest, and each later call reuses it.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().clickOpenScreen( image_id));
    }

}
