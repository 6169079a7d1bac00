/*
 * Loads the merchant advert settings as a list of BannerSettingBean, unwrapping the response with
 * ResponseDataFunction and applying HttpTransformer before subscribing. It subscribes directly
 * instead of going through ApiRequest. On success it sets a preference flag and stores the list
 * through BannerSettingDao, then tells the callback. Failures pass straight through to the
 * callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.bean.BannerSettingBean;
import com.brarolia.sbhy.database.BannerSettingDao;
import com.brarolia.sbhy.http.ApiObserver;
import com.brarolia.sbhy.http.HttpTransformer;
import com.brarolia.sbhy.http.ResponseDataFunction;
import com.brarolia.sbhy.view.base.ResultCallback;
import com.brarolia.sbhy.util.PreferenceUtils;

import java.util.List;

/*
banner设置
 */
public class BannerSettingRequest {
    String tag;
    ResultCallback callback;
    ApiRequest executor;

    public BannerSettingRequest(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void fetch() {
        ApiClient.getService().getMerchantAdvertSet()
                .map(new ResponseDataFunction<List<BannerSettingBean>>())

                .compose(new HttpTransformer<>())
                .subscribe(new ApiObserver<List<BannerSettingBean>>(tag) {
                    // The start event is not forwarded to the callback.
                    @Override
                    public void onStart(String s) {
                    }

                    @Override
                    public void onSuccess(String s, List<BannerSettingBean> beans) {
                        // The flag and the database insert both run before callback.onSuccess, so
                        // the callback is invoked only after the same list has been handed to
                        // local storage.
                        PreferenceUtils.putValue("KEY_GET_BANNER_SETTING_SUCCESS", Boolean.TRUE);
                        BannerSettingDao.getInstance().insert(beans);
                        callback.onSuccess(s, beans);
                    }

                    @Override
                    public void onFailure(String s, String code, String msg) {
                        callback.onFailure(s, code, msg);
                    }
                });
    }

}
