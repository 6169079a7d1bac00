/*
 * Loads the dynamic class label list for one user by sending user_id through a reused ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class DynamicClassLabelListRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;
    /**
     * Kept between calls; user_id is its only key and is overwritten on each load.
     */
    Map<String, String> params = new HashMap<>();

    public DynamicClassLabelListRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The helper is created on the first call and reused afterwards.
     */
    public void loadDynamicClassLabelList(String userId) {
        params.put("user_id", userId);
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().getDynamicClassLabelList(params));
    }
}
