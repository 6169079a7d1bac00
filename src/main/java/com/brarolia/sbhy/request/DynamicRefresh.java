/*
 * Sends a forum id to the dynamic-refresh endpoint. One ApiRequest, built from the tag and
 * callback, is created on the first submit and reused after that.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class DynamicRefresh {

    String tag;
    ResultCallback callback;
    ApiRequest request;

    public DynamicRefresh(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(String forum_id) {
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().dynamicRefresh(forum_id));
    }

}
