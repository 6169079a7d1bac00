/*
 * Shows a fixed message confirming that a link was copied, with one button that closes it. Like
 * the other notice dialogs, it registers on RxBus at construction and unregisters in its dismiss
 * listener. Construct it, then call showDialog.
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
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class LinkCopySuccessDialog implements View.OnClickListener {


    private Dialog dialog;
    private Context context;
    private View rootView;
    private TextView knowText;
    private RelativeLayout contentLayout;


    public LinkCopySuccessDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        RxBus.getDefault().register(this);
        //加载dialog布局
        dialog = new Dialog(context);
        // The dismiss listener undoes the RxBus registration for every way the dialog can close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(LinkCopySuccessDialog.this);
            }
        });
        rootView = LinearLayout.inflate(context, R.layout.dialog_link_copy_suc, null);
        contentLayout = rootView.findViewById(R.id.rl);
        knowText = rootView.findViewById(R.id.know_tv);
        knowText.setOnClickListener(this);
        // Rounds the content panel with an 8 dp radius on white; the window background is made
        // transparent in showDialog so the corners show.
        ViewBackgroundUtils.setRoundBackground(contentLayout, 0, 0, 8, R.color.color_ffffff);

    }


    /**
     * Errors during dismiss are caught and dropped.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    public boolean isDialogShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * Blocks the back key; the button stays the only way to close.
     */
    public void setDialogNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }


    public void showDialog() {

        try {
            dialog.setContentView(rootView);
            // Outside touches are ignored so the message is closed deliberately.
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            // Width is the screen width less 30 dp on each side.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dp2px(30), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Throwable e) {

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The button has no other effect besides closing.
            case R.id.know_tv:
                dismissDialog();
                break;
        }
    }
}
