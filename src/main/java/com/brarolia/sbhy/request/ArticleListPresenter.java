/*
 * Requests one page of articles of the given type and passes the result to the callback under the
 * construction tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class ArticleListPresenter {
    String tag;
    ResultCallback callback;
    ApiRequest helper;

    public ArticleListPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void getArticleList2(String type,String page) {
        // Created on the first call and reused for later pages with the same tag and callback.
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        helper.execute(ApiClient.getService().getArticleList(type,page));
    }
}
