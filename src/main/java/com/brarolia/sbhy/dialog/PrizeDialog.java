/*
 * Shows a prize amount whose first and last characters are enlarged, above a gradient ad area;
 * tapping the ad area posts RxBus code 261 and closes, while the close icon only closes. The
 * instance registers with RxBus in initViews and unregisters in the dialog's dismiss listener, so
 * the registration lasts from construction until the dialog is dismissed. show only attaches the
 * prepared view, sizes the window with a transparent background and displays it.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class PrizeDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context context;
    private View contentView;
    RelativeLayout adLayout;
    ImageView closeView;
    private TextView numText;
    String prizeNum;

    public PrizeDialog(Context context, String prizeNum) {
        super();

        this.context = context;
        this.prizeNum = prizeNum;
        initViews();
    }

    private void initViews() {
        RxBus.getDefault().register(this);
        dialog = new Dialog(context);
        // Unregistering in the listener instead of in dismiss() covers every way the dialog
        // closes, including a back-key cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(PrizeDialog.this);
            }
        });
        contentView = LinearLayout.inflate(context, R.layout.dialog_video_prize_suc, null);
        adLayout = (RelativeLayout) contentView.findViewById(R.id.ad_rl);
        closeView = contentView.findViewById(R.id.close_iv);
        numText = contentView.findViewById(R.id.num_tv);
        // prize_num is a format resource that receives prizeNum as its argument.
        String s = ActivityUtils.getString(R.string.prize_num, prizeNum);
        SpannableString spannableString = new SpannableString(s);
        // Two separate span objects are needed: setting the same span object a second time moves
        // it to the new range instead of adding one.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(25, true);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(25, true);
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Enlarges the last character to 25dip; e.g. a 6-character string gets spans on 0 to 1 and
        // 5 to 6. An empty formatted string would give a start of -1, so the resource must produce
        // at least one character.
        spannableString.setSpan(absoluteSizeSpan2, s.length() - 1, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        numText.setText(spannableString);
        closeView.setOnClickListener(this);
        adLayout.setOnClickListener(this);
        //设置渐变
        ViewBackgroundUtils.setGradientBackground(adLayout,
                0, 0, 50, 0,
                R.color.color_ff2f51, R.color.color_dd2ba3, R.color.color_c611c1,
                GradientDrawable.Orientation.LEFT_RIGHT);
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
            // Outside taps do not close it; the back key still can unless disableCancel was
            // called.
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            int width = ScreenUtils.getScreenWidth();
            dialogWindow.setLayout(width - ScreenUtils.dp2px(40) * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ad_rl) {
            // Code 261 is posted before dismiss, which then unregisters this instance through the
            // dismiss listener.
            RxBus.getDefault().post(261, "");
            dismiss();
        } else if (id == R.id.close_iv) {
            dismiss();
        }
    }


}
