/*
 * Reports a finished move of itemCount items and offers three exits, each closing a different set
 * of screens tracked by AppManager before dismissing. "See my pictures" opens MyPictureActivity
 * and then finishes four copy and setting activities, "keep moving" posts RxBus code 133 and
 * finishes only WsGoodSettingActivity, and the close icon finishes WsGoodSettingActivity and
 * WSXCCopyWebActivity2. Views and text are prepared in the constructor; show only attaches them,
 * sizes the window and displays it.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.activity.MyPictureActivity;
import com.brarolia.sbhy.ui.activity.WSCopyActivity;
import com.brarolia.sbhy.ui.activity.WSXCCopyActivity;
import com.brarolia.sbhy.ui.activity.WSXCCopyWebActivity2;
import com.brarolia.sbhy.ui.activity.WsGoodSettingActivity;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppManager;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class MoveSuccessDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context context;
    private View contentView;
    private TextView seeMyPictureBtn, keepMoveBtn, hintText;
    private ImageView closeView;
    /**
     * Inserted as-is into the hint sentence, so a null value appears there as the text "null".
     */
    String itemCount;
    private RelativeLayout rootLayout;

    public MoveSuccessDialog(Context context, String itemCount) {
        super();

        this.context = context;
        this.itemCount = itemCount;
        initViews();
    }

    private void initViews() {


        dialog = new Dialog(context);
        contentView = LinearLayout.inflate(context, R.layout.dialog_move_suc, null);
        rootLayout = contentView.findViewById(R.id.rl);

        seeMyPictureBtn = (TextView) contentView.findViewById(R.id.see_my_picture);
        keepMoveBtn = (TextView) contentView.findViewById(R.id.keep_move_tv);
        hintText = (TextView) contentView.findViewById(R.id.hint_tv);
        closeView = (ImageView) contentView.findViewById(R.id.close_iv);
        seeMyPictureBtn.setOnClickListener(this);
        keepMoveBtn.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Gives the root and both buttons rounded backgrounds with the shown color resources; the
        // root's shape only shows because show makes the window background transparent.
        ViewBackgroundUtils.setRoundBackground(rootLayout, 0f, 0, 10, R.color.color_ffffff);
        ViewBackgroundUtils.setRoundBackground(seeMyPictureBtn, 0f, 0, 6, R.color.color_f4f4f4);
        ViewBackgroundUtils.setRoundBackground(keepMoveBtn, 0f, 0, 6, R.color.color_1d1d1d);
        // e.g. itemCount "12" yields a sentence saying 12 items were moved this time and can be
        // managed in the album screen.
        hintText.setText("本次搬家" + itemCount + "个素材，可在“我的相册”中进行查看/管理。");
    }

    public void dismiss() {
        try {
            if (dialog != null)
                dialog.dismiss();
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

    public void show() {
        try {
            dialog.setContentView(contentView);
            // Outside taps do not close it, but the back key still can unless disableCancel was
            // called first.
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            int width = ScreenUtils.getScreenWidth();
            dialogWindow.setLayout(width - ScreenUtils.dp2px(30) * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Removes the default window background so only the root layout's rounded background
            // is visible.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.see_my_picture) {//查看
            // The context must be an Activity for this cast; the new screen is started before the
            // older ones are finished.
            ActivityUtils.startActivity((Activity) context, MyPictureActivity.class, false);
            AppManager.getInstance().finishActivity(WsGoodSettingActivity.class);
            AppManager.getInstance().finishActivity(WSXCCopyWebActivity2.class);
            AppManager.getInstance().finishActivity(WSXCCopyActivity.class);
            AppManager.getInstance().finishActivity(WSCopyActivity.class);
            dismiss();
        } else if (id == R.id.keep_move_tv) {//继续搬家
            // Unlike the other two exits, this one leaves WSXCCopyWebActivity2 and the copy
            // activities open.
            RxBus.getDefault().post(133, "");
            AppManager.getInstance().finishActivity(WsGoodSettingActivity.class);
            dismiss();
        } else if (id == R.id.close_iv) {//关闭
            AppManager.getInstance().finishActivity(WsGoodSettingActivity.class);
            AppManager.getInstance().finishActivity(WSXCCopyWebActivity2.class);
            dismiss();
        }
    }


}
