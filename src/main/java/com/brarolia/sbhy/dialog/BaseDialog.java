/*
 * Shows a centered confirmation dialog with a hint text and two buttons. One button posts
 * eventCode with the result object to RxBus and then closes the dialog; the other only closes it.
 * The singleButton flag decides which button is which. This class only posts to RxBus and never
 * registers, so callers set the texts in the constructor, optionally call setResult, hideCancel or
 * setTitleVisibility, and then call show().
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class BaseDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private View view;
    private TextView hintTv, sureTv;
    private TextView cancelTv;
    private TextView titleTv;
    /**
     * This is the RxBus event code posted on the action tap; the result object is delivered to
     * subscribers of this code.
     */
    private int eventCode;
    private String hint, sureText;
    private String cancelText;
    /**
     * This flag only decides which button posts; it hides nothing, and hiding the cancel button is
     * done separately by hideCancel().
     */
    boolean singleButton;

    public BaseDialog(Context context, int eventCode, String hint, String sureText, String cancelText, boolean singleButton) {
        this.context = context;
        this.eventCode = eventCode;
        this.hint = hint;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.singleButton = singleButton;
        initView();
    }

    /**
     * The result stays null until setResult is called. At post time null is replaced by "", so
     * subscribers always receive a non-null object.
     */
    Object result = null;

    private void initView() {
        dialog = new Dialog(context);
        view = LinearLayout.inflate(context, R.layout.dialog_base, null);
        hintTv = view.findViewById(R.id.dialog_base_hint);
        sureTv = view.findViewById(R.id.dialog_base_sure);
        cancelTv = view.findViewById(R.id.dialog_base_cancel);
        titleTv = view.findViewById(R.id.title);

        // TextUtils.isEmpty is true for both null and "", so passing either one keeps the text
        // already in the layout.
        if (!TextUtils.isEmpty(hint)) {
            hintTv.setText(hint);
        }
        if (!TextUtils.isEmpty(sureText)) {
            sureTv.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTv.setText(cancelText);
        }
        sureTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        ViewBackgroundUtils.setCornerBackground(sureTv, 1, R.color.color_dcdcdc, 0, 0, 0, 10, 0);
        ViewBackgroundUtils.setCornerBackground(cancelTv, 1, R.color.color_dcdcdc, 0, 0, 10, 0, 0);
    }

    public void setResult(Object object) {
        result = object;
    }

    public void hideCancel() {
        if (cancelTv != null)
            cancelTv.setVisibility(View.GONE);
    }

    /**
     * The argument is one of the View visibility constants, VISIBLE, INVISIBLE or GONE, and it is
     * passed straight through.
     */
    public void setTitleVisibility(int isVisibility) {
        titleTv.setVisibility(isVisibility);
    }

    public void dismiss() {
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Throwable e) {

        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }

    public void show() {
        try {
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // The width leaves a dp2px(34f) margin on each side. For example, on a 1080-pixel-wide
            // screen where 34dp converts to 102 pixels, the width is 1080 - 204 = 876 pixels.
            window.setLayout(ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dp2px(34f), LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.color_00000000);
            dialog.show();
        } catch (Throwable e) {

        }
    }


    // In single-button mode the cancel button posts the event, otherwise the sure button does
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_base_cancel:
                if (singleButton) {
                    if(result==null)
                        result="";
                    // The event is posted before dismiss(), so subscribers run their handlers
                    // while the dialog is still open when they observe on the posting thread.
                    RxBus.getDefault().post(eventCode, result);
                }
                dismiss();
                break;
            case R.id.dialog_base_sure:
                if (!singleButton) {
                    if(result==null)
                        result="";
                    // When singleButton is false, the cancel button only dismisses and this is the
                    // only post.
                    RxBus.getDefault().post(eventCode, result);
                }
                dismiss();
                break;
        }
    }
}
