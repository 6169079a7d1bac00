/*
 * Reuses PersonalAuthActivity and overrides three of its hooks. initView reshapes the inherited
 * form, fields builds the map that is sent, and showDetail fills the form from an earlier
 * submission. All three work on the inherited nameEt, codeEt and addressEt.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brarolia.sbhy.bean.AuthDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业认证: the business licence's name, code and address, sent as a subject of type 2; the rest
 * works as PersonalAuthActivity.
 */
public class CompanyAuthActivity extends PersonalAuthActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        // The parent setup runs first; the lines after it retitle the screen and show the code and
        // address fields.
        super.initView(savedInstanceState);
        titleBar.setTitleTv("企业认证");
        nameEt.setHint("营业执照名称");
        codeEt.setVisibility(View.VISIBLE);
        addressEt.setVisibility(View.VISIBLE);
    }

    @Override
    Map<String, String> fields() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        // Values are only trimmed; no field is checked for being empty here.
        params.put("license_name", nameEt.getText().toString().trim());
        params.put("license_code", codeEt.getText().toString().trim());
        params.put("license_address", addressEt.getText().toString().trim());
        return params;
    }

    @Override
    void showDetail(AuthDetailBean bean) {
        // Fills all three fields, the same fields fields() sends.
        nameEt.setText(bean.getLicense_name());
        codeEt.setText(bean.getLicense_code());
        addressEt.setText(bean.getLicense_address());
    }
}
