/*
 * Passes a params map to perfectUserInfo and delivers the response to the callback given at
 * construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

/*
    完善信息
 */
public class PerfectUserInfoRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public PerfectUserInfoRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // Created only on the first fetch, then shared by later calls.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().perfectUserInfo(params));
    }

}
