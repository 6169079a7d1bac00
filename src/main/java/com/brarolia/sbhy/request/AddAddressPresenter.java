/*
 * Saves an address from its fields, adding or editing depending on whether an id is given, and
 * reports the outcome to the callback under the construction tag.
 */
package com.brarolia.sbhy.request;

import android.text.TextUtils;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AddAddressPresenter {
    String tag;
    ResultCallback callback;
    Map<String,String> params = new HashMap<>();
    ApiRequest helper;

    public AddAddressPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void addAddress2(String id,String name,String phone,String area,String address,String isDefault) {
        // The params map is kept between calls, so a stale id must be removed: a call with id "7"
        // followed by one with "" sends no id the second time.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        } else {
            params.remove("id");
        }
        params.put("name", name);
        params.put("phone", phone);
        params.put("area", area);
        params.put("address", address);
        params.put("is_default", isDefault);
        // Created once and reused, so later calls keep the first tag and callback.
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        helper.execute(ApiClient.getService().addAddress(params));
    }
}
