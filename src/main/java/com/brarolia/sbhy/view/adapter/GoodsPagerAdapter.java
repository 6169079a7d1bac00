package com.brarolia.sbhy.view.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager inside a fragment, held by that fragment's child fragment manager. The
 * adapter sets itself on the pager. Only the current page is resumed, which is what BaseFragment2
 * reads as "shown".
 */
public class GoodsPagerAdapter extends FragmentPagerAdapter {

    private final Fragment host;
    private final List<Fragment> fragments = new ArrayList<>();

    public GoodsPagerAdapter(Fragment host, ViewPager viewPager) {
        super(host.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.host = host;
        viewPager.setAdapter(this);
    }

    /**
     * Appends a page: a new instance of fragmentClass with args as its arguments.
     */
    public void addFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        Fragment fragment = host.getChildFragmentManager().getFragmentFactory()
                .instantiate(fragmentClass.getClassLoader(), fragmentClass.getName());
        fragment.setArguments(args);
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
