/*
 * Hosts one draw's participant list: the title bar closes the screen, and the fragment receives
 * the draw id from the intent as its argument.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.attention.PrizeJoinListFragment;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.ui.widget.PublicTitle;

/**
 * 参与记录: the participants of one draw (extra prizeId), in PrizeJoinListFragment.
 */
public class JoinPrizeActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("参与记录");
        titleBar.getLeftIv().setOnClickListener(v -> finish());
        // After a recreation the FragmentManager restores the fragment added earlier, so adding
        // only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("prizeId", getIntent().getStringExtra("prizeId"));
            PrizeJoinListFragment fragment = new PrizeJoinListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_fl, fragment).commit();
        }
    }
}
