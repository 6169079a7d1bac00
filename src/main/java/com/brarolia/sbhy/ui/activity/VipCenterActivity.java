/*
 * Shows the member rights list and the member price, and opens the payment dialog. initView shows
 * the stored KEY_VIP_NOW_PRICE at once. initData then sends two requests, and onSuccess tells
 * their answers apart by tag: the rights tag fills the adapter, and any other answer re-reads the
 * stored price. The visible price therefore changes only once the index request has stored a new
 * value.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.VipInterestsAdapter2;
import com.brarolia.sbhy.bean.VipQuanYi;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.VipPayDialog;
import com.brarolia.sbhy.request.AuthorityListRequest;
import com.brarolia.sbhy.request.GoodsAndIndexImgRequest;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

/**
 * 会员中心: the member rights (getAuthorityList) and the price (KEY_VIP_NOW_PRICE, refreshed here
 * through GoodsAndIndexImgRequest); "立即开通" opens VipPayDialog for a member order (pay scene
 * 153, which MineFragment2 and the dialog itself wait for).
 */
public class VipCenterActivity extends BaseActivity2 {

    PublicTitle titleBar;
    RecyclerView interestsList;
    TextView priceText;
    TextView openButton;
    VipInterestsAdapter2 interestsAdapter;
    /**
     * onSuccess compares against this tag to route the rights answer to the adapter.
     */
    String interestsTag = "AuthorityListPresenter";
    /**
     * Never compared in onSuccess; any answer whose tag is not interestsTag is treated as the
     * index answer.
     */
    String indexTag = "IndexImgPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        interestsList = findViewById(R.id.interests_rv);
        priceText = findViewById(R.id.price_tv);
        openButton = findViewById(R.id.open_tv);
        titleBar.setTitleTv("会员中心");
        interestsAdapter = new VipInterestsAdapter2(this, this);
        interestsList.setLayoutManager(new LinearLayoutManager(this));
        interestsList.setAdapter(interestsAdapter);
        // Fills the price before any request answers, so a price stored earlier shows at once;
        // with nothing stored it is formatted from an empty string.
        showPrice();
    }

    @Override
    public void initData() {
        new AuthorityListRequest(interestsTag, this).loadAuthorityList();
        new GoodsAndIndexImgRequest(indexTag, this).loadGoodsAndIndexImg();
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(openButton, this);
    }

    private void showPrice() {
        // Formats the stored price into the vip_money_unit string resource, so the unit text comes
        // from resources and only the number from preferences.
        priceText.setText(ActivityUtils.getString(R.string.vip_money_unit, PreferenceUtils.getValue("KEY_VIP_NOW_PRICE", "")));
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (v.getId() == R.id.open_tv) {
            // Reads the price at click time, so the dialog gets whatever the index request has
            // stored by then.
            new VipPayDialog(this, (String) PreferenceUtils.getValue("KEY_VIP_NOW_PRICE", ""), "开通会员", 153, 0).show();
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (interestsTag.equals(tag)) {
            // Unchecked cast: the rights request is expected to answer a List of VipQuanYi.
            interestsAdapter.setItems((List<VipQuanYi>) data);
        } else {
            showPrice();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // A failure of either request only shows its message; the list and the price keep what
        // they showed before.
        showToast(message);
    }
}
