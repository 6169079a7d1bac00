/*
 * Shows a user's contact card with name, avatar, signature and the wx, phone and qq values, and
 * reports each copy tap to CopyContactPresenter. Each copy tap closes the card. The wx tap copies
 * the value and opens WxCopySuccessDialog; the phone and qq taps open a BaseDialog hint carrying
 * code 31 or 32, and the qq tap also copies. RxBus handlers for codes 26, 31 and 32 then dial,
 * open a QQ chat or launch WeChat. Only the instance stored in the static activeDialog by its
 * latest show() call acts on those events.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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
import com.brarolia.sbhy.request.CopyContactPresenter;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.UserReportActivity;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

import java.lang.ref.WeakReference;

/**
 * 联系方式弹窗
 */

public class ContactCopyDialog implements View.OnClickListener, ResultCallback {

    /**
     * Used to inflate views, start activities and, in callPhone, cast to Activity.
     */
    private Context context;
    private Dialog dialog;
    private View rootView;

    private TextView cancelButton;

    /**
     * Passed to the presenter with this object as its ResultCallback; the callback methods below
     * are empty, so presenter results never change the dialog.
     */
    String presenterTag = "CopyContactPresenter";
    CopyContactPresenter presenter;


    /**
     * The wx and qq rows are made visible only when their value is non-empty; otherwise they keep
     * whatever visibility the layout gives them.
     */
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

    private TextView reportButton;
    RelativeLayout headLayout;
    ImageView headImageView;

    TextView signView;

    private String userId;
    private String headUrl;
    private String userName;
    private String userSign;
    private String wxNumber;
    private String phoneNumber;
    private String qqNumber;

    /**
     * Kept so showHint can tell whether a hint from this card is still on screen.
     */
    private BaseDialog hintPopup;

    /**
     * Static, so all instances share it; the weak reference lets a dismissed card be collected
     * even while it is still the last one shown.
     */
    private static WeakReference<ContactCopyDialog> activeDialog;

    /**
     * Builds the view tree and registers with RxBus at construction; events 26, 31 and 32 are
     * acted on only by the most recently shown instance. The context must be an Activity: callPhone casts it, and
     * the report button starts an activity without FLAG_ACTIVITY_NEW_TASK.
     */
    public ContactCopyDialog(Context context, String userId, String headUrl, String userName, String userSign, String wxNumber, String phoneNumber, String qqNumber) {
        this.context = context;
        this.userId = userId;
        this.headUrl = headUrl;
        this.userName = userName;
        this.userSign = userSign;
        this.wxNumber = wxNumber;
        this.phoneNumber = phoneNumber;
        this.qqNumber = qqNumber;
        initViews();
    }

    private void initViews() {
        presenter = new CopyContactPresenter(presenterTag, this);
        // Registration starts at construction, so handlers are live before show(); isActive keeps
        // them idle until this instance is shown.
        RxBus.getDefault().register(this);
        dialog = new Dialog(context);
        // Inflated with no parent, so the root's layout params are ignored; the window size is set
        // in show() instead.
        rootView = LinearLayout.inflate(context, R.layout.dialog_add_contact, null);
        reportButton = (TextView) rootView.findViewById(R.id.btn1);

        cancelButton = (TextView) rootView.findViewById(R.id.btn2);

        wxLayout = (RelativeLayout) rootView.findViewById(R.id.wx_rl);
        wxContentView = (TextView) rootView.findViewById(R.id.wx_content);
        wxCopyView = (TextView) rootView.findViewById(R.id.wx_copy);


        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.phone_rl);
        phoneContentView = (TextView) rootView.findViewById(R.id.phone_content);
        phoneCopyView = (TextView) rootView.findViewById(R.id.phone_copy);


        qqLayout = (RelativeLayout) rootView.findViewById(R.id.qq_rl);
        qqContentView = (TextView) rootView.findViewById(R.id.qq_content);
        qqCopyView = (TextView) rootView.findViewById(R.id.qq_copy);

        headLayout = (RelativeLayout) rootView.findViewById(R.id.head_rl);
        nameView = (TextView) rootView.findViewById(R.id.name_tv);

        signView = (TextView) rootView.findViewById(R.id.sign_tv);
        headImageView = (ImageView) rootView.findViewById(R.id.head_iv);

        reportButton.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        phoneCopyView.setOnClickListener(this);

        wxCopyView.setOnClickListener(this);
        qqCopyView.setOnClickListener(this);

        //oppo 渠道隐藏签名
        if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            signView.setVisibility(View.GONE);
        } else {
            signView.setVisibility(View.VISIBLE);
        }
        nameView.setText(userName);
        signView.setText(userSign);
        ImageLoader.getInstance().loadImage(headImageView, 0, headUrl, 0, ActivityUtils.getColor(R.color.color_ffffff), 3, null);
        ViewBackgroundUtils.setGradientBackground(headLayout, 0, 0, 35, 0, R.color.color_ff3d81, R.color.color_ff3d81, R.color.color_fe1e4c, GradientDrawable.Orientation.LEFT_RIGHT);

        // TextUtils.isEmpty treats null and "" alike, so either leaves the row unfilled.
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
        // Any Throwable from Dialog.dismiss is swallowed, so onClick and the bus handlers can call
        // this in any state.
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
     * True only for the instance whose show() ran last and has not been collected; other
     * registered instances ignore bus events.
     */
    private boolean isActive() {
        return activeDialog != null && activeDialog.get() == this;
    }

    /**
     * The ResultCallback methods are left empty, so copy reports sent through the presenter have
     * no visible outcome here.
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
     * Runs on bus code 31, the code carried by the phone_copy hint; the payload is ignored and
     * phoneNumber is dialled with context cast to Activity.
     */
    @RxSubscribe(code = 31, observeOnThread = EventThread.MAIN)
    public void callPhone(String str) {
        if (!isActive()) return;
        ActivityUtils.callPhone((Activity) context, phoneNumber);
    }

    @RxSubscribe(code = 32, observeOnThread = EventThread.MAIN)
    public void copyQQ(String str) {
        if (!isActive()) return;
        if (AppUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            // The card is closed before the chat is opened; when QQ is missing, only a toast is
            // shown and the card's state is left as it is.
            dismiss();
            // The chat target is formed by appending qqNumber to a fixed URI prefix and opened
            // with ACTION_VIEW.
            String qqUriStr = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUriStr)));
        } else {
            ToastUtils.show(R.string.install_qq_hint);
        }
    }

    /**
     * Runs on bus code 26 and ignores its payload; it opens WeChat's launcher activity by explicit
     * component, or shows a toast when it is not installed.
     */
    @RxSubscribe(code = 26, observeOnThread = EventThread.MAIN)
    public void copyWX(String str) {
        if (!isActive()) return;
        if (AppUtils.isWeChatInstalled(context)) {
            dismiss();
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Starts the other app's launcher activity in its own task instead of on this app's
            // back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } else {
            ToastUtils.show(R.string.install_wx_hint);
        }
    }

    public void disableCancel() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    public void show() {
        // Set before the try, so this instance becomes the active one even if showing the window
        // throws.
        activeDialog = new WeakReference<ContactCopyDialog>(this);
        try {
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = dialog.getWindow();
            // Width is the screen width less 30dp on each side; on a 1080px screen where dp2px(30)
            // returns 90, the window is 1080 - 180 = 900px wide.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0F) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background leaves only the layout's own background visible.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable throwable) {
        }
    }

    /**
     * Opens a new BaseDialog only when no earlier hint is showing, so repeated taps while a hint
     * is up are dropped; resultCode is the code the hint carries, here 31 or 32, matching the bus
     * handlers.
     */
    public void showHint(int resultCode, String title, String cancelText, String okText, Object result) {
        if (hintPopup == null || !hintPopup.isShowing()) {
            hintPopup = new BaseDialog(context, resultCode, title, cancelText, okText, true);
            hintPopup.setResult(result);
            hintPopup.setTitleVisibility(View.VISIBLE);
            hintPopup.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
            case R.id.btn2:
                dismiss();
                break;
            case R.id.btn1: {
                Intent intent = new Intent(context, UserReportActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("head", headUrl);
                intent.putExtra("name", userName);
                context.startActivity(intent);
            }
            break;
            case R.id.phone_copy:
                // Each copy tap first reports its channel with the user id: "1" for wx, "2" for
                // qq, "3" for phone.
                presenter.copyContact2("3", userId);
                dismiss();
                // The phone number is not copied; the hint carries 31, which leads to callPhone.
                showHint(31, context.getString(R.string.call_phone_hint), context.getString(R.string.dialog_cancel), context.getString(R.string.dialog_sure), "2");
                break;
            case R.id.wx_copy: {
                presenter.copyContact2("1", userId);
                dismiss();
                // wxNumber is copied first, then a separate success dialog with fixed text
                // replaces the card; no bus code is passed here.
                ClipboardUtil.copyText(context, wxNumber);
                WxCopySuccessDialog dialog = new WxCopySuccessDialog(context, "客服微信号已复制成功", "立即前往微信添加");
                dialog.show();
            }
            break;
            case R.id.qq_copy:
                presenter.copyContact2("2", userId);
                dismiss();
                ClipboardUtil.copyText(context, qqNumber);
                // The QQ hint uses its own title and ok text and carries code 32, which leads to
                // copyQQ.
                showHint(32, context.getString(R.string.open_qq_hint), context.getString(R.string.dialog_cancel), context.getString(R.string.dialog_open_qq), "2");
                break;
        }
    }
}
