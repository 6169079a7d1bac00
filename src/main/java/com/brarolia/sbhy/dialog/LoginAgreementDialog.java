/*
 * Shows a modal agreement prompt whose text has two tappable ranges, and each range opens
 * WebViewActivity2 with a different "type" extra. The constructor inflates the layout and wires
 * the spans and buttons once, and showDialog attaches the view and sizes the window. Either button
 * notifies the optional listener with the tapped view and then dismisses the dialog; only OK also
 * stores false under "KEY_FIRST_INTER". Back-press and outside taps are disabled, so the two
 * buttons are the only way to close it.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.activity.WebViewActivity2;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.PreferenceUtils;

//登录协议
public class LoginAgreementDialog implements ItemClickListener {

    private Context context;
    private Dialog dialog;
    LinearLayout contentLayout;

    private View view;
    private TextView okView;
    private TextView noView;
    private TextView contentView;
    /**
     * Optional. When it is null, button taps only dismiss the dialog, and OK still saves the
     * preference.
     */
    ItemClickListener listener;

    public LoginAgreementDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialogTancStyle);
        view = LinearLayout.inflate(context, R.layout.dialog_login_agreement, null);

        okView = view.findViewById(R.id.tvOK);
        noView = view.findViewById(R.id.tvNO);
        contentView = view.findViewById(R.id.tvContext);

        ViewClickUtils.setOnClick(noView, this);
        ViewClickUtils.setOnClick(okView, this);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有点击事件
        contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
        //设置内容
        String str1 = context.getResources().getString(R.string.agreement_hint);

        int len1 = str1.length();
        SpannableString spannableString = new SpannableString(str1);
        // 设定点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_d89f79));
                //去除下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // Opens the web screen with type 1; the second span passes 2, and that is the only
                // difference between the two spans.
                Intent intent = new Intent(context, WebViewActivity2.class);
                intent.putExtra("type",1);
                context.startActivity(intent);
            }
        }, 44, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_d89f79));
                //去除下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity2.class);
                intent.putExtra("type",2);
                context.startActivity(intent);
            }
        }, 51, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
    }

    @Override
    public void onItemClick(View view, Object obj) {
        // Both buttons pass null as obj to the listener before dismissing, so the listener must
        // tell them apart with view.getId().
        switch (view.getId()) {
            case R.id.tvNO:
                if (listener != null) {
                    listener.onItemClick(view, null);
                }
                dismissDialog();
                break;
            case R.id.tvOK:
                // The value is written before the listener runs, so the listener already sees
                // false stored under this key.
                PreferenceUtils.putValue("KEY_FIRST_INTER",false);
                if (listener != null) {
                    listener.onItemClick(view, null);
                }
                dismissDialog();
                break;
        }
    }


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void dismissDialog() {
        // Any Throwable raised by dismiss is caught and dropped, so this call never fails toward
        // the caller.
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Throwable e) {
        }
    }


    public void showDialog() {
        try {
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            // The width is the screen width minus a 45 dp margin on each side. For example, if
            // dp2px(45) gives 135 on a 1080 px wide screen, the window is 1080 - 270 = 810 px
            // wide; the height follows the content.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(45) * 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Throwable e) {
        }
    }
}
