/*
 * Requests the guarantee service list, which takes no parameters, through an ApiRequest that
 * carries this loader's tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class GuaranteeServiceListLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public GuaranteeServiceListLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 担保服务列表
     */
    public void loadGuaranteeServiceList() {
        // The request object is created on first use and shared by every later call.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().getGuaranteeServiceList());
    }
}
