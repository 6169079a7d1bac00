/*
 * Bottom-sheet picker inflated from R.layout.dialog_upload_prize_jiang, offering auto, upload and
 * cancel options. The choice goes out over RxBus with the tag from the constructor: auto posts 0
 * and upload posts 1, and both then dismiss; cancel dismisses without posting. Screens subscribed
 * for that tag react to the value, and the inner R.id.ll container carries the rounded white
 * background.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

//上传选择 弹出框
public class UploadPrizeJiangDialog implements ItemClickListener {

    private Context context;
    private Dialog dialog;
    /**
     * Looked up by R.id.ll only so the rounded white background can be applied to it in initView.
     */
    LinearLayout contentLayout;

    private View view;
    private TextView cancelView;
    private TextView autoView;
    private TextView uploadView;
    /**
     * Identifies the caller on the bus; every post from this dialog carries it.
     */
    int tag;

    public UploadPrizeJiangDialog(Context context, int tag) {
        this.context = context;
        this.tag = tag;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialogTancStyle);
        view = LinearLayout.inflate(context, R.layout.dialog_upload_prize_jiang, null);

        cancelView = view.findViewById(R.id.dialog_upload_cancel);
        autoView = view.findViewById(R.id.dialog_upload_auto);
        uploadView = view.findViewById(R.id.dialog_upload);
        contentLayout = view.findViewById(R.id.ll);

        ViewClickUtils.setOnClick(cancelView, this);
        ViewClickUtils.setOnClick(autoView, this);
        ViewClickUtils.setOnClick(uploadView, this);
        ViewBackgroundUtils.setCornerBackground(contentLayout, 0, 0, 10, 10, 0,0, R.color.color_ffffff);
    }

    @Override
    public void onItemClick(View view, Object obj) {
        switch (view.getId()) {
            case R.id.dialog_upload_cancel:
                dismissDialog();
                break;
            case R.id.dialog_upload_auto:
                // Auto maps to 0 and upload maps to 1, and subscribers must use the same mapping.
                RxBus.getDefault().post(tag, 0);
                dismissDialog();
                break;
            case R.id.dialog_upload:
                RxBus.getDefault().post(tag, 1);
                dismissDialog();
                break;
        }
    }


    /**
     * With cancelable false, Dialog ignores both back-press and outside taps, so only the three
     * options close the sheet.
     */
    public void setNotCancelable() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * Any Throwable from dismiss is swallowed, so the call never fails toward the caller.
     */
    public void dismissDialog() {
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Throwable e) {
        }
    }

    public boolean isDialogShowing() {
        if (dialog != null)
            return dialog.isShowing();
        else
            return false;
    }

    public void showDialog() {
        try {
            // The content view is attached here rather than in initView, and the window is sized
            // to full width with wrap-content height before it is shown at the bottom with the
            // slide animation.
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {
        }
    }
}
