/*
 * Passes one string to getHitPrizeList and reports the response through the stored callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class HitPrizeListRequest2 {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public HitPrizeListRequest2(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String params) {
        // Reused by every fetch after the first.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getHitPrizeList(params));
    }

}
