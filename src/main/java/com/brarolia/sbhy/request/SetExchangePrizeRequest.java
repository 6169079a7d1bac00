/*
 * Sends id, address and optional remarks to setExchangePrize through a lazily created ApiRequest
 * that reports to the ResultCallback.
 */
package com.brarolia.sbhy.request;

import android.text.TextUtils;

import com.brarolia.sbhy.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class SetExchangePrizeRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;
    Map<String, String> params = new HashMap<>();

    public SetExchangePrizeRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    public void setExchangePrize(String id, String address, String reamrks) {
        params.put("id", id);
        params.put("address", address);
        // The params map outlives each call, so a null or empty reamrks must remove the old
        // remarks key, or the previous call's remarks would be sent again.
        if (!TextUtils.isEmpty(reamrks))
            params.put("remarks", reamrks);
        else
            params.remove("remarks");
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().setExchangePrize(params));
    }
}
