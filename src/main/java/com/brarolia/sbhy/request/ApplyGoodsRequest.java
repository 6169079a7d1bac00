/*
 * Submits an application for a goods item, with a reason, through an ApiRequest that reports to
 * the ResultCallback under the given tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

public class ApplyGoodsRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public ApplyGoodsRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The helper is created on the first call and then reused.
     */
    public void applyGoods(String goodsId, String reason) {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().applyGoods(goodsId, reason));
    }
}
