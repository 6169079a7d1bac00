/*
 * Calls getLotteryRuleExplainList on the API service, which takes no arguments, and runs it
 * through an ApiRequest bound to the constructor's tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class LotteryRuleLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public LotteryRuleLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 抽奖说明
     */
    public void loadLotteryRuleExplain() {
        // Built only on the first call.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().getLotteryRuleExplainList());
    }
}
