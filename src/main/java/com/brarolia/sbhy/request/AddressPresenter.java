/*
 * Requests addresses using the map passed by the caller and reports the result to the callback
 * under the construction tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AddressPresenter {
    String tag;
    ResultCallback callback;
    Map<String,String> params = new HashMap<>();
    ApiRequest helper;

    public AddressPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void getAddress2(Map<String, String> params) {
        // Created on the first call and reused afterwards with the tag and callback of that time.
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        helper.execute(ApiClient.getService().getAddress(params));
    }
}
