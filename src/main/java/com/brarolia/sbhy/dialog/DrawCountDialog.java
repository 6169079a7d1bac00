/*
 * Asks for a draw participant count and, on confirm, posts the trimmed text on RxBus under the
 * caller's requestCode, then closes. The constructor builds and wires the whole view, so
 * showDialog only attaches it and sizes the window. The upper bound comes from the stored
 * preference KEY_MAX_JOIN_NUM, with 3000 as the default. It is read once for the hint at
 * construction and again on every confirm.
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
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class DrawCountDialog implements View.OnClickListener {


    private Dialog dialog;
    private View rootView;
    private Context context;
    private EditText countEdit;
    private TextView sureButton;
    private TextView cancelButton;
    /**
     * Text placed in the field at construction exactly as given, with no check for empty or zero.
     */
    String initialCount;
    /**
     * RxBus event code the confirmed count is posted under, so the receiver can match the answer
     * to its request.
     */
    private int requestCode;

    public DrawCountDialog(Context context, int requestCode,String initialCount) {
        this.context = context;
        this.requestCode = requestCode;
        this.initialCount = initialCount;
        initView();
    }

    private void initView() {
        //加载dialog布局
        dialog = new Dialog(context);
        rootView = LinearLayout.inflate(context, R.layout.dialog_kj_num, null);
        countEdit = rootView.findViewById(R.id.prize_people_et);
        sureButton = rootView.findViewById(R.id.dialog_base_sure);
        cancelButton = rootView.findViewById(R.id.dialog_base_cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ViewBackgroundUtils.setCornerBackground(sureButton, 1, R.color.color_10000000, 0f, 0f, 0f, 10f, 0);
        ViewBackgroundUtils.setCornerBackground(cancelButton, 1, R.color.color_10000000, 0f, 0f, 10f, 0f, 0);
        char[] pwdh = context.getString(R.string.number_limit).toCharArray();
        EditTextUtils.setInputFilter(countEdit, 4, pwdh, 1, false);
        // The hint states the maximum as read from the preference at construction time.
        countEdit.setHint("请填写开奖人数,最多"+ (int) PreferenceUtils.getValue("KEY_MAX_JOIN_NUM",3000)+"人");
        countEdit.setText(initialCount);
        // Puts the caret after the trimmed length, which is the end of the field when the
        // prefilled text has no surrounding spaces.
        countEdit.setSelection(countEdit.getText().toString().trim().length());

    }


    /**
     * Any Throwable raised while dismissing is caught and ignored, so this call never passes an
     * error to the caller.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Reports false when no dialog exists instead of failing.
     */
    public boolean isDialogShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * Stops the back key from closing the dialog; the buttons still close it.
     */
    public void setDialogNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }


    public void showDialog() {

        try {
            dialog.setContentView(rootView);//响应的布局
            Window dialogWindow = dialog.getWindow();
            // Width is the screen width less 34 dp on each side, and height wraps the content. For
            // example, on a 1080 px screen at density 3, that is 1080 - 2*102 = 876 px.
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
                // An empty field is rejected with a toast before parsing, so parseInt never
                // receives an empty string.
                if (TextUtils.isEmpty(countEdit.getText().toString().trim())){
                    ToastUtils.show("请输入开奖人数");
                    return;
                }

                // With the default maximum of 3000, entering 3500 shows a toast naming 3000 and
                // resets the field to "3000". The user must then tap confirm again, because
                // nothing is posted.
                if (Integer.parseInt(countEdit.getText().toString().trim()) > (int) PreferenceUtils.getValue("KEY_MAX_JOIN_NUM",3000)){
                    ToastUtils.show("开奖人数最多"+(int) PreferenceUtils.getValue("KEY_MAX_JOIN_NUM",3000)+"人");
                    countEdit.setText(""+ PreferenceUtils.getValue("KEY_MAX_JOIN_NUM",3000));
                    return;
                }
                // The count is posted as a String, not an int, so receivers must parse it
                // themselves.
                RxBus.getDefault().post(requestCode, countEdit.getText().toString().trim());
                dismissDialog();
                break;
        }
    }
}
