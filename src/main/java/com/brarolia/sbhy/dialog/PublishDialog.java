/*
 * Bottom sheet offering three ways to start a new post, plus cancel. btn1, btn2 and btn3 each open
 * a different activity and then close the sheet. Taps on all four views reach onItemClick through
 * ViewClickUtils, and onItemClick switches on the view id. The object registers with RxBus in
 * initViews. It is unregistered in dismiss() and by the dialog's dismiss listener, which also runs
 * when the sheet is closed by back-press or cancellation.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.activity.ReleaseActivity;
import com.brarolia.sbhy.ui.activity.ReleasePrizeActivity;
import com.brarolia.sbhy.ui.activity.WSCopyActivity;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class PublishDialog implements ItemClickListener {
    TextView copyButton;
    TextView releaseButton;
    TextView releasePrizeButton;
    RelativeLayout rootLayout;
    TextView cancelTv;
    private Context context;

    private Dialog dialog;
    private View rootView;

    public PublishDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Registers with the bus as soon as it is constructed. The dialog's dismiss listener
        // unregisters however the sheet is closed.
        RxBus.getDefault().register(this);
        // The style is passed to the constructor because a Dialog's theme is fixed when it is
        // created.
        dialog = new Dialog(context, R.style.dialogTancStyle);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(PublishDialog.this);
            }
        });
        rootView = LinearLayout.inflate(context, R.layout.dialog_dp_publish, null);
        rootLayout = rootView.findViewById(R.id.rl);
        cancelTv = rootView.findViewById(R.id.cancel_tv);
        copyButton = rootView.findViewById(R.id.btn1);
        releaseButton = rootView.findViewById(R.id.btn2);
        releasePrizeButton = rootView.findViewById(R.id.btn3);
        ViewBackgroundUtils.setCornerBackground(
                rootLayout,
                0, 0,
                12, 12,
                0,0,
                R.color.color_f7f7f7
        );
        // ViewClickUtils.setOnClick routes taps on these views to onItemClick, with this object as
        // the ItemClickListener.
        ViewClickUtils.setOnClick(copyButton, this);
        ViewClickUtils.setOnClick(releaseButton, this);
        ViewClickUtils.setOnClick(releasePrizeButton, this);
        ViewClickUtils.setOnClick(cancelTv, this);
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                // Unregistering comes before dialog.dismiss(), so the bus registration is removed
                // even if dismissing throws and the error is swallowed below.
                RxBus.getDefault().unregister(this);
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    public boolean isShowing() {
        if (dialog!=null){
            return dialog.isShowing();
        }
        return false;
    }

    public void setNotCancelable() {
        if (dialog == null) return;
        dialog.setCancelable(false);
    }

    public void show() {
        try {
            dialog.setContentView(rootView);
            Window dialogWindow = dialog.getWindow();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the sheet is full screen width and as
            // tall as its content, anchored at the bottom with a slide animation.
            dialogWindow.setLayout(-1, -2);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {
        }
    }


    @Override
    public void onItemClick(View v, Object o) {
        switch (v.getId()) {
            case R.id.btn1:
                // context is cast to Activity here, so the sheet must be built with an Activity
                // context or this tap throws ClassCastException.
                ActivityUtils.startActivity(
                        (Activity) context,
                        WSCopyActivity.class,
                        false
                );
                // Each launch branch dismisses only after starting its activity, so a launch that
                // throws leaves the sheet open.
                dismiss();
                break;
            case R.id.btn2: {
                Intent intent = new Intent(context, ReleaseActivity.class);
                context.startActivity(intent);
                dismiss();
                break;
            }
            case R.id.btn3: {
                Intent intent = new Intent(context, ReleasePrizeActivity.class);
                context.startActivity(intent);
                dismiss();
                break;
            }
            case R.id.cancel_tv:
                dismiss();
                break;
            default:
                break;
        }
    }
}
