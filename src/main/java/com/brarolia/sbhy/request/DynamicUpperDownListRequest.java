/*
 * Loads the dynamic upper/down list with a caller-supplied parameter map through an ApiRequest
 * that reports to the ResultCallback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

import java.util.Map;

public class DynamicUpperDownListRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public DynamicUpperDownListRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The map is passed through as given, and the helper is created on the first call and reused.
     */
    public void loadDynamicUpperDownList(Map<String, String> map) {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().getDynamicUpperDownList(map));
    }
}
