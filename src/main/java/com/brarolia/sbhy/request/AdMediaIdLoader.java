/*
 * Fetches the ad media id through getAdMediaId on the API service, running the call through an
 * ApiRequest that carries this loader's tag and callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class AdMediaIdLoader {

    ApiRequest requestTask;
    String tag;
    ResultCallback callback;

    public AdMediaIdLoader(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 加载广告id
     */
    public void loadAdMediaId() {
        // Created on the first call, then reused.
        if (requestTask == null) {
            requestTask = new ApiRequest(tag, callback);
        }
        requestTask.execute(ApiClient.getService().getAdMediaId());
    }
}
