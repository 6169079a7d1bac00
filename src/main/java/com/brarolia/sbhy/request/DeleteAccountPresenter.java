/*
 * Deletes the account with the given id for the main user and reports the outcome to the callback
 * under the construction tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;
import com.brarolia.sbhy.util.PreferenceUtils;

public class DeleteAccountPresenter {
    String tag;
    ResultCallback callback;
    ApiRequest helper;

    public DeleteAccountPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void deleteAccount(String id) {
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        // The main user id is read from preferences on every call, "" when unset, and sent
        // together with the account id.
        helper.execute(ApiClient.getService().delAccount((String) PreferenceUtils.getValue("KEY_MAIN_USER_ID", ""), id));
    }
}
