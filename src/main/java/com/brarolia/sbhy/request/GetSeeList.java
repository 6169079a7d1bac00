/*
 * Sends a caller-supplied map to the see-list endpoint. A single ApiRequest holding the tag and
 * callback is built on the first submit and reused for later ones.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class GetSeeList {

    String tag;
    ResultCallback callback;
    ApiRequest request;

    public GetSeeList(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(Map<String, String> body) {
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().getSeeList(body));
    }

}
