/*
 * Lists the viewers of one draw, page by page. loadPage sends the draw id from extra "prizeId"
 * with the page and a limit of 10 through LotterTaskBrowseListRequest. setListData forwards the
 * rows and paging flags to SeeAndJoinPrizeAdapter, built in mode 1. Taps on rows do nothing.
 */
package com.brarolia.sbhy.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brarolia.sbhy.adapter.SeeAndJoinPrizeAdapter;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.request.LotterTaskBrowseListRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览记录: who viewed one draw (extra prizeId), ten a page.
 */
public class SeePrizeActivity extends BaseListActivity<Prize> {
    private LotterTaskBrowseListRequest request;
    private SeeAndJoinPrizeAdapter listAdapter;

    @Override
    void init() {
        titleBar.setTitleTv("浏览记录");
        request = new LotterTaskBrowseListRequest("LotterTaskBrowseListRequest", this);
        listAdapter = new SeeAndJoinPrizeAdapter(this, this, 1);
        recyclerView.setup(new LinearLayoutManager(this), this);
        recyclerView.setRecyclerViewAdapter(listAdapter);
    }

    @Override
    void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        // Read from the intent on every page, so each page asks for the same draw.
        params.put("task_id", getIntent().getStringExtra("prizeId"));
        params.put("page", page + "");
        params.put("limit", "10");
        request.fetch(params);
    }

    @Override
    void setListData(List<Prize> dataList, boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage) {
        // Unlike SeeActivity, the load-more, show-load-more and last-page flags all go to the
        // adapter.
        listAdapter.setData(dataList, isLoadMore, false, isShowLoadMore, isLastPage);
    }

    @Override
    void onListItemClick(View v, Object bean) {
    }
}
