/*
 * Requests the prize list with the caller's parameters and passes the result to the callback under
 * the construction tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class PrizeListPresenter {
    String tag;
    ResultCallback callback;
    ApiRequest helper;

    public PrizeListPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void getPrizeList2(Map<String, String> params) {
        // Created on the first call and reused, so later reassigned tag or callback fields are
        // ignored.
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        helper.execute(ApiClient.getService().getPrizeList(params));
    }
}
