/*
 * Sends one label id to the delete-dynamic-class-label endpoint. The ApiRequest holding the tag
 * and callback is created lazily on the first submit and reused for each later one.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class DelDynamicClassLabel {
    String tag;
    ResultCallback callback;
    ApiRequest request;

    public DelDynamicClassLabel(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(String label_id) {
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().delDynamicClassLabel(label_id));
    }

}
