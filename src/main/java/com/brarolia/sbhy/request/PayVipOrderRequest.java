/*
 * Pays a VIP order by id through an ApiRequest that reports to the ResultCallback under the given
 * tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

public class PayVipOrderRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public PayVipOrderRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The helper is created on the first call and reused afterwards.
     */
    public void payVipOrder(String orderId) {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().payVipOrder(orderId));
    }
}
