/*
 * Sends optional market_id and sell_service_id values to shopSeting, using one parameter map kept
 * for the object's lifetime.
 */
package com.brarolia.sbhy.request;

import android.text.TextUtils;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ShopSetingRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;
    /**
     * Because this map persists, each key is either set or removed on every fetch.
     */
    Map<String, String> params = new HashMap<>();

    public ShopSetingRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String market_id, String sell_service_id) {
        // For example, fetch("3","7") then fetch("4","") sends only market_id=4, since the empty
        // sell_service_id removes the old key.
        if (!TextUtils.isEmpty(market_id)) {
            params.put("market_id", market_id);
        } else {
            params.remove("market_id");
        }
        if (!TextUtils.isEmpty(sell_service_id)) {
            params.put("sell_service_id", sell_service_id);
        } else {
            params.remove("sell_service_id");
        }
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().shopSeting(params));
    }

}
