/*
 * Requests payment of the guarantee order with the given id and reports the outcome to the
 * callback under the construction tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class PayGuaranteeOrderPresenter {
    String tag;
    ResultCallback callback;
    ApiRequest helper;

    public PayGuaranteeOrderPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void payGuaranteeOrder2(String orderId) {
        // Made on the first call and reused afterwards with the tag and callback of that time.
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        helper.execute(ApiClient.getService().payGuaranteeOrder(orderId));
    }
}
