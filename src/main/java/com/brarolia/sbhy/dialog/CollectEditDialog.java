/*
 * Lets the user create a collection folder or edit an existing one, using a name field and a
 * private toggle in a bottom sheet. isEdit picks the mode at construction: edit mode pre-fills
 * from the CollectPacket and later sends its id, while create mode starts empty. The title bar's
 * right action submits through the add or the edit request. Both requests report back to the
 * ResultCallback methods here, which tell them apart by tag. On success the sheet posts RxBus
 * event 35 and closes; on failure it shows the message and stays open.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.CollectPacket;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.request.AddCollect;
import com.brarolia.sbhy.request.EditCollectRequest;
import com.brarolia.sbhy.view.base.ResultCallback;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.HashMap;
import java.util.Map;

public class CollectEditDialog implements ItemClickListener, ResultCallback {
    private Context context;
    private View view;
    private Dialog dialog;
    private RelativeLayout rootLayout;
    private PublicTitle titleBar;
    private EditText nameEt;
    private ImageView checkIv;
    private TextView checkTv;
    AddCollect addPresenter;
    EditCollectRequest editPresenter;
    /**
     * isPrivate mirrors the check icon and is the value sent as is_private. isEdit is fixed by the
     * constructor.
     */
    boolean isPrivate = false, isEdit = false;
    CollectPacket collectPacket;
    /**
     * Each tag is passed to its request and compared again in onSuccess, so the two must stay
     * distinct.
     */
    String addPresenterTag = "AddCollectPresenter";
    String editPresenterTag = "EditCollectPresenter";

    public CollectEditDialog(Context context, boolean isEdit, CollectPacket collectPacket) {
        this.context = context;
        this.isEdit = isEdit;
        this.collectPacket = collectPacket;
        initViews();
    }

    private void initViews() {
        addPresenter = new AddCollect(addPresenterTag, this);
        editPresenter = new EditCollectRequest(editPresenterTag, this);
        dialog = new Dialog(context, R.style.dialogTancStyle);
        view = LinearLayout.inflate(context, R.layout.dialog_add_collect, null);
        rootLayout = view.findViewById(R.id.rl);
        titleBar = view.findViewById(R.id.public_title_fl);
        nameEt = view.findViewById(R.id.collect_name_et);
        checkIv = view.findViewById(R.id.check_iv);
        checkTv = view.findViewById(R.id.check_tv);

        // The right "完成" action starts disabled in its faded colour, and only the text watcher
        // below enables it.
        titleBar.getRightTv().setTextColor(context.getResources().getColor(R.color.color_50007eff));
        titleBar.getRightTv().setEnabled(false);
        titleBar.getRightTv().setTextSize(14f);
        titleBar.setRightText(0, "完成");
        titleBar.setPadding(0, 0, 0, 0);

        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Enables the right action whenever the field holds any character, spaces included. A
            // name of three spaces enables it, and the trimmed check in onItemClick then rejects
            // it with a toast.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    titleBar.getRightTv().setEnabled(true);
                    titleBar.getRightTv().setTextColor(context.getResources().getColor(R.color.color_007eff));
                } else {
                    titleBar.getRightTv().setEnabled(false);
                    titleBar.getRightTv().setTextColor(context.getResources().getColor(R.color.color_50007eff));
                }
            }
        });
        ViewBackgroundUtils.setCornerBackground(rootLayout, 0, 0, 10, 10, 0, 0, R.color.color_ffffff);
        // The watcher is already attached, so setText with a non-empty folder name enables the
        // right action at once. Edit mode needs a non-null collectPacket. An is_private of 1
        // counts as private, and any other value as public.
        if (isEdit) {
            titleBar.setTitleTv("编辑收藏夹");
            nameEt.setText(collectPacket.getName());
            isPrivate = collectPacket.getIs_private() == 1;
            if (isPrivate) {
                checkIv.setImageResource(R.mipmap.collect_check);
            } else {
                checkIv.setImageResource(R.mipmap.collect_no_check);
            }
        } else {
            titleBar.setTitleTv("新建收藏夹");
        }
        // The left icon, right text, check icon and check label are all handed to ViewClickUtils
        // with this dialog, and onItemClick tells them apart by id.
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(titleBar.getRightTv(), this);
        ViewClickUtils.setOnClick(checkIv, this);
        ViewClickUtils.setOnClick(checkTv, this);
    }

    @Override
    public void onItemClick(View v, Object postion) {
        switch (v.getId()) {
            case R.id.public_title_left:
                dismiss();
                break;
            case R.id.public_title_right:
                //判断名字
                if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                    ToastUtils.show("请填写收藏夹的名称");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("name", nameEt.getText().toString().trim());
                params.put("is_private", isPrivate ? "1" : "0");
                // Edit adds folder_id to the same name and is_private keys and uses fetch; create
                // uses submit with no id. The sheet stays open until onSuccess.
                if (isEdit) {//编辑
                    params.put("folder_id", collectPacket.getId());
                    editPresenter.fetch(params);
                } else {//新建
                    addPresenter.submit(params);
                }
                break;
            // The icon and the label share one toggle. The icon is switched to the opposite state
            // first, then the flag is flipped, which keeps the two in step.
            case R.id.check_iv:
            case R.id.check_tv:
                if (isPrivate) {
                    checkIv.setImageResource(R.mipmap.collect_no_check);
                } else {
                    checkIv.setImageResource(R.mipmap.collect_check);
                }
                isPrivate = !isPrivate;
                break;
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

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void disableCancel() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * Fills the width and stops dp2px(36) short of the screen height, anchored to the bottom with
     * a slide animation. The transparent window background leaves only the root layout's own
     * background visible.
     */
    public void show() {
        try {
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(36));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Throwable e) {

        }
    }

    /**
     * Shows the failed request's message as given; the sheet stays open so the user can retry.
     */
    @Override
    public void onFailure(String tag, String code, String message) {
        ToastUtils.show(message);
    }

    /**
     * Unmatched tags are ignored. Both matches post the same event code 35 with an empty payload
     * before dismissing, so listeners cannot tell a create from an edit by the event alone.
     */
    @Override
    public void onSuccess(String tag, Object obj) {
        if (TextUtils.equals(tag, addPresenterTag)) {
            ToastUtils.show("创建成功");
            RxBus.getDefault().post(35, "");
            dismiss();
        } else if (TextUtils.equals(tag, editPresenterTag)) {
            ToastUtils.show("编辑成功");
            RxBus.getDefault().post(35, "");
            dismiss();
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading(String message) {

    }
}
