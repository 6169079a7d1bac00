/*
 * Asks for a prize quantity and, on confirm, hides the keyboard, posts the trimmed text on RxBus
 * under requestCode, and closes. Input must be non-empty and parse to a value above zero;
 * otherwise a toast is shown and the dialog stays open. The view is built in the constructor, and
 * showDialog only attaches it and sets the window size.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.EditTextUtils;
import com.brarolia.sbhy.util.KeyboardUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class PrizeCountDialog implements View.OnClickListener {


    private Dialog dialog;
    private View rootView;
    private Context context;
    private EditText countEdit;
    private TextView sureButton;
    private TextView cancelButton;
    /**
     * Prefill value; empty or "0" is treated as no value.
     */
    String initialCount;
    /**
     * RxBus event code used when posting the confirmed quantity.
     */
    private int requestCode;

    public PrizeCountDialog(Context context, int requestCode,String initialCount) {
        this.context = context;
        this.requestCode = requestCode;
        this.initialCount = initialCount;
        initView();
    }

    private void initView() {
        //加载dialog布局
        dialog = new Dialog(context);
        rootView = LinearLayout.inflate(context, R.layout.dialog_jp_num, null);
        countEdit = rootView.findViewById(R.id.prize_people_et);
        sureButton = rootView.findViewById(R.id.dialog_base_sure);
        cancelButton = rootView.findViewById(R.id.dialog_base_cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ViewBackgroundUtils.setCornerBackground(sureButton, 1, R.color.color_10000000, 0f, 0f, 0f, 10f, 0);
        ViewBackgroundUtils.setCornerBackground(cancelButton, 1, R.color.color_10000000, 0f, 0f, 10f, 0f, 0);
        char[] pwdh = context.getString(R.string.number_limit).toCharArray();
        EditTextUtils.setInputFilter(countEdit, 3, pwdh, 1, false);

        // An empty or "0" initial value leaves the field blank so the user types a fresh number.
        // For example, "0" shows an empty field, while "5" is filled in with the caret after it.
        if (TextUtils.isEmpty(initialCount) || TextUtils.equals(initialCount,"0")){

        }else {
            countEdit.setText(initialCount);
            countEdit.setSelection(countEdit.getText().toString().trim().length());
        }
    }


    /**
     * Exceptions thrown by dismiss are caught and ignored.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    public boolean isDialogShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * Only disables the back key; cancel and confirm still close the dialog.
     */
    public void setDialogNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }


    public void showDialog() {

        try {
            dialog.setContentView(rootView);//响应的布局
            Window dialogWindow = dialog.getWindow();
            // Width is the screen width less 34 dp per side; for example, 1080 - 2*102 = 876 px at
            // density 3.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dp2px(34), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setBackgroundDrawableResource(R.color.color_00000000);
            dialog.show();
        } catch (Throwable e) {

        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_base_cancel:
                dismissDialog();
                break;
            case R.id.dialog_base_sure:

                // The empty check comes first so that parseInt below never receives an empty
                // string.
                if (TextUtils.isEmpty(countEdit.getText().toString().trim())){
                    ToastUtils.show("请填写奖品数量");
                    return;
                }

                // Zero is rejected with the same toast as empty input. For example, "0" keeps the
                // dialog open, while "2" proceeds to posting.
                if (Integer.parseInt(countEdit.getText().toString().trim()) <= 0){
                    ToastUtils.show("请填写奖品数量");
                    return;
                }

                // The keyboard is hidden before the dialog closes, while the field still has a
                // window to work from.
                KeyboardUtils.hideKeyboard(countEdit);
                // The quantity is posted as trimmed text, not as a number.
                RxBus.getDefault().post(requestCode, countEdit.getText().toString().trim());
                dismissDialog();
                break;
        }
    }
}
