/*
 * Shows a centred, white, rounded card from dialog_moveing that has no actions of its own; callers
 * drive it through show, dismiss, isShowing and disableCancel. It registers with RxBus when built
 * and unregisters on dismissal. That happens either through dismiss() or through the dialog's
 * dismiss listener, which also covers a back-press cancel.
 */
package com.brarolia.sbhy.dialog;

import android.annotation.SuppressLint;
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

public class MovingDialog implements View.OnClickListener {
    private Context context;
    private View view;
    int type;
    private Dialog dialog;
    private RelativeLayout rootLayout;
    private TextView titleTv;

    public MovingDialog(Context context, int type) {
        this.context = context;
        this.type = type;
        initViews();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // Registration happens at construction rather than in show(), and unregistering happens
        // only when the dialog is dismissed.
        RxBus.getDefault().register(this);
        dialog = new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(MovingDialog.this);
            }
        });
        view = LinearLayout.inflate(context, R.layout.dialog_moveing, null);
        rootLayout = view.findViewById(R.id.rl);
        titleTv = view.findViewById(R.id.title);
        ViewBackgroundUtils.setRoundBackground(rootLayout, 0, 0, 10, R.color.color_ffffff);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Unregisters before dismissing, so the bus registration is dropped even if dismissing throws.
     */
    public void dismiss() {
        RxBus.getDefault().unregister(this);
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

    /**
     * Turns off back-key cancel. Outside-touch cancel is already turned off in show().
     */
    public void disableCancel() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * Width is the screen minus dp2px(30) on each side: with 1080 and 90, the card is 900 wide,
     * with wrap-content height.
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
