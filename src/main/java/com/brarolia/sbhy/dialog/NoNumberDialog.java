/*
 * Tells the user that a monthly limit has been reached and offers one button that closes the
 * dialog. messageType chooses the wording: 1 gives the publishing limit, and any other value gives
 * the refresh limit. It registers with RxBus when built and unregisters from its dismiss listener,
 * which runs however the dialog closes.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class NoNumberDialog implements View.OnClickListener {
    private Context context;
    private View view;
    /**
     * The default of 1 is replaced by the constructor argument.
     */
    int messageType = 1;//1信息发布 2刷新
    private Dialog dialog;
    private TextView okTv, hintTv;
    private RelativeLayout rootLayout;

    public NoNumberDialog(Context context, int messageType) {
        this.context = context;
        this.messageType = messageType;
        initViews();
    }

    private void initViews() {
        // Unregistering relies on the dismiss listener alone, since dismiss() below makes no RxBus
        // call itself.
        RxBus.getDefault().register(this);
        dialog = new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(NoNumberDialog.this);
            }
        });
        view = LinearLayout.inflate(context, R.layout.dialog_no_number, null);
        rootLayout = view.findViewById(R.id.no_number_rl);
        okTv = view.findViewById(R.id.know_tv);
        hintTv = view.findViewById(R.id.hint);
        okTv.setOnClickListener(this);

        ViewBackgroundUtils.setRoundBackground(okTv, 0, 0, 6, R.color.color_eeeeee);
        ViewBackgroundUtils.setRoundBackground(rootLayout, 0, 0, 10, R.color.color_ffffff);
        // The message text is fixed here at construction, so later changes to messageType do not
        // change the wording.
        if (messageType == 1) {
            hintTv.setText("每月发布数量已达上限，如需继续发布，请联系客服。");
        } else {
            hintTv.setText("每月刷新数量已达上限，如需继续刷新，请联系客服。");
        }
    }

    /**
     * 点击按钮
     */
    @Override
    public void onClick(View v) {
        // Only know_tv is registered with this listener, so any other id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.know_tv:
                dismiss();
                break;
        }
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
     * A centred card, the screen width minus dp2px(30) on each side. Outside touches do not close
     * it, but the back key does unless disableCancel was called.
     */
    public void show() {
        try {
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30) * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);//中间对齐
            dialog.show();
        } catch (Throwable e) {

        }
    }
}
