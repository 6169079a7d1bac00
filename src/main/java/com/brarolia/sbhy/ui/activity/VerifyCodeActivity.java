/*
 * Verifies a phone number by SMS code, either to log in or to bind the number to a WeChat account.
 * initData reads the phone and account extras, strips spaces from the number and requests a code
 * of type 4 when binding or 3 otherwise; a successful code request shows a toast and starts a
 * 60-second countdown that disables the resend button. Once CodeEditView reports the full code,
 * the bind path sends number, code, openid and nickname, first downloading the avatar if one was
 * given, and the login path sends type 1 with number and code. Either success stores the token and
 * user id, saves the user and opens MainActivity.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.database.UserInfoDao;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.GetCode;
import com.brarolia.sbhy.request.LoginRequest;
import com.brarolia.sbhy.request.WxBindPhoneRequest;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.StatusBarUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.ui.view.CodeEditView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VerifyCodeActivity extends BaseActivity2 {
    CodeEditView codeEditView;
    TextView hintText;
    TextView getCodeButton;
    ImageView backButton;
    TextView phoneText;
    String phone;
    /**
     * Phone number with all spaces removed, e.g. "12 34" becomes "1234"; it is what every request
     * sends, while phone keeps the spaced form for display.
     */
    private String cleanPhone;
    GetCode getCodePresenter;
    WxBindPhoneRequest bindPhonePresenter;
    /**
     * Tags given to each request object and matched in onSuccess and onFailure to tell the
     * responses apart.
     */
    String getCodeTag = "getCode";
    String wxLoginTag = "WxBindPhonePresenter";
    String wxOpenId;
    /**
     * Read from the isBind extra; selects the bind or login path and the code type.
     */
    boolean isBind = false;
    String headImg;
    String nickName;

    LoginRequest loginPresenter;
    String loginTag = "login";

    /**
     * Set while a countdown runs so startCountdown cannot start a second timer.
     */
    boolean isCounting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        codeEditView = findViewById(R.id.codeEditView);
        hintText = findViewById(R.id.hint);
        getCodeButton = findViewById(R.id.get_code_tv);
        backButton = findViewById(R.id.back_iv);
        phoneText = findViewById(R.id.phone);

        codeEditView.setOnInputEndCallBack(new CodeEditView.OnInputEndCallBack() {

            @Override
            public void onInputEnd(String content) {
                if (isBind) {
                    // Request objects are created lazily on first use and reused for later
                    // attempts.
                    if (bindPhonePresenter == null) {
                        bindPhonePresenter = new WxBindPhoneRequest(wxLoginTag, VerifyCodeActivity.this);
                    }
                    Map<String, File> fileParts = new HashMap<>();
                    Map<String, String> formParams = new HashMap<>();
                    formParams.put("phone", cleanPhone);
                    formParams.put("code", content);
                    formParams.put("openid", wxOpenId);
                    // The nickname is sent under both nickname and wx_nickname.
                    formParams.put("nickname", nickName);
                    formParams.put("wx_nickname", nickName);
                    // With an avatar URL, the download runs on a new thread and the result is
                    // handled on the main thread; bindUntilEvent ends the chain when the activity
                    // is destroyed, so the callback does not run on a destroyed screen.
                    if (!TextUtils.isEmpty(headImg)) {
                        Observable.just(headImg)
                                .map(new Function<String, File>() {
                                    @Override
                                    public File apply(String s) throws Exception {
                                        File file = ImageLoader.getInstance().downloadImage(s);
                                        if (file == null) {
                                            file = new File("");
                                        }
                                        return file;
                                    }
                                })
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) throws Exception {
                                        // A missing download stops the bind here with a toast, and
                                        // no request is sent.
                                        if (file == null || !file.exists()) {
                                            hideLoading();
                                            showToast(R.string.base_info_error_img_hint);
                                            return;
                                        }
                                        fileParts.put("head_img", file);
                                        bindPhonePresenter.fetch(formParams);
                                    }
                                });
                    } else {
                        bindPhonePresenter.fetch(formParams);
                    }
                } else {
                    if (loginPresenter == null) {
                        loginPresenter = new LoginRequest(loginTag, VerifyCodeActivity.this);
                    }
                    Map<String, String> params = new HashMap<>();
                    // Login by code sends type 1 together with the cleaned number and the entered
                    // code.
                    params.put("type", "1");
                    params.put("phone", cleanPhone);
                    params.put("code", content);
                    loginPresenter.login(params);
                }
            }

            @Override
            public void onInputChange(String content) {
            }

        });
    }

    @Override
    protected int getTitleBarType() {
        return 0;
    }

    @Override
    public void initData() {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setDarkStatusBarText(this, false);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        // The phone extra must be present; a null would throw here.
        cleanPhone = phone.replaceAll(" ", "");
        isBind = intent.getBooleanExtra("isBind", false);
        wxOpenId = intent.getStringExtra("openId");
        headImg = intent.getStringExtra("headImg");
        nickName = intent.getStringExtra("nickName");
        // The initial request sends code type 4 for binding and 3 for login; the resend button
        // repeats the same choice.
        if (isBind) {
            requestCode("4");
        } else {
            requestCode("3");
        }
        phoneText.setText("验证码已发送至 " + phone);
    }

    private void requestCode(String type) {
        if (getCodePresenter == null) {
            getCodePresenter = new GetCode(getCodeTag, this);
        }
        getCodePresenter.submit(cleanPhone, type);
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(backButton, this);
        ViewClickUtils.setOnClick(getCodeButton, this);
    }

    @Override
    public void onItemClick(View v, Object bean) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.get_code_tv) {
            if (isBind) {
                requestCode("4");
            } else {
                requestCode("3");
            }
        }
    }


    private void startCountdown() {
        // A call during a running countdown returns at once, so repeated successes or resend taps
        // do not stack timers.
        if (isCounting) {
            return;
        }
        // 每秒计数一次，从60到0，共计61次
        // take(61) 确保我们只处理前61个事件
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .take(61)
                .map(new Function<Long, Long>() {
                    // interval(0, 1) emits 0 at once and then 1, 2 and so on each second; after
                    // take(61) this map turns 0..60 into 60..0, so the label counts from 60 to 0
                    // over about a minute.
                    @Override
                    public Long apply(@io.reactivex.annotations.NonNull Long aLong) {
                        return 60 - aLong; // 60, 59, ..., 0
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // The button is disabled as soon as the subscription starts, before the
                        // first tick arrives.
                        isCounting = true;
                        getCodeButton.setEnabled(false);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long seconds) {
                        getCodeButton.setText(ActivityUtils.getString(R.string.login_re_getcode, seconds));
                        getCodeButton.setTextColor(ActivityUtils.getColor(R.color.color_cbcbcb));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        isCounting = false;
                        setGetCodeEnabled(true);
                    }

                    // Completion after the 0 tick, like an error, clears isCounting and restores
                    // the button with its retry text.
                    @Override
                    public void onComplete() {
                        isCounting = false;
                        setGetCodeEnabled(true);
                    }
                });
    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void onSuccess(String tag, Object msg) {
        if (isFinishing()) {
            return;
        }

        // Code success is confirmed with a toast and starts the countdown.
        if (TextUtils.equals(getCodeTag, tag)) {
            showToast(R.string.login_getcode_suc);
            startCountdown();
        } else if (TextUtils.equals(loginTag, tag)
                || TextUtils.equals(wxLoginTag, tag)) {
            // Login and bind both return a UserInfo, which is stored the same way.
            UserInfo userInfo = (UserInfo) msg;
            PreferenceUtils.putValue("KEY_TOKEN", userInfo.getToken());
            // The user id is saved under two keys.
            PreferenceUtils.putValue("KEY_MAIN_USER_ID", userInfo.getUserId());
            PreferenceUtils.putValue("KEY_LOGIN_USERID", userInfo.getUserId());
            // The cleaned number is saved and copied into the user only when it is non-empty.
            if (!android.text.TextUtils.isEmpty(cleanPhone)) {
                PreferenceUtils.putValue("KEY_MOBILE", cleanPhone);
                userInfo.setMobile(cleanPhone);
            }
            // The login flag is written after the user is set on the application and inserted into
            // the database.
            AMTApplication.setUserInfo(userInfo);
            UserInfoDao.getInstance().insert(userInfo);
            PreferenceUtils.putValue("KEY_IS_LOGIN", true);
            ActivityUtils.startActivity(this, MainActivity.class, true);
        }
    }

    @Override
    public void onFailure(String tag, String error, String desc) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals(getCodeTag, tag)) {
            startCountdown();
        }
        // Every failure, whatever its tag, shows the error description in the hint text.
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(desc);
    }

    @Override
    public void hideLoading(String tag) {
    }
    /**
     * The text is always set to the retry string; the colour follows the enabled state, blue when
     * enabled and grey otherwise.
     */
    private void setGetCodeEnabled(boolean enabled) {
        getCodeButton.setEnabled(enabled);
        if (enabled) {
            getCodeButton.setTextColor(ActivityUtils.getColor(R.color.color_008cff));
        } else {
            getCodeButton.setTextColor(ActivityUtils.getColor(R.color.color_cbcbcb));
        }
        getCodeButton.setText(R.string.login_getcode_retry);
    }
}
