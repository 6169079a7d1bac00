/*
 * Shows a one-button message dialog; tapping the button posts the constructor's type as an RxBus
 * event code with the value "2" and then closes it. The message text and button label are chosen
 * once in initViews, and show sizes the window to the screen width minus dp2px(40) on each side.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ScreenUtils;

public class LogoutDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context context;
    private View contentView;
    private String buttonText, message;
    private Spannable spannableMessage;
    private TextView okButton, messageText;
    private int type;

    public LogoutDialog(Context context, int type, String message, Spannable spannableMessage, String buttonText) {
        super();

        this.context = context;
        this.type = type;
        this.message = message;
        this.spannableMessage = spannableMessage;
        this.buttonText = buttonText;
        initViews();
    }

    private void initViews() {


        dialog = new Dialog(context);
        contentView = LinearLayout.inflate(context, R.layout.dialog_account_loginout, null);
        messageText = contentView.findViewById(R.id.dialog_message);
        okButton = contentView.findViewById(R.id.dialog_ok);
        // A non-empty plain message wins; only when it is null or empty is the Spannable shown
        // instead.
        if (TextUtils.isEmpty(message)) {
            messageText.setText(spannableMessage);
        } else {
            messageText.setText(message);
        }

        // Null or empty button text keeps the label defined in the layout.
        if(!TextUtils.isEmpty(buttonText)){
            okButton.setText(buttonText);
        }
        okButton.setOnClickListener(this);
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

    /**
     * Works on the dialog built in the constructor, so it can be called before or after show;
     * afterwards the back key no longer cancels it.
     */
    public void disableCancel() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    public void show() {
        try {
            // Exceptions from attaching or showing are caught and ignored, so a failed show leaves
            // nothing on screen and nothing is reported to the caller.
            dialog.setContentView(contentView);
            Window dialogWindow = dialog.getWindow();
            int width = ScreenUtils.getScreenWidth();
            dialogWindow.setLayout(width - ScreenUtils.dp2px(40) * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_ok) {
            // Subscribers registered for this type code receive "2"; the post happens before the
            // dialog is dismissed.
            RxBus.getDefault().post(type, "2");
            dismiss();
        }
    }
}
