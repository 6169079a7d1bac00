/*
 * Sends the caller's params map to getLotteryUserCodeList and routes the reply to the stored
 * callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class LotteryUserCodeListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public LotteryUserCodeListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // Lazily created on the first fetch and kept for the later ones.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getLotteryUserCodeList(params));
    }

}
