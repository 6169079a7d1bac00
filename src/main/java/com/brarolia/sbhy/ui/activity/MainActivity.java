package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.attention.AttentionContainerFragment;
import com.brarolia.sbhy.attention.MineFragment;
import com.brarolia.sbhy.attention.MineFragment2;
import com.brarolia.sbhy.attention.PrizeTabFragment;
import com.brarolia.sbhy.attention.ShopFragment;
import com.brarolia.sbhy.attention.ShopManagerFragment;
import com.brarolia.sbhy.attention.TrendContainerFragment;
import com.brarolia.sbhy.attention.UserPrizeFragment;
import com.brarolia.sbhy.bean.ActivityBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.ActivityDialog;
import com.brarolia.sbhy.dialog.LoginAgreementDialog;
import com.brarolia.sbhy.dialog.LogoutDialog;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.request.ActivityListPresenter;
import com.brarolia.sbhy.request.BannerSettingRequest;
import com.brarolia.sbhy.request.CopyContactPresenter;
import com.brarolia.sbhy.request.GoodsAndIndexImgRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppManager;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * 首页. Four tabs in a row at the bottom; a tab with more than one section shows the section names
 * in a row above them. Tab 0 首页: ShopFragment, TrendContainerFragment. Tab 1 关注:
 * AttentionContainerFragment. Tab 2 抽奖: UserPrizeFragment, PrizeTabFragment. Tab 3 我的:
 * MineFragment2, MineFragment, ShopManagerFragment. A section's fragment is made the first time it
 * is shown and then kept, hidden and paused while another one shows.
 * <p>
 * MineFragment2 and ShopManagerFragment read the logged-in user as soon as they show, so while
 * logged out their sections open LoginActivity instead, as MineFragment's rows do, and the 我的 tab
 * opens on MineFragment.
 */
public class MainActivity extends BaseActivity2 {
    private static final String[] TABS = {"首页", "关注", "抽奖", "我的"};
    private static final String[][] SECTION_NAMES = {{"商家", "动态"}, {"关注"}, {"抽奖大厅", "抽奖管理"},
            {"我的", "更多", "商家后台"}};
    private static final Class<?>[][] SECTIONS = {
            {ShopFragment.class, TrendContainerFragment.class},
            {AttentionContainerFragment.class},
            {UserPrizeFragment.class, PrizeTabFragment.class},
            {MineFragment2.class, MineFragment.class, ShopManagerFragment.class}};
    /**
     * Posted by the lost-login LogoutDialog when its button is pressed.
     */
    private static final int RELOGIN_CODE = 3;

    LinearLayout tabsLayout;
    LinearLayout sectionsLayout;
    int currentTab = -1;
    LogoutDialog logoutDialog;
    GoodsAndIndexImgRequest indexImgRequest;
    BannerSettingRequest bannerSettingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // One home screen at a time: the one opened after a login or an account switch replaces
        // the old one, which still shows the old session.
        AppManager.getInstance().finishActivity(MainActivity.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tabsLayout = findViewById(R.id.main_tabs);
        sectionsLayout = findViewById(R.id.main_sections);
        for (int i = 0; i < TABS.length; i++) {
            tabsLayout.addView(newLabel(TABS[i], 16, i),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        select(0, 0);
    }

    /**
     * Runs after onStart, once the first section's view and its RxBus subscriptions exist.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The home tabs build their pages from the goods classes; code 1 has them synced.
        if (!(Boolean) PreferenceUtils.getValue("KEY_GET_GOOD_SUCCESS", false)) {
            RxBus.getDefault().post(1, "");
        }
        // The system settings the screens read (service WeChat id, images, prices, switches) and
        // the banner styles of the shop and trend lists.
        indexImgRequest = new GoodsAndIndexImgRequest("IndexImgPresenter", this);
        indexImgRequest.loadGoodsAndIndexImg();
        bannerSettingRequest = new BannerSettingRequest("BannerSettingPresenter", this);
        bannerSettingRequest.fetch();
        new ActivityListPresenter("ActivityListPresenter", this).getActivityList2();
        if ((Boolean) PreferenceUtils.getValue("KEY_FIRST_INTER", true)) {
            LoginAgreementDialog agreementDialog = new LoginAgreementDialog(this);
            agreementDialog.setListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, Object data) {
                    // Declining the agreement leaves the app.
                    if (view.getId() == R.id.tvNO) {
                        finish();
                    }
                }
            });
            agreementDialog.showDialog();
        }
    }

    private TextView newLabel(String text, int size, int index) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(size);
        label.setGravity(Gravity.CENTER);
        ViewClickUtils.setOnClick(label, this, index);
        return label;
    }

    @Override
    public void onItemClick(View view, Object index) {
        if (view.getParent() == tabsLayout) {
            select((Integer) index, firstSection((Integer) index));
        } else {
            select(currentTab, (Integer) index);
        }
    }

    private static boolean needsLogin(Class<?> section) {
        return (section == MineFragment2.class || section == ShopManagerFragment.class)
                && !(Boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false);
    }

    private static int firstSection(int tab) {
        int section = 0;
        while (needsLogin(SECTIONS[tab][section])) {
            section++;
        }
        return section;
    }

    /**
     * Shows the section's fragment, pausing the one shown before, and posts 180 with the tab index
     * when the tab changes.
     */
    private void select(int tab, int section) {
        if (needsLogin(SECTIONS[tab][section])) {
            ActivityUtils.startActivity(this, LoginActivity.class, false);
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tab + "-" + section);
        FragmentTransaction transaction = manager.beginTransaction();
        for (int t = 0; t < SECTIONS.length; t++) {
            for (int s = 0; s < SECTIONS[t].length; s++) {
                Fragment other = manager.findFragmentByTag(t + "-" + s);
                if (other != null && other != fragment) {
                    transaction.hide(other).setMaxLifecycle(other, Lifecycle.State.STARTED);
                }
            }
        }
        if (fragment == null) {
            fragment = manager.getFragmentFactory().instantiate(getClassLoader(), SECTIONS[tab][section].getName());
            transaction.add(R.id.main_container, fragment, tab + "-" + section);
        } else {
            transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
        }
        transaction.commitNowAllowingStateLoss();
        sectionsLayout.removeAllViews();
        if (SECTIONS[tab].length > 1) {
            for (int s = 0; s < SECTIONS[tab].length; s++) {
                sectionsLayout.addView(newLabel(SECTION_NAMES[tab][s], 14, s),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        sectionsLayout.setVisibility(SECTIONS[tab].length > 1 ? View.VISIBLE : View.GONE);
        highlight(tabsLayout, tab);
        highlight(sectionsLayout, section);
        if (tab != currentTab) {
            currentTab = tab;
            RxBus.getDefault().post(180, tab);
        }
    }

    private static void highlight(LinearLayout row, int index) {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView label = (TextView) row.getChildAt(i);
            label.setTextColor(ActivityUtils.getColor(i == index ? R.color.color_ff7391 : R.color.color_999999));
            label.getPaint().setFakeBoldText(i == index);
        }
    }

    /**
     * The hosted trend lists map the shared image back to where the image viewer ended.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        RxBus.getDefault().post(5, data);
    }

    /**
     * DkMoreDialog's two options come back here, to the home tab's merchants (0) or trends (1).
     */
    @RxSubscribe(code = 189, observeOnThread = EventThread.MAIN)
    public void dkMore(int section) {
        select(0, section);
    }

    /** A merchant's WeChat id copied from a trend row or a merchant page: reported as ContactCopyDialog does. */
    @RxSubscribe(code = 295, observeOnThread = EventThread.MAIN)
    public void contactCopied(String userId) {
        new CopyContactPresenter("CopyContactPresenter", this).copyContact2("1", userId);
    }

    /**
     * A request was answered "-2" (ApiObserver): the login is lost. JacksonResponseBodyConverter
     * leaves the message of a "-2" answer empty, so the notice has its own text then.
     */
    @RxSubscribe(code = 4, observeOnThread = EventThread.MAIN)
    public void loginLost(String message) {
        if (logoutDialog == null || !logoutDialog.isShowing()) {
            logoutDialog = new LogoutDialog(this, RELOGIN_CODE,
                    TextUtils.isEmpty(message) ? "登录已失效，请重新登录" : message, null, null);
            logoutDialog.disableCancel();
            logoutDialog.show();
        }
    }

    /**
     * The session is cleared as AccountSwitchDialog does on "-2", and the user logs in again.
     */
    @RxSubscribe(code = RELOGIN_CODE, observeOnThread = EventThread.MAIN)
    public void relogin(String button) {
        PreferenceUtils.putValue("KEY_IS_LOGIN", false);
        AMTApplication.setUserInfo(null);
        PreferenceUtils.putValue("KEY_LOGIN_USERID", "0");
        logout("");
        ActivityUtils.startActivity(this, LoginActivity.class, false);
    }

    /**
     * Logged out: the sections that read the user are dropped and the 我的 tab falls back to
     * MineFragment.
     */
    @RxSubscribe(code = 23, observeOnThread = EventThread.MAIN)
    public void logout(String s) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < SECTIONS[3].length; i++) {
            Fragment fragment = manager.findFragmentByTag("3-" + i);
            if (fragment != null && needsLogin(SECTIONS[3][i])) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
        if (currentTab == 3) {
            select(3, firstSection(3));
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // The start's promo popup (showMerchantOpenScreen); its "detail" opens the merchant's page.
        if (TextUtils.equals(tag, "ActivityListPresenter") && data != null) {
            new ActivityDialog(this, (ActivityBean) data).show();
        }
    }
}
