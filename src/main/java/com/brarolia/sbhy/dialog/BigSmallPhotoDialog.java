/*
 * Bottom sheet with two choices that reports the pick over RxBus under the caller's code, then
 * closes: 0 for the big option, 1 for the small one. Cancel just closes without posting, and
 * dismiss and show swallow any Throwable.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class BigSmallPhotoDialog implements ItemClickListener {
    private Context context;
    private Dialog dialog;
    private View contentView;
    private TextView cancelText;

    int resultCode;
    RelativeLayout bigLayout;
    RelativeLayout smallLayout;
    LinearLayout contentLayout;

    /**
     * resultCode is the bus code the choice is posted under, so the caller must be subscribed to
     * it before the user can tap.
     */
    public BigSmallPhotoDialog(Context context, int resultCode) {
        this.context = context;
        this.resultCode = resultCode;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialogTancStyle);
        contentView = LinearLayout.inflate(context, R.layout.dialog_check_big_small_photo, null);
        cancelText = contentView.findViewById(R.id.dialog_upload_cancel);
        bigLayout = contentView.findViewById(R.id.big_rl);
        smallLayout = contentView.findViewById(R.id.small_rl);
        contentLayout = contentView.findViewById(R.id.ll);

        ViewClickUtils.setOnClick(cancelText, this);
        ViewClickUtils.setOnClick(bigLayout, this);
        ViewClickUtils.setOnClick(smallLayout, this);

        ViewBackgroundUtils.setRoundBackground(bigLayout, 0, 0, 6, R.color.color_eeeeee);
        ViewBackgroundUtils.setRoundBackground(smallLayout, 0, 0, 6, R.color.color_eeeeee);

        ViewBackgroundUtils.setCornerBackground(contentLayout, 0,  0,10,10,0,0,R.color.color_ffffff);

    }


    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        // The choice is posted before the dialog closes; taps on any other view do nothing.
        if (id == R.id.big_rl) {
            RxBus.getDefault().post(resultCode, 0);
            dismiss();
        } else if (id == R.id.small_rl) {
            RxBus.getDefault().post(resultCode, 1);
            dismiss();
        } else if (id == R.id.dialog_upload_cancel) {
            dismiss();
        }
    }

    /**
     * Closes the dialog if it exists; any Throwable is swallowed.
     */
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
        } else {
            return false;
        }
    }

    public void setNotCancelable() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * The window is full width, wraps its height and is anchored to the bottom with a slide
     * animation; any failure is swallowed.
     */
    public void show() {
        try {
            dialog.setContentView(contentView);
            Window win = dialog.getWindow();
            win.setLayout(-1, -2);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {
        }
    }

}
