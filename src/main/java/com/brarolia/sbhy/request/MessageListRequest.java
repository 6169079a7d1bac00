/*
 * Loads the message list through an ApiRequest that reports to the ResultCallback under the given
 * tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;

public class MessageListRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public MessageListRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * The helper is built on the first call and reused by later ones.
     */
    public void loadMessageList() {
        if (helper == null) helper = new ApiRequest<>(tag, view);
        helper.execute(ApiClient.getService().getMessageList());
    }
}
