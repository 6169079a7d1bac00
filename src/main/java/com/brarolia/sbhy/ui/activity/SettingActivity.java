/*
 * Settings screen whose actions start their work on demand: the deletion row opens
 * ZhuXiaoActivity, the logout button sends LoginOutRequest, and the version row sends
 * VersionUpdateRequest, each request built on first use. Both requests answer in onSuccess, which
 * picks out the version answer by tag and treats anything else as a finished logout. A version
 * answer goes to showVersion, which either toasts that the app is current or opens
 * UpdateCheckDialog.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.VersionInfo;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.UpdateCheckDialog;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.request.LoginOutRequest;
import com.brarolia.sbhy.request.VersionUpdateRequest;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * 设置: account deletion (ZhuXiaoActivity), the version check (a newer version is offered in
 * UpdateCheckDialog, "2" when it must be installed) and logging out.
 */
public class SettingActivity extends BaseActivity2 {
    PublicTitle titleBar;
    TextView zhuxiaoRow;
    TextView logoutButton;
    TextView versionRow;
    VersionUpdateRequest versionPresenter;
    String versionTag = "VersionUpdatePresenter";
    LoginOutRequest loginOutPresenter;
    String loginOutTag = "LoginOutPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        zhuxiaoRow = findViewById(R.id.zhuxiao_rl);
        logoutButton = findViewById(R.id.logout_tv);
        versionRow = findViewById(R.id.version_rl);
        titleBar.setTitleTv("设置");
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(zhuxiaoRow, this);
        ViewClickUtils.setOnClick(logoutButton, this);
        ViewClickUtils.setOnClick(versionRow, this);
    }

    @Override
    public void onItemClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.zhuxiao_rl) {
            ActivityUtils.startActivity(this, ZhuXiaoActivity.class, false);
        } else if (id == R.id.logout_tv) {
            // Built once and reused for later taps, like the version request below.
            if (loginOutPresenter == null) {
                loginOutPresenter = new LoginOutRequest(loginOutTag, this);
            }
            loginOutPresenter.logOut(true);
        } else if (id == R.id.version_rl) {
            if (versionPresenter == null) {
                versionPresenter = new VersionUpdateRequest(versionTag, this);
            }
            versionPresenter.checkVersionUpdate();
        }
    }

    /**
     * Logged out: the session is cleared as AccountSwitchDialog does when the logged-in account is
     * unbound, and the login screen opens.
     */
    @Override
    public void onSuccess(String tag, Object data) {
        // Only the version tag is checked; every other success is handled as the logout's.
        if (versionTag.equals(tag)) {
            showVersion((VersionInfo) data);
            return;
        }
        // Login flag, token, cached user, VIP and DK flags and both user ids are reset to
        // logged-out values before leaving, so the next screen sees no session.
        PreferenceUtils.putValue("KEY_IS_LOGIN", false);
        PreferenceUtils.putValue("KEY_TOKEN", "");
        AMTApplication.setUserInfo(null);
        PreferenceUtils.putValue("KEY_IS_VIP", 0);
        PreferenceUtils.putValue("KEY_IS_DK", 0);
        PreferenceUtils.putValue("KEY_LOGIN_USERID", "0");
        PreferenceUtils.putValue("KEY_MAIN_USER_ID", "");
        AMTApplication.setInitialized(false);
        // Subscribers of codes 23 and 30 are told before the login screen opens.
        RxBus.getDefault().post(23, "");
        RxBus.getDefault().post(30, "");
        ActivityUtils.startActivity(this, LoginActivity.class, true);
    }

    /**
     * "立即更新" opens the new version's download address.
     */
    private void showVersion(final VersionInfo info) {
        // Any is_update other than 1 counts as no update.
        if (info.getIs_update() != 1) {
            showToast("当前已是最新版本");
            return;
        }
        // The dialog gets mode "2" when is_force is 1 and "1" otherwise.
        UpdateCheckDialog dialog = new UpdateCheckDialog(this, info.getIs_force() == 1 ? "2" : "1", info.getContent());
        dialog.setCallback(new ItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // Only the update button reacts; other clicks in the dialog do nothing here.
                if (view.getId() == R.id.dialog_update_now) {
                    // The download address goes to whatever app handles a VIEW intent for that
                    // URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownload_url())));
                }
            }
        });
        dialog.showDialog();
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }
}
