/*
 * Sends a single goods serial number to the auto add-prize-good endpoint, reusing one ApiRequest
 * that is built from the tag and callback on the first submit.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class AddPrizeGoodAuto {

    String tag;
    ResultCallback callback;
    ApiRequest request;

    public AddPrizeGoodAuto(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(String goods_sn) {
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().addPrizeGoodAuto(goods_sn));
    }

}
