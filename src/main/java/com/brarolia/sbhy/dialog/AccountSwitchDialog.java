/*
 * Bottom sheet that lists the accounts linked to the main user and lets the signed-in user switch
 * to one, unlink one or open the add-account screen. Construction inflates the view, registers
 * with RxBus and asks for page one at once. Replies come back through onSuccess and onFailure,
 * which route by request tag to fill the paged list, finish a switch or finish an unlink.
 * Unlinking takes two steps: the more icon opens a confirm dialog given code 186, then delLink
 * sends the delete. A successful delete posts 185, which refreshList turns into a reload, and
 * release must be called to leave the bus and close the dialog.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.database.UserInfoDao;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.request.DelShopAccountRequest;
import com.brarolia.sbhy.request.GetShopAccountList;
import com.brarolia.sbhy.request.LoginRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.AddAccountActivity;
import com.brarolia.sbhy.ui.activity.LoginActivity;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.AccountAdapter3;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.brarolia.sbhy.ui.widget.ClassicsFooter;

public class AccountSwitchDialog implements ItemClickListener, ResultCallback, OnRefreshListener {
    private Context context;
    private Dialog dialog;
    private View contentView;

    RecyclerView recyclerView;
    RelativeLayout addAccountLayout;
    AccountAdapter3 adapter;
    /**
     * Rows handed to the adapter; a first-page reply replaces the whole list with the returned one
     * and a load-more reply appends to it.
     */
    List<UserInfo> accounts = new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    private BaseDialog accountPickerDialog;
    private UserInfo selectedUser;
    TextView tipText;

    //切换账号
    LoginRequest switchPresenter;
    /**
     * onSuccess and onFailure tell the list, delete and switch requests apart only by these tag
     * strings, so each must stay distinct from the others.
     */
    String loginTag = "login";
    //删除账号
    DelShopAccountRequest delPresenter;
    String delTag = "DelShopAccountPresenter";
    //请求列表
    GetShopAccountList accountListPresenter;
    String listTag = "GetShopAccountListPresenter";
    /**
     * Page number sent with the list request, starting at 1. It is raised before a load-more
     * request and lowered again when that request fails or returns nothing, so it keeps naming the
     * last page actually shown.
     */
    int page = 1;
    /**
     * isLoadMore and keepList hold the arguments of the latest loadAccounts call so the reply
     * handlers know how to merge; a new call made before a reply arrives overwrites them.
     */
    boolean isLoadMore = false;
    boolean keepList = false;
    /**
     * Set when a load-more page comes back with fewer than 10 rows, and passed to the adapter
     * inverted as canLoadMore.
     */
    boolean noMoreData;
    boolean hasPendingRefresh;

    public AccountSwitchDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Builds and sends one list request. Load-more moves to the next page (1 becomes 2) and a
     * plain refresh goes back to page 1. keepExistingData without loadMore leaves the page number
     * as it is, so the current page is fetched again.
     */
    private void loadAccounts(boolean loadMore, boolean keepExistingData) {
        isLoadMore = loadMore;
        keepList = keepExistingData;
        if (loadMore) {
            page++;
        } else if (!keepExistingData) {
            page = 1;
        }
        Map<String, String> body = new HashMap<>();
        body.put("page", page + "");
        // The page size of 10 is what onSuccess compares against to decide whether more pages may
        // follow.
        body.put("limit", "10");
        body.put("main_user_id", (String) PreferenceUtils.getValue("KEY_MAIN_USER_ID", ""));
        accountListPresenter.submit(body);

    }

    private void initView() {
        // Registering here lets delLink and refreshList receive bus events from the moment the
        // object exists, before show is called.
        RxBus.getDefault().register(this);
        dialog = new Dialog(context, R.style.dialogTancStyle);
        contentView = LinearLayout.inflate(context, R.layout.dialog_change_account, null);
        addAccountLayout = contentView.findViewById(R.id.add_account_rl);
        recyclerView = contentView.findViewById(R.id.account_rv);
        tipText = contentView.findViewById(R.id.tv);
        ViewBackgroundUtils.setRoundBackground(tipText, 0, 0, 50, R.color.color_d1d1d1);
        delPresenter = new DelShopAccountRequest(delTag, this);
        accountListPresenter = new GetShopAccountList(listTag, this);
        refreshLayout = contentView.findViewById(R.id.myswiperefresh);
        refreshLayout.setRefreshHeader(new TitledRefreshHeader(context));
        // The header is read back from the layout and titled only when it is a
        // TitledRefreshHeader, as set on the line above.
        RefreshHeader header = refreshLayout.getRefreshHeader();
        if (header instanceof TitledRefreshHeader) {
            ((TitledRefreshHeader) header).setTitle("SBHY");
        }
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadAccounts(true, false);
            }
        });
        refreshLayout.setOnRefreshListener(this);//下拉刷新
        // The adapter is given the signed-in user id as read from preferences at this moment, with
        // "0" when none is stored.
        adapter = new AccountAdapter3(context, this, (String) PreferenceUtils.getValue("KEY_LOGIN_USERID", "0"));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The first page is requested while the dialog is being built, so the list may already be
        // filled when show is called.
        loadAccounts(false, false);
        ViewClickUtils.setOnClick(addAccountLayout, this);

    }

    /**
     * Makes the refresh layout visible again, since an empty or failed first page hides it, then
     * hands the merged list and paging flags to the adapter.
     */
    private void showAccounts(List<UserInfo> list, boolean loadMore, boolean refresh, boolean hasContent, boolean canLoadMore) {
        refreshLayout.setVisibility(View.VISIBLE);
        adapter.updateData(list, loadMore, refresh, hasContent, canLoadMore);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        // Tapping the empty view retries by reloading page one.
        if (id == R.id.public_empty_view) {
            onRefresh(refreshLayout);
        } else if (id == R.id.item_history_rl) {
            selectedUser = (UserInfo) data;
            // Switching to the account that is already signed in is refused with a toast, and no
            // request is sent.
            if (TextUtils.equals(selectedUser.getUserId(), (CharSequence) PreferenceUtils.getValue("KEY_LOGIN_USERID", "0"))) {
                ToastUtils.show("当前账号已登录,请选择其他账号进行登录");
                return;
            }
            // A new LoginRequest is made per tap; its reply arrives in onSuccess or onFailure
            // under loginTag.
            switchPresenter = new LoginRequest(loginTag, AccountSwitchDialog.this);
            Map<String, String> body = new HashMap<>();
            body.put("user_id", selectedUser.getUserId());
            switchPresenter.login(body);
        } else if (id == R.id.add_account_rl) {
            Intent intent = new Intent(context, AddAccountActivity.class);
            intent.putExtra("type", 1);
            context.startActivity(intent);
        } else if (id == R.id.more_iv) {
            // selectedUser is kept so delLink knows which account to delete once confirmed; the
            // signed-in account itself is ignored here and cannot be unlinked.
            selectedUser = (UserInfo) data;
            if (TextUtils.equals(selectedUser.getUserId(), AMTApplication.getUserInfo().getUserId())) {
                return;
            }
            // 186 is the bus code delLink subscribes to, so confirming ends in a delete request
            // for selectedUser.
            WxCopySuccessDialog2 dialog = new WxCopySuccessDialog2(context, "解绑账号", "确定要解绑该账号吗？", "解绑", 186);
            dialog.show();

        }
    }

    /**
     * Leaves the bus first so no further events reach this instance, then closes the dialog; any
     * Throwable from dismiss is swallowed. The delete-success path calls this itself after opening
     * the login screen.
     */
    public void release() {
        RxBus.getDefault().unregister(this);
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Runs on the main thread for bus code 186 and relies on selectedUser having been set by the
     * more-icon tap.
     */
    @RxSubscribe(code = 186, observeOnThread = EventThread.MAIN)
    public void delLink(String data) {
        delPresenter.deleteShopAccount(selectedUser.getUserId());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadAccounts(false, false);
    }

    @Override
    public void showLoading(String tag) {

    }


    /**
     * Every finished request clears the pull-to-refresh spinner, whichever tag it carries.
     */
    @Override
    public void hideLoading(String tag) {
        refreshLayout.finishRefresh();
    }

    /**
     * A failed first-page request hides the list. A failed switch, or any reply with errorno "-2",
     * clears the login state and opens the login screen.
     */
    @Override
    public void onFailure(String tag, String errorno, String errorMsg) {
        if (TextUtils.equals(tag, listTag)) {
            // A failed load-more lowers page back, undoing the increment in loadAccounts so the
            // next attempt asks for the same page; a failed first page hides the whole list area.
            if (isLoadMore) {
                refreshLayout.finishLoadMore(false);
                page--;
            } else {
                refreshLayout.finishRefresh(false);
                refreshLayout.setVisibility(View.GONE);
            }

        } else if (TextUtils.equals("-2", errorno) || TextUtils.equals(loginTag, tag)) {
            PreferenceUtils.putValue("KEY_IS_LOGIN", false);
            AMTApplication.setUserInfo(null);
            PreferenceUtils.putValue("KEY_LOGIN_USERID", "0");
            // context must be an Activity here, since it is cast for the navigation call.
            ActivityUtils.startActivity((Activity) context, LoginActivity.class, true);
        }
    }


    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, listTag)) {
            List<UserInfo> list = (List<UserInfo>) data;
            // An empty first page hides the list and stops here. An empty load-more closes the
            // footer, lowers page back and carries on, so the adapter still receives the unchanged
            // list.
            if (list == null || list.isEmpty()) {
                if (!isLoadMore) {
                    refreshLayout.finishRefresh(true);
                    refreshLayout.setVisibility(View.GONE);
                    return;
                } else {
                    refreshLayout.finishLoadMore(true);
                    page--;
                }
            }
            // Only a load-more can mark the end: a second page with 4 rows sets noMoreData, while
            // a first page with 4 rows leaves it false.
            if (list != null && list.size() < 10 && isLoadMore) {
                noMoreData = true;
            } else {
                noMoreData = false;
            }
            if (isLoadMore && !list.isEmpty()) {
                refreshLayout.finishLoadMore(true);
            }
            // With keepList set, even a load-more reply replaces the list instead of appending.
            if (isLoadMore && !keepList) {
                accounts.addAll(list);
            } else {
                accounts = list;
            }
            // hasContent is false only for page 1 with fewer than 10 rows: page 1 with 7 rows
            // gives false, while page 1 with 10 rows or any later page gives true.
            boolean hasContent = page != 1 || list.size() >= 10;
            //主账号移到列表首位
            for (int i = 0; i < accounts.size(); i++) {
                if (!TextUtils.equals(accounts.get(i).getUserId(), (CharSequence) PreferenceUtils.getValue("KEY_MAIN_USER_ID", ""))){
                    continue;
                }
                Collections.swap(accounts,i,0);
            }
            showAccounts(accounts, isLoadMore, false, hasContent, !noMoreData);
        } else if (TextUtils.equals(tag, delTag)) {
            UserInfoDao.getInstance().deleteByUserId(selectedUser.getUserId());
            RxBus.getDefault().post(185, "");
            ToastUtils.show("已解绑该账号");
            if (TextUtils.equals(selectedUser.getUserId(), (CharSequence) PreferenceUtils.getValue("KEY_LOGIN_USERID", "0"))) {
                PreferenceUtils.putValue("KEY_IS_LOGIN", false);
                PreferenceUtils.putValue("KEY_TOKEN", "");
                AMTApplication.setUserInfo(null);
                PreferenceUtils.putValue("KEY_IS_VIP", 0);
                PreferenceUtils.putValue("KEY_IS_DK", 0);
                PreferenceUtils.putValue("KEY_IS_LOGIN", false);
                PreferenceUtils.putValue("KEY_LOGIN_USERID", "0");
                PreferenceUtils.putValue("KEY_MAIN_USER_ID", "");
                AMTApplication.setInitialized(false);
                RxBus.getDefault().post(23, "");
                RxBus.getDefault().post(30, "");
                ActivityUtils.startActivity((Activity) context, LoginActivity.class, true);
                release();
            }
        } else if (TextUtils.equals(loginTag, tag)) {
            // A successful switch stores the returned user's token, VIP flags and id as the
            // signed-in state, saves the user locally and opens the main screen.
            UserInfo data1 = (UserInfo) data;
            PreferenceUtils.putValue("KEY_TOKEN", data1.getToken());
            AMTApplication.setUserInfo(data1);
            UserInfoDao.getInstance().insert(data1);
            PreferenceUtils.putValue("KEY_IS_VIP", data1.getIs_vip());
            PreferenceUtils.putValue("KEY_IS_DK", data1.getDk_is_vip());

            PreferenceUtils.putValue("KEY_IS_LOGIN", true);
            PreferenceUtils.putValue("KEY_LOGIN_USERID", data1.getUserId());
            ActivityUtils.startActivity((Activity) context, MainActivity.class, false);
            ToastUtils.show("切换账号成功");
        }
    }

    /**
     * Bus code 185, posted after a successful unlink, reloads page one on the main thread.
     */
    @RxSubscribe(code = 185, observeOnThread = EventThread.MAIN)
    public void refreshList(String data) {
        onRefresh(refreshLayout);
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void setNotCancelable() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * Content is attached only at show time. The window spans the full width, wraps its height and
     * sits at the bottom with a slide animation and transparent background. Any Throwable,
     * including one from a null window, is swallowed, so a failed show is silent.
     */
    public void show() {
        try {
            dialog.setContentView(contentView);
            Window win = dialog.getWindow();
            ScreenUtils.getScreenHeight();
            ScreenUtils.dp2px(200);
            win.setLayout(-1, -2);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.picker_view_slide_anim);
            win.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Throwable e) {
        }
    }
}
