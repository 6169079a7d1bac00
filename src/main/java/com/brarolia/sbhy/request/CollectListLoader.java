/*
 * Requests the collection list with caller-supplied parameters, passing the service call to an
 * ApiRequest tied to the tag and callback given at construction.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class CollectListLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public CollectListLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 获取收藏列表
     * @param params
     */
    public void loadCollectList(Map<String, String> params) {
        // Created once on the first load and shared by later loads.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().getCollectList(
                params
        ));
    }
}
