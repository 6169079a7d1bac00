/*
 * Shows a centered dialog whose one action button launches one of two external apps, chosen by the
 * isQq flag. The constructor inflates the layout, wires both buttons to onClick and registers the
 * object with RxBus. The dialog's dismiss listener unregisters it, so the registration lasts until
 * the dialog closes by any route. Callers pick a target with one of the four set...Share methods,
 * then call show. onClick reads isQq at tap time, so a setter called after show still takes
 * effect.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class DownloadSuccessDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private View rootView;
    private TextView openAppButton;
    private ImageView closeButton;
    private RelativeLayout rootLayout;
    private TextView titleTv;
    /**
     * Selects the branch in onClick: true launches the package checked with isAppInstalled, false
     * the one checked with isWeChatInstalled. It stays false unless a setter changes it, so the
     * second branch is the default.
     */
    boolean isQq = false;

    public DownloadSuccessDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Registration happens at construction, and only the dismiss listener below removes it.
        RxBus.getDefault().register(this);
        dialog = new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(DownloadSuccessDialog.this);
            }
        });
        // With a null parent, inflate returns the layout root itself, which show later installs as
        // the dialog content.
        rootView = LinearLayout.inflate(context, R.layout.dialog_download_suc, null);
        rootLayout = rootView.findViewById(R.id.download_rl);
        openAppButton = rootView.findViewById(R.id.open_wx);
        closeButton = rootView.findViewById(R.id.close_iv);
        titleTv = rootView.findViewById(R.id.title);
        openAppButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        ViewBackgroundUtils.setCornerBackground(
                openAppButton,
                0, 0,
                0, 0,
                10, 10,
                R.color.color_1d1d1d
        );
        ViewBackgroundUtils.setCornerBackground(
                rootLayout,
                0, 0,
                10, 10,
                10, 10,
                R.color.color_ffffff
        );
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

    public void setNotCancelable() {
        if (dialog == null) return;
        dialog.setCancelable(false);
    }

    /**
     * Each setter writes isQq together with both labels, so the flag and the visible text stay
     * consistent. setQqShare and setQqZoneShare differ only in the title, as do setWechatShare and
     * setMomentsShare.
     */
    public void setQqShare() {
        isQq = true;
        titleTv.setText("去QQ分享");
        openAppButton.setText("打开QQ");
    }

    public void setQqZoneShare() {
        isQq = true;
        titleTv.setText("去QQ空间分享");
        openAppButton.setText("打开QQ");
    }

    public void setWechatShare() {
        isQq = false;
        titleTv.setText("去微信分享");
        openAppButton.setText("打开微信");
    }

    public void setMomentsShare() {
        isQq = false;
        titleTv.setText("去朋友圈分享");
        openAppButton.setText("打开微信");
    }

    public void show() {
        // Any Throwable during show is swallowed, so a failed show leaves the dialog hidden and
        // reports no error.
        try {
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            // The width is the screen width less 30dp on each side, and -2 is WRAP_CONTENT for the
            // height. For example, on a 1080px screen where dp2px(30) gives 90, the window is 1080
            // - 180 = 900px wide.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30) * 2, -2);
            // A transparent window background lets the backgrounds applied in initViews show
            // without the default window frame.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_wx:
                if (isQq) {
                    if (AppUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
                        // The dialog is dismissed before launching, so it is closed (and, through
                        // the dismiss listener, off the bus) when the other app comes forward.
                        dismiss();
                        ComponentName cmp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
                        Intent intent = new Intent();
                        intent.setComponent(cmp);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity, and it starts the target in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // If the package is missing, the dialog stays open and only a toast is
                        // shown, so the user can still close it.
                        ToastUtils.show(R.string.install_qq_hint);
                    }
                } else {
                    if (AppUtils.isWeChatInstalled(context)) {
                        dismiss();
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        // The false branch builds a MAIN/LAUNCHER intent aimed at an explicit
                        // component, the same shape as a home-screen launch. The isQq branch sets
                        // only the component and the flag.
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(R.string.install_wx_hint);
                    }
                }
                break;
            case R.id.close_iv:
                dismiss();
                break;
            default:
                break;
        }
    }
}
