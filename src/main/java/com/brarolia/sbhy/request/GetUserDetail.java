/*
 * Fetches one user's detail by putting the given id under user_id and sending it with the chosen
 * loading setting.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class GetUserDetail {

    String tag;
    ResultCallback callback;
    ApiRequest request;
    Map<String, String> body = new HashMap<>();

    public GetUserDetail(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(boolean showLoading, String mid) {
        body.put("user_id", mid);
        // A fresh ApiRequest is made on every call, so each submit gets its own subscriber and
        // loading flag.
        request = new ApiRequest(tag, callback);
        request.setShowLoading(showLoading);
        request.execute(ApiClient.getService().getUserDetail(body));
    }

}
