/*
 * Requests the prizeJiang list, passing limit as a string unchanged, and runs the call through
 * this loader's single ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class PrizeJiangListLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public PrizeJiangListLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 获取获奖列表
     * @param limit
     */
    public void loadPrizeJiangList(String limit) {
        // Created lazily with the stored tag and callback.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().prizeJiangList(limit));
    }
}
