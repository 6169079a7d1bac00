/*
 * Shows a centred one-button notice built from dialog_complain_suc; tapping the button posts RxBus
 * event 55 with an empty string and closes the dialog. The constructor inflates and styles the
 * layout and registers the object with RxBus at once, while only the dismiss listener unregisters
 * it, so the registration lasts from construction until the dialog is dismissed. show() must run
 * to attach the view, size the window and display it.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class ComplainSuccessDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private View view;

    private RelativeLayout rootLayout;
    private TextView knowTv;

    public ComplainSuccessDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // Registration happens here, before show() is ever called; only the dismiss listener below
        // removes it.
        RxBus.getDefault().register(this);
        dialog = new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(ComplainSuccessDialog.this);
            }
        });

        view = LinearLayout.inflate(context, R.layout.dialog_complain_suc, null);
        rootLayout = view.findViewById(R.id.complain_rl);
        knowTv = view.findViewById(R.id.know_tv);

        knowTv.setOnClickListener(this);

        ViewBackgroundUtils.setCornerBackground(knowTv, 0, 0,
                0f, 0f, 10f, 10f, R.color.color_1d1d1d);
        ViewBackgroundUtils.setCornerBackground(rootLayout, 0, 0,
                10f, 10f, 10f, 10f, R.color.color_ffffff);


    }

    public void dismissDialog() {
        // Any Throwable from dismiss is swallowed, so callers get no error and need not check the
        // dialog's state first.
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
            dialog.setCanceledOnTouchOutside(false);
            // Width is screen width less 30dp per side: if dp2px(30) returned 90 on a 1080px
            // screen, the window would be 1080 − 180 = 900px wide.
            Window dialogWindow = dialog.getWindow();
            //左右内边距30dp
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30) * 2,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets the rounded background drawn on the root layout
            // show instead of the default dialog frame.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.know_tv) {
            // The event goes out before the dialog closes, and its payload is always the empty
            // string.
            RxBus.getDefault().post(55, "");
            dismissDialog();
        }
    }

}
