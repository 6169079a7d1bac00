/*
 * Downloads the goods class list and stores it locally. It subscribes directly instead of going
 * through ApiRequest, so no proxy check and no loading callbacks apply. On success it marks the
 * sync in preferences, writes the list to the database, then reports to the callback; failures go
 * straight to the callback.
 */
package com.brarolia.sbhy.request;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.bean.Goods;
import com.brarolia.sbhy.database.GoodsDao;
import com.brarolia.sbhy.http.ApiObserver;
import com.brarolia.sbhy.http.HttpTransformer;
import com.brarolia.sbhy.http.ResponseDataFunction;
import com.brarolia.sbhy.view.base.ResultCallback;
import com.brarolia.sbhy.util.PreferenceUtils;

import java.util.List;

public class SyncGoodsClass {

    String tag;
    ApiRequest request;
    ResultCallback callback;

    public SyncGoodsClass(String tag, ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void submit() {
        ApiClient.getService().getGoodsClass().
                map(new ResponseDataFunction<List<Goods>>()).
                compose(new HttpTransformer<List<Goods>>()).
                subscribe(new ApiObserver<List<Goods>>(tag) {

                    @Override
                    public void onFailure(String code, String message, String throwable) {
                        callback.onFailure(code, message, throwable);
                    }

                    // This is left empty, so no loading indicator is shown for this sync.
                    @Override
                    public void onStart(String method) {
                    }

                    @Override
                    public void onSuccess(String method, List<Goods> data) {
                        // The flag is written before the database insert runs, so it is already
                        // true by the time the data is stored.
                        PreferenceUtils.putValue("KEY_GET_GOOD_SUCCESS", true);
                        //存储数据到数据库
                        GoodsDao.getInstance().insert(data);
                        callback.onSuccess(method, data);
                    }
                });


    }

}
