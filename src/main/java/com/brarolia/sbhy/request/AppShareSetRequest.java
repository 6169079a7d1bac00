/*
 * Fetches the share settings, stores them on AMTApplication and then hands them to the
 * ResultCallback. It subscribes its own ApiObserver instead of going through ApiRequest, so the
 * bean is saved before the view sees it.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.ShareSettingBean;
import com.brarolia.sbhy.http.ApiObserver;
import com.brarolia.sbhy.http.HttpTransformer;
import com.brarolia.sbhy.http.ResponseDataFunction;

public class AppShareSetRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    ApiRequest helper;

    public AppShareSetRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    public void loadAppShareSet() {
        ApiClient.getService().getAppShareSet()
                .map(new ResponseDataFunction<>())
                .compose(new HttpTransformer<>())
                .subscribe(new ApiObserver<ShareSettingBean>(tag) {
                    @Override
                    public void onSuccess(String requestTag, ShareSettingBean data) {
                        // Stored before view.onSuccess, so code reacting to the callback can
                        // already read the new settings from AMTApplication.
                        AMTApplication.setShareSettingBean(data);
                        view.onSuccess(requestTag, data);
                    }

                    @Override
                    public void onFailure(String requestTag, String eCode, String eMsg) {
                        view.onFailure(requestTag, eCode, eMsg);
                    }

                    // Left empty, so this request never asks the view to show loading.
                    @Override
                    public void onStart(String tag) {
                    }
                });
    }
}
