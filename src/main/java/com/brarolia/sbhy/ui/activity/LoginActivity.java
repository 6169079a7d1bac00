/*
 * Starts a login by phone number. The login button first makes sure the agreement is accepted,
 * then hands the typed number to PhoneBindDialog. That dialog reports back on RxBus code
 * PHONE_CONFIRMED_CODE, and this screen then closes, leaving the code step to the next screen.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.AgreementDialog;
import com.brarolia.sbhy.dialog.PhoneBindDialog;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * 登录. The phone number is confirmed in PhoneBindDialog, which opens VerifyCodeActivity for the
 * SMS code; the agreement must be ticked first, or accepted in AgreementDialog.
 */
public class LoginActivity extends BaseActivity2 {
    /**
     * Posted by PhoneBindDialog when the number is confirmed.
     */
    private static final int PHONE_CONFIRMED_CODE = 2;

    PublicTitle titleBar;
    EditText phoneEdit;
    TextView loginButton;
    CheckBox agreeBox;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        phoneEdit = findViewById(R.id.phone_et);
        loginButton = findViewById(R.id.login_tv);
        agreeBox = findViewById(R.id.agree_cb);
        titleBar.setTitleTv("登录");
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(loginButton, this);
    }

    @Override
    public void onItemClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.login_tv) {
            // A ticked box skips the agreement dialog entirely.
            if (agreeBox.isChecked()) {
                confirmPhone();
                return;
            }
            AgreementDialog agreementDialog = new AgreementDialog(this);
            // Any click the dialog reports counts as acceptance: the box is ticked, so a later tap
            // goes straight on, and the number is confirmed.
            agreementDialog.setListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, Object data) {
                    agreeBox.setChecked(true);
                    confirmPhone();
                }
            });
            agreementDialog.show();
        }
    }

    private void confirmPhone() {
        // The number is sent trimmed and otherwise unchecked; the code passed here is the one
        // phoneConfirmed subscribes to, so the two must stay equal.
        new PhoneBindDialog(this, PHONE_CONFIRMED_CODE, phoneEdit.getText().toString().trim(),
                null, null, null, false).show();
    }

    /**
     * The code screen takes over; a login there opens MainActivity.
     */
    @RxSubscribe(code = PHONE_CONFIRMED_CODE, observeOnThread = EventThread.MAIN)
    public void phoneConfirmed(String s) {
        finish();
    }
}
