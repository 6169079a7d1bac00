/*
 * Hosts three prize-list pages in a ViewPager under a custom tab strip, plus a row of buttons that
 * open prize management screens. initData builds each tab from the same tab layout and adds a
 * PrizeListFragment page whose "position" argument is its status filter: 1 for the first tab, 2
 * for the second and 0 for the third. Page swipes, tab taps and bus event 84 all go through
 * updateTabStyles and setCurrentItem, so the highlighted title, the selected tab and the shown
 * page stay on one index. initData and initListener use views that initView looks up.
 */
package com.brarolia.sbhy.attention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.view.base.BaseFragment;
import com.brarolia.sbhy.view.adapter.GoodsPagerAdapter;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.PrizeCaoGaoActivity;
import com.brarolia.sbhy.ui.activity.PrizeJieSaoManagerActivity;
import com.brarolia.sbhy.ui.activity.PrizeManagerShopActivity;
import com.brarolia.sbhy.ui.activity.PrizePeopleManagerActivity;
import com.brarolia.sbhy.ui.activity.PublishPrizeNumActivity;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class PrizeTabFragment extends BaseFragment {
    /**
     * Title views taken from each tab's custom layout, indexed to match the tab and page order;
     * updateTabStyles restyles them.
     */
    TextView tabTitle0,tabTitle1,tabTitle2;
    String tabTitles[]=new String[3];
    XTabLayout tabLayout;
    GoodsPagerAdapter pagerAdapter;
    ViewPager viewPager;

    /**
     * Buttons found in initView and wired in initListener; onItemClick tells them apart by view
     * id.
     */
    TextView releasePrizeView,copyPrizeView,peopleManagerView,introView,shopManagerView;

    // Highlights the selected tab title and resets the other two
    private void updateTabStyles(int position) {
        // Each branch sets all three titles, so no style carries over from an earlier selection; a
        // position outside 0 to 2 changes nothing. The chosen title gets the color_f44c4c colour,
        // bold text and the prize_title_bg underline, and the others get color_222222, plain text
        // and the transparent drawable.
        if(position==0){
            tabTitle0.setTextColor(getResources().getColor(R.color.color_f44c4c));
            tabTitle0.setCompoundDrawablesWithIntrinsicBounds( 0,0,0, R.drawable.prize_title_bg);
            tabTitle0.getPaint().setFakeBoldText(true);
            tabTitle0.setTextSize(14);

            tabTitle1.setTextColor(getResources().getColor(R.color.color_222222));
            tabTitle1.setCompoundDrawablesWithIntrinsicBounds( 0,0,0, R.drawable.prize_title_bg_trans);
            tabTitle1.getPaint().setFakeBoldText(false);
            tabTitle1.setTextSize(14);

            tabTitle2.setTextColor(getResources().getColor(R.color.color_222222));
            tabTitle2.setCompoundDrawablesWithIntrinsicBounds( 0,0,0, R.drawable.prize_title_bg_trans);
            tabTitle2.getPaint().setFakeBoldText(false);
            tabTitle2.setTextSize(14);
        }else if(position==1){
            tabTitle0.setTextColor(getResources().getColor(R.color.color_222222));
            tabTitle0.setCompoundDrawablesWithIntrinsicBounds( 0,0,0, R.drawable.prize_title_bg_trans);
            tabTitle0.getPaint().setFakeBoldText(false);
            tabTitle0.setTextSize(14);

            tabTitle1.setTextColor(getResources().getColor(R.color.color_f44c4c));
            tabTitle1.setCompoundDrawablesWithIntrinsicBounds( 0,0,0, R.drawable.prize_title_bg);
            tabTitle1.getPaint().setFakeBoldText(true);
            tabTitle1.setTextSize(14);

            tabTitle2.setTextColor(getResources().getColor(R.color.color_222222));
            tabTitle2.setCompoundDrawablesWithIntrinsicBounds( 0,0,0, R.drawable.prize_title_bg_trans);
            tabTitle2.getPaint().setFakeBoldText(false);
            tabTitle2.setTextSize(14);
        }else if(position==2){
            tabTitle0.setTextColor(getResources().getColor(R.color.color_222222));
            tabTitle0.setCompoundDrawablesWithIntrinsicBounds( 0,0,0, R.drawable.prize_title_bg_trans);
            tabTitle0.getPaint().setFakeBoldText(false);
            tabTitle0.setTextSize(14);

            tabTitle1.setTextColor(getResources().getColor(R.color.color_222222));
            tabTitle1.setCompoundDrawablesWithIntrinsicBounds( 0,0,0, R.drawable.prize_title_bg_trans);
            tabTitle1.getPaint().setFakeBoldText(false);
            tabTitle1.setTextSize(14);

            tabTitle2.setTextColor(getResources().getColor(R.color.color_f44c4c));
            tabTitle2.setCompoundDrawablesWithIntrinsicBounds( 0,0,0, R.drawable.prize_title_bg);
            tabTitle2.getPaint().setFakeBoldText(true);
            tabTitle2.setTextSize(14);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prize;
    }

    @Override
    public void onItemClick(View v, Object obj) {
        int id = v.getId();
        // Each button id opens its own screen; any other id falls through without action.
        if (id==R.id.release_prize){
            ActivityUtils.startActivity(getActivity(), PublishPrizeNumActivity.class,false);

        }else if (id==R.id.prize_caogao){
            ActivityUtils.startActivity(getActivity(), PrizeCaoGaoActivity.class,false);

        }else if (id==R.id.fqr_manager){
            ActivityUtils.startActivity(getActivity(), PrizePeopleManagerActivity.class,false);
        }else if (id==R.id.prize_jieshao){
            ActivityUtils.startActivity(getActivity(), PrizeJieSaoManagerActivity.class,false);
        }else if (id==R.id.prize_manager) {
            ActivityUtils.startActivity(getActivity(), PrizeManagerShopActivity.class,false);
        }
    }

    /**
     * The loading and result callbacks stay empty because this class sends no requests of its own.
     */
    @Override
    public void hideLoading(String tag) {

    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void onFailure(String tag, String error_code, String s) {

    }

    @Override
    public void onSuccess(String tag, Object response) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so event 84 no longer reaches a destroyed
        // fragment.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // Titles in tab order: awaiting draw, drawn, closed.
        tabTitles[0] = "待开奖";
        tabTitles[1] = "已开奖";
        tabTitles[2] = "已关闭";
        // Pages are added in the same order as the tabs, so tab index, page index and tabTitle
        // index all match.
        pagerAdapter = new GoodsPagerAdapter(this, viewPager);

        XTabLayout.Tab tab = tabLayout.newTab();
        // Each tab gets its own inflated copy of item_tab_main, and its title view is kept for
        // restyling.
        View tabView=LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_main,null);
        tabTitle0 = tabView.findViewById(R.id.title_tv);
        tab.setCustomView(tabView);
        tabTitle0.setText(tabTitles[0]);
        tabLayout.addTab(tab);
        Bundle data = new Bundle();
        data.putString("catename", tabTitles[0]);
        // The first tab's page lists status 1.
        data.putInt("position", 1);
        pagerAdapter.addFragment(PrizeListFragment.class, data);

        tab = tabLayout.newTab();
        tabView=LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_main,null);
        tabTitle1 = tabView.findViewById(R.id.title_tv);
        tab.setCustomView(tabView);
        tabTitle1.setText(tabTitles[1]);
        tabLayout.addTab(tab);
        data = new Bundle();
        data.putString("catename", tabTitles[1]);
        // The second tab's page lists status 2.
        data.putInt("position", 2);
        pagerAdapter.addFragment(PrizeListFragment.class, data);

        tab = tabLayout.newTab();

        tabView=LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_main,null);
        tabTitle2 = tabView.findViewById(R.id.title_tv);
        tab.setCustomView(tabView);
        tabTitle2.setText(tabTitles[2]);
        tabLayout.addTab(tab);
        data = new Bundle();
        data.putString("catename", tabTitles[2]);
        // The third tab's page lists status 0.
        data.putInt("position", 0);
        pagerAdapter.addFragment(PrizeListFragment.class, data);

        // Starts with the first tab highlighted and shown.
        updateTabStyles(0);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps all three page fragments in place once created, so
        // each keeps its loaded list across swipes.
        viewPager.setOffscreenPageLimit(3);

    }

    @RxSubscribe(code = 84, observeOnThread = EventThread.MAIN)
    public void  selectTab(int position){
        updateTabStyles(position);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void initListener() {
        // Each button routes its taps to onItemClick through ViewClickUtils.
        ViewClickUtils.setOnClick(releasePrizeView, this);
        ViewClickUtils.setOnClick(copyPrizeView, this);
        ViewClickUtils.setOnClick(peopleManagerView, this);
        ViewClickUtils.setOnClick(introView, this);
        ViewClickUtils.setOnClick(shopManagerView, this);


        // Moves the title highlight with a swipe and keeps the tab strip's own selection in step.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab fires onTabSelected, which sets the same page and style again;
                // the page is already current, so no further page change follows.
                viewPager.setCurrentItem(position);
                updateTabStyles(position);
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab h) {
                // Tab index equals page index, so each branch shows the matching page and
                // highlights its title; an index beyond 2 does nothing.
                if (h.getPosition() == 0) {
                    viewPager.setCurrentItem(0);
                    updateTabStyles(0);
                } else if (h.getPosition() == 1) {
                    updateTabStyles(1);
                    viewPager.setCurrentItem(1);
                } else if (h.getPosition() == 2) {
                    updateTabStyles(2);
                    viewPager.setCurrentItem(2);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab h) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab h) {

            }
        }
        );
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registering lets event 84 reach selectTab; onDestroy unregisters.
        RxBus.getDefault().register(this);
        tabLayout=view.findViewById(R.id.activity_type_layout);
        viewPager=view.findViewById(R.id.vp);
        releasePrizeView=view.findViewById(R.id.release_prize);
        // This view is bound to the prize_caogao id, which onItemClick sends to
        // PrizeCaoGaoActivity.
        copyPrizeView=view.findViewById(R.id.prize_caogao);
        peopleManagerView=view.findViewById(R.id.fqr_manager);
        introView=view.findViewById(R.id.prize_jieshao);
        shopManagerView=view.findViewById(R.id.prize_manager);
    }
}
