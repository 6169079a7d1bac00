/*
 * Requests the favorites/browse dynamic count through an ApiRequest that reports to the
 * ResultCallback under the given tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

public class FavoritesBrowseCountRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public FavoritesBrowseCountRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The helper is created on the first call and reused by later calls.
     */
    public void countFavoritesBrowseDynamic() {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().favoritesBrowseDynamicCount());
    }
}
