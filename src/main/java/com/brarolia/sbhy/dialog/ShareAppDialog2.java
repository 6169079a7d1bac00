/*
 * Shows a full-screen share panel over a background image taken from the app's share settings,
 * sliding a top card in from above and a bottom bar in from below. Construction registers the
 * object with RxBus and the dialog's dismiss listener unregisters it, so it stays subscribed from
 * creation until the dialog closes. The share and save choices post code 290 with 1 or 2. Every
 * exit, including a tap on the background, plays the hide animation, and the dialog is dismissed
 * only when that animation ends. show() turns off back-key and outside-touch cancelling, leaving
 * those taps as the user's way to close it.
 */
package com.brarolia.sbhy.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;

/** @noinspection ALL*/
public class ShareAppDialog2  implements View.OnClickListener{
    private Context context;
    private Dialog dialog;
    private View view;
    ImageView bgImage;
    RelativeLayout bgLayout;
    RelativeLayout bgContentLayout;
    RelativeLayout bottomLayout;
    TextView wxTextView;
    TextView saveTextView;
    TextView cancelTextView;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    public ShareAppDialog2(Context context) {
        super();
        this.context = context;
        initView();
    }
    private void initView() {
        // Registers during construction, before show(); the dismiss listener below is the matching
        // unregister.
        RxBus.getDefault().register(this);
        dialog=new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(ShareAppDialog2.this);
            }
        });
        view = LinearLayout.inflate(context, R.layout.dialog_share_app_img, null);
        wxTextView=view.findViewById(R.id.tv_wx);
        saveTextView=view.findViewById(R.id.tv_save);
        cancelTextView=view.findViewById(R.id.cancel_tv);
        bgImage=view.findViewById(R.id.bg_iv);
        bgContentLayout=view.findViewById(R.id.bg_c_rl);
        bgLayout=view.findViewById(R.id.bg_rl);
        bottomLayout=view.findViewById(R.id.bottom_rl);
        // The image URL is read from the application's share settings once, when the dialog is
        // built.
        ImageLoader.getInstance().loadImage(bgImage,AMTApplication.getShareSettingBean().getImg_url(),0);
        saveTextView.setOnClickListener(this);
        wxTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        bgLayout.setOnClickListener(this);
    }
    /**
     * Created on first use and then reused, with a running guard so a second call does not restart
     * it. For 500 ms the bottom bar rises from 300 px below while the card drops from 600 px
     * above, and both fade in.
     */
    private void playShowAnimation() {
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            ObjectAnimator xxobj= ObjectAnimator.ofFloat(bottomLayout, "translationY", 300.0F, 0.0F);
            ObjectAnimator xxoj2= ObjectAnimator.ofFloat(bottomLayout, "alpha", 0.0F, 1.0F);
            ObjectAnimator xxobj1= ObjectAnimator.ofFloat(bgContentLayout, "translationY", -600f,  0.0F);
            ObjectAnimator xxoj21= ObjectAnimator.ofFloat(bgContentLayout, "alpha", 0.0F,1.0F);
            showAnimator.playTogether(xxobj ,xxobj1,xxoj2,xxoj21);
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The bottom bar and the image are made visible as the animation begins, so
                    // they appear together with their fade-in.
                    bottomLayout.setVisibility(View.VISIBLE);
                    bgImage.setVisibility(View.VISIBLE);
                }
            });
            showAnimator.setDuration(500);
        }

        if (showAnimator.isRunning()) {
            return;
        }
        showAnimator.start();
    }
    /**
     * Reverses the show motion with the same lazy creation and running guard, so repeated taps
     * during the 500 ms neither restart it nor dismiss twice.
     */
    public void playHideAnimation() {
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            ObjectAnimator xxobj= ObjectAnimator.ofFloat(bottomLayout, "translationY",  0.0F, 300.0F);
            ObjectAnimator xxoj2= ObjectAnimator.ofFloat(bottomLayout, "alpha",  1.0F, 0.0F);
            ObjectAnimator xxobj1= ObjectAnimator.ofFloat(bgContentLayout, "translationY",   0.0F, -600f);
            ObjectAnimator xxoj21= ObjectAnimator.ofFloat(bgContentLayout, "alpha",  1.0F, 0.0F);
            hideAnimator.playTogether(xxobj ,xxobj1,xxoj2,xxoj21);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Dismissal waits until the views have slid out, and it also triggers the
                    // RxBus unregister.
                    dismiss();
                }
            });
            hideAnimator.setDuration(500);
        }

        if (hideAnimator.isRunning()) {
            return;
        }
        hideAnimator.start();
    }

    public void dismiss(){
        try {
            if(dialog!=null)dialog.dismiss();
        }catch (Throwable throwable){}
    }
    public boolean isShowing(){
        return dialog!=null?dialog.isShowing():false;
    }
    public void disableCancel(){
        if(dialog!=null)dialog.setCancelable(false);
    }
    public void show(){
        try {
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            Window wn=dialog.getWindow();
            //返回值未使用
            ScreenUtils.getScreenWidth();
            ScreenUtils.dp2px(45.0F);
            // A full-screen window with a transparent background lets the inflated layout,
            // including the tappable bg_rl area, cover the screen.
            wn.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            wn.setBackgroundDrawableResource(android.R.color.transparent);
            // The enter animation starts here, just before the dialog appears, and runs for 500
            // ms.
            playShowAnimation();
            // With cancelling disabled the back key does nothing, so the panel closes only through
            // the hide animation or an outside call to dismiss().
            disableCancel();
            dialog.show();
        }catch (Throwable throwable){}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wx:
                // The share view posts 1 and the save view posts 2 under code 290; subscribers do
                // the work while this dialog only animates out.
                RxBus.getDefault().post(290,1);
                playHideAnimation();
                break;
            case R.id.tv_save:
                RxBus.getDefault().post(290,2);
                playHideAnimation();
                break;
            case R.id.cancel_tv:
            // A tap on the background area closes the panel the same way as the cancel text.
            case R.id.bg_rl:
                playHideAnimation();
                break;

        }
    }
}
