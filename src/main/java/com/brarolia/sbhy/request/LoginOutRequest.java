/*
 * Sends the logout call through a reused ApiRequest and lets each call choose whether loading is
 * shown.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

public class LoginOutRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public LoginOutRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    public void logOut(boolean isShowLoading) {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        // Set before every execute, because the reused helper would otherwise keep the flag from
        // the previous call.
        helper.setShowLoading(isShowLoading);
        helper.execute(ApiClient.getService().loginOut());
    }
}
