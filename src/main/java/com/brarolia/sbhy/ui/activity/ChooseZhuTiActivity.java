/*
 * Shows two choices and routes each click through onItemClick, where either auth choice opens its
 * form via ActivityUtils with the flag true, and any other registered view closes the screen.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * 选择认证主体: an individual (PersonalAuthActivity) or a company (CompanyAuthActivity).
 */
public class ChooseZhuTiActivity extends BaseActivity2 {

    PublicTitle titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_zhuti;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("主体认证");
    }

    @Override
    public void initListener() {
        // Only three views are registered, so onItemClick needs no case beyond these.
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(findViewById(R.id.personal_tv), this);
        ViewClickUtils.setOnClick(findViewById(R.id.company_tv), this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.personal_tv) {
            ActivityUtils.startActivity(this, PersonalAuthActivity.class, true);
        } else if (v.getId() == R.id.company_tv) {
            ActivityUtils.startActivity(this, CompanyAuthActivity.class, true);
        } else {
            // The only remaining registered view is the title's back arrow.
            finish();
        }
    }
}
