/*
 * Requests the market list as a single page: it fills a reused parameter map with page and limit,
 * then runs the call through this loader's ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class MarketListLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public MarketListLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * Kept across calls; each load overwrites the same two keys.
     */
    Map<String, String> params = new HashMap<>();

    /**
     * 获取市场列表
     *
     */
    public void loadMarketList() {

        params.put("page", "1");
        // Integer.MAX_VALUE + "" gives "2147483647", so page 1 is asked to hold up to that many
        // entries.
        params.put("limit", Integer.MAX_VALUE+"");

        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().getMarketList(params));
    }
}
