/*
 * Requests the share-page background image for the given prize_id, and hands the service call to
 * an ApiRequest tied to this loader's tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class LotteryShareBackgroundLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public LotteryShareBackgroundLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 抽奖分享页面底图
     * @param prize_id
     */
    public void loadLotteryShareBackground(String prize_id) {
        // Created once on the first load and reused by later loads.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().getLotteryShareBackgroundImg(
                prize_id
        ));
    }
}
