package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.ui.widget.PublicTitle;

/**
 * 申请货源.
 */
public class ApplyGoodsActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_only;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("申请货源");
        titleBar.getLeftIv().setOnClickListener(v -> finish());
    }
}
