/*
 * Loads the background setting, stores it on the application and passes success or failure to the
 * callback. Unlike the other presenters it subscribes its own ApiObserver rather than going
 * through ApiRequest.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.view.base.ResultCallback;
import com.brarolia.sbhy.bean.UserBgSettingBean;
import com.brarolia.sbhy.http.ApiObserver;
import com.brarolia.sbhy.http.HttpTransformer;
import com.brarolia.sbhy.http.ResponseDataFunction;

public class AppBgSetPresenter {
    String tag;
    ResultCallback callback;
    ApiRequest helper;

    public AppBgSetPresenter(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }
    public void loadAppBgSet() {
        // Each call builds a new subscription; ResponseDataFunction unwraps the data and throws on
        // non-zero codes, so failures reach onFailure through ApiObserver's error mapping.
        ApiClient.getService().getAppBgSet()
                .map(new ResponseDataFunction<UserBgSettingBean>())
                .compose(new HttpTransformer<UserBgSettingBean>())
                .subscribe(new ApiObserver<UserBgSettingBean>(tag) {
                    @Override
                    public void onStart(String tag) {

                    }

                    @Override
                    public void onSuccess(String tag, UserBgSettingBean data) {
                        // Stored before the callback runs, so the callback can already read the
                        // new setting from AMTApplication.
                        AMTApplication.setUserBgSettingBean(data);
                        callback.onSuccess(tag,data);
                    }

                    @Override
                    public void onFailure(String tag, String errCode, String msg) {
                        callback.onFailure(tag,errCode,msg);
                    }
                });
    }
}
