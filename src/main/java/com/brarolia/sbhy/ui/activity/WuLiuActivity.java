/*
 * Shows a prize's waybill number straight from the passed PrizeManager and fetches its tracking
 * steps by prizeId. It needs both extras: "prize" is read in initView and "prizeId" in initData.
 * The answer fills LogisticsAdapter; a failure only shows a toast and leaves the list empty.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.LogisticsAdapter;
import com.brarolia.sbhy.bean.PrizeManager;
import com.brarolia.sbhy.bean.WuLiuInfo;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.WuliuInfoRequest;
import com.brarolia.sbhy.ui.widget.PublicTitle;

import java.util.List;

/**
 * 物流信息: the tracking steps of a prize order (extras prizeId and prize, a PrizeManager), newest
 * first.
 */
public class WuLiuActivity extends BaseActivity2 {
    private LogisticsAdapter logisticsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wu_liu;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("物流信息");
        titleBar.getLeftIv().setOnClickListener(v -> finish());
        // Precondition: the "prize" extra must be set, since it is used without a null check.
        PrizeManager prize = (PrizeManager) getIntent().getSerializableExtra("prize");
        ((TextView) findViewById(R.id.delivery_tv)).setText("运单号: " + prize.getDelivery_no());
        RecyclerView list = findViewById(R.id.wuliu_rv);
        logisticsAdapter = new LogisticsAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(logisticsAdapter);
    }

    @Override
    public void initData() {
        // The steps are fetched by the separate "prizeId" string extra, not taken from the
        // PrizeManager.
        new WuliuInfoRequest("WuliuInfoRequest", this).loadWuliuInfo(getIntent().getStringExtra("prizeId"));
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // Unchecked cast: the tracking request is expected to answer a List of WuLiuInfo.
        logisticsAdapter.setList((List<WuLiuInfo>) data, true, false, false, false);
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }
}
