/*
 * Bottom sheet with two mutually exclusive choices for how a prize draw is decided, each shown
 * with a check image. The constructor's prizeType seeds the selection: 1 selects the ds row, 2 the
 * mr row, and any other value selects neither. Row taps toggle the selection. Submit posts the
 * chosen label on RxBus under the caller's eventCode, and cancel only closes the sheet.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class SelectPrizeTypeDialog implements ItemClickListener {
    private View rootView;
    private Context context;
    TextView submitButton;
    ImageView cancelButton;
    LinearLayout rootLayout;
    RelativeLayout dsLayout;
    RelativeLayout mrLayout;
    ImageView dsCheck;
    ImageView mrCheck;
    /**
     * dsSelected and mrSelected are never both true: initViews sets at most one, and each row tap
     * clears the other flag.
     */
    boolean dsSelected = false;
    boolean mrSelected = false;
    /**
     * The event code comes from the caller, so each screen receives the result on its own channel.
     */
    int eventCode;
    /**
     * Read only in initViews to set the initial selection; later taps change the two booleans, not
     * this field.
     */
    int prizeType = 0;//开奖方式（1定时开奖 2满人开奖）

    private Dialog dialog;

    public SelectPrizeTypeDialog(Context context, int eventCode, int prizeType) {
        this.context = context;
        this.eventCode = eventCode;
        this.prizeType = prizeType;
        initViews();
    }

    private void initViews() {
        dialog = new Dialog(context, R.style.dialogTancStyle);
        rootView = LinearLayout.inflate(context, R.layout.dialog_select_type_prize, null);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        rootLayout = rootView.findViewById(R.id.rl);
        dsLayout = rootView.findViewById(R.id.ds_rl);
        mrLayout = rootView.findViewById(R.id.mr_rl);
        dsCheck = rootView.findViewById(R.id.ds_check);
        mrCheck = rootView.findViewById(R.id.mr_check);
        ViewClickUtils.setOnClick(submitButton, this);
        ViewClickUtils.setOnClick(cancelButton, this);
        ViewClickUtils.setOnClick(dsLayout, this);
        ViewClickUtils.setOnClick(mrLayout, this);
        // With prizeType 0, neither branch runs, both flags stay false, and the check images keep
        // whatever the layout defines, so submit refuses until a row is tapped.
        if (prizeType == 1) {
            dsSelected = true;
            mrSelected = false;
            dsCheck.setImageResource(R.mipmap.check_p_type_p);
            mrCheck.setImageResource(R.mipmap.check_p_type_n);
        } else if (prizeType == 2) {
            dsSelected = false;
            mrSelected = true;
            dsCheck.setImageResource(R.mipmap.check_p_type_n);
            mrCheck.setImageResource(R.mipmap.check_p_type_p);
        }
    }

    @Override
    public void onItemClick(View v, Object o) {
        int id = v.getId();
        if (id == R.id.btnSubmit) {
            // When both flags are false, for example after tapping the selected row a second time,
            // a toast is shown and the sheet stays open.
            if (!mrSelected && !dsSelected) {
                ToastUtils.show("请选择开奖方式");
                return;
            }
            // Posts a String rather than the number: the type 1 label when dsSelected, otherwise
            // the type 2 label. mrSelected need not be checked because the case with neither
            // selected returned above.
            RxBus.getDefault().post(eventCode, dsSelected ? "定时开奖" : "满人开奖");
            dismiss();
        } else if (id == R.id.btnCancel) {
            dismiss();
        } else if (id == R.id.mr_rl) {
            // A row tap flips its own flag and image and clears the other row. Tracing from
            // prizeType 1: tapping mr_rl gives ds=false, mr=true, and tapping mr_rl again leaves
            // both false.
            if (mrSelected) {
                mrCheck.setImageResource(R.mipmap.check_p_type_n);
            } else {
                mrCheck.setImageResource(R.mipmap.check_p_type_p);
            }
            dsCheck.setImageResource(R.mipmap.check_p_type_n);
            dsSelected = false;
            mrSelected = !mrSelected;
        } else if (id == R.id.ds_rl) {
            if (dsSelected) {
                dsCheck.setImageResource(R.mipmap.check_p_type_n);
            } else {
                dsCheck.setImageResource(R.mipmap.check_p_type_p);
            }
            mrCheck.setImageResource(R.mipmap.check_p_type_n);
            mrSelected = false;
            dsSelected = !dsSelected;
        }
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    public void show() {
        try {
            dialog.setContentView(rootView);
            Window dialogWindow = dialog.getWindow();
            // The sheet is full width and wraps its content, with a transparent window background
            // so only the layout's own background is drawn.
            dialogWindow.setLayout(-1, -2);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {
        }
    }
}
