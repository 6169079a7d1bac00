/*
 * Shows another user's avatar, name and wx, phone and qq values with copy actions. Copy taps check
 * the value, copy it where needed, and open a BaseDialog hint carrying code 26, 31 or 32. RxBus
 * handlers for those codes then launch WeChat, dial, or open a QQ chat, but only on the instance
 * stored in activeDialog by its latest show(). Bus registration outlives the card while a hint is
 * showing and ends once neither is on screen.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.view.base.ResultCallback;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

import java.lang.ref.WeakReference;

/**
 * 用户联系方式弹窗
 */

public class UserContactDialog implements View.OnClickListener, ResultCallback {

    private Context context;
    private Dialog dialog;
    private View rootView;

    private TextView knowButton;

    RelativeLayout wxLayout;
    TextView wxContentView;
    TextView wxCopyView;

    RelativeLayout qqLayout;
    TextView qqContentView;
    TextView qqCopyView;

    RelativeLayout phoneLayout;
    TextView phoneContentView;
    TextView phoneCopyView;
    TextView nameView;

    ImageView headImageView;

    private String headUrl;
    private String userName;
    private String wxNumber;
    private String phoneNumber;
    private String qqNumber;
    ImageView closeButton;

    /**
     * Also read by the dismiss listener to decide whether to stay registered on the bus.
     */
    private BaseDialog popup;

    /**
     * Static and shared by all instances; weak so a dismissed card can still be collected.
     */
    private static WeakReference<UserContactDialog> activeDialog;

    public UserContactDialog(Context context, String headUrl, String userName, String wxNumber, String phoneNumber, String qqNumber) {
        this.context = context;
        this.headUrl = headUrl;
        this.userName = userName;
        this.wxNumber = wxNumber;
        this.phoneNumber = phoneNumber;
        this.qqNumber = qqNumber;
        initViews();
    }

    private void initViews() {
        // Registered at construction; isActive keeps the handlers idle until show() runs.
        RxBus.getDefault().register(this);
        dialog = new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The qq branch closes the card while its hint is showing, so this check keeps the
                // instance registered until copyQQ can receive code 32.
                if (popup == null || !popup.isShowing()) {
                    RxBus.getDefault().unregister(UserContactDialog.this);
                }
            }
        });
        rootView = LinearLayout.inflate(context, R.layout.dialog_add_contact_user, null);
        knowButton = (TextView) rootView.findViewById(R.id.know_tv);

        wxLayout = (RelativeLayout) rootView.findViewById(R.id.wx_rl);
        wxContentView = (TextView) rootView.findViewById(R.id.wx_content);
        wxCopyView = (TextView) rootView.findViewById(R.id.wx_copy);


        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.phone_rl);
        phoneContentView = (TextView) rootView.findViewById(R.id.phone_content);
        phoneCopyView = (TextView) rootView.findViewById(R.id.phone_copy);


        qqLayout = (RelativeLayout) rootView.findViewById(R.id.qq_rl);
        qqContentView = (TextView) rootView.findViewById(R.id.qq_content);
        qqCopyView = (TextView) rootView.findViewById(R.id.qq_copy);

        headImageView = (ImageView) rootView.findViewById(R.id.head_iv);
        nameView = (TextView) rootView.findViewById(R.id.name_tv);

        closeButton = (ImageView) rootView.findViewById(R.id.close_iv);

        knowButton.setOnClickListener(this);
        phoneCopyView.setOnClickListener(this);
        wxCopyView.setOnClickListener(this);
        qqCopyView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        ViewBackgroundUtils.setRoundBackground(knowButton, 0.0F, 0, 22, R.color.color_ffffff);

        ImageLoader.getInstance().loadImage(headImageView, 0, headUrl, 0, ActivityUtils.getColor(R.color.color_ffffff), 3, null);
        nameView.setText(userName);

        // Null and "" both leave the wx and qq rows unfilled and at the layout's visibility.
        if (!TextUtils.isEmpty(wxNumber)) {
            wxContentView.setText(wxNumber);
            wxLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneContentView.setText(phoneNumber);
        }

        if (!TextUtils.isEmpty(qqNumber)) {
            qqContentView.setText(qqNumber);
            qqLayout.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        // Throwables from Dialog.dismiss are swallowed so handlers and clicks can call this
        // freely.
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

    /**
     * The ResultCallback methods are empty; nothing here reacts to them.
     */
    @Override
    public void onSuccess(String tab, Object object) {

    }

    @Override
    public void showLoading(String tab) {

    }

    @Override
    public void hideLoading(String errorInfo) {

    }

    @Override
    public void onFailure(String s, String s2, String s3) {

    }

    /**
     * Runs on code 31 from the phone hint; the card stays open and registration is unchanged, and
     * context must be an Activity for the cast.
     */
    @RxSubscribe(code = 31, observeOnThread = EventThread.MAIN)
    public void callPhone(String str) {
        if (!isActive()) return;
        ActivityUtils.callPhone((Activity) context, phoneNumber);
    }

    /**
     * Unlike copyWX this does not dismiss; the qq_copy branch closes the dialog as it shows the
     * hint.
     */
    @RxSubscribe(code = 32, observeOnThread = EventThread.MAIN)
    public void copyQQ(String str) {
        if (!isActive()) return;
        if (AppUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            // The chat URI is a fixed prefix followed by qqNumber, opened with ACTION_VIEW.
            String qqUriStr = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUriStr)));
        } else {
            ToastUtils.show(R.string.install_qq_hint);
        }
        // On the qq path the card is already closed, so the instance leaves the bus here, after
        // the dismiss listener kept it registered for this event.
        if (!isShowing()) {
            RxBus.getDefault().unregister(this);
        }
    }

    @RxSubscribe(code = 26, observeOnThread = EventThread.MAIN)
    public void copyWX(String str) {
        if (!isActive()) return;

        if (AppUtils.isWeChatInstalled(context)) {
            // The dismiss listener may skip unregistering while the hint is still showing; the
            // check below covers that case.
            dismiss();
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } else {
            ToastUtils.show(R.string.install_wx_hint);
        }
        // Unregisters once the card is closed, whether the launch ran or only the toast did.
        if (!isShowing()) {
            RxBus.getDefault().unregister(this);
        }
    }

    public void disableCancel() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    private boolean isActive() {
        // True only for the instance whose show() ran most recently and is still reachable.
        return activeDialog != null && activeDialog.get() == this;
    }

    public void show() {
        // Set before the try, so this becomes the active instance even if showing fails.
        activeDialog = new WeakReference<UserContactDialog>(this);
        try {
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = dialog.getWindow();
            // Screen width less 30dp each side; if dp2px(30) is 90 on a 1080px screen, 900px wide.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0F) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable throwable) {
        }
    }

    public void showHint(int resultCode, String title, String cancelText, String okText, Object result) {
        // A new hint opens only when none is showing; the title row is hidden, unlike in
        // ContactCopyDialog.
        if (popup == null || !popup.isShowing()) {
            popup = new BaseDialog(context, resultCode, title, cancelText, okText, true);
            popup.setResult(result);
            popup.setTitleVisibility(View.GONE);
            popup.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.know_tv:
                dismiss();
                break;
            case R.id.phone_copy:
                // An empty number gives a toast and returns without a hint.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.show("手机号码为空");
                    return;
                }
                // Only a number passing isPhoneNumber gets the code 31 hint; it is not copied and
                // the card stays open.
                if (ClipboardUtil.isPhoneNumber(phoneNumber)) {
                    showHint(31, context.getString(R.string.call_phone_hint), context.getString(R.string.dialog_cancel), context.getString(R.string.dialog_sure), "2");
                } else {
                    ToastUtils.show("手机号码格式不正确");
                }
                break;
            case R.id.wx_copy: {
                // wxNumber is copied without a format check, and the card stays open until copyWX
                // closes it.
                ClipboardUtil.copyText(context, wxNumber);
                showHint(26, context.getString(R.string.open_wx_hint), context.getString(R.string.dialog_cancel), context.getString(R.string.dialog_open_wx), "2");
            }
            break;
            case R.id.qq_copy:
                if (TextUtils.isEmpty(qqNumber)) {
                    ToastUtils.show("QQ号码为空");
                    return;
                }
                // Only a number passing isQQNumber is copied; the dialog closes as the hint opens so
                // the hint stands alone.
                if (ClipboardUtil.isQQNumber(qqNumber)) {
                    ClipboardUtil.copyText(context, qqNumber);
                    showHint(32, context.getString(R.string.open_qq_hint), context.getString(R.string.dialog_cancel), context.getString(R.string.dialog_open_qq), "2");
                    dismiss();
                } else {
                    ToastUtils.show("QQ号码格式不正确");
                }
                break;
        }
    }
}
