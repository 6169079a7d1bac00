/*
 * Loads one prize order by the prizeId extra and shows it as a picture and one block of text. The
 * isUser extra, false when absent, decides which party the text names.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.PrizeManager;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.PrizeManagerDetailPresenter;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ImageLoader;

/**
 * 奖品详情: one prize order (extra prizeId): the prize, its code, the address and shipping; extra
 * isUser tells whether the winner (who sees the merchant) or the merchant (who sees the winner)
 * looks at it.
 */
public class PrizeManagerDetailActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_manager_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("奖品详情");
        titleBar.getLeftIv().setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        // The presenter is not kept, and its one response comes back through onSuccess or
        // onFailure.
        new PrizeManagerDetailPresenter("PrizeManagerDetailPresenter", this)
                .getPrizeManagerDetail2(getIntent().getStringExtra("prizeId"));
    }

    @Override
    public void onSuccess(String tag, Object data) {
        PrizeManager prize = (PrizeManager) data;
        ImageLoader.getInstance().loadImage((ImageView) findViewById(R.id.prize_iv), prize.getCover_img(), 0);
        // With isUser true the line reads 发起人 with the merchant's nickname; otherwise it reads 中奖人
        // with the winner's nickname. So a winner viewing the order sees who ran the draw.
        boolean isUser = getIntent().getBooleanExtra("isUser", false);
        ((TextView) findViewById(R.id.detail_tv)).setText(prize.getPrize_name() + " x" + prize.getPrize_number()
                + "\n中奖码: " + prize.getCode()
                + "\n订单号: " + prize.getOrder_number()
                + "\n开奖时间: " + prize.getDraw_time()
                + (isUser ? "\n发起人: " + prize.getMerchant_nickname() : "\n中奖人: " + prize.getUser_nickname())
                + "\n收货地址: " + prize.getAddress()
                + "\n运单号: " + prize.getDelivery_no());
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // Failures only show a toast, and the views keep their layout contents.
        showToast(message);
    }
}
