/*
 * Sends a label id and type to the delete-dynamic-class endpoint. It builds the ApiRequest on the
 * first submit and reuses it, so each result goes to the same callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class DelDynamicClass {
    String tag;
    ResultCallback callback;
    ApiRequest request;

    public DelDynamicClass(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(String label_id, String type) {
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().delDynamicClass(label_id, type));
    }

}
