package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.ui.widget.PublicTitle;

/**
 * 发起抽奖次数: the way in to a new draw from 抽奖管理's 发布抽奖; it goes on to ReleasePrizeActivity opened empty.
 */
public class PublishPrizeNumActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_only;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("发起抽奖次数");
        titleBar.getLeftIv().setOnClickListener(v -> finish());
        startActivity(new Intent(this, ReleasePrizeActivity.class));
        finish();
    }
}
