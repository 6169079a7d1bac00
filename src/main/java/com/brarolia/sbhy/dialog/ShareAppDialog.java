/*
 * Centered share dialog that presents either an image or a link, chosen by type, and reports the
 * user's choice through RxBus rather than a callback. initViews reads the image URL or link from
 * AMTApplication.getShareSettingBean(), sets the texts for that mode and wires three buttons to
 * onClick. The two action buttons post 1 or 2 under the caller's eventCode and then close the
 * dialog, while close only dismisses. The object registers with RxBus at construction, and the
 * dismiss listener unregisters it.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lihang.ShadowLayout;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class ShareAppDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private View rootView;
    private ImageView closeButton;
    private TextView hintTv;
    private TextView wxButton;
    ImageView qrImage;
    private TextView saveButton;
    private ShadowLayout linkLayout;
    private TextView linkTv;
    /**
     * Caller-chosen code under which the values 1 and 2 are posted, so the receiving screen can
     * filter on it.
     */
    int eventCode;

    //类型 1分享图片，其他分享链接
    int type;


    public ShareAppDialog(Context context, int type, int eventCode) {
        this.context = context;
        this.type = type;
        this.eventCode = eventCode;
        initViews();
    }

    private void initViews() {
        RxBus.getDefault().register(this);
        dialog = new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(ShareAppDialog.this);
            }
        });
        rootView = LinearLayout.inflate(context, R.layout.dialog_share_app, null);
        closeButton = rootView.findViewById(R.id.close_iv);
        hintTv = rootView.findViewById(R.id.hint_tv);
        wxButton = rootView.findViewById(R.id.tv_wx);
        saveButton = rootView.findViewById(R.id.tv_save);
        qrImage = rootView.findViewById(R.id.c_iv);
        linkLayout = rootView.findViewById(R.id.link_rl);
        linkTv = rootView.findViewById(R.id.link_tv);
        wxButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // type == 1 is the image mode; every other value, including 0, falls to the link mode.
        if (type == 1) {
            //分享图片
            saveButton.setText("保存图片");
            qrImage.setVisibility(View.VISIBLE);
            // In image mode the link row is GONE so it takes no space; the link branch does the
            // reverse with the image.
            linkLayout.setVisibility(View.GONE);
            hintTv.setText("分享图片已生成，快去分享给身边的好友！");
            ImageLoader.getInstance().loadImage(
                    qrImage,
                    AMTApplication.getShareSettingBean().getImg_url(),
                    0
            );
        } else {
            qrImage.setVisibility(View.GONE);
            linkLayout.setVisibility(View.VISIBLE);
            linkTv.setText(AMTApplication.getShareSettingBean().getLink());
            // Only saveButton's label differs between modes, and onClick posts 2 for it in both.
            // The receiver must therefore know which type it requested to decide between saving
            // the image and copying the link.
            saveButton.setText("复制链接");
            hintTv.setText("分享链接已生成，快去分享给身边的好友！");
        }
        ViewBackgroundUtils.setRoundBackground(
                wxButton,
                0,
                0,
                2,
                R.color.color_ff7391
        );
        ViewBackgroundUtils.setRoundBackground(
                saveButton,
                0,
                0,
                2,
                R.color.color_ff7391
        );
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
            // Outside taps do not close the dialog; the close icon, an action button or the back
            // key (unless setNotCancelable was called) does.
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(
                    ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30) * 2,
                    -2
            );
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wx: {
                // tv_wx posts 1 and tv_save posts 2. The post happens before dismiss, and dismiss
                // then fires the listener that unregisters this object.
                RxBus.getDefault().post(eventCode, 1);
                dismiss();
            }
            break;
            case R.id.tv_save: {
                RxBus.getDefault().post(eventCode, 2);
                dismiss();
            }
            break;
            case R.id.close_iv: {
                // Closing posts nothing, so subscribers get no event when the user backs out.
                dismiss();
            }
            break;
            default:
                break;
        }
    }
}
