/*
 * initView binds the form. initData fetches the earlier record only when "isSubmit" is set.
 * onItemClick sends fields() on confirm and closes the screen for any other view. onSuccess uses
 * the tag to tell a fetched record, which fills the hint and name, from a finished submit, which
 * shows a toast and closes.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.AuthDetailBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.AuthDetailsRequest;
import com.brarolia.sbhy.request.PersonalAuthRequest;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个体认证: the real name, sent as a subject of type 1 (sendSubjectAuthBody). Opened with
 * isSubmit true (from the console's review reminder) it first shows the submitted record and its
 * review state, and can be sent again.
 */
public class PersonalAuthActivity extends BaseActivity2 {

    PublicTitle titleBar;
    TextView hintTv, sureTv;
    EditText nameEt, codeEt, addressEt;
    String detailTag = "AuthDetailsPresenter";
    String submitTag = "PersonalAuthPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_auth;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("个体认证");
        hintTv = findViewById(R.id.hint_tv);
        nameEt = findViewById(R.id.name_et);
        codeEt = findViewById(R.id.code_et);
        addressEt = findViewById(R.id.address_et);
        sureTv = findViewById(R.id.sure_tv);
        // The shared subject-auth layout is relabelled here for a person's name.
        nameEt.setHint("真实姓名");
    }

    @Override
    public void initData() {
        // The extra defaults to false, which gives an empty form and no request.
        if (getIntent().getBooleanExtra("isSubmit", false)) {
            new AuthDetailsRequest(detailTag, this).fetch();
        }
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(sureTv, this);
    }

    /**
     * The subject's fields; type 1 is an individual.
     */
    Map<String, String> fields() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        // The name is trimmed and sent with no local check, so a blank field goes out as "".
        params.put("real_name", nameEt.getText().toString().trim());
        return params;
    }

    void showDetail(AuthDetailBean bean) {
        nameEt.setText(bean.getReal_name());
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.sure_tv) {
            new PersonalAuthRequest(submitTag, this).fetch(null, fields());
        } else {
            finish();
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, detailTag)) {
            AuthDetailBean bean = (AuthDetailBean) data;
            hintTv.setVisibility(View.VISIBLE);
            // pass_status 1 shows the rejected text and 2 shows verified. Any other value, such as
            // 0, shows under review.
            hintTv.setText(bean.getPass_status() == 1 ? "审核不通过，请修改后重新提交" : bean.getPass_status() == 2 ? "已认证" : "审核中");
            showDetail(bean);
        } else {
            // Any tag other than detailTag is the submit reply.
            showToast("已提交审核");
            finish();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }
}
