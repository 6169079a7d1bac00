/*
 * Sends a caller-built parameter map to the addPrizePeople service call through an ApiRequest that
 * reports to the ResultCallback under the given tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

import java.util.Map;

public class AddPrizePeopleRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public AddPrizePeopleRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The helper is built on the first call and reused afterwards, and the map is passed through
     * as given.
     */
    public void addPrizePeople(Map<String, String> params) {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().addPrizePeople(params));
    }
}
