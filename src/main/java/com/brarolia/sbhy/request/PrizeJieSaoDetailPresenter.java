/*
 * Requests the details for one order id and passes the result to the callback under the
 * construction tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class PrizeJieSaoDetailPresenter {
    String tag;
    ResultCallback callback;
    ApiRequest helper;

    public PrizeJieSaoDetailPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void getPrizeJieSaoDetail(String orderId) {
        // Created once on first use, so later calls keep the original tag and callback.
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        helper.execute(ApiClient.getService().prizeJieSaoDetail(orderId));
    }
}
