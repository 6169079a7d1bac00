/*
 * Shows an update prompt whose text is the content string split on "|" into separate lines. Type
 * "2" makes the update mandatory: the dialog cannot be cancelled, the dismiss icon is hidden, and
 * tapping the update button leaves the dialog open. Both buttons forward the click to an optional
 * callback before any dismissal. Set the callback before showDialog so no click is missed.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class UpdateCheckDialog implements ItemClickListener {

    private Dialog dialog;
    private Context context;
    private View rootView;
    private TextView hintText;
    private TextView nowButton;
    private ImageView noButton;
    private String content;
    /**
     * Optional; both buttons check for null before calling it and pass null as the object.
     */
    ItemClickListener callback;
    /**
     * "2" marks a mandatory update; any other value, including null, allows closing.
     */
    private String type;

    public UpdateCheckDialog(Context context, String type, String content) {
        this.context = context;
        this.type = type;
        this.content = content;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialogTancStyle);
        rootView = LinearLayout.inflate(context, R.layout.dialog_update_check, null);
        hintText = rootView.findViewById(R.id.dialog_update_hint);
        nowButton = rootView.findViewById(R.id.dialog_update_now);
        noButton = rootView.findViewById(R.id.dialog_update_no);
        ViewBackgroundUtils.setRoundBackground(nowButton, 0, 0, 2, R.color.color_ff8484);
        // The pipe is escaped because split takes a regex. "a|b" becomes "a\nb\n", and a trailing
        // "|" adds nothing, since split drops trailing empty strings.
        String[] conts = content.split("\\|");
        String contents = "";
        for (String cont : conts) {
            contents += cont + "\n";
        }
        hintText.setText(contents);
        // In mandatory mode the back key and dismiss icon are disabled, leaving only the update
        // button, which does not close the dialog.
        if (TextUtils.equals("2", type)) {
            dialog.setCancelable(false);
            noButton.setVisibility(View.GONE);
        }
        ViewClickUtils.setOnClick(nowButton, this);
        ViewClickUtils.setOnClick(noButton, this);
    }


    /**
     * The callback runs before any dismissal, so it sees the dialog still open.
     */
    @Override
    public void onItemClick(View v, Object object) {
        switch (v.getId()) {
            case R.id.dialog_update_no:
                if (callback != null) {
                    callback.onItemClick(v, null);
                }
                dismissDialog();
                break;
            case R.id.dialog_update_now:
                if (callback != null) {
                    callback.onItemClick(v, null);
                }
                // A mandatory update keeps the dialog open after the update tap.
                if (!TextUtils.equals(type, "2")) {
                    dismissDialog();
                }
                break;
        }
    }

    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Has the same effect as the mandatory-mode cancel setting, without hiding the dismiss icon.
     */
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
            // Width is the screen width less 36 dp on each side; outside touches never close the
            // dialog.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dp2px(36), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable e) {

        }
    }
}
