/*
 * Passes the caller's map to editPrizePeople through an ApiRequest tied to this object's tag and
 * callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class EditPrizePeopleRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public EditPrizePeopleRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(Map<String, String> params) {
        // Lazy creation means every later call shares this one instance.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().editPrizePeople(params));
    }

}
