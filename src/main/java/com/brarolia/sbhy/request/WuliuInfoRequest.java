/*
 * Loads Wuliu info for one id by sending it to wuliuInfo through a reused ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class WuliuInfoRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;
    Map<String, String> params = new HashMap<>();

    public WuliuInfoRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    public void loadWuliuInfo(String id) {
        // The params field persists between calls, but id is its only key and is overwritten each
        // time.
        params.put("id", id);
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().wuliuInfo(params));
    }
}
