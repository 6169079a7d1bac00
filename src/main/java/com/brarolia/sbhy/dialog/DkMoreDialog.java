/*
 * Bottom sheet offering three options and a cancel button, all routed through ViewClickUtils to
 * onItemClick, which dispatches on the clicked view's id. The first two options post RxBus event
 * 189 with 0 or 1, ask AppManager to return to MainActivity and close. The third opens a
 * WeChatServiceDialog with argument 0 and closes, and cancel only closes. The constructor only
 * builds the view; show() sizes the window before displaying it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.util.AppManager;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class DkMoreDialog implements ItemClickListener {
    private Context context;
    private Dialog dialog;
    private View view;

    RelativeLayout rootLayout;
    TextView option1Tv;
    TextView option2Tv;
    TextView option3Tv;
    TextView cancelTv;

    public DkMoreDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // Registered in show(); unregistered whenever the dialog is dismissed or cancelled.
        dialog = new Dialog(context, R.style.dialogTancStyle);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(DkMoreDialog.this);
            }
        });
        view = LinearLayout.inflate(context, R.layout.dialog_dk_more, null);
        rootLayout = view.findViewById(R.id.rl);
        cancelTv = view.findViewById(R.id.cancel_tv);
        option1Tv = view.findViewById(R.id.btn1);
        option2Tv = view.findViewById(R.id.btn2);
        option3Tv = view.findViewById(R.id.btn3);

        ViewBackgroundUtils.setCornerBackground(rootLayout, 0, 0,
                12f, 12f, 0f, 0f, R.color.color_f7f7f7);

        ViewClickUtils.setOnClick(option1Tv, this);
        ViewClickUtils.setOnClick(option2Tv, this);
        ViewClickUtils.setOnClick(option3Tv, this);
        ViewClickUtils.setOnClick(cancelTv, this);
    }


    @Override
    public void onItemClick(View view, Object data) {
        switch (view.getId()) {
            case R.id.btn1:
                // Both options share code 189 and differ only in the payload, 0 for the first and
                // 1 for the second, so one subscriber can tell them apart by value.
                RxBus.getDefault().post(189, 0);
                AppManager.getInstance().returnToActivity(MainActivity.class);
                dismissDialog();
                break;
            case R.id.btn2:
                RxBus.getDefault().post(189, 1);
                AppManager.getInstance().returnToActivity(MainActivity.class);
                dismissDialog();
                break;
            case R.id.btn3:
                // The WeChat dialog is built with the same context and shown before this sheet is
                // dismissed.
                WeChatServiceDialog tips = new WeChatServiceDialog(context, 0);
                tips.show();
                dismissDialog();
                break;
            case R.id.cancel_tv:
                dismissDialog();
                break;
        }
    }

    public void dismissDialog() {
        try {
            if (dialog != null) {
                // Unregistering also runs in the dismiss listener, so on this path it happens
                // twice; a failing dismiss is swallowed.
                RxBus.getDefault().unregister(this);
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

    /**
     * Blocks cancellation by back key or outside touch; the buttons still close the sheet through
     * dismissDialog().
     */
    public void setNotCancelable() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    public void show() {
        try {
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            // Full width, content height and bottom gravity make the window sit along the bottom
            // edge, with the slide animation style set next.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            // Registration comes after window setup, so if an earlier step throws, the catch skips
            // both registration and display.
            RxBus.getDefault().register(this);
            dialog.show();
        } catch (Throwable e) {
        }
    }


}
