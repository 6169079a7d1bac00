package com.brarolia.sbhy.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.brarolia.sbhy.rxbus.RxBus;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Alipay app payment. The SDK call blocks, so it runs on the io scheduler; its resultStatus
 * ("9000" paid, "8000" pending, "6001" cancelled, other codes failed) is posted on RxBus under
 * the code given.
 */
public class AlipayHelper {

    public static void pay(final Activity activity, final String orderInfo, final int code) {
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                return new PayTask(activity).payV2(orderInfo, true);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> result) {
                RxBus.getDefault().post(code, result.get("resultStatus"));
            }
        });
    }
}
