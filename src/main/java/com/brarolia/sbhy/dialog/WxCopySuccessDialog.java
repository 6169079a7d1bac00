/*
 * Confirms that something was copied and offers to open WeChat. The caller supplies the title and
 * hint to show. OK launches WeChat's launcher screen when it is installed and then closes; Cancel
 * just closes. The dialog registers with RxBus when built and unregisters from its dismiss
 * listener.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;

public class WxCopySuccessDialog implements View.OnClickListener {
    private Context context;
    private View view;
    private Dialog dialog;
    private TextView okTv, cancelTv, titleTv, hintTv;
    String title, hint;

    /**
     * The fields are assigned before initViews because initViews copies title and hint into the
     * text views; null strings leave those views empty.
     */
    public WxCopySuccessDialog(Context context, String title, String hint) {
        this.context = context;
        this.title = title;
        this.hint = hint;
        initViews();
    }

    private void initViews() {
        RxBus.getDefault().register(this);
        dialog = new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(WxCopySuccessDialog.this);
            }
        });
        view = LinearLayout.inflate(context, R.layout.dialog_wx_copy_suc, null);
        titleTv = view.findViewById(R.id.title);
        hintTv = view.findViewById(R.id.hint);
        okTv = view.findViewById(R.id.tv_ok);
        cancelTv = view.findViewById(R.id.tv_cancel);
        okTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        titleTv.setText(title);
        hintTv.setText(hint);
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
        }
        return false;
    }

    public void disableCancel() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * Width is the screen minus dp2px(45) on each side, e.g. 1080 minus 2 × 135 gives 810, centred
     * on a transparent window background. Outside touches do not cancel it.
     */
    public void show() {
        try {
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(45) * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);//中间对齐
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Throwable e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive only from tv_ok and tv_cancel, the two views registered in initViews.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                //已安装微信则打开微信
                if (AppUtils.isWeChatInstalled(context)) {
                    Intent intent = new Intent();
                    // An explicit component for WeChat's launcher activity, started with MAIN and
                    // LAUNCHER in the same way as a tap on its home-screen icon.
                    ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    //表示为一个新的堆栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(componentName);
                    // The NEW_TASK flag added above lets this call work from a non-Activity
                    // context and keeps WeChat out of this app's back stack.
                    context.startActivity(intent);
                    dismiss();
                } else {
                    ToastUtils.show(R.string.install_wx_hint);
                }
                break;
        }
    }
}
