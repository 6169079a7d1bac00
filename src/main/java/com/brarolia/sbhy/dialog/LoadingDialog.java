/*
 * Builds a small, centered loading dialog from R.layout.dialog_loading and returns it without
 * showing it. The caller decides when to show and dismiss it, and controls only whether back-press
 * cancels it.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class LoadingDialog {
    // layoutId is not used; the layout is always R.layout.dialog_loading
    public static Dialog createLoadingDialog(Activity context, int layoutId,
                                             boolean finishCancel) {
        // 首先得到整个View
        Dialog dialog = new Dialog(context, R.style.dialogTancStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout ll_bg = view.findViewById(R.id.ll_bg);
        ViewBackgroundUtils.setRoundBackground(ll_bg,0,0,10,R.color.color_989898);
        // 设置布局
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A dim amount of zero leaves the screen behind the loading box undimmed.
        window.getAttributes().dimAmount = 0f;
        // The window is fixed at 81 by 72 dp, converted to pixels for the current screen.
        window.setLayout(ScreenUtils.dp2px(81), ScreenUtils.dp2px(72));

        window.setGravity(Gravity.CENTER);
        dialog.setCancelable(finishCancel);
        return dialog;
    }
}
