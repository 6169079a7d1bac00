/*
 * Sends a params map to getLotterRankingList and delivers the reply to the callback given at
 * construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class LotterRankingListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public LotterRankingListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // The first fetch creates it, and later ones reuse it.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getLotterRankingList(params));
    }

}
