/*
 * Shows a non-cancelable agreement prompt whose two linked titles open WebViewActivity2 with a
 * "type" extra of 1 or 2, and whose confirm and cancel buttons both close it. The constructor
 * builds the dialog and all views at once through initViews, so show and dismiss can be called
 * right after construction. show only attaches the prepared view, sizes the window and displays
 * it. Confirm is reported to the optional listener from setListener before the dialog closes,
 * while cancel reports nothing.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.activity.WebViewActivity2;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * Acts as its own ItemClickListener so taps on both buttons end up in onItemClick, which tells
 * them apart by view id.
 */
public class AgreementDialog implements ItemClickListener {
    private Context context;
    /**
     * Optional; while it is null, confirm simply closes the dialog.
     */
    ItemClickListener listener;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView contentText;
    private View contentView;
    LinearLayout rootView;
    private Dialog dialog;

    public AgreementDialog(Context context) {
        super();

        this.context = context;
        initViews();
    }

    private void initViews() {

        // Created once here and reused by every later show call.
        dialog = new Dialog(context, R.style.dialogTancStyle);
        contentView = LinearLayout.inflate(context, R.layout.dialog_login_click_agreement, null);

        confirmButton = (TextView) contentView.findViewById(R.id.tv_ok);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        contentText = contentView.findViewById(R.id.tvContext);
        // Registers this object as the click handler for both buttons instead of a separate
        // listener per button.
        ViewClickUtils.setOnClick(cancelButton, this);
        ViewClickUtils.setOnClick(confirmButton, this);
        // Without LinkMovementMethod the ClickableSpans below would be drawn but never receive
        // taps; the transparent highlight color hides the tap background on the linked words.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        // The span offsets below are character indices into this fixed string: 7 to 13 covers the
        // first bracketed title 《用户协议》 and 14 to 20 the second 《隐私政策》, so editing the text means
        // recomputing both ranges.
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议》和《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(context, WebViewActivity2.class);
                                        // Type 1 selects the first document; the second span sends
                                        // 2 to the same activity.
                                        intent.putExtra("type", 1);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        // Replaces the default link look with a fixed color
                                        // resource and no underline; the second span repeats it so
                                        // both titles match.
                                        ds.setColor(context.getResources().getColor(R.color.color_d89f79));
                                        ds.setUnderlineText(false);
                                    }
                                }

                , 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(context, WebViewActivity2.class);
                                        intent.putExtra("type", 2);
                                        context.startActivity(intent);

                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(context.getResources().getColor(R.color.color_d89f79));
                                        ds.setUnderlineText(false);
                                    }
                                }

                , 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(spannableString);


    }


    @Override
    public void onItemClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {//取消
            dismiss();
        } else if (id == R.id.tv_ok) {
            // The listener receives the confirm view with null data, and is called before dismiss.
            if (listener != null) listener.onItemClick(view, null);
            dismiss();
        }
    }


    public void dismiss() {
        // Any Throwable from dismissing is caught and ignored, so this never propagates an error
        // to the caller.
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Throwable e) {
        }

    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        try {

            dialog.setContentView(contentView);
            Window dialogWindow = dialog.getWindow();
            int width = ScreenUtils.getScreenWidth();
            // Width is the screen width minus dp2px(36) on each side; e.g. on a 1080-pixel screen
            // where dp2px(36) returns 108 the window is 864 pixels wide, and its height follows
            // the content.
            dialogWindow.setLayout(width - ScreenUtils.dp2px(36) * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            // With both flags off, neither the back key nor taps outside can close it; only the
            // two buttons can.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Throwable e) {
        }
    }
}
