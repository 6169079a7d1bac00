/*
 * Sends a nickname and a member id to the userSetNicknameRemark call, creating the ApiRequest on
 * the first submit and reusing it for later calls.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class SetNicknameRemark {

    String tag;
    ResultCallback callback;
    ApiRequest request;

    public SetNicknameRemark(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit(String nickname, String mid) {
        if (request == null) {
            request = new ApiRequest(tag, callback);
        }
        request.execute(ApiClient.getService().userSetNicknameRemark(nickname, mid));
    }

}
