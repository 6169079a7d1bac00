/*
 * Shows this month's release count, allowance and remaining releases in one line from a single
 * request. The title bar and hint fields are package-private and onSuccess can be overridden.
 * RefreshNumActivity relies on this to reuse the screen and request, changing only the title and
 * which counts are printed.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.PublishAndRefreshBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.MerchantReleaseNumberLoader;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * 发布次数: this month's 发布 count, allowance and what is left (getMerchantReleaseOrRefreshNumber).
 */
public class PublishNumActivity extends BaseActivity2 {

    PublicTitle titleBar;
    TextView hintTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("发布次数");
        hintTv = findViewById(R.id.hint_tv);
    }

    @Override
    public void initData() {
        new MerchantReleaseNumberLoader("MerchantReleaseNumberPresenter", this).loadMerchantReleaseNumber();
    }

    @Override
    public void initListener() {
        // The back icon is the only view given the click listener, so onItemClick finishes without
        // checking which view was tapped.
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        finish();
    }

    @Override
    public void onSuccess(String tag, Object data) {
        PublishAndRefreshBean bean = (PublishAndRefreshBean) data;
        // Example: 3 used of 10 with 7 left reads "本月已发布 3 次，每月可发布 10 次，剩余 7 次".
        hintTv.setText("本月已发布 " + bean.getRelease_number() + " 次，每月可发布 "
                + bean.getRelease_total() + " 次，剩余 " + bean.getRelease_surplus() + " 次");
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }
}
