/*
 * Builds a bottom-sheet dialog that shows verification details, either a company block with
 * license name, code and address or a personal block with a real name. The data comes from the
 * UserHead when one is given, and from the Trend only when UserHead is null. The constructor fills
 * every view right away, so callers just call show() and later dismiss(). The object registers
 * with RxBus when it is built and unregisters when it is closed through either path, the close
 * icon calling dismiss() or a user cancel.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.bean.UserHead;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.view.base.ResultCallback;

public class AuthDialog implements ItemClickListener, ResultCallback {

    private Context context;
    private Dialog dialog;
    private View view;
    ImageView closeIv;
    LinearLayout companyLayout, personalLayout;
    TextView themeNameTv, creditCodeTv, authStatusTv, addressTv, personNameTv, personAuthTv, shopTitleTv;
    /**
     * When both userHead and trend are null, neither block's visibility or text is set, so the
     * layout's XML defaults are what appear.
     */
    UserHead userHead;
    Trend trend;


    public AuthDialog(Context context,UserHead userHead, Trend trend) {
        this.userHead=userHead;
        this.context = context;
        this.trend=trend;
        initView();
    }


    private void initView() {
        RxBus.getDefault().register(this);

        dialog = new Dialog(context, R.style.dialogTancStyle);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // A cancel from back press or outside touch does not go through dismiss(), so this
                // listener handles unregistration on that path.
                RxBus.getDefault().unregister(AuthDialog.this);
            }
        });
        view = LinearLayout.inflate(context, R.layout.dialog_auth, null);
        closeIv = view.findViewById(R.id.close_iv);
        companyLayout = view.findViewById(R.id.qiye_ll);
        themeNameTv = view.findViewById(R.id.zhuti_name_tv);
        creditCodeTv = view.findViewById(R.id.xydm_tv);
        authStatusTv = view.findViewById(R.id.renzheng_tv);
        addressTv = view.findViewById(R.id.address_tv);
        personalLayout = view.findViewById(R.id.geren_ll);
        personNameTv = view.findViewById(R.id.geren_name_tv);
        personAuthTv = view.findViewById(R.id.geren_renzheng_tv);
        shopTitleTv = view.findViewById(R.id.shop_title);

        if(userHead!=null){
            // Only type 2 selects the company block; any other value, such as 0 or 1, falls to the
            // personal block, which sets just the real name.
            if(userHead.getType()==2){
                companyLayout.setVisibility(View.VISIBLE);
                personalLayout.setVisibility(View.GONE);
                themeNameTv.setText(userHead.getLicense_name());
                creditCodeTv.setText(userHead.getLicense_code());
                addressTv.setText(userHead.getLicense_address());
            }else{
                companyLayout.setVisibility(View.GONE);
                personalLayout.setVisibility(View.VISIBLE);
                personNameTv.setText(userHead.getReal_name());
            }
        }else{
            if(trend!=null){
                if(trend.getType()==2){
                    companyLayout.setVisibility(View.VISIBLE);
                    personalLayout.setVisibility(View.GONE);
                    themeNameTv.setText(trend.getLicense_name());
                    creditCodeTv.setText(trend.getLicense_code());
                    addressTv.setText(trend.getLicense_address());
                }else{
                    companyLayout.setVisibility(View.GONE);
                    personalLayout.setVisibility(View.VISIBLE);
                    personNameTv.setText(trend.getReal_name());
                }
            }
        }
        // The close icon is routed through ViewClickUtils into onItemClick, with this object as
        // the listener.
        ViewClickUtils.setOnClick(closeIv, this);
    }



    @Override
    public void onItemClick(View view, Object obj) {
        // Only the close icon's id is handled here; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
        }
    }


    /**
     * The ResultCallback methods have empty bodies, so callbacks delivered to this object change
     * nothing on screen.
     */
    @Override
    public void showLoading(String type) {

    }

    @Override
    public void hideLoading(String title) {

    }

    @Override
    public void onFailure(String requestCode, String call, String results) {

    }

    /**
     * This unregisters before dismissing because Dialog.dismiss() does not fire the cancel
     * listener. Any Throwable from either call is swallowed, so callers never see a failure here.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                RxBus.getDefault().unregister(this);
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

    /**
     * Once cancelling is turned off, back and outside touch no longer close the dialog, so the
     * close icon becomes the only exit and the only route to unregistration.
     */
    public void setNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }

    @Override
    public void onSuccess(String index, Object obj) {

    }

    /**
     * The window is sized full width with wrapped height, pinned to the bottom and given the slide
     * animation just before showing. Any exception is swallowed, in which case the dialog simply
     * does not appear.
     */
    public void show() {
        try {
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {

        }
    }


}
