/*
 * Loads the second index image call through an ApiRequest that reports to the ResultCallback under
 * the given tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

public class IndexImg2Request {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public IndexImg2Request(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The helper is built on the first call and reused afterwards.
     */
    public void loadIndexImg2() {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().getIndexImg2());
    }

}
