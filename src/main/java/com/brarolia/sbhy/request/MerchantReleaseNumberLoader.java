/*
 * Requests the member's remaining release or refresh counts through
 * getMerchantReleaseOrRefreshNumber, with no parameters, using this loader's ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class MerchantReleaseNumberLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public MerchantReleaseNumberLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 加载会员剩余更新和发货供货数量
     */
    public void loadMerchantReleaseNumber() {
        // Created on the first call from the stored tag and callback, then reused.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().getMerchantReleaseOrRefreshNumber());
    }
}
