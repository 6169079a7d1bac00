/*
 * Fills the BaseListActivity hooks. init builds the request and adapter, loadPage asks for one
 * page, and setListData hands the rows to the adapter.
 */
package com.brarolia.sbhy.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brarolia.sbhy.adapter.PrizeCodeAdapter;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.request.LotteryUserCodeListRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的抽奖码: my draw codes of one draw (extra prizeId), ten a page.
 */
public class MyPrizeCodeActivity extends BaseListActivity<Prize> {
    private LotteryUserCodeListRequest request;
    private PrizeCodeAdapter codeAdapter;

    @Override
    void init() {
        titleBar.setTitleTv("我的抽奖码");
        request = new LotteryUserCodeListRequest("LotteryUserCodeListRequest", this);
        codeAdapter = new PrizeCodeAdapter(this, this);
        recyclerView.setup(new LinearLayoutManager(this), this);
        recyclerView.setRecyclerViewAdapter(codeAdapter);
    }

    @Override
    void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        // The draw id is read from the "prizeId" extra on every page and sent as task_id. If the
        // extra is missing, the map gets a null value.
        params.put("task_id", getIntent().getStringExtra("prizeId"));
        params.put("page", page + "");
        params.put("limit", "10");
        request.fetch(params);
    }

    @Override
    void setListData(List<Prize> dataList, boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage) {
        // The load-more and last-page flags are passed through unchanged.
        codeAdapter.setPrizes(dataList, isLoadMore, false, isShowLoadMore, isLastPage);
    }

    @Override
    void onListItemClick(View v, Object bean) {
    }
}
