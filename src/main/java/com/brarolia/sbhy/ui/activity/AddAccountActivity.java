/*
 * Links another phone's account to the current main account. The get-code button asks GetCode to
 * send an SMS code to the typed phone, and the confirm button sends the phone and code through
 * AddShopAccountRequest. Both requests report back to this activity, and onSuccess tells them
 * apart by the tag each was built with. A successful link toasts, posts 185 with an empty String
 * and closes the screen.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.AddShopAccountRequest;
import com.brarolia.sbhy.request.GetCode;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加账号. Links the account of a phone (with its SMS code) to the current main account, then
 * posts 185 so AccountSwitchDialog reloads its list.
 */
public class AddAccountActivity extends BaseActivity2 {

    PublicTitle titleBar;
    EditText phoneEt, codeEt;
    TextView getCodeTv, sureTv;
    GetCode codePresenter;
    /**
     * The two tags must differ, because onSuccess compares the incoming tag against both in turn
     * and the first match wins.
     */
    String codeTag = "GetCodePresenter";
    AddShopAccountRequest addPresenter;
    String addTag = "AddShopAccountPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("添加账号");
        phoneEt = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.code_et);
        getCodeTv = findViewById(R.id.get_code_tv);
        sureTv = findViewById(R.id.sure_tv);
        codePresenter = new GetCode(codeTag, this);
        addPresenter = new AddShopAccountRequest(addTag, this);
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(getCodeTv, this);
        ViewClickUtils.setOnClick(sureTv, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.get_code_tv) {
            // The trimmed phone is sent as typed, an empty one included; a rejected request comes
            // back through onFailure as a toast of the server's message.
            codePresenter.submit(phoneEt.getText().toString().trim(), "3");
        } else if (id == R.id.sure_tv) {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phoneEt.getText().toString().trim());
            params.put("code", codeEt.getText().toString().trim());
            addPresenter.addShopAccount(params);
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, codeTag)) {
            showToast("验证码已发送");
        } else if (TextUtils.equals(tag, addTag)) {
            showToast("添加成功");
            // The payload is an empty String, so a subscriber whose one parameter is a String,
            // such as ChangeAccountActivity2.refreshList, passes RxBus's type check; finish comes
            // after the post.
            RxBus.getDefault().post(185, "");
            finish();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }
}
