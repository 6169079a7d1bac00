/*
 * Requests the details of one notice by id and passes the result to the callback under the
 * construction tag.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.view.base.ResultCallback;

public class NoticeDetailPresenter {
    String tag;
    ResultCallback callback;
    ApiRequest helper;

    public NoticeDetailPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void getNoticeDetail(String idd) {
        // Built once on first use; later calls reuse it with the original tag and callback.
        if (helper == null) {
            helper = new ApiRequest<>(tag, callback);
        }
        helper.execute(ApiClient.getService().noticeDetailed(idd));
    }
}
