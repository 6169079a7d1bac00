/*
 * Requests pinned entries through dynamicTop, passing the ids string unchanged, and runs the call
 * through this loader's ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class DynamicTopLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public DynamicTopLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 获取动态列表置顶信息
     * @param ids
     */
    public void loadDynamicTop(String ids) {
        // Built on the first call from the stored tag and callback, then reused.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().dynamicTop(
                ids
        ));
    }
}
