/*
 * A single screen serves two pick lists, switched by the "type" extra. That value decides the
 * adapter in initView, the loader in initData, and which slot of ShopSetingRequest carries the
 * tapped value. The loaders and the save report back by tag. onSuccess fills the adapter for
 * listTag and treats every other tag as a finished save. Failures of either kind only toast, so
 * the list stays open for another tap.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.SellServiceAdapter;
import com.brarolia.sbhy.adapter.ShopChoiceAdapter;
import com.brarolia.sbhy.bean.MarketBean;
import com.brarolia.sbhy.bean.SellServiceBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.GetSellServiceList;
import com.brarolia.sbhy.request.MarketListLoader;
import com.brarolia.sbhy.request.ShopSetingRequest;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

/**
 * 售后服务 (type 0, the current one in "sellName") or 所在市场 (type 1, "marketName"): tapping a
 * row saves it (shopSeting), posts 109 so the console re-reads its settings, and closes.
 */
public class ChoiceShopSettingActivity extends BaseActivity2 {

    PublicTitle titleBar;
    RecyclerView listRv;
    /**
     * Read once from the "type" extra and 0 when the extra is missing; 0 picks the after-sale list
     * and 1 the market list.
     */
    int type;
    /**
     * Both loaders report under listTag, so onSuccess tells the list result from the save result
     * by comparing against this string alone.
     */
    String listTag = "ChoiceListPresenter";
    String saveTag = "ShopSetingPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must be read before the title and adapter are chosen below, since both branch on it.
        type = getIntent().getIntExtra("type", 0);
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv(type == 0 ? "售后服务" : "所在市场");
        // The shared layout's hint text is not used on this screen.
        findViewById(R.id.hint_tv).setVisibility(View.GONE);
        listRv = findViewById(R.id.list_rv);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        if (type == 0) {
            listRv.setAdapter(new SellServiceAdapter(this, this, getIntent().getStringExtra("sellName")));
        } else {
            listRv.setAdapter(new ShopChoiceAdapter(this, this, getIntent().getStringExtra("marketName")));
        }
    }

    @Override
    public void initData() {
        if (type == 0) {
            // GetSellServiceList and MarketListLoader both report under listTag, so one onSuccess
            // branch fills whichever adapter initView set.
            new GetSellServiceList(listTag, this).submit();
        } else {
            new MarketListLoader(listTag, this).loadMarketList();
        }
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        // Only the title's back arrow and the list rows reach this method with these ids.
        if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (v.getId() == R.id.rl) {
            // The row hands over its id.
            new ShopSetingRequest(saveTag, this).fetch(type == 1 ? (String) data : null, type == 0 ? (String) data : null);
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, listTag)) {
            // The casts hold because initView chose the adapter with the same type test, and the
            // loader for that type returns the matching bean list.
            if (type == 0) {
                ((SellServiceAdapter) listRv.getAdapter()).setItems((List<SellServiceBean>) data);
            } else {
                ((ShopChoiceAdapter) listRv.getAdapter()).setItems((List<MarketBean>) data);
            }
        } else {
            // Any tag other than listTag is the save, so a saved choice always posts 109 with an
            // empty payload before closing.
            RxBus.getDefault().post(109, "");
            finish();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // Nothing is reset on failure; the screen stays as it was and the user can tap another
        // row.
        showToast(message);
    }
}
