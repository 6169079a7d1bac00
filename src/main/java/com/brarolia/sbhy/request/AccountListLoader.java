/*
 * Requests the account list from the API service with caller-supplied parameters, and hands the
 * call to an ApiRequest bound to this loader's tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class AccountListLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public AccountListLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 加载用户列表
     * @param iOtherLogin
     */
    public void loadAccountList(Map<String, String> iOtherLogin) {
        // The ApiRequest is built on the first call and reused for every later call.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().getAccountList(
                iOtherLogin
        ));
    }
}
