/*
 * Confirms that a user joined a prize draw, showing the draw code, the head image and a line
 * describing when the draw happens. The close icon only dismisses. The banner area posts RxBus
 * event 261 with an empty payload and then dismisses. The instance is registered on RxBus from
 * construction until dismissal.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class PrizeJoinSuccessDialog implements View.OnClickListener {


    private Dialog dialog;
    private View rootView;
    private Context context;
    private TextView codeText;
    RelativeLayout adLayout;
    ImageView closeImage;
    ImageView headImage;
    /**
     * Selects the draw description: 1 uses prizeName as a prefix, and any other value uses a fixed
     * sentence.
     */
    int type;
    /**
     * Read only when type is 1.
     */
    String prizeName;
    /**
     * Stored from the constructor; not read by the code here.
     */
    int peopleCount;
    String code;
    String headUrl;
    private TextView timeText;


    /**
     * All display values are applied once in initView, so later field changes do not update the
     * view.
     */
    public PrizeJoinSuccessDialog(Context context, int type,String prizeName, int peopleCount,String code, String headUrl) {
        this.context = context;
        this.prizeName = prizeName;
        this.code = code;
        this.headUrl = headUrl;
        this.type = type;
        this.peopleCount = peopleCount;
        initView();
    }

    private void initView() {
        RxBus.getDefault().register(this);
        //加载dialog布局
        dialog = new Dialog(context);
        // Removes the RxBus registration on any dismissal, including the back key.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(PrizeJoinSuccessDialog.this);
            }
        });
        rootView = LinearLayout.inflate(context, R.layout.dialog_join_prize_suc, null);
        adLayout = rootView.findViewById(R.id.ad_rl);
        closeImage = rootView.findViewById(R.id.close_iv);
        codeText = rootView.findViewById(R.id.code_tv);
        timeText = rootView.findViewById(R.id.time_tv);
        headImage = rootView.findViewById(R.id.head_iv);
        // The head image starts loading during construction, before showDialog is called.
        ImageLoader.getInstance().loadImage(headImage,0, headUrl, 0
                ,ActivityUtils.getColor(R.color.color_ffe3c3)
                ,10, null);
        closeImage.setOnClickListener(this);
        adLayout.setOnClickListener(this);
        codeText.setText(code);
        // With type 1 and prizeName "X", the line reads "X" followed by the fixed random-draw
        // sentence. Other types say the draw happens once the participant count is reached.
        if (type == 1){
            timeText.setText(prizeName+"随机抽取抽奖码中奖");
        }else {
            timeText.setText("抽奖人数达标后随机抽取抽奖码中奖");
        }
        // The banner gets a left-to-right gradient background with a 35 dp radius.
        ViewBackgroundUtils.setGradientBackground(adLayout, 0, 0,35, 0, R.color.color_fec493, R.color.color_fec493, R.color.color_fff8f3, GradientDrawable.Orientation.LEFT_RIGHT);
    }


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

    public void setDialogNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }


    public void showDialog() {
        try {
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            // Width is the screen width less 40 dp per side; height wraps the content.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dp2px(40), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable e) {

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.close_iv:
                dismissDialog();
                break;
            case R.id.ad_rl:
                // Event 261 carries an empty string, so receivers act on the code alone; the
                // dialog closes right after posting.
                RxBus.getDefault().post(261, "");
                dismissDialog();
                break;
        }
    }
}
