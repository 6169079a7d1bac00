/*
 * Shows the shop's after-sale text and market from ShopSetingShowRequest and opens
 * ChoiceShopSettingActivity to change either one. refresh runs once from initData and again
 * whenever RxBus 109 arrives, each time with a new request. onSuccess stores the answer in
 * setting, which the two rows need before they react.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.ShopSettingBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.ShopSetingShowRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * 店铺设置: the shop's after-sale service and market (shopSetingShow); each opens
 * ChoiceShopSettingActivity, whose 109 brings the new values back here.
 */
public class ShopSettingActivity extends BaseActivity2 {

    PublicTitle titleBar;
    TextView sellTv, marketTv;
    ShopSettingBean setting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("店铺设置");
        sellTv = findViewById(R.id.sell_tv);
        marketTv = findViewById(R.id.market_tv);
    }

    @Override
    public void initData() {
        // The argument is ignored, since refresh only refetches.
        refresh("");
    }

    @RxSubscribe(code = 109, observeOnThread = EventThread.MAIN)
    public void refresh(String value) {
        new ShopSetingShowRequest("ShopSetingShowPresenter", this).fetch();
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(sellTv, this);
        ViewClickUtils.setOnClick(marketTv, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (setting != null) {
            Intent intent = new Intent(this, ChoiceShopSettingActivity.class);
            // type 0 edits the after-sale service and the other row the market; both current
            // values go along either way.
            intent.putExtra("type", v.getId() == R.id.sell_tv ? 0 : 1);
            intent.putExtra("sellName", setting.getContent());
            intent.putExtra("marketName", setting.getMarket_name());
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // Any success is taken as the shop setting, since this is the screen's only request.
        setting = (ShopSettingBean) data;
        sellTv.setText("售后服务: " + setting.getContent());
        marketTv.setText("所在市场: " + setting.getMarket_name());
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }
}
