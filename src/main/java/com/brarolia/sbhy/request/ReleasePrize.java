/*
 * Posts a caller-built map to the release-prize endpoint, building the ApiRequest on the first
 * submit and reusing it so results go to one callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class ReleasePrize {

    String tag;
    ResultCallback callback;
    ApiRequest request;

    public ReleasePrize(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(Map<String, String> body) {
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().releasePrize(body));
    }

}
