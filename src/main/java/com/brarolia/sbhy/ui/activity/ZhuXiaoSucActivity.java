/*
 * Confirms a finished account deletion; the back arrow, the acknowledge button and the system back
 * key each call AppManager finishAll instead of returning to an earlier screen.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.AppManager;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class ZhuXiaoSucActivity extends BaseActivity2 {
    PublicTitle titleBar;
    TextView knowButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuxiao_suc;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        knowButton = findViewById(R.id.know_tv);
    }

    @Override
    protected int getTitleBarType() {
        return 0;
    }

    @Override
    public void initData() {

    }

    /**
     * Both ids lead to the same finishAll call.
     */
    @Override
    public void onItemClick(View view, Object bean) {
        int id = view.getId();
        if (id == R.id.public_title_left) {
            AppManager.getInstance().finishAll();
        } else if (id == R.id.know_tv) {
            AppManager.getInstance().finishAll();
        }
    }

    /**
     * super is not called, so back closes every managed screen through finishAll rather than
     * popping only this one.
     */
    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishAll();
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(knowButton, this);
        // The title and rounded button background are set here, alongside the click bindings,
        // rather than in initView.
        titleBar.setTitleTv("账号注销");

        ViewBackgroundUtils.setRoundBackground(knowButton, 0.0F, 0, 6, R.color.color_f1f1f1);
    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void onSuccess(String tag, Object msg) {

    }

    @Override
    public void onFailure(String tag, String error, String desc) {

    }

    @Override
    public void hideLoading(String tag) {

    }
}
