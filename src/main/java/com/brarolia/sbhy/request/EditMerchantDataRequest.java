/*
 * Sends a params map to editMerchantData and delivers the result to the callback supplied at
 * construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class EditMerchantDataRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public EditMerchantDataRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // The ApiRequest is made once, on the first fetch, and then reused.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().editMerchantData( params));
    }

}
