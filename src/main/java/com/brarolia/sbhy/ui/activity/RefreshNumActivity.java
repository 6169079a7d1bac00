package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;

import com.brarolia.sbhy.bean.PublishAndRefreshBean;

/**
 * 刷新次数: this month's 刷新 count, allowance and what is left, from the same request as 发布次数.
 */
public class RefreshNumActivity extends PublishNumActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitleTv("刷新次数");
    }

    @Override
    public void onSuccess(String tag, Object data) {
        PublishAndRefreshBean bean = (PublishAndRefreshBean) data;
        hintTv.setText("本月已刷新 " + bean.getRefresh_number() + " 次，每月可刷新 "
                + bean.getRefresh_total() + " 次，剩余 " + bean.getRefresh_surplus() + " 次");
    }
}
