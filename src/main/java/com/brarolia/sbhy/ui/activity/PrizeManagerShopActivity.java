/*
 * Shows prize orders in five tabs, each a list fragment filtered by a state value. The isUser
 * extra chooses between the user's and the merchant's fragment class and title. initView builds
 * the tab strip and adds the fragments in one transaction that shows only the first page. showTab
 * then swaps page visibility and tab colours. The search box and shared-element re-entry are
 * forwarded to the fragments over the bus, on events 270 and 5.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.attention.ReceivedPrizeListFragment;
import com.brarolia.sbhy.attention.ShippingPrizeListFragment;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * 奖品管理: prize orders by state, one page per state (argument position = the state; 1 is all).
 * The merchant's orders to ship (ShippingPrizeListFragment); with extra isUser the prizes I won
 * (ReceivedPrizeListFragment). The search text goes to the pages on 270.
 */
public class PrizeManagerShopActivity extends BaseActivity2 {
    /**
     * TITLES and STATES run in parallel: tab i shows TITLES[i], and its fragment gets STATES[i] as
     * "position". So 待发货 (index 2) gets state 2 and 已完成 (index 4) gets state 10.
     */
    private static final String[] TITLES = {"全部", "待兑奖", "待发货", "待收货", "已完成"};
    private static final int[] STATES = {1, 0, 2, 3, 10};
    /**
     * pages and tabs are indexed like TITLES, and current is the index of the visible page,
     * starting at 0.
     */
    private final Fragment[] pages = new Fragment[TITLES.length];
    private final TextView[] tabs = new TextView[TITLES.length];
    private int current;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_manager_shop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        boolean isUser = getIntent().getBooleanExtra("isUser", false);
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv(isUser ? "我的奖品" : "奖品管理");
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        LinearLayout tabLayout = findViewById(R.id.tab_ll);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TITLES.length; i++) {
            tabs[i] = new TextView(this);
            tabs[i].setText(TITLES[i]);
            tabs[i].setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits the strip into equal fifths.
            tabs[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // The tab index is passed as the click's data and comes back in onItemClick as an
            // Integer.
            ViewClickUtils.setOnClick(tabs[i], this, i);
            tabLayout.addView(tabs[i]);
            // Fragments are tagged "page"+i, so a recreated activity finds the restored ones and
            // adds only those missing instead of stacking duplicates.
            pages[i] = getSupportFragmentManager().findFragmentByTag("page" + i);
            if (pages[i] == null) {
                Bundle args = new Bundle();
                args.putInt("position", STATES[i]);
                pages[i] = isUser ? new ReceivedPrizeListFragment() : new ShippingPrizeListFragment();
                pages[i].setArguments(args);
                transaction.add(R.id.fragment_fl, pages[i], "page" + i);
            }
            // Only the first page starts visible, which matches current being 0.
            if (i > 0) {
                transaction.hide(pages[i]);
            } else {
                transaction.show(pages[i]);
            }
        }
        transaction.commit();
        // current is already 0, so this call only colours the first tab red and the others dark.
        showTab(0);

        final EditText searchEdit = findViewById(R.id.search_et);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as the keyboard's search key, posts the trimmed text,
                // and returning true consumes the action.
                RxBus.getDefault().post(270, searchEdit.getText().toString().trim());
                return true;
            }
        });
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ActivityUtils.getColor(i == index ? R.color.color_f44c4c : R.color.color_222222));
        }
        // Tapping the visible tab changes only the colours. Otherwise the visible page is hidden
        // and the chosen one shown, so each fragment keeps its state.
        if (index != current) {
            getSupportFragmentManager().beginTransaction().hide(pages[current]).show(pages[index]).commit();
            current = index;
        }
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (data instanceof Integer) {
            showTab((int) data);
        }
    }

    /** The order lists map shared elements back from the Intent on 5. */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        RxBus.getDefault().post(5, data);
    }
}
