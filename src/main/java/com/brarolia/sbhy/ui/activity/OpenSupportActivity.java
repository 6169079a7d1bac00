/*
 * initView reuses the merchant-list layout and shows its confirm button. initData starts two
 * independent requests under different tags, and onSuccess tells them apart by tag. Services go
 * into the hint text and rights go into the adapter, so the replies may arrive in either order.
 * The confirm button opens the payment dialog.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.VipInterestsAdapter;
import com.brarolia.sbhy.bean.SupportBean;
import com.brarolia.sbhy.bean.VipQuanYi;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.VipPayDialog;
import com.brarolia.sbhy.request.DanBaoAuthorityListPresenter;
import com.brarolia.sbhy.request.GuaranteeServiceListLoader;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

/**
 * 开通担保: the guarantee services (getServiceList) and rights (getGuaranteeAuthorityList);
 * "开通担保" opens VipPayDialog for a guarantee order (product type 1, pay scene 152, which the
 * console waits for to show the guarantee badge).
 */
public class OpenSupportActivity extends BaseActivity2 {

    PublicTitle titleBar;
    TextView hintTv, sureTv;
    VipInterestsAdapter adapter;
    /**
     * onSuccess tells the two replies apart by these tags, so they must differ.
     */
    String serviceTag = "GuaranteeServiceListPresenter";
    String rightsTag = "DanBaoAuthorityListPresenter";

    @Override
    protected int getLayoutId() {
        // The layout is shared with the merchant list, so the confirm button is made visible and
        // retitled below.
        return R.layout.activity_merchant_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("开通担保");
        hintTv = findViewById(R.id.hint_tv);
        sureTv = findViewById(R.id.sure_tv);
        sureTv.setText("开通担保");
        sureTv.setVisibility(View.VISIBLE);
        RecyclerView listRv = findViewById(R.id.list_rv);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VipInterestsAdapter(this, this);
        listRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Both loaders are made for one call each and are not kept.
        new GuaranteeServiceListLoader(serviceTag, this).loadGuaranteeServiceList();
        new DanBaoAuthorityListPresenter(rightsTag, this).getDanBaoAuthorityList2();
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(sureTv, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (v.getId() == R.id.sure_tv) {
            new VipPayDialog(this, null, "开通担保", 152, 1).show();
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, serviceTag)) {
            // For example, services A and B give "担保服务: A B". An empty list leaves just the
            // prefix.
            StringBuilder services = new StringBuilder("担保服务:");
            // The cast is unchecked; for this tag the data is taken to be a list of SupportBean.
            for (SupportBean bean : (List<SupportBean>) data) {
                services.append(" ").append(bean.getName());
            }
            hintTv.setText(services);
        } else if (TextUtils.equals(tag, rightsTag)) {
            adapter.setInterests((List<VipQuanYi>) data);
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // A failure of either request only shows its message, and the views keep what they had.
        showToast(message);
    }
}
