/*
 * Requests the collected-packet list with the given parameter map. Calls run through one
 * ApiRequest per loader instance, built on first use from the stored tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.Map;

public class CollectPacketListLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public CollectPacketListLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void loadCollectPacketList(Map<String, String> params) {
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().getCollectPacketList(params));
    }
}
