/*
 * Shows a centred card for one ActivityBean, with an image, a title, content from the bean, a
 * close action and a detail action. The constructor builds and fills every view at once through
 * initViews, so the bean must be non-null when passed in. show() only attaches and displays that
 * prebuilt view. Choosing detail sends the user id through a ClickOpenScreenRequest, opens
 * UserDetailActivity for that id and dismisses. The request callbacks at the end are empty, so the
 * request's reply never changes the dialog.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.ActivityBean;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.view.base.ResultCallback;
import com.brarolia.sbhy.request.ClickOpenScreenRequest;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class ActivityDialog implements ItemClickListener, ResultCallback {
    private Context context;
    private View view;
    private Dialog dialog;
    private RelativeLayout rootLayout;
    private ImageView imageView;
    private TextView closeTv, titleTv, contentTv, detailTv;
    ClickOpenScreenRequest presenter;
    String presenterTag = "ClickOpenScreenPresenter";
    ItemClickListener listener;
    private ActivityBean activityBean;

    public ActivityDialog(Context context, ActivityBean activityBean) {
        this.context = context;
        this.activityBean = activityBean;
        initViews();
    }

    /**
     * Runs once from the constructor and copies title, content and image URL into the views, so
     * later changes to the bean are not reflected on screen.
     */
    private void initViews() {
        presenter = new ClickOpenScreenRequest(presenterTag, this);
        dialog = new Dialog(context, R.style.dialogTancStyle);
        view = LinearLayout.inflate(context, R.layout.dialog_activity, null);
        closeTv = view.findViewById(R.id.close_tv);
        detailTv = view.findViewById(R.id.detail_tv);
        titleTv = view.findViewById(R.id.title);
        contentTv = view.findViewById(R.id.content);
        imageView = view.findViewById(R.id.iv);
        rootLayout = view.findViewById(R.id.rl);
        ViewClickUtils.setOnClick(closeTv, this);
        ViewClickUtils.setOnClick(detailTv, this);

        // Sizes the image to a 2:1 box: if getScreenWidth returns 1080 and dp2px(80) returns 240,
        // the width becomes 840 and the height 420. The cast requires the ImageView's parent to be
        // a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80);
        layoutParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80)) / 2;
        imageView.setLayoutParams(layoutParams);
        titleTv.setText(activityBean.getTitle());
        contentTv.setText(activityBean.getContent());
        ImageLoader.getInstance().loadImage(imageView, activityBean.getImg_url(), 0, 10, true, true, false, false);
        ViewBackgroundUtils.setRoundBackground(rootLayout, 0, 0, 10, R.color.color_ffffff);
    }

    /**
     * Routes clicks by view id. Close just dismisses. Detail acts only when the bean has a
     * non-empty user id; otherwise the click does nothing and the dialog stays open.
     */
    @Override
    public void onItemClick(View v, Object postion) {
        switch (v.getId()) {
            case R.id.close_tv:
                dismiss();
                break;
            case R.id.detail_tv:
                //跳转用户详情
                if (activityBean != null && !TextUtils.isEmpty(activityBean.getUser_id())) {
                    // The request is fired first and its result is not awaited. The activity
                    // starts straight away and receives the id in the "userId" extra.
                    presenter.fetch(activityBean.getUser_id());
                    Intent intent = new Intent(context, UserDetailActivity.class);
                    intent.putExtra("userId", activityBean.getUser_id());
                    context.startActivity(intent);
                    dismiss();// 关闭弹窗
                }
                break;
        }
    }

    /**
     * Any Throwable raised while dismissing is swallowed, so click paths can call this without
     * handling errors.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {

        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Attaches the prebuilt view and turns off outside-touch cancel. It sizes the window to the
     * screen width minus two dp2px(40) margins, with wrap-content height, centred. Any exception
     * here is swallowed and the dialog simply does not appear.
     */
    public void show() {
        try {
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40) * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialog.show();

        } catch (Throwable e) {

        }
    }

    /**
     * The failure, success and loading callbacks all do nothing, so request outcomes have no
     * effect on this dialog.
     */
    @Override
    public void onFailure(String tag, String code, String message) {

    }

    @Override
    public void onSuccess(String tag, Object obj) {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading(String message) {

    }
}
