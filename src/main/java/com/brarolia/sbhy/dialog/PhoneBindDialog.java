/*
 * Centred confirmation dialog that shows a phone number prefixed with "+86 " and offers confirm
 * and cancel. Confirm posts the constructor's type as an RxBus event code with an empty string,
 * starts VerifyCodeActivity with phone, isBind, openId, headImg and nickName as extras, and
 * closes; cancel only closes. All values are taken in the constructor, which builds the view at
 * once, so the shown number is fixed then. show() attaches the view, sizes the window and displays
 * it.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.activity.VerifyCodeActivity;
import com.brarolia.sbhy.util.ScreenUtils;

public class PhoneBindDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private View view;

    private TextView sureTv;
    private TextView cancelTv;
    private TextView phoneTv;

    private String phone;
    /**
     * Used only as the event code posted on confirm.
     */
    private int type;
    /**
     * These values are not read here except to be copied into the verification intent as extras.
     */
    boolean isBind = false;
    String nickName;
    String headImg;
    String openId;

    public PhoneBindDialog(Context context, int type, String phone, String openId,String headImg, String nickName,boolean isBind) {
        this.context = context;
        this.type = type;
        this.phone = phone;
        this.openId = openId;
        this.headImg = headImg;
        this.nickName = nickName;
        this.isBind = isBind;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context);

        view = LinearLayout.inflate(context, R.layout.dialog_comfirm_phone, null);
        sureTv = view.findViewById(R.id.dialog_base_sure);
        cancelTv = view.findViewById(R.id.dialog_base_cancel);
        phoneTv = view.findViewById(R.id.phone);

        // A null phone would display as "+86 null", since Java string concatenation turns null
        // into that text.
        phoneTv.setText("+86 "+phone);

        sureTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    public boolean isDialogShowing() {
        if (null != dialog) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void setNotCancelable() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    public void show() {
        try {
            dialog.setContentView(view);
            // Outside taps do not close the dialog; the back key still does unless
            // setNotCancelable() was called.
            dialog.setCanceledOnTouchOutside(false);
            // Width is screen width less 40dp per side: with dp2px(40) at 120 on a 1080px screen,
            // 1080 − 240 = 840px.
            Window dialogWindow = dialog.getWindow();
            //左右内边距40dp
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40) * 2,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable e) {
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_base_cancel) {
            dismissDialog();
        } else if (id == R.id.dialog_base_sure) {
            // The event goes out before startActivity; if launching throws, dismissDialog() is not
            // reached and the dialog stays open.
            RxBus.getDefault().post(type,"");
            Intent intent = new Intent(context, VerifyCodeActivity.class);
            intent.putExtra("phone",phone);
            intent.putExtra("isBind",isBind);
            intent.putExtra("openId",openId);
            intent.putExtra("headImg",headImg);
            intent.putExtra("nickName",nickName);
            // Android requires an Activity context to start an activity unless
            // FLAG_ACTIVITY_NEW_TASK is added, and this intent adds no flags.
            context.startActivity(intent);
            dismissDialog();
        }
    }

}
