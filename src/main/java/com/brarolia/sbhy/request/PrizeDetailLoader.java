/*
 * Requests prize details for one lottery_id, and runs the service call through an ApiRequest built
 * with this loader's tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class PrizeDetailLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public PrizeDetailLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 获取奖品详情
     * @param lottery_id
     */
    public void loadPrizeDetail(String lottery_id) {
        // Only built when no ApiRequest exists yet; later calls reuse it.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().prizeDetail(
                lottery_id
        ));
    }
}
