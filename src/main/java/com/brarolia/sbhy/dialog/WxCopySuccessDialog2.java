/*
 * Shows a title, a hint and two buttons after a copy. OK posts the constructor's resultCode on
 * RxBus with an empty string and then closes the dialog. Cancel only closes. The instance is
 * registered with RxBus from construction until its dismiss listener runs.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ScreenUtils;

/**
 * 微信复制成功弹窗
 */

public class WxCopySuccessDialog2 implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private View rootView;

    private TextView okView;
    private TextView cancelView;

    private TextView titleView;

    private TextView hintView;

    String hint;
    String title;
    String okText;
    int resultCode;


    /**
     * Parameter order (title, hint, okText, resultCode) differs from the field order, so callers
     * must pass title before hint.
     */
    public WxCopySuccessDialog2(Context context, String title, String hint,String okText,int resultCode) {
        this.context = context;
        this.title = title;
        this.hint = hint;
        this.resultCode = resultCode;
        this.okText = okText;
        initViews();
    }

    private void initViews() {
        // Registered at construction and unregistered from the dismiss listener below on any kind
        // of dismissal.
        RxBus.getDefault().register(this);
        dialog = new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(WxCopySuccessDialog2.this);
            }
        });
        rootView = LinearLayout.inflate(context, R.layout.dialog_wx_copy_suc, null);
        titleView = rootView.findViewById(R.id.title);
        hintView = rootView.findViewById(R.id.hint);
        okView = (TextView) rootView.findViewById(R.id.tv_ok);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // okText is set as given, with no empty check, so null or "" replaces the layout's button
        // text.
        okView.setText(okText);
        titleView.setText(title);
        hintView.setText(hint);
    }

    public void dismiss() {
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

    public void show() {
        try {
            dialog.setContentView(rootView);
            // Touches outside do not close it; only the two buttons or the back key do.
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            // Screen width less 45dp each side; if dp2px(45) returns 135 on a 1080px screen, the
            // window is 810px wide.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(45.0F) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // The event is posted before dismissing; in this document code 26 reaches copyWX
                // and 31 and 32 reach the phone and QQ handlers, all of which ignore the empty
                // payload.
                RxBus.getDefault().post(resultCode, "");
                dismiss();
                break;
        }
    }

}
