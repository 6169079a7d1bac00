/*
 * Builds a parameter map from task_id and an optional wx value, then posts it to clickLottery
 * through a reused ApiRequest.
 */
package com.brarolia.sbhy.request;

import android.text.TextUtils;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ClickLotteryRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public ClickLotteryRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String task_id, String wx) {
        // A new map is made on each call, so no keys carry over between fetches.
        Map<String, String> params = new HashMap<>();
        params.put("task_id", task_id);
        // wx is sent only when it is neither null nor empty; task_id is always put, even when
        // null.
        if (!TextUtils.isEmpty(wx)) {
            params.put("wx", wx);
        }
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().clickLottery(params));
    }

}
