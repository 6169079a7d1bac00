/*
 * Bottom share picker with four target rows and a cancel button. It does not act on a choice
 * itself; it forwards the tapped row view to the ItemClickListener given to setListener. Unlike
 * the other dialogs, its constructor builds nothing: initViews must run before show or
 * setNotCancelable can take effect, and setListener must be called before any row is tapped. Each
 * row tap closes the sheet first and then calls the listener with the row view and null.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class ShareDialog implements ItemClickListener {
    private Context context;
    private Dialog dialog;
    private View rootView;
    private TextView cancelTv;
    private RelativeLayout wxLayout;
    private RelativeLayout pyqLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout qqZoneLayout;
    private LinearLayout shareLayout;
    /**
     * Receives the tapped row view. The receiver tells targets apart by view.getId() (rl_share_wx,
     * rl_share_pyq, rl_share_qq, rl_share_qqzone), since the second argument is always null.
     */
    private ItemClickListener listener;

    public ShareDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(View view, Object o) {
        int id = view.getId();
        if (id == R.id.rl_share_wx) {//微信
            // Dismissing before forwarding means the sheet is already closed when the listener
            // starts its share flow.
            dismissSelf();
            listener.onItemClick(view, null);
        } else if (id == R.id.tv_cancel) {//取消
            // Cancel only closes the sheet and never reaches the listener.
            dismissSelf();
        } else if (id == R.id.rl_share_pyq) {//朋友圈
            dismissSelf();
            listener.onItemClick(view, null);
        } else if (id == R.id.rl_share_qq) {//QQ
            dismissSelf();
            listener.onItemClick(view, null);
        } else if (id == R.id.rl_share_qqzone) {//QQ空间
            dismissSelf();
            listener.onItemClick(view, null);
        }
    }

    private void dismissSelf() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Public and not called from the constructor, so the caller decides when views are inflated.
     * Calling it again builds a new Dialog and views and replaces the old references.
     */
    public void initViews() {
        rootView = LinearLayout.inflate(context, R.layout.dialog_share, null);
        dialog = new Dialog(context, R.style.dialogTancStyle);
        cancelTv = (TextView) rootView.findViewById(R.id.tv_cancel);
        wxLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share_wx);
        pyqLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share_pyq);
        qqLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share_qq);
        qqZoneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share_qqzone);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.share_ll);
        ViewClickUtils.setOnClick(cancelTv, this);
        ViewClickUtils.setOnClick(wxLayout, this);
        ViewClickUtils.setOnClick(pyqLayout, this);
        ViewClickUtils.setOnClick(qqLayout, this);
        ViewClickUtils.setOnClick(qqZoneLayout, this);
        ViewBackgroundUtils.setCornerBackground(
                shareLayout,
                0, 0,
                10, 10,
                0, 0,
                R.color.color_ffffff
        );
    }

    public boolean isShowing() {
        // Returns false before initViews, because dialog is still null.
        return dialog != null && dialog.isShowing();
    }

    public void setNotCancelable() {
        if (dialog == null) return;
        dialog.setCancelable(false);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    public void show() {
        try {
            // requestWindowFeature must come before setContentView or Android throws, which is why
            // it runs first. The catch below swallows any failure, so a failed show displays
            // nothing.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(-1, -2);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {
        }
    }
}
