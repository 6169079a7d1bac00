/*
 * Pages through the accounts linked to the stored main user id, ten at a time, and switches the
 * session to a tapped one. List loading runs through BaseListActivity's hooks and
 * AccountListLoader. The login result is picked out by the login tag, and every other result goes
 * to the superclass. On a successful login the returned user's token, info and flags are saved and
 * MainActivity is started. A 185 post on RxBus, which AddAccountActivity sends after a link,
 * reloads the list.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brarolia.sbhy.adapter.AccountAdapter2;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.database.UserInfoDao;
import com.brarolia.sbhy.request.AccountListLoader;
import com.brarolia.sbhy.request.LoginRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换账号: the accounts linked to the main account. Tapping one logs in as it, as
 * AccountSwitchDialog does; the title's right button adds one (AddAccountActivity posts 185, which
 * reloads the list). The caller passes type 1.
 */
public class ChangeAccountActivity2 extends BaseListActivity<UserInfo> {

    AccountAdapter2 adapter;
    AccountListLoader listPresenter;
    String listTag = "AccountListPresenter";
    LoginRequest switchPresenter;
    String loginTag = "login";

    @Override
    void init() {
        titleBar.setTitleTv("切换账号");
        titleBar.setRightText(0, "添加账号");
        ViewClickUtils.setOnClick(titleBar.getRightTv(), this);
        adapter = new AccountAdapter2(this, this, "");
        recyclerView.setRecyclerViewAdapter(adapter);
        listPresenter = new AccountListLoader(listTag, this);
    }

    @Override
    void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", "10");
        // The main user id comes from preferences and falls back to an empty string when none is
        // stored.
        params.put("main_user_id", (String) PreferenceUtils.getValue("KEY_MAIN_USER_ID", ""));
        listPresenter.loadAccountList(params);
    }

    @Override
    void setListData(List<UserInfo> dataList, boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage) {
        adapter.setData(dataList, isLoadMore, false, isLastPage, false);
    }

    @Override
    void onListItemClick(View v, Object bean) {
        if (v.getId() == R.id.public_title_right) {
            Intent intent = new Intent(this, AddAccountActivity.class);
            // Passes the incoming type extra on, using 1 when the caller set none.
            intent.putExtra("type", getIntent().getIntExtra("type", 1));
            startActivity(intent);
        } else if (v.getId() == R.id.item_history_rl) {
            UserInfo user = (UserInfo) bean;
            // Logging in as the account already in use is refused before any request is made; the
            // check compares user ids as strings.
            if (TextUtils.equals(user.getUserId(), AMTApplication.getUserInfo().getUserId())) {
                showToast("当前账号已登录,请选择其他账号进行登录");
                return;
            }
            // A new LoginRequest is built for each tap with the login tag, so onSuccess can tell
            // its result from list pages.
            switchPresenter = new LoginRequest(loginTag, this);
            Map<String, String> body = new HashMap<>();
            body.put("user_id", user.getUserId());
            switchPresenter.login(body);
        }
    }

    /**
     * Runs on the main thread while this activity is registered. The payload must be a String to
     * pass RxBus's type check, and AddAccountActivity's empty String is one.
     */
    @RxSubscribe(code = 185, observeOnThread = EventThread.MAIN)
    public void refreshList(String data) {
        onRefresh(recyclerView.getSmartRefreshLayout());
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (!TextUtils.equals(loginTag, tag)) {
            super.onSuccess(tag, data);
            return;
        }
        // Stored as AccountSwitchDialog stores a switched account, then home opens on it.
        UserInfo user = (UserInfo) data;
        PreferenceUtils.putValue("KEY_TOKEN", user.getToken());
        AMTApplication.setUserInfo(user);
        UserInfoDao.getInstance().insert(user);
        PreferenceUtils.putValue("KEY_IS_VIP", user.getIs_vip());
        PreferenceUtils.putValue("KEY_IS_DK", user.getDk_is_vip());
        PreferenceUtils.putValue("KEY_IS_LOGIN", true);
        PreferenceUtils.putValue("KEY_LOGIN_USERID", user.getUserId());
        // Every preference and the database row are written before MainActivity starts, so the new
        // session is in place by the time it opens.
        ActivityUtils.startActivity(this, MainActivity.class, true);
        showToast("切换账号成功");
    }

    @Override
    public void onFailure(String tag, String error, String desc) {
        if (TextUtils.equals(loginTag, tag)) {
            showToast(desc);
        } else {
            super.onFailure(tag, error, desc);
        }
    }
}
