/*
 * Shows a two-page ViewPager with an AttentionListFragment and an AttentionTrendFragment, and
 * gives each page its own custom tab in an XTabLayout. initView looks up the tab strip and pager,
 * and initData and initListener both read those views, so initView must run before them. initData
 * builds both tabs and registers the pages with GoodsPagerAdapter in matching order, and the two
 * listeners in initListener keep the tab strip and pager in step whichever side changes.
 * updateTabStyle restyles both tab TextViews so only the selected one appears enlarged and
 * highlighted. The fragment registers with the default RxBus and unregisters in onDestroy.
 */
package com.brarolia.sbhy.attention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.view.base.BaseFragment;
import com.brarolia.sbhy.view.adapter.GoodsPagerAdapter;

public class AttentionContainerFragment extends BaseFragment {
    /**
     * Pages are added in initData in the same order as their tabs, so tab position and page
     * position match: 0 is the list and 1 is the trend page.
     */
    GoodsPagerAdapter pagerAdapter;//vp数据适配器
    XTabLayout tabLayout;//分类Tab
    ViewPager vp;

    /**
     * Both are set only in initData, and updateTabStyle dereferences both, so it must not run
     * before both tabs are built.
     */
    TextView tvTabOne;
    TextView tvTabTwo;

    /**
     * Index 0 labels the first tab and becomes the list page's "catename" argument; index 1 does
     * the same for the trend page.
     */
    String[] titles = new String[2];

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention_container;
    }

    @Override
    protected void initView(@NonNull View rootView, Bundle savedInstanceState) {
        initStatusBar(true, true, rootView.findViewById(R.id.vStatusBar));
        RxBus.getDefault().register(this);
        tabLayout = (XTabLayout) rootView.findViewById(R.id.activity_type_layout);
        vp = (ViewPager) rootView.findViewById(R.id.vp);
    }

    @Override
    protected void initListener() {
        //用于Tab改变样式
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the tab strip; getTabAt returns null for a position with no
                // tab, hence the check before select.
                XTabLayout.Tab selectedTab = tabLayout.getTabAt(position);
                if (selectedTab != null) {
                    selectedTab.select();
                }
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Only positions 0 and 1 exist here, so any other position leaves the pager and
                // styles unchanged; the two branches call setCurrentItem and updateTabStyle in
                // opposite order but end in the same state.
                if (tab.getPosition() == 0) {
                    vp.setCurrentItem(0);
                    updateTabStyle(0);
                } else if (tab.getPosition() == 1) {
                    updateTabStyle(1);
                    vp.setCurrentItem(1);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        RxBus.getDefault().register(this);

        titles[0] = "商户";
        titles[1] = "动态";

        pagerAdapter = new GoodsPagerAdapter(this, vp);

        XTabLayout.Tab tab = tabLayout.newTab();
        // Inflated with a null parent, so layout params on the item_tab_main root are not applied;
        // its title_tv becomes the TextView that updateTabStyle restyles.
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_main, null);
        tvTabOne = (TextView) tabView.findViewById(R.id.title_tv);
        tab.setCustomView(tabView);
        tvTabOne.setText(titles[0]);
        tabLayout.addTab(tab);
        Bundle bundle = new Bundle();
        // Each page receives its title under "catename" and its index under "position".
        bundle.putString("catename", titles[0]);
        bundle.putInt("position", 0);
        pagerAdapter.addFragment(AttentionListFragment.class, bundle);

        XTabLayout.Tab tab1 = tabLayout.newTab();
        View tabView1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_main, null);
        tvTabTwo = (TextView) tabView1.findViewById(R.id.title_tv);
        tab1.setCustomView(tabView1);
        tvTabTwo.setText(titles[1]);
        tabLayout.addTab(tab1);
        Bundle bundle1 = new Bundle();
        bundle1.putString("catename", titles[1]);
        bundle1.putInt("position", 1);
        pagerAdapter.addFragment(AttentionTrendFragment.class, bundle1);

        // Sets the first tab's selected look explicitly, so it already shows as selected before
        // any swipe or tap.
        updateTabStyle(0);

        vp.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both pages alive whichever one is showing.
        vp.setOffscreenPageLimit(2);
    }

    @Override
    public void onItemClick(View view, @Nullable Object obj) {

    }

    @Override
    public void onSuccess(String tag, Object data) {

    }

    @Override
    public void onFailure(String tag, String status, String msg) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading(String msg) {

    }

    //更新Tab的样式
    private void updateTabStyle(int position) {
        // The selected tab gets color_ff316c, the title_bg drawable underneath, fake bold and 18sp
        // text; the other gets color_95707a, title_bg_trans, normal weight and 14sp. Any position
        // other than 0 or 1 changes nothing.
        if (position == 0) {
            tvTabOne.setTextColor(getResources().getColor(R.color.color_ff316c));
            tvTabOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.title_bg);
            tvTabOne.setCompoundDrawablePadding(3);
            tvTabOne.getPaint().setFakeBoldText(true);
            tvTabOne.setTextSize(18);

            tvTabTwo.setTextColor(getResources().getColor(R.color.color_95707a));
            tvTabTwo.setCompoundDrawablePadding(3);
            tvTabTwo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.title_bg_trans);
            tvTabTwo.getPaint().setFakeBoldText(false);
            tvTabTwo.setTextSize(14);
        } else if (position == 1) {
            tvTabOne.setTextColor(getResources().getColor(R.color.color_95707a));
            tvTabOne.setCompoundDrawablePadding(3);
            tvTabOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.title_bg_trans);
            tvTabOne.getPaint().setFakeBoldText(false);
            tvTabOne.setTextSize(14);

            tvTabTwo.setTextColor(getResources().getColor(R.color.color_ff316c));
            tvTabTwo.setCompoundDrawablePadding(3);
            tvTabTwo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.title_bg);
            tvTabTwo.getPaint().setFakeBoldText(true);
            tvTabTwo.setTextSize(18);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register calls so the bus stops delivering to this fragment once it is
        // destroyed.
        RxBus.getDefault().unregister(this);
    }
}
