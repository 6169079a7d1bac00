/*
 * Loads the details of one article through a lazily created ApiRequest that reports to the
 * ResultCallback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

public class ArticleDetailsRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public ArticleDetailsRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    public void loadArticleDetails(String articleId, String type) {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        // The service takes type first and articleId second, the reverse of this method's
        // parameter order.
        helper.execute(ApiClient.getService().articleDetails(type, articleId));
    }
}
