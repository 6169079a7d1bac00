/*
 * Marks an address as default or not by sending id and is_default to setAddressDefault through a
 * reused ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class SetAddressDefaultRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;
    Map<String, String> params = new HashMap<>();

    public SetAddressDefaultRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The params field is reused across calls, and both of its keys are overwritten each time, so
     * no value from an earlier call survives.
     */
    public void setAddressDefault(String id, String isDefault) {
        params.put("id", id);
        params.put("is_default", isDefault);
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().setAddressDefault(params));
    }
}
