/*
 * Shows a notice with the remaining day count filled into the left_days string, plus a single
 * button that closes it. The instance registers on RxBus when constructed and unregisters in the
 * dismiss listener. That registration therefore lasts from construction until the dialog is
 * dismissed by the button, the back key or dismissDialog.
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
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class LeftDaysDialog implements View.OnClickListener{


    private Dialog dialog;
    private Context context;
    private View rootView;


    private TextView hintText;
    private TextView confirmButton;
    private RelativeLayout pictureLayout;
    /**
     * Passed as the format argument of the left_days string resource.
     */
    private String leftDays;


    public LeftDaysDialog(Context context, String leftDays) {
        this.context = context;
        this.leftDays = leftDays;
        initView();
    }

    private void initView() {
        RxBus.getDefault().register(this);
        //加载dialog布局
        dialog = new Dialog(context);
        // Unregistering here pairs with the register call above; it runs on every dismissal path,
        // not just the button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(LeftDaysDialog.this);
            }
        });
        rootView = LinearLayout.inflate(context, R.layout.dialog_shop_left_days, null);
        pictureLayout = rootView.findViewById(R.id.add_picture_rl);
        confirmButton = rootView.findViewById(R.id.btn);
        hintText = rootView.findViewById(R.id.hint);
        // The text is fixed at construction, so a new instance is needed to show a different day
        // count.
        hintText.setText(ActivityUtils.getString(R.string.left_days,leftDays));
        confirmButton.setOnClickListener(this);
        ViewBackgroundUtils.setRoundBackground(confirmButton, 0, 0, 10, R.color.color_1d1d1d);
        ViewBackgroundUtils.setRoundBackground(pictureLayout, 0, 0, 10, R.color.color_ffffff);
    }


    /**
     * Errors thrown by dismiss are swallowed, so the caller never sees a failure from here.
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
     * After this, the back key no longer closes the dialog, leaving the button as the only way
     * out.
     */
    public void setDialogNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }


    public void showDialog() {
        try {
            dialog.setContentView(rootView);
            // Touches outside the window do not close it; the back key still does unless
            // setDialogNotCancelable was called.
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            // Width is the screen width less 30 dp per side; height wraps the content.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dp2px(30), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable e) {

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only the confirm button is wired to this listener, so this is the only case that can
            // arrive.
            case R.id.btn:
                dismissDialog();
                break;
        }
    }
}
