package com.brarolia.sbhy.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.brarolia.sbhy.dialog.LoadingDialogFactory;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.StatusBarUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.view.base.ResultCallback;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the screens. onCreate sets the layout of getLayoutId, then runs initView, initData and
 * initListener in that order. While the screen lives it is registered with RxBus (its
 * {@code @RxSubscribe} methods receive events); AMTApplication keeps it on AppManager's stack.
 * Permission results go on to PermissionUtils, which answers on RxBus. The request callbacks and
 * the click callback have empty bodies here, so a screen overrides only those it needs.
 */
public abstract class BaseActivity2 extends RxAppCompatActivity implements ResultCallback, ItemClickListener {

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        RxBus.getDefault().register(this);
        initView(savedInstanceState);
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    /**
     * Kind of title bar. Every screen returns 0: its layout carries its own title bar (a
     * PublicTitle with id public_title_fl, or its own views), so nothing is added here.
     */
    protected int getTitleBarType() {
        return 0;
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected void initData() {
    }

    protected void initListener() {
    }

    /**
     * Shows a loading box with the text of resId; cancelable lets the back key close it. A box
     * already made is shown again as it is, so a download chain may call this from its worker
     * thread while the box shows.
     */
    public void showLoading(int resId, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createLoadingDialog(this, resId, cancelable);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public void showToast(int resId) {
        ToastUtils.show(resId);
    }

    /**
     * Lays the screen under a transparent status bar when transparent is true, picks dark status
     * bar text when darkText is true, and gives statusBarView the status bar's height so the
     * content below it starts under the bar.
     */
    public void initStatusBar(boolean transparent, boolean darkText, View statusBarView) {
        if (transparent) {
            StatusBarUtils.setTransparentStatusBar(this);
        }
        StatusBarUtils.setDarkStatusBarText(this, darkText);
        statusBarView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
    }

    @Override
    public void showLoading(String tag) {
    }

    @Override
    public void hideLoading(String tag) {
    }

    @Override
    public void onSuccess(String tag, Object data) {
    }

    @Override
    public void onFailure(String tag, String code, String message) {
    }

    @Override
    public void onItemClick(View view, Object data) {
    }

    /**
     * Empty state asked to retry; no screen calls it, SearchImgActivity overrides it empty.
     */
    public void onRetry() {
    }

    /**
     * Empty state shown; no screen calls it, SearchImgActivity overrides it empty.
     */
    public void onEmpty() {
    }

    /**
     * Progress of a transfer, current of total; UserDetailActivity overrides it empty.
     */
    public void onProgress(int current, int total) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
