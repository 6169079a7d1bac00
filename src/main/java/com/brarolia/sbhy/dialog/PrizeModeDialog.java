/*
 * Bottom-sheet dialog for choosing one of two prize options, ds or mr, with check icons. The
 * choice is posted on RxBus under the caller's resultCode. mode 1 preselects ds and mode 2
 * preselects mr; any other value starts with nothing checked. Submitting with nothing checked
 * shows a toast instead of posting, and a valid submit posts the matching label and closes. Call
 * show() to display it.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public  class PrizeModeDialog implements ItemClickListener {
    ImageView dsCheck;
    ImageView mrCheck;
    TextView submitButton;
    ImageView cancelButton;
    LinearLayout rootLayout;
     RelativeLayout mrLayout;
    boolean dsChecked = false;
    boolean mrChecked = false;
     RelativeLayout dsLayout;
    int resultCode;
    private Dialog dialog;
    private View contentView;
    private Context context;
    private int mode;

    /**
     * resultCode is the RxBus code the choice is posted under, so the receiving side must
     * subscribe to that same code.
     */
    public PrizeModeDialog(Context context, final int resultCode, int type){
        this.context = context;
        this.resultCode=resultCode;
        this.mode = type;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context,R.style.dialogTancStyle);
        contentView = LinearLayout.inflate(context, R.layout.dialog_check_prize_fangshi,null);
        submitButton = (TextView) contentView.findViewById(R.id.btnSubmit);
        cancelButton = (ImageView) contentView.findViewById(R.id.btnCancel);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.rl);
        dsLayout = (RelativeLayout) contentView.findViewById(R.id.ds_rl);
        mrLayout = (RelativeLayout) contentView.findViewById(R.id.mr_rl);
        dsCheck = (ImageView) contentView.findViewById(R.id.ds_check);
        mrCheck = (ImageView) contentView.findViewById(R.id.mr_check);
        ViewClickUtils.setOnClick(submitButton,this);
        ViewClickUtils.setOnClick(cancelButton,this);
        ViewClickUtils.setOnClick(dsLayout,this);
        ViewClickUtils.setOnClick(mrLayout,this);
        // The icons are set here as well as the flags, so the first render matches the preselected
        // mode.
        if (mode==1){
            dsChecked =true;
            mrChecked=false;
            dsCheck.setImageResource(R.mipmap.check_p_type_p);
            mrCheck.setImageResource(R.mipmap.check_p_type_n);
        }else if(mode==2){
            dsChecked =false;
            mrChecked=true;
            dsCheck.setImageResource(R.mipmap.check_p_type_n);
            mrCheck.setImageResource(R.mipmap.check_p_type_p);
        }

    }


    @Override

    public void onItemClick(View view, Object object) {
        int id = view.getId();
        if (id == R.id.btnSubmit) {
            if (!mrChecked&&!dsChecked){
                ToastUtils.show( "选择领奖方式");
                return;
            }else{
                // At most one flag can be true by this point, so dsChecked alone picks the label:
                // ds posts 快递邮寄, mr posts 联系发起人.
                RxBus.getDefault().post(resultCode,dsChecked?"快递邮寄":"联系发起人");
                dismiss();
            }
        } else if (id == R.id.btnCancel) {
            dismiss();
        } else if (id == R.id.mr_rl) {
            // Tapping mr toggles it and always clears ds, so at most one option is checked.
            // Tapping a checked option unchecks it and leaves none. Example: mode 1 (ds checked),
            // tap mr, and ds turns false and mr true; tap mr again and both are false.
            if(mrChecked){
                mrCheck.setImageResource(R.mipmap.check_p_type_n);
            }else{
                mrCheck.setImageResource(R.mipmap.check_p_type_p);
            }
            dsCheck.setImageResource(R.mipmap.check_p_type_n);
            dsChecked=false;
            mrChecked=!mrChecked;
        } else if (id == R.id.ds_rl) {
            if(dsChecked){
                dsCheck.setImageResource(R.mipmap.check_p_type_n);
            }else{
                dsCheck.setImageResource(R.mipmap.check_p_type_p);
            }
            mrCheck.setImageResource(R.mipmap.check_p_type_n);
            mrChecked=false;
            dsChecked=!dsChecked;
        }
    }

    /**
     * Safe to call more than once; any Throwable from dismiss is swallowed.
     */
    public void dismiss(){
        try{
            if (dialog!=null){
                dialog.dismiss();
            }
        }catch (Throwable throwable){}

    }
    /**
     * The content is set on each show. The window is then stretched to full width, anchored to the
     * bottom and given the slide animation, and any Throwable is swallowed.
     */
    public void show() {
        try {
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        }catch (Throwable throwable){}

    }

}
