/*
 * Two pages of the user's trends sit in a ViewPager, with two text tabs above it. initView builds
 * a FragmentPagerAdapter that makes each page's fragment on demand. initListener routes the back
 * icon and both tabs through ViewClickUtils into onItemClick, which closes the screen or switches
 * pages. The activity keeps no state of its own beyond its views.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.attention.TrendUpDownListFragment;
import com.brarolia.sbhy.attention.UpDownTrendFragment;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * 我的动态: on-shelf trends (UpDownTrendFragment, status 1) and off-shelf trends
 * (TrendUpDownListFragment, status 2) as two pages. The fragments get the status as "position".
 * The shared-element return from TouchImageViewActivity is handed to them on RxBus 5.
 */
public class MyPictureActivity extends BaseActivity2 {

    PublicTitle titleBar;
    TextView upTv, downTv;
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_picture;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("我的动态");
        upTv = findViewById(R.id.up_tv);
        downTv = findViewById(R.id.down_tv);
        viewPager = findViewById(R.id.view_pager);
        // With this behavior only the page on screen is resumed, and the page off screen stays at
        // most started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the pager needs a fragment that the fragment manager does
                // not already hold, so the arguments are set once, here.
                Fragment fragment = position == 0 ? new UpDownTrendFragment() : new TrendUpDownListFragment();
                Bundle args = new Bundle();
                // Pages are numbered from 0 but the fragments expect 1 and 2: page 0 gets 1 and
                // page 1 gets 2.
                args.putInt("position", position + 1);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // This stays at two to match the two tabs, which select indices 0 and 1 below.
                return 2;
            }
        });
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(upTv, this);
        ViewClickUtils.setOnClick(downTv, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        // Only the three views registered in initListener reach this method, and any other id does
        // nothing.
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.up_tv) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.down_tv) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // The return intent, which may carry the shared-element state, is forwarded unchanged
        // because the fragments, not this activity, handle it.
        RxBus.getDefault().post(5, data);
    }
}
