package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.ui.widget.PublicTitle;

/**
 * 添加奖品.
 */
public class AddPrizeGoodAutoActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_only;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("添加奖品");
        titleBar.getLeftIv().setOnClickListener(v -> finish());
    }
}
