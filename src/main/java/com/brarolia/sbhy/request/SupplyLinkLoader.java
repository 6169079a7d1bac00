/*
 * Requests the supply link list for one demand_id, and hands the service call to an ApiRequest
 * bound to this loader's tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class SupplyLinkLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public SupplyLinkLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 供货连接列表
     * @param demand_id
     */
    public void loadSupplyLink(String demand_id) {
        // Created on the first call and reused by every later call.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().supplyLink(demand_id));
    }
}
