/*
 * Sends the caller's parameter map to add an account, reporting the outcome to the callback under
 * the construction tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class AddAccountPresenter {
    String tag;
    ResultCallback callback;
    ApiRequest helper;

    public AddAccountPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void addAccount2(Map<String, String> params) {
        // Built once on first use with the tag and callback of that moment, then reused for later
        // calls.
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        helper.execute(ApiClient.getService().addAccount(params));
    }
}
