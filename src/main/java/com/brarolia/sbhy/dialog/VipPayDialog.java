/*
 * Lets the user pick Alipay or WeChat and pay. The pay button orders through
 * PayGuaranteeOrderPresenter when productType is 1, or PayVipOrderRequest for types other than 1
 * and 2; each presenter answers this object's ResultCallback methods under its own tag. onSuccess
 * passes the pay info to AlipayHelper or WxPayHelper, whose outcomes arrive as RxBus codes 155 and
 * 154 in walletRecharge and wxPay. A success there fetches user detail, whose result stores the
 * user, posts payScene and opens a success screen. payType links selection, ordering and payment,
 * and the RxBus registration from initViews ends in dismiss.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.PayInfo;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.database.UserInfoDao;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.pay.AlipayHelper;
import com.brarolia.sbhy.pay.WxPayHelper;
import com.brarolia.sbhy.view.base.ResultCallback;
import com.brarolia.sbhy.request.GetUserDetail;
import com.brarolia.sbhy.request.PayGuaranteeOrderPresenter;
import com.brarolia.sbhy.request.PayVipOrderRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.DanBaoPaySucActivity;
import com.brarolia.sbhy.ui.activity.VipPaySucActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class VipPayDialog implements ItemClickListener, ResultCallback {
    private Dialog dialog;
    private Context context;
    private View contentView;
    TextView payButton;
    ImageView closeView;
    TextView titleText;
    ItemClickListener listener;
    TextView moneyText;
    private String money, title;
    TextView alipayButton;
    TextView wxpayButton;
    //1是支付宝  2是微信
    int payType = 1;
    /**
     * Each presenter gets its own tag and this object as callback; onSuccess compares the tag to
     * decide how to read the returned data.
     */
    PayVipOrderRequest vipPresenter;
    String vipTag = "VipPayPresenter";
    PayGuaranteeOrderPresenter danbaoPresenter;
    String danbaoTag = "DanBaoPayPresenter";
    /**
     * 1 routes the order to the guarantee presenter; values other than 1 and 2 route it to the VIP
     * presenter.
     */
    int productType;
    /**
     * Posted as an RxBus code after the user refresh; 153 selects the VIP success screen, and 188
     * skips the refresh entirely.
     */
    int payScene;
    private Dialog loadingDialog;
    GetUserDetail userInfoPresenter;
    private String userInfoTag = "userInfoTag";

    public VipPayDialog(Context context, String money, String title, int payScene, int productType) {
        super();

        this.context = context;
        this.money = money;
        this.title = title;
        this.productType = productType;
        this.payScene = payScene;
        initViews();
    }

    private void initViews() {
        // Registered here so walletRecharge and wxPay receive codes 155 and 154; dismiss undoes it
        // and show never registers again, so a dismissed dialog shown anew gets no payment
        // results.
        RxBus.getDefault().register(this);
        userInfoPresenter = new GetUserDetail(userInfoTag, this);
        vipPresenter = new PayVipOrderRequest(vipTag, this);
        danbaoPresenter = new PayGuaranteeOrderPresenter(danbaoTag, this);
        dialog = new Dialog(context, R.style.dialogTancStyle);
        contentView = LinearLayout.inflate(context, R.layout.dialog_pay_vip, null);
        payButton = contentView.findViewById(R.id.dialog_pay_pay_tv);
        closeView = contentView.findViewById(R.id.dialog_pay_close);
        titleText = contentView.findViewById(R.id.dialog_title_tv);
        moneyText = contentView.findViewById(R.id.dialog_money_tv);
        alipayButton = contentView.findViewById(R.id.dialog_pay_alipay);
        wxpayButton = contentView.findViewById(R.id.dialog_pay_wxpay);
        ViewBackgroundUtils.setRoundBackground(payButton, 0, 0, 24, R.color.color_006cff);
        wxpayButton.setPadding(ScreenUtils.dp2px(20f), ScreenUtils.dp2px(20f), ScreenUtils.dp2px(20f), ScreenUtils.dp2px(20f));
        alipayButton.setPadding(ScreenUtils.dp2px(20f), ScreenUtils.dp2px(20f), ScreenUtils.dp2px(20f), ScreenUtils.dp2px(20f));
        alipayButton.setText(R.string.alipay);
        wxpayButton.setText(R.string.wechat);
        // Alipay starts selected, matching the initial payType of 1.
        setPayMethod(1);

        titleText.setText(title);
        if (!TextUtils.isEmpty(money)) {
            moneyText.setVisibility(View.VISIBLE);
            String string = ActivityUtils.getString(R.string.vip_money_unit, money);
            SpannableString spannableString = new SpannableString(string);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
            spannableString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyText.setText(spannableString);
        } else {
            moneyText.setVisibility(View.GONE);
        }

        ViewClickUtils.setOnClick(payButton, this);
        ViewClickUtils.setOnClick(closeView, this);
        ViewClickUtils.setOnClick(alipayButton, this);
        ViewClickUtils.setOnClick(wxpayButton, this);
    }

    /**
     * The chosen method gets the R.mipmap.set end icon and the other report_normal; a value other
     * than 1 or 2 is stored but leaves both icons as they were.
     */
    private void setPayMethod(int v) {
        payType = v;
        if (payType == 2) {
            wxpayButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.wechat, 0, R.mipmap.set, 0);
            alipayButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.alipay, 0, R.mipmap.report_normal, 0);
        } else if (payType == 1) {
            wxpayButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.wechat, 0, R.mipmap.report_normal, 0);
            alipayButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.alipay, 0, R.mipmap.set, 0);
        }
    }

    @Override
    public void onItemClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.dialog_pay_pay_tv) {
            if (payType != 1 && payType != 2) {
                ToastUtils.show(R.string.edit_userinfo_pay_type);
                return;
            }
            //检测是否安装支付宝或者微信
            if (payType == 1 && !AppUtils.isAlipayInstalled(context)) {
                // Each method needs its app installed; the check runs before any order request, so
                // no order is created when the app is missing.
                ToastUtils.show(R.string.install_zfb_hint);
                return;
            }
            if (payType == 2 && !AppUtils.isWeChatInstalled(context)) {
                ToastUtils.show(R.string.install_wx_hint);
                return;
            }
            //支付金额操作
            if (productType == 1) {
                // The pay type goes out as a string, e.g. "1" for Alipay or "2" for WeChat.
                danbaoPresenter.payGuaranteeOrder2(payType + "");
            } else if (productType == 2) {

            } else {
                vipPresenter.payVipOrder(payType + "");
            }
        } else if (id == R.id.dialog_pay_close) {
            dismiss();
        } else if (id == R.id.dialog_pay_alipay) {
            setPayMethod(1);
        } else if (id == R.id.dialog_pay_wxpay) {
            setPayMethod(2);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                // Clearing the reference makes the next showLoading build a fresh loading dialog.
                loadingDialog = null;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Unregisters before closing, so payment results posted afterwards no longer reach this
     * instance.
     */
    public void dismiss() {
        RxBus.getDefault().unregister(this);
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Throwable e) {
        }

    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void hideLoading(String tag) {
        // The tag is ignored, so loading from any of the three presenters shares one loading
        // dialog.
        dismissLoading();
    }

    @Override
    public void showLoading(String tag) {
        showLoading(R.string.loading_hint, true);
    }

    public void show() {
        try {
            dialog.setContentView(contentView);
            Window dialogWindow = dialog.getWindow();
            int width = ScreenUtils.getScreenWidth();
            // Width is the screen width minus dp2px(40) on each side, with height following the
            // content.
            dialogWindow.setLayout(width - ScreenUtils.dp2px(40) * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable e) {
        }
    }

    public void showLoading(int resId, boolean isCancel) {
        // Reuses a held loading dialog and shows it only if not already visible, so repeated calls
        // never stack dialogs; the cast requires an Activity context.
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.createLoadingDialog((Activity) context, resId, isCancel);
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // Shows the server message for every tag and leaves the dialog open, so the user can pick
        // a method and pay again.
        ToastUtils.show(message);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (vipTag.equals(tag)) {
            PayInfo payInfo = (PayInfo) data;
            if (payInfo != null) {
                String payInfoStr = payInfo.getPay_info();
                // An empty string or an empty JSON object means there is nothing to hand to a
                // payment SDK, so the flow stops with a toast.
                if (TextUtils.isEmpty(payInfoStr) || "{}".equals(payInfoStr)) {
                    ToastUtils.show(R.string.pay_info_null);
                    return;
                }

                // Code 155 is passed to AlipayHelper and is the code walletRecharge subscribes to;
                // the WeChat branch relies on code 154 reaching wxPay.
                if (payType == 1) {
                    //支付宝
                    AlipayHelper.pay((RxAppCompatActivity) context, payInfoStr, 155);
                } else if (payType == 2) {
                    //微信
                    new WxPayHelper(context).subWXPayInfo(payInfoStr);
                }
            } else {
                ToastUtils.show(R.string.sub_order_failed);
            }
        } else if (danbaoTag.equals(tag)) {
            // Same handling as the VIP branch; only the presenter that created the order differs.
            PayInfo payInfo = (PayInfo) data;
            if (payInfo != null) {
                String payInfoStr = payInfo.getPay_info();
                if (TextUtils.isEmpty(payInfoStr) || "{}".equals(payInfoStr)) {
                    ToastUtils.show(R.string.pay_info_null);
                    return;
                }

                if (payType == 1) {
                    //支付宝
                    AlipayHelper.pay((RxAppCompatActivity) context, payInfoStr, 155);
                } else if (payType == 2) {
                    //微信
                    new WxPayHelper(context).subWXPayInfo(payInfoStr);
                }
            } else {
                ToastUtils.show(R.string.sub_order_failed);
            }
        } else if (userInfoTag.equals(tag)) {
            UserInfo userInfo = (UserInfo) data;
            // Stores the fresh user in memory and through UserInfoDao before posting payScene, so
            // subscribers reacting to that code read the updated data.
            AMTApplication.setUserInfo(userInfo);
            UserInfoDao.getInstance().update(userInfo);
            RxBus.getDefault().post(payScene, "");
            // For scene 153 the dialog is dismissed before VipPaySucActivity opens; every other
            // scene opens DanBaoPaySucActivity first and then dismisses.
            if (payScene == 153) {
                dismiss();
                ActivityUtils.startActivity((Activity) context, VipPaySucActivity.class, false);
                return;
            }
            ActivityUtils.startActivity((Activity) context, DanBaoPaySucActivity.class, false);
            dismiss();
        }
    }

    /**
     * 支付宝充值
     */
    @RxSubscribe(code = 155, observeOnThread = EventThread.MAIN)
    public void walletRecharge(String result) {
        // Results are compared as strings: "9000" refreshes the user, "8000" shows
        // pay_result_loading, "6001" shows pay_result_cancel, and anything else, null included,
        // shows pay_result_fail.
        if (TextUtils.equals(result, "9000")) {
            // For scene 188 a success ends here, with no refresh, no payScene post and no success
            // screen.
            if (payScene != 188) userInfoPresenter.submit(false, AMTApplication.getUserInfo().getUserId());
        } else if (TextUtils.equals(result, "8000")) {
            ToastUtils.show(R.string.pay_result_loading);
        } else if (TextUtils.equals(result, "6001")) {
            ToastUtils.show(R.string.pay_result_cancel);
        } else {
            ToastUtils.show(R.string.pay_result_fail);
        }
    }

    /**
     * 微信充值回调
     */
    @RxSubscribe(code = 154, observeOnThread = EventThread.MAIN)
    public void wxPay(int code) {
        // Code 0 refreshes the user unless payScene is 188, -2 shows the cancel toast, and every
        // other code shows the failure toast.
        if (code == 0) {
            if (payScene != 188) userInfoPresenter.submit(false, AMTApplication.getUserInfo().getUserId());
        } else if (code == -2) {
            ToastUtils.show(R.string.pay_result_cancel);
        } else {
            ToastUtils.show(R.string.pay_result_fail);
        }
    }
}
