/*
 * Passes the caller's params map to wxBindPhone and delivers success or failure to the callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class WxBindPhoneRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public WxBindPhoneRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // Built on the first fetch and reused after that.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().wxBindPhone(params));
    }

}
