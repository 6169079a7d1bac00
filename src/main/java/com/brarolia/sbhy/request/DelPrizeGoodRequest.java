/*
 * Deletes a prize good by id through an ApiRequest that reports to the ResultCallback under the
 * given tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

public class DelPrizeGoodRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public DelPrizeGoodRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The helper is created on the first call and reused afterwards.
     */
    public void deletePrizeGood(String id) {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().delPrizeGood(id));
    }
}
