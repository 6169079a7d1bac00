/*
 * Lists one draw's winners through BaseListActivity, which calls loadPage for each page and hands
 * the results to setListData.
 */
package com.brarolia.sbhy.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.PrizeHitAdapter;
import com.brarolia.sbhy.bean.PrizeHit;
import com.brarolia.sbhy.request.HitPrizeListRequest;
import com.brarolia.sbhy.util.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中奖名单: the winners of one draw (extra prizeId), ten a page; a winner's WeChat id can be
 * copied.
 */
public class HitPrizeListActivity extends BaseListActivity<PrizeHit> {
    private HitPrizeListRequest request;
    private PrizeHitAdapter listAdapter;

    @Override
    void init() {
        titleBar.setTitleTv("中奖名单");
        request = new HitPrizeListRequest("HitPrizeListRequest", this);
        listAdapter = new PrizeHitAdapter(this, this);
        recyclerView.setup(new LinearLayoutManager(this), this);
        recyclerView.setRecyclerViewAdapter(listAdapter);
    }

    @Override
    void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        // The draw id is read from the intent on every page and reaches the server as task_id.
        params.put("task_id", getIntent().getStringExtra("prizeId"));
        params.put("page", page + "");
        // Ten per page, so page 3 asks for winners 21 to 30.
        params.put("limit", "10");
        request.loadHitPrizeList(params);
    }

    @Override
    void setListData(List<PrizeHit> dataList, boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage) {
        listAdapter.setData(dataList, isLoadMore, false, isShowLoadMore, isLastPage);
    }

    @Override
    void onListItemClick(View v, Object bean) {
        if (v.getId() == R.id.copy_tv) {
            // copyText receives the winner's WeChat id along with the notice text and the tapped
            // view.
            ActivityUtils.copyText(this, ((PrizeHit) bean).getWx(), "微信号已复制", v);
        }
    }
}
