/*
 * Posts a caller-built map to the prize-user-list endpoint, creating the ApiRequest on the first
 * submit and reusing it so results reach the same callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class GetPrizeUserList {
    String tag;
    ResultCallback callback;
    ApiRequest request;

    public GetPrizeUserList(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(Map<String, String> body) {
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().getPrizeUserList(body));
    }
}
