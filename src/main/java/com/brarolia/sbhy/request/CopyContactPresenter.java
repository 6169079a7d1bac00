/*
 * Sends a contact name and phone to the server and reports the outcome to the callback under the
 * construction tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class CopyContactPresenter {
    String tag;
    ResultCallback callback;
    ApiRequest helper;

    public CopyContactPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void copyContact2(String name, String phone) {
        // Built once on first use; later calls reuse it with the original tag and callback.
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        helper.execute(ApiClient.getService().copyContact(name, phone));
    }
}
