/*
 * Lets the user edit the description of one entry in the list held by AMTApplication, addressed by
 * the position given to the constructor. initViews pre-fills the text field from that entry. The
 * confirm button writes the trimmed text back into the same object and posts event 132 with the
 * position on RxBus, so subscribers can refresh that index. The dialog only posts to the bus and
 * never registers on it.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.WSXCBean;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

public class EditTitleDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private View rootView;
    private ImageView closeButton;
    private EditText titleEt;
    private TextView editTv;
    private RelativeLayout rootLayout;
    /**
     * Index into AMTApplication.getWsxcList(). It is read once in initViews and again on confirm,
     * so a WSXCBean must still be at this index when the user confirms.
     */
    int position;

    public EditTitleDialog(Context context, int position) {
        this.context = context;
        this.position = position;
        initViews();
    }

    private void initViews() {
        dialog = new Dialog(context);
        rootView = LinearLayout.inflate(context, R.layout.dialog_edit_move_title, null);
        rootLayout = rootView.findViewById(R.id.rl);
        titleEt = rootView.findViewById(R.id.title_et);
        editTv = rootView.findViewById(R.id.edit_tv);
        closeButton = rootView.findViewById(R.id.close_iv);
        editTv.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        ViewBackgroundUtils.setRoundBackground(
                rootLayout,
                0, 0,
                10,
                R.color.color_ffffff
        );
        ViewBackgroundUtils.setRoundBackground(
                editTv,
                0, 0,
                5,
                R.color.color_1d1d1d
        );
        // The element is cast to WSXCBean, so any other type at this index throws from the
        // constructor.
        titleEt.setText(((WSXCBean) AMTApplication.getWsxcList().get(position)).getContent());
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
        if (dialog != null) {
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
            // Unlike DownloadSuccessDialog, a tap outside closes this dialog, and nothing is saved
            // in that case.
            dialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30) * 2, -2);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_tv:
                // Input that is empty after trimming is rejected with a toast and the dialog stays
                // open. For example, "   " is refused, while "  abc " passes and is stored as
                // "abc".
                if (TextUtils.isEmpty(titleEt.getText().toString().trim())) {
                    ToastUtils.show("商品描述不能为空");
                    return;
                }
                //更新商品描述
                ((WSXCBean) AMTApplication.getWsxcList().get(position)).setContent(titleEt.getText().toString().trim());
                // The bean is updated in place before this post, so a subscriber handling 132
                // already sees the new text when it reads that position.
                RxBus.getDefault().post(132, position);
                dismiss();
                break;
            case R.id.close_iv:
                dismiss();
                break;
            default:
                break;
        }
    }
}
