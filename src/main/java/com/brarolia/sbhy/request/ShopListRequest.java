/*
 * Passes the caller's params map to getShopList and routes the result to the callback given at
 * construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

/*
商品列表
 */
public class ShopListRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public ShopListRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch( Map<String, String> params) {
        // Created only once, on the first fetch.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().getShopList(params));
    }

}
