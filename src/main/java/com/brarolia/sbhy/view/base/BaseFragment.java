package com.brarolia.sbhy.view.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brarolia.sbhy.dialog.LoadingDialogFactory;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.StatusBarUtils;
import com.brarolia.sbhy.util.ToastUtils;

/**
 * Base of the pages. The view is inflated from getLayoutId; once it exists initView, initData and
 * initListener run in that order. The request callbacks and the click callback have empty bodies
 * here, so a page overrides only those it needs. A page registers with RxBus itself.
 */
public abstract class BaseFragment extends Fragment implements ResultCallback, ItemClickListener {

    private Dialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected void initData() {
    }

    protected void initListener() {
    }

    /**
     * Shows a loading box with the text of resId over the host activity; cancelable lets the back
     * key close it. A box already made is shown again as it is, so a download chain may call this
     * from its worker thread while the box shows.
     */
    public void showLoading(int resId, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createLoadingDialog(getActivity(), resId, cancelable);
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

    /**
     * Same as the activity's: transparent status bar when transparent is true, dark status bar
     * text when darkText is true, and statusBarView as tall as the status bar.
     */
    public void initStatusBar(boolean transparent, boolean darkText, View statusBarView) {
        if (transparent) {
            StatusBarUtils.setTransparentStatusBar(getActivity());
        }
        StatusBarUtils.setDarkStatusBarText(getActivity(), darkText);
        statusBarView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getActivity());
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

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
