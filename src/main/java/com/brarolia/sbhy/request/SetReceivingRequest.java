/*
 * Confirms receipt for one id by sending it to setReceiving through a reused ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class SetReceivingRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;
    Map<String, String> params = new HashMap<>();

    public SetReceivingRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    public void setReceiving(String id) {
        // The shared params map holds only id, and it is overwritten on each call, so repeated
        // calls never mix ids.
        params.put("id", id);
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().setReceiving(params));
    }
}
