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
 * 刷新次数: this month's 刷新 count, allowance and what is left (getMerchantReleaseOrRefreshNumber).
 */
public class RefreshNumActivity extends BaseActivity2 {

    PublicTitle titleBar;
    TextView hintTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("刷新次数");
        hintTv = findViewById(R.id.hint_tv);
    }

    @Override
    public void initData() {
        new MerchantReleaseNumberLoader("MerchantReleaseNumberPresenter", this).loadMerchantReleaseNumber();
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        finish();
    }

    @Override
    public void onSuccess(String tag, Object data) {
        PublishAndRefreshBean bean = (PublishAndRefreshBean) data;
        hintTv.setText("本月已刷新 " + bean.getRefresh_number() + " 次，每月可刷新 "
                + bean.getRefresh_total() + " 次，剩余 " + bean.getRefresh_surplus() + " 次");
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }
}
