/*
 * Sends a caller-built parameter map to the addShopAccount service call through an ApiRequest that
 * reports to the ResultCallback under the given tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

import java.util.Map;

public class AddShopAccountRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public AddShopAccountRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The helper is created on the first call and reused by later calls, and the map goes through
     * as given.
     */
    public void addShopAccount(Map<String, String> params) {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().addShopAccount(params));
    }
}
