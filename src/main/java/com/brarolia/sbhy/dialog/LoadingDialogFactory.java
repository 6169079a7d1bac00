/*
 * Builds a dialog for a loading message. It is centered and 200 by 100 dp, with a rounded
 * translucent panel behind text taken from a string resource. The caller decides whether Back
 * cancels it and must call show() itself.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class LoadingDialogFactory {
    public static Dialog createLoadingDialog(Activity context, int stringResId,boolean iscacanl) {
        Dialog loadingDialog = new Dialog(context,R.style.dialogTancStyle);
        LayoutInflater inflater= LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_search_img_loading, null);
        LinearLayout lin= (LinearLayout) v.findViewById(R.id.ll);
        // The panel at R.id.ll gets the rounded background, which keeps the box's corners shaped
        // while the window around it is sized separately.
        ViewBackgroundUtils.setRoundBackground(lin,0,0,10,R.color.color_60000000);
        TextView loadingText=(TextView)v.findViewById(R.id.dialog_myalert_tv);
        loadingText.setText(stringResId);


        loadingDialog.setContentView(v);

        Window window = loadingDialog.getWindow();
        // setLayout takes pixels, so both sizes are converted from dp first and the box keeps its
        // physical size across screen densities.
        window.setLayout(ScreenUtils.dp2px(200), ScreenUtils.dp2px(100)); //设置窗口大小
        window.setGravity(Gravity.CENTER); //设置窗口居中
        loadingDialog.setCancelable(iscacanl);// 返回键是否可以取消
        return loadingDialog;
    }
}
