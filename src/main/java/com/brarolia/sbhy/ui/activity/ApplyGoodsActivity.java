/*
 * Collects a WeChat id and a phone number and sends them through ApplyGoodsRequest; the back icon
 * and the submit button are the only clicks wired, in initListener. Only one request exists, so
 * onSuccess and onFailure ignore the tag: any success shows a toast and closes, and any failure
 * shows the server's message and stays open.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.ApplyGoodsRequest;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * 申请商品 (MineFragment's apply row): sends the user's WeChat id and phone as an application to
 * supply goods (applySupply) and closes once the server has it.
 */
public class ApplyGoodsActivity extends BaseActivity2 {

    PublicTitle titleBar;
    EditText wxEdit;
    EditText phoneEdit;
    TextView submitButton;
    ApplyGoodsRequest presenter;
    /**
     * Only passed to ApplyGoodsRequest; no callback here compares it.
     */
    String presenterTag = "ApplyGoodsPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_goods;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        wxEdit = findViewById(R.id.wx_et);
        phoneEdit = findViewById(R.id.phone_et);
        submitButton = findViewById(R.id.submit_tv);
        titleBar.setTitleTv("申请商品");
        presenter = new ApplyGoodsRequest(presenterTag, this);
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(submitButton, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (v.getId() == R.id.submit_tv) {
            // ApplyGoodsRequest's two arguments are sent as wx and phone.
            presenter.applyGoods(wxEdit.getText().toString().trim(), phoneEdit.getText().toString().trim());
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        showToast("申请已提交");
        finish();
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // Both fields are sent trimmed but unchecked, so empty input reaches the server, and its
        // message is what the user sees.
        showToast(message);
    }
}
