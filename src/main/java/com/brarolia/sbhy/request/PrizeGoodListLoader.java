/*
 * Requests the prize goods list with a caller-supplied parameter map. The call runs through an
 * ApiRequest made on first use from the constructor's tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class PrizeGoodListLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public PrizeGoodListLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 调取奖品列表
     * @param params
     */
    public void loadPrizeGoodList(Map<String, String> params) {
        // The same ApiRequest serves every later call.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().prizeGoodList(
                params
        ));
    }
}
