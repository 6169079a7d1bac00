/*
 * Shows a bottom-sheet dialog with a caller-supplied title above an HTML body rendered in a web
 * view. A gradient button underneath closes it. The object registers with RxBus when it is built
 * and is unregistered either by dismiss() or by the cancel listener. Backgrounds are drawn in
 * code, and the window is configured only when show() is called.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.ProgressWebView;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class PrizeDialog2 implements ItemClickListener {

    private Context context;
    private Dialog dialog;
    private View view;
    LinearLayout rootLayout;
    TextView knowTv,titleTv;
    ProgressWebView webView;
    /**
     * Both strings are used only once, in initView, so changing them after construction has no
     * effect.
     */
    String html,title;


    public PrizeDialog2(Context context, String title,String html) {
        this.context = context;
        this.html = html;
        this.title=title;
        initView();
    }


    private void initView() {
        // This registration is undone in dismiss(), before the dialog itself is dismissed, or when
        // the dialog is cancelled.
        RxBus.getDefault().register(this);

        dialog = new Dialog(context, R.style.dialogTancStyle);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                RxBus.getDefault().unregister(PrizeDialog2.this);
            }
        });
        view = LinearLayout.inflate(context, R.layout.dialog_prize_content, null);
        rootLayout = view.findViewById(R.id.rl);
        knowTv = view.findViewById(R.id.know_tv);
        titleTv = view.findViewById(R.id.title);
        webView = view.findViewById(R.id.webview);

        titleTv.setText(title);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The charset sits in the MIME type and the encoding argument is null, so the HTML is not
        // treated as base64. Together with the UTF-8 default encoding, this keeps non-ASCII text
        // readable.
        webView.loadData(html, "text/html; charset=UTF-8", null);

        // The root layout and the button get their drawables from ViewBackgroundUtils at runtime
        // rather than from the layout file.
        ViewBackgroundUtils.setCornerBackground(rootLayout, 0, 0, 10, 10, 0, 0, R.color.color_ffffff);

        ViewBackgroundUtils.setGradientBackground(knowTv, 0, 0, 50, 0, R.color.color_ff2f51,
                R.color.color_dd2ba3, R.color.color_c611c1, GradientDrawable.Orientation.LEFT_RIGHT);


        // The button click reaches onItemClick through ViewClickUtils, with this object as the
        // listener.
        ViewClickUtils.setOnClick(knowTv, this);

    }

    @Override
    public void onItemClick(View view, Object obj) {
        // Only know_tv is handled, and it closes the dialog through dismiss() so the RxBus
        // registration is released.
        switch (view.getId()) {
            case R.id.know_tv:
                dismiss();
                break;
        }
    }



    public void dismiss() {
        try {
            if (dialog != null) {
                RxBus.getDefault().unregister(this);
                dialog.dismiss();
            }
        } catch (Throwable e) {

        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * With cancelling turned off, the button is the only way to close the dialog, and the cancel
     * listener never runs.
     */
    public void setNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }

    /**
     * The window is set to full width with wrapped height, bottom gravity and the slide animation.
     * Exceptions are swallowed, so a failed show leaves the dialog hidden.
     */
    public void show() {
        try {
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {

        }
    }


}
