/*
 * Sends one string to showQualificationAuthDetails and delivers the reply to the callback given at
 * construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class QualificationAuthDetailsRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public QualificationAuthDetailsRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String params) {
        // Lazily built, so later calls share the same instance.
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().showQualificationAuthDetails(params));
    }

}
