/*
 * Presents a bottom sheet with camera, picture and cancel options and reports the choice through
 * RxBus instead of a callback. The caller passes a tag to the constructor. Choosing camera posts 0
 * with that tag and choosing picture posts 1, and the dialog then dismisses; cancel only
 * dismisses. Subscribers for the tag act on the choice.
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

//上传照片 弹出框
public class UploadPhotoDialog implements ItemClickListener {

    private Context context;
    private Dialog dialog;

    private View view;
    private TextView cancelView;
    private TextView cameraView;
    private TextView pictureView;
    /**
     * Passed unchanged to each RxBus post, so subscribers can match a selection to the screen that
     * opened this dialog.
     */
    int tag;

    public UploadPhotoDialog(Context context, int tag) {
        this.context = context;
        this.tag = tag;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialogTancStyle);
        view = LinearLayout.inflate(context, R.layout.dialog_upload_photo, null);

        cancelView = view.findViewById(R.id.dialog_upload_photo_cancel);
        cameraView = view.findViewById(R.id.dialog_upload_photo_camera);
        pictureView = view.findViewById(R.id.dialog_upload_photo_picture);

        ViewBackgroundUtils.setCornerBackground(view, 0, 0, 10, 10, 0,0, R.color.color_ffffff);

        ViewClickUtils.setOnClick(cancelView, this);
        ViewClickUtils.setOnClick(cameraView, this);
        ViewClickUtils.setOnClick(pictureView, this);
    }

    @Override
    public void onItemClick(View view, Object obj) {
        switch (view.getId()) {
            case R.id.dialog_upload_photo_cancel:
                dismissDialog();
                break;
            case R.id.dialog_upload_photo_camera:
                // 0 stands for camera and 1 for picture; subscribers must read the values with the
                // same mapping.
                RxBus.getDefault().post(tag, 0);
                dismissDialog();
                break;
            case R.id.dialog_upload_photo_picture:
                RxBus.getDefault().post(tag, 1);
                dismissDialog();
                break;
        }
    }


    /**
     * Turns off both back-press and outside-tap cancel, because Dialog only cancels on an outside
     * touch while it is cancelable.
     */
    public void setNotCancelable() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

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
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The sheet is anchored to the bottom edge at full width and animates with the
            // picker_view_slide_anim style.
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {
        }
    }
}
