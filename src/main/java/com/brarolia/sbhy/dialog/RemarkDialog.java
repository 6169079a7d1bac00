/*
 * Bottom sheet for editing the remark on one user. It opens with the current remark filled in and
 * the keyboard forced up, and keeps the confirm button enabled only while the field is non-empty.
 * Confirm submits the trimmed text for userId through SetNicknameRemark. A success closes the
 * sheet, shows a toast and posts the new remark under bus code 50, followed by code 30. A failure
 * shows the server's message and leaves the sheet open.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.request.SetNicknameRemark;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.view.base.ResultCallback;

public class RemarkDialog implements ItemClickListener, ResultCallback {
    private Context context;
    private Dialog dialog;
    private Dialog loadingDialog;
    private View contentView;
    SetNicknameRemark remarkPresenter;
    String remarkTag = "UserRemarkPresenter";
    private String remark;
    private String userId;
    private RelativeLayout rootLayout;
    private ImageView closeIcon;
    private TextView sureText;
    private EditText remarkEdit;

    /**
     * userId names the user whose remark is set; remark is the starting text of the field.
     */
    public RemarkDialog(Context context, String userId, String remark) {
        this.context = context;
        this.remark = remark;
        this.userId = userId;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialogTancStyle);
        contentView = LinearLayout.inflate(context, R.layout.dialog_remark, null);
        closeIcon = contentView.findViewById(R.id.close_iv);
        sureText = contentView.findViewById(R.id.sure_tv);
        remarkEdit = contentView.findViewById(R.id.remark_et);
        rootLayout = contentView.findViewById(R.id.rl);
        ViewBackgroundUtils.setRoundBackground(remarkEdit, 0, 0,4, R.color.color_f5f5f5);
        ViewBackgroundUtils.setCornerBackground(rootLayout, 0, 0, 10, 10, 0, 0, R.color.color_ffffff);
        ViewClickUtils.setOnClick(closeIcon, this);
        ViewClickUtils.setOnClick(sureText, this);
        // The watcher is attached before setText below, so the initial remark already sets the
        // confirm button's enabled state and colour.
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts untrimmed text, so a field holding only spaces still enables
                // confirm and then submits an empty string after trimming.
                if (s.length() > 0) {
                    sureText.setEnabled(true);
                    ViewBackgroundUtils.setRoundBackground(sureText, 0, 0, 0, R.color.color_1d1d1d);
                } else {
                    sureText.setEnabled(false);
                    ViewBackgroundUtils.setRoundBackground(sureText, 0, 0, 0, R.color.color_501d1d1d);
                }
            }
        });
        remarkEdit.setText(remark);
        // The cursor goes to the trimmed length: for "ab  " that is position 2, before the
        // trailing spaces.
        remarkEdit.setSelection(remarkEdit.getText().toString().trim().length());

        // Called during construction, before show, so the soft-input mode is already set when the
        // window first appears.
        focusAndShowKeyboard(remarkEdit);
    }

    private void focusAndShowKeyboard(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.close_iv) {
            dismiss();
        } else if (id == R.id.sure_tv) {
            // The request object is built on the first confirm tap and reused for later taps.
            if (remarkPresenter == null) {
                remarkPresenter = new SetNicknameRemark(remarkTag, this);
            }
            remarkPresenter.submit(userId, remarkEdit.getText().toString().trim());
        }
    }

    /**
     * Dropping the reference lets the next showLoading build a fresh loading dialog; a Throwable
     * from a missing dialog is swallowed.
     */
    public void dismissLoading() {
        try {
            loadingDialog.dismiss();
            loadingDialog = null;
        } catch (Throwable e) {
        }
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void setNotCancelable() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    public void show() {
        try {
            dialog.setContentView(contentView);
            // Touching outside does not close this sheet; the close icon, a successful save, or
            // back while still cancelable do.
            dialog.setCanceledOnTouchOutside(false);
            Window win = dialog.getWindow();
            win.setLayout(-1, -2);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {
        }
    }

    /**
     * The loading dialog is created once, with the first type and cancelAble given, and reused
     * until dismissLoading; context must be an Activity.
     */
    public void showLoading(int type, boolean cancelAble) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoadingDialog((Activity) context, type, cancelAble);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void hideLoading(String tag) {

    }

    @Override
    public void onFailure(String tag, String errorno, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // The posted text is read from the field after dismiss, so subscribers to 50 receive the
        // trimmed field text.
        dismiss();
        ToastUtils.show("备注成功");
        RxBus.getDefault().post(50, remarkEdit.getText().toString().trim());
        RxBus.getDefault().post(30, "");
    }
}
