/*
 * Loads the hit prize list with a caller-supplied parameter map through an ApiRequest that reports
 * to the ResultCallback under the given tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

import java.util.Map;

public class HitPrizeListRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public HitPrizeListRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The map is passed through as given, and the helper is created once and reused.
     */
    public void loadHitPrizeList(Map<String, String> params) {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().getHitPrizeListList(params));
    }
}
