/*
 * Deletes a shop account by sending the stored main user id together with the given account id,
 * through a reused ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.util.PreferenceUtils;

public class DelShopAccountRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public DelShopAccountRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    public void deleteShopAccount(String id) {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        // The user id is read from preferences at call time, so each call uses whatever value is
        // stored then.
        helper.execute(ApiClient.getService().delShopAccount((String) PreferenceUtils.getValue("KEY_MAIN_USER_ID", ""), id));
    }
}
