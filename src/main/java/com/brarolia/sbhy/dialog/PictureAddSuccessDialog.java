/*
 * Confirms that a picture was added; its single button finishes OneKeyShareActivity through
 * AppManager and closes the dialog. The instance registers with RxBus when built and unregisters
 * from its dismiss listener. Touch outside does not close it, so the button or the back key is the
 * way out.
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
import com.brarolia.sbhy.ui.activity.OneKeyShareActivity;
import com.brarolia.sbhy.util.AppManager;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

/**
 * 图片添加成功弹窗
 */

public class PictureAddSuccessDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private View rootView;

    private TextView okButton;

    private RelativeLayout pictureLayout;

    public PictureAddSuccessDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Registration begins at construction and ends in the dismiss listener below.
        RxBus.getDefault().register(this);
        dialog = new Dialog(context);
        // The listener runs on every dismissal, whether from dismiss(), the back key or the
        // button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(PictureAddSuccessDialog.this);
            }
        });
        rootView = LinearLayout.inflate(context, R.layout.dialog_add_picture_suc, null);
        pictureLayout = (RelativeLayout) rootView.findViewById(R.id.add_picture_rl);
        okButton = (TextView) rootView.findViewById(R.id.btn);

        okButton.setOnClickListener(this);
        ViewBackgroundUtils.setCornerBackground(okButton, 0, 0, 0.0F, 0.0F, 10.0F, 10.0F, R.color.color_1d1d1d);
        ViewBackgroundUtils.setCornerBackground(pictureLayout, 0, 0, 10.0F, 10.0F, 10.0F, 10.0F, R.color.color_ffffff);
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable throwable) {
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

    public void show() {
        try {
            dialog.setContentView(rootView);
            // Touches outside the window do not close it; the back key still does unless
            // disableCancel was called.
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            // Screen width less 30dp per side; with dp2px(30) returning 90 on a 1080px screen,
            // 900px wide.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0F) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // OneKeyShareActivity is finished before the dialog closes; the dialog dismissal
                // then unregisters this instance from RxBus.
                AppManager.getInstance().finishActivity(OneKeyShareActivity.class);
                dismiss();
                break;
        }
    }
}
