/*
 * Passes a params map to getShopTrendList and reports the outcome to the callback given at
 * construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class ShopTrendListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public ShopTrendListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // The first fetch builds it, and later calls reuse it.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getShopTrendList(params));
    }

}
