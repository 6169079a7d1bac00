/*
 * Requests the dynamic class list with caller-supplied parameters. The call goes to an ApiRequest
 * created on first use from this loader's tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class DynamicClassListLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public DynamicClassListLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 获取动态分类列表
     * @param params
     */
    public void loadDynamicClassList(Map<String, String> params) {
        // Built once on the first call; every later load reuses it.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().getDynamicClassList(
                params
        ));
    }
}
