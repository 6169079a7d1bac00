/*
 * Shows a centered dialog asking the user to contact a customer-service WeChat account whose id is
 * stored in preferences. The id is shown with a styled label, and the copy action puts it on the
 * clipboard and opens a WxCopySuccessDialog. The object registers with RxBus when built, and while
 * registered its copyWX subscriber answers events with code 26 by launching WeChat. A dismiss
 * listener unregisters it on every close. showBaseDialog can post such events through a
 * single-button BaseDialog when it is given that code.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class WeChatServiceDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private View view;
    private RelativeLayout rootLayout;
    private RelativeLayout wxLayout;
    private TextView btnTv;
    private TextView hintTv;
    TextView wxTv;
    TextView copyTv;
    private BaseDialog baseDialog;

    /**
     * Type 1 and type 2 each choose a hint text. Any other value keeps the layout's hint, which
     * showServiceHint() can still replace later.
     */
    int type = 0;

    public WeChatServiceDialog(Context context, int type) {
        this.context = context;
        this.type = type;
        initView();
    }


    private void initView() {
        RxBus.getDefault().register(this);

        dialog = new Dialog(context);
        // A dismiss listener fires both for dismiss() and for a user cancel, since cancelling ends
        // in a dismiss. This single place therefore covers every way the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(WeChatServiceDialog.this);
            }
        });
        view = LinearLayout.inflate(context, R.layout.dialog_add_wx, null);
        rootLayout = view.findViewById(R.id.rl);
        wxLayout = view.findViewById(R.id.wx_rl);
        btnTv = view.findViewById(R.id.btn);
        wxTv = view.findViewById(R.id.wx);
        copyTv = view.findViewById(R.id.copy_tv);
        hintTv = view.findViewById(R.id.hint);

        btnTv.setOnClickListener(this);
        copyTv.setOnClickListener(this);

        if (type == 1) {
            hintTv.setText("开通担保服务，请联系微信客服");
        } else if (type == 2) {
            hintTv.setText("请联系客服开通会员入驻");
        }

        ViewBackgroundUtils.setRoundBackground(wxLayout, 0, 0, 8, R.color.color_fceaee);
        ViewBackgroundUtils.setGradientBackground(btnTv, 0, 0, 8, 0, R.color.color_ff3d81,
                R.color.color_ff3d81, R.color.color_fe1e4c, GradientDrawable.Orientation.LEFT_RIGHT);

        // The id is read once, when the dialog is built, so later preference changes are not
        // shown. A missing id leaves only the label and the two spaces.
        String wxStr = "微信号:  " + PreferenceUtils.getValue("KEY_WX_SERVICE", "");

        SpannableString ss = new SpannableString(wxStr);
        // Both spans cover the first four characters, which are the label before the two spaces.
        // The label is sized at 13 with dip set to true and given its own color, while the spaces
        // and the id keep the TextView's default style.
        ss.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_302f4f)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wxTv.setText(ss);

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


    // Opens WeChat's launcher screen if WeChat is installed
    @RxSubscribe(code = 26, observeOnThread = EventThread.MAIN)
    public void copyWX(String id) {
        if (AppUtils.isWeChatInstalled(context)) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);

            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK lets the start work even when the context is not an Activity.
            // The explicit component with MAIN and LAUNCHER opens WeChat's entry screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);

            context.startActivity(intent);
        } else {
            ToastUtils.show(R.string.install_wx_hint);
        }
    }


    public void setNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }

    public void showServiceHint() {
        hintTv.setText("请联系客服开通会员入驻");
    }


    public void show() {
        try {
            dialog.setContentView(view);
            // Outside touches do not close this dialog, but back still cancels it unless
            // setNotCancelable() was called.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            // The width leaves dp2px(30f) on each side, for example 1080 - 180 = 900 pixels when
            // 30dp converts to 90 pixels.
            window.setLayout(ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dp2px(30f), LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Throwable e) {

        }
    }

    public void showBaseDialog(int code, String title, String sureText, String hint, Object o) {
        // A new BaseDialog is built only when none exists or the last one is closed, so repeated
        // calls never stack dialogs.
        if (baseDialog == null || !baseDialog.isShowing()) {
            // Arguments map by position: title fills BaseDialog's hint text, and hint becomes its
            // cancel-button label. singleButton is true, so a tap on that cancel button posts code
            // with o, or "" if o is null.
            baseDialog = new BaseDialog(context, code, title, sureText, hint, true);
            baseDialog.setResult(o);
            baseDialog.setTitleVisibility(View.VISIBLE);
            baseDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The main button only closes the dialog, and closing it unregisters through the
            // dismiss listener.
            case R.id.btn:
                dismiss();
                break;
            case R.id.copy_tv:
                if (AppUtils.isWeChatInstalled(context)) {
                    dismiss();
                    // The id is copied after dismiss(), and only when WeChat is installed.
                    // Otherwise a toast is shown and the dialog stays open.
                    ClipboardUtil.copyText(context, (String) PreferenceUtils.getValue("KEY_WX_SERVICE", ""));

                    // This local named dialog shadows the field, so the field still refers to the
                    // dismissed dialog.
                    WxCopySuccessDialog dialog = new WxCopySuccessDialog(context, "客服微信号已复制成功", "立即前往微信添加");
                    dialog.show();
                } else {
                    ToastUtils.show(R.string.install_wx_hint);
                }
                break;

        }
    }
}
