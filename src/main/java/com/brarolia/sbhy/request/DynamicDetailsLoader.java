/*
 * Requests details for one dynamic_id from the API service, and runs the call through a single
 * ApiRequest carrying this loader's tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class DynamicDetailsLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public DynamicDetailsLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 获取动态列表详情
     * @param dynamic_id
     */
    public void loadDynamicDetails(String dynamic_id) {
        // Created lazily on the first call and reused afterwards.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().dynamicDetails(
                dynamic_id
        ));
    }
}
