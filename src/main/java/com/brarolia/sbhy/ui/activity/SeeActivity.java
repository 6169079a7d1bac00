/*
 * Shows the viewing history as a paged list. BaseListActivity asks loadPage for each page,
 * GetSeeList fetches it ten rows at a time, and setListData hands the rows to TrendAdapter5. A tap
 * on a row or on its text opens TrendDetailActivity with that trend's id.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.TrendAdapter5;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.request.GetSeeList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览记录: the trends the user has opened, latest first, 10 a page. A row opens the trend.
 */
public class SeeActivity extends BaseListActivity<Trend> {

    GetSeeList presenter;
    String seeTag = "GetSeeListPresenter";
    TrendAdapter5 trendAdapter;

    @Override
    void init() {
        titleBar.setTitleTv("浏览记录");
        presenter = new GetSeeList(seeTag, this);
        trendAdapter = new TrendAdapter5(this, false, this);
        recyclerView.setRecyclerViewAdapter(trendAdapter);
    }

    @Override
    void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("limit", "10");
        presenter.submit(params);
    }

    @Override
    void setListData(List<Trend> dataList, boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage) {
        // Ends the load-more state itself before showing the data; the last-page and
        // show-load-more flags are not used here.
        recyclerView.getSmartRefreshLayout().finishLoadMore();
        // Passes true on a refresh and false when a later page is loaded.
        trendAdapter.setItems(dataList, !isLoadMore, false, false, false);
    }

    @Override
    void onListItemClick(View v, Object bean) {
        if (v.getId() == R.id.trend_rl || v.getId() == R.id.content_tv) {
            Intent intent = new Intent(this, TrendDetailActivity.class);
            intent.putExtra("trendId", ((Trend) bean).getId());
            startActivity(intent);
        }
    }
}
