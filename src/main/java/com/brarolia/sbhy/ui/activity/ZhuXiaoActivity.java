/*
 * Handles account deletion. The delete button starts disabled and pale, and a 30-second countdown
 * on it ends by enabling it in full colour. Tapping it opens a confirmation dialog built with code
 * 288, and zhuxiao, subscribed to bus code 288 on the main thread, sends the logout request. On
 * success the login state, token, user id and application user are cleared, bus events 23 and 30
 * are posted and the success screen opens.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.WxCopySuccessDialog2;
import com.brarolia.sbhy.request.LogoutRequest;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 用户注销
 */
public class ZhuXiaoActivity extends BaseActivity2 {

    /**
     * Created in initView, so it exists before the confirm path can call fetch.
     */
    LogoutRequest presenter;
    String presenterTag = "ZhuXiaoPresenter";

    PublicTitle titleBar;
    TextView cancelButton;
    ImageView cancelImage;

    Disposable countdownDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuxiao;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new LogoutRequest(presenterTag, this);
        titleBar = findViewById(R.id.public_title_fl);
        cancelButton = findViewById(R.id.zhuxiao_tv);
        cancelImage = findViewById(R.id.zhuxiao_iv);
        titleBar.setTitleTv("账号注销");

        // Disabled with the faded colour until the countdown ends.
        cancelButton.setEnabled(false);
        ViewBackgroundUtils.setRoundBackground(cancelButton, 0.0F, 0, 2, R.color.color_50ff7391);
        // The image URL is read from preferences under KEY_ZHUXIAO_IMG, with an empty default.
        ImageLoader.getInstance().loadImage(cancelImage, PreferenceUtils.getValue("KEY_ZHUXIAO_IMG", ""), 0);
        startCountdown();
    }

    @Override
    protected int getTitleBarType() {
        return 0;
    }

    private void startCountdown() {
        // take(31) over ticks 0..30 and the map 30 - n give labels 30 down to 0; the handle is
        // kept so onDestroy can cancel it.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .take(31)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@io.reactivex.annotations.NonNull Long aLong) {
                        return 30 - aLong; // 30, 29, 28, ..., 0
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long seconds) {
                        cancelButton.setText("申请注销(" + seconds + "S)");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // This is called if an error occurs during the countdown
                        cancelButton.setText("申请注销");
                        // An error enables the button the same way completion does, so a failed
                        // timer also leaves the button usable.
                        cancelButton.setEnabled(true);
                        ViewBackgroundUtils.setRoundBackground(cancelButton, 0.0F, 0, 2, R.color.color_ff7391);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        // This is called when the countdown completes
                        cancelButton.setText("申请注销");
                        cancelButton.setEnabled(true);
                        ViewBackgroundUtils.setRoundBackground(cancelButton, 0.0F, 0, 2, R.color.color_ff7391);
                    }
                });

    }

    /**
     * The null and isDisposed checks make a repeat call do nothing.
     */
    private void stopCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(cancelButton, this);
    }

    @Override
    public void onItemClick(View view, Object bean) {
        int id = view.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.zhuxiao_tv) {
            // The dialog is built with code 288, the same code zhuxiao subscribes to.
            new WxCopySuccessDialog2(this, "确定注销账号吗？",
                    "注销后账号无法使用，数据将会被清空，请谨慎操作。", "注销", 288)
                    .show();
        }
    }

    /**
     * Runs on the main thread when code 288 is posted on the bus, and sends the deletion request.
     */
    @RxSubscribe(code = 288, observeOnThread = EventThread.MAIN)
    public void zhuxiao(String msg) {
        presenter.fetch();
    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void onSuccess(String tag, Object msg) {
        // The tag is not checked; any success clears the stored login: flag false, empty token,
        // user id "0", no application user and an uninitialised application.
        PreferenceUtils.putValue("KEY_IS_LOGIN", false);
        PreferenceUtils.putValue("KEY_TOKEN", "");
        AMTApplication.setUserInfo(null);
        PreferenceUtils.putValue("KEY_LOGIN_USERID", "0");
        AMTApplication.setInitialized(false);
        RxBus.getDefault().post(23, "");
        RxBus.getDefault().post(30, "");
        // The success screen opens only after both bus events are posted.
        ActivityUtils.startActivity(this, ZhuXiaoSucActivity.class, true);
    }

    @Override
    public void onFailure(String tag, String error, String desc) {

    }

    @Override
    public void hideLoading(String tag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown on destroy, alongside the DESTROY binding already in the chain.
        stopCountdown();
    }
}
