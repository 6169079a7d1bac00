/*
 * Shows a centred message dialog whose single button only closes it. Message and button text
 * replace the layout's defaults only when non-empty. The title row's visibility is set separately
 * through setTitleVisibility.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.util.ScreenUtils;

/**
 * 普通对话框(只有一个按钮)
 */

public class OneButtonDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private View rootView;

    private TextView confirmButton;
    private TextView hintView;
    private int code;
    private String message;
    private String buttonText;
    Object extra = null;

    private TextView titleView;

    public OneButtonDialog(Context context, int code, String message, String buttonText) {
        this.context = context;
        this.code = code;
        this.message = message;
        this.buttonText = buttonText;
        initViews();
    }

    private void initViews() {
        dialog = new Dialog(context);
        // Inflated with no parent; show() attaches the view and sizes the window.
        rootView = LinearLayout.inflate(context, R.layout.dialog_one_btn_base, null);
        hintView = (TextView) rootView.findViewById(R.id.dialog_base_hint);
        confirmButton = rootView.findViewById(R.id.dialog_base_sure);
        titleView = rootView.findViewById(R.id.title);
        // A null or empty message keeps the hint text defined in the layout; the same holds for
        // the button text below.
        if (!TextUtils.isEmpty(message)) {
            hintView.setText(message);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }
        confirmButton.setOnClickListener(this);

    }

    public void dismiss() {
        // Any Throwable from Dialog.dismiss is swallowed, so callers need not check the dialog's
        // state.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable throwable) {
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void disableCancel() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    public void setExtra(Object o) {
        extra = o;
    }

    /**
     * titleView is found at construction, so this works before or after show().
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void show() {
        try {
            dialog.setContentView(rootView);

            Window dialogWindow = dialog.getWindow();
            // Width is the screen width less 34dp per side; if dp2px(34) returns 102 on a 1080px
            // screen, the window is 876px wide.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(34.0F) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setBackgroundDrawableResource(R.color.color_00000000);

            dialog.show();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button has a listener, and it only dismisses.
        switch (v.getId()) {
            case R.id.dialog_base_sure:
                dismiss();
                break;
            default:
                break;
        }
    }
}
