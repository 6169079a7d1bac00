/*
 * Collects a contact ID for prize delivery in a centered dialog, which saves only once the user
 * has ticked the consent box and typed a non-blank ID. On save the trimmed text is written into
 * the application's user info and posted on RxBus under code 259, then the dialog closes. A text
 * watcher keeps the clear button visible only while the field has text, and the agreed flag holds
 * the consent state that the tick image mirrors. The ResultCallback methods toast on failure and
 * close on success.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.view.base.ResultCallback;

/* @noinspection ALL */
public class PrizeWxDialog implements View.OnClickListener, ResultCallback {
    private Context context;
    private Dialog dialog;

    EditText wxEditText;
    RelativeLayout wxLayout;
    LinearLayout hintLayout;
    private TextView cancelTextView;
    private TextView saveTextView;
    private ImageView checkImage;
    private View view;
    private ImageView clearImage;
    /**
     * False on every new dialog; only taps on the hint row or the tick image change it, always
     * together with the image.
     */
    boolean agreed=false;
    public PrizeWxDialog(Context context) {
        super();
        this.context = context;
        initView();
    }
    private void initView() {
        dialog=new Dialog(context);
        view = LinearLayout.inflate(context, R.layout.dialog_prize_wx, null);
        checkImage =view.findViewById(R.id.check_iv);
        clearImage =view.findViewById(R.id.clear_iv);
        cancelTextView=view.findViewById(R.id.cancel);
        saveTextView=view.findViewById(R.id.save);
        wxLayout=view.findViewById(R.id.wx_rl);
        wxEditText=view.findViewById(R.id.wx_et);
        hintLayout=view.findViewById(R.id.hint_ll);
        cancelTextView.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        checkImage.setOnClickListener(this);
        hintLayout.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        wxEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic clear, so clearing the field
                // also hides the clear button.
                if(s.length()>0){
                    clearImage.setVisibility(View.VISIBLE);
                }else {
                    clearImage.setVisibility(View.GONE);
                }
            }
        });
        ViewBackgroundUtils.setRoundBackground(wxLayout,0,0,6, R.color.color_f7f7f7);
    }
    public void dismiss(){
        try {
            if(dialog!=null)dialog.dismiss();
        }catch (Throwable throwable){}
    }
    public boolean isShowing(){
        return dialog!=null?dialog.isShowing():false;
    }
    public void disableCancel(){
        if(dialog!=null)dialog.setCancelable(false);
    }
    public void show(){
        try {
            dialog.setContentView(view);
            // Outside taps do not close it, but the back key still does unless disableCancel was
            // called.
            dialog.setCanceledOnTouchOutside(false);
            Window wn=dialog.getWindow();
            //设置自定义布局与边框距离左右30dp
            wn.setLayout(ScreenUtils.getScreenWidth()-2*ScreenUtils.dp2px(30.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background means only the inflated layout's own background is
            // visible.
            wn.setBackgroundDrawableResource(android.R.color.transparent);
            //设置窗体居中显示
            wn.setGravity(Gravity.CENTER);
            dialog.show();
        }catch (Throwable throwable){}
    }

    @Override
    public void showLoading(String key) {

    }

    @Override
    public void hideLoading(String key) {

    }

    @Override
    public void onFailure(String result, String detail, String key) {
        // Shows the key argument, not the error detail, as the toast text.
        ToastUtils.show(key);
    }

    @Override
    public void onSuccess(String key, Object result) {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.save:
                // Consent is checked before the text, so when both are missing only the consent
                // toast appears.
                if(agreed==false){
                    ToastUtils.show("请勾选同意将微信号提供给商家，以便联系你领奖");
                    return;
                }
                if(TextUtils.isEmpty(wxEditText.getText().toString().trim())){
                    ToastUtils.show("请输入领奖微信号，以便商家联系你领奖");
                    return;
                }
                ToastUtils.show("保存成功");
                // The input is trimmed on every read, so the stored value and the posted value are
                // the same string.
                AMTApplication.getUserInfo().setWx(wxEditText.getText().toString().trim());
                RxBus.getDefault().post(259,wxEditText.getText().toString().trim());
                dismiss();
                break;
            case R.id.hint_ll:
            case R.id.check_iv:
                // The image is chosen from the old value before the flip: with agreed false the
                // pressed image appears and agreed becomes true.
                if(agreed==true){
                    checkImage.setImageResource(R.mipmap.check_normal);
                }else {
                    checkImage.setImageResource(R.mipmap.check_pressed);
                }
                agreed=!agreed;
                break;
            case R.id.clear_iv:
                // The text watcher sees the empty text and hides this clear button.
                wxEditText.setText("");
                break;

        }
    }
}
