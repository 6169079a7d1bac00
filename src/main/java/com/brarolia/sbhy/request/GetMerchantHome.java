/*
 * Fetches the merchant home data for one merchant id, sending it through an ApiRequest that is
 * created on the first submit and reused afterwards.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class GetMerchantHome {

    String tag;
    ResultCallback callback;
    ApiRequest request;

    public GetMerchantHome(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(String mid) {
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().getMerchantHome(mid));
    }

}
