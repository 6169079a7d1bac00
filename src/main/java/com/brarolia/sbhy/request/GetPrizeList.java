/*
 * Posts a caller-built query map to the prize-list endpoint. The ApiRequest wrapping the tag and
 * callback is created once, on the first submit, and reused afterwards.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class GetPrizeList {
    String tag;
    ResultCallback callback;
    ApiRequest request;

    public GetPrizeList(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(Map<String, String> body) {
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().getPrizeList(body));
    }
}
