/*
 * Requests the agreement of the given type and passes the result to the callback under the
 * construction tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class AgreementPresenter {
    String tag;
    ResultCallback callback;
    ApiRequest helper;

    public AgreementPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void getAgreement2(String type) {
        // Built on the first call only; later calls reuse it with the original tag and callback.
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        helper.execute(ApiClient.getService().getAgreement(type));
    }
}
