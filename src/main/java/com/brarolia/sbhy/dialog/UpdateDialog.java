/*
 * Shows update notes from the content string, one line per "|" segment, with OK and cancel buttons
 * that both report to an optional callback. When type is "2", the dialog cannot be cancelled, the
 * cancel button is hidden, and OK does not close the dialog. In that case it stays up until code
 * calls dismissDialog.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class UpdateDialog implements ItemClickListener {

    private Dialog dialog;
    private Context context;
    private View rootView;
    private TextView contentText;
    private TextView okButton;
    private TextView cancelButton;

    private String title;
    private String content;
    /**
     * Set through setCallback; a null value just skips the notification.
     */
    ItemClickListener callback;
    /**
     * Compared against "2" to switch on mandatory mode.
     */
    private String type;

    public UpdateDialog(Context context, String title, String content, String type) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.type = type;
        initView();
    }

    private void initView() {


        dialog = new Dialog(context,R.style.dialogTancStyle);
        rootView = LinearLayout.inflate(context, R.layout.dialog_update, null);
        contentText = rootView.findViewById(R.id.hint);
        okButton = rootView.findViewById(R.id.tv_ok);
        cancelButton = rootView.findViewById(R.id.tv_cancel);

        // Splitting "fix A|fix B" gives two lines, "fix A\nfix B\n"; a content string without "|"
        // becomes one line with a trailing newline.
        String[] conts = content.split("\\|");
        String contents = "";
        for (String cont : conts) {
            contents += cont + "\n";
        }

        contentText.setText(contents);
        // Mandatory mode removes every user path to close the dialog: the back key, outside
        // touches and the cancel button.
        if (TextUtils.equals("2", type)) {
            dialog.setCancelable(false);
            cancelButton.setVisibility(View.GONE);
        }
        ViewClickUtils.setOnClick(okButton, this);
        ViewClickUtils.setOnClick(cancelButton, this);
    }

    /**
     * Clicks are told apart by view id, and the callback is invoked before any dismissal.
     */
    @Override
    public void onItemClick(View v, Object object) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (callback != null) {
                    callback.onItemClick(v, null);
                }
                // A mandatory update keeps the dialog showing after OK so the user cannot continue
                // past it.
                if (!TextUtils.equals(type, "2")) {
                    dismissDialog();
                }
                break;
            case R.id.tv_cancel:

                if (callback != null) {
                    callback.onItemClick(v, null);
                }
                // Cancel always closes, since it is only visible when the update is optional.
                dismissDialog();
                break;
        }
    }

    /**
     * Throwables raised by dismiss are swallowed.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        }catch (Throwable throwable){}
    }

    public void setDialogNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }

    public void setCallback(ItemClickListener callback) {
        this.callback = callback;
    }

    public void showDialog() {
        try {
            dialog.setContentView(rootView);//响应的布局
            Window dialogWindow = dialog.getWindow();
            // Width is the screen width less 45 dp per side, the narrowest of these dialogs;
            // height wraps the content.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dp2px(45), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable e) {

        }
    }
}
