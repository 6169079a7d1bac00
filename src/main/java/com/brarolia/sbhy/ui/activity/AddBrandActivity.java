/*
 * Qualification screen for one brand. initData asks for the brand's sent qualification only when
 * the id extra is non-empty, and always loads the type list; both results come back to onSuccess
 * and are told apart by tag. The detail fills the hint line, and the type list is stored in
 * BrandAuthDao and then shown. Tapping a type row submits that type for the brand, and the screen
 * closes on success.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.QualificationAdapter;
import com.brarolia.sbhy.bean.ZiZhiBean;
import com.brarolia.sbhy.bean.ZiZhiDetailBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.database.BrandAuthDao;
import com.brarolia.sbhy.request.QualificationAuthDetailsRequest;
import com.brarolia.sbhy.request.QualificationAuthRequest;
import com.brarolia.sbhy.request.ZiZhiListRequest;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌资质: the qualification sent for the brand in "id" (its review state on top, when there is
 * one) and the qualification types (also written to BrandAuthDao); tapping a type sends the brand's
 * qualification of that type for review.
 */
public class AddBrandActivity extends BaseActivity2 {

    PublicTitle titleBar;
    TextView hintTv;
    QualificationAdapter adapter;
    String brandId;
    String detailTag = "QualificationAuthDetailsPresenter";
    String typesTag = "ZiZhiListPresenter";
    String submitTag = "QualificationAuthPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        brandId = getIntent().getStringExtra("id");
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("品牌资质");
        hintTv = findViewById(R.id.hint_tv);
        RecyclerView listRv = findViewById(R.id.list_rv);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QualificationAdapter(this, this);
        listRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // With no brand id the detail request is skipped, so the hint line is left untouched.
        if (!TextUtils.isEmpty(brandId)) {
            new QualificationAuthDetailsRequest(detailTag, this).fetch(brandId);
        }
        new ZiZhiListRequest(typesTag, this).fetch();
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        // Row taps arrive with the view id R.id.rl and the row's ZiZhiBean as data. Every other
        // click routed here, the title's back icon among them, closes the screen.
        if (v.getId() == R.id.rl) {
            Map<String, String> params = new HashMap<>();
            params.put("brand_id", brandId);
            params.put("brand_qualification_type_id", ((ZiZhiBean) data).getId());
            new QualificationAuthRequest(submitTag, this).uploadQualificationAuth(null, params);
        } else {
            finish();
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, detailTag)) {
            ZiZhiDetailBean bean = (ZiZhiDetailBean) data;
            // Pass status 1 reads as rejected, 2 as certified, and any other value as under
            // review. For example, status 0 shows the brand name, the title, then 审核中.
            hintTv.setText(bean.getBrand_name() + " " + bean.getTitle() + ": "
                    + (bean.getPass_status() == 1 ? "审核不通过，请重新提交" : bean.getPass_status() == 2 ? "已认证" : "审核中"));
        } else if (TextUtils.equals(tag, typesTag)) {
            // The list is written to BrandAuthDao before the adapter gets it, so the stored types
            // match what is on screen.
            BrandAuthDao.getInstance().insert((List<ZiZhiBean>) data);
            adapter.setItems((List<ZiZhiBean>) data);
        } else {
            showToast("已提交审核");
            finish();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // A brand with no qualification sent yet has no record to show.
        if (!TextUtils.equals(tag, detailTag)) {
            showToast(message);
        }
    }
}
