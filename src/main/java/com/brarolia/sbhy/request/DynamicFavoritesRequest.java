/*
 * Sends dynamic_id and an optional folder_id to dynamicFavorites, using one parameter map that is
 * kept across calls.
 */
package com.brarolia.sbhy.request;

import android.text.TextUtils;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class DynamicFavoritesRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;
    /**
     * This map lives as long as the object, so each key must be set or removed on every fetch.
     */
    Map<String,String> params=new HashMap<>();

    public DynamicFavoritesRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch(String dynamic_id,String folder_id) {
        params.put("dynamic_id",dynamic_id);
        // For example, fetch("5","2") followed by fetch("6",null) sends only dynamic_id=6, because
        // the old folder_id is removed.
        if (!TextUtils.isEmpty(folder_id)){
            params.put("folder_id",folder_id);
        } else {
            params.remove("folder_id");
        }
        if (executor == null) {
            executor = new ApiRequest<>(tag, callback);
        }
        executor.execute(ApiClient.getService().dynamicFavorites(params));
    }

}
