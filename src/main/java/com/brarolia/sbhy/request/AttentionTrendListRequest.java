/*
 * Passes a params map to getAttentionTrendList through an ApiRequest that carries this object's
 * tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class AttentionTrendListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public AttentionTrendListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // Created lazily, so repeated fetch calls share one ApiRequest with the same tag and
        // callback.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getAttentionTrendList(params));
    }

}
