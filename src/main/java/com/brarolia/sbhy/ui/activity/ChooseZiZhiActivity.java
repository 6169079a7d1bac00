/*
 * Fills in the hooks of BaseListActivity. init sets the title, adapter and presenter. loadPage
 * turns a page number into a request of 10 rows. setListData hands each result to the adapter with
 * the base class's paging flags. onListItemClick opens the tapped brand by its id.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.BrandAdapter;
import com.brarolia.sbhy.bean.Brand;
import com.brarolia.sbhy.request.GetBrandAuthList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资质认证: the brands with this merchant's qualification review state (getBrandAuthList); a
 * brand opens AddBrandActivity to send or read its qualification.
 */
public class ChooseZiZhiActivity extends BaseListActivity<Brand> {

    BrandAdapter adapter;
    GetBrandAuthList listPresenter;

    @Override
    void init() {
        titleBar.setTitleTv("资质认证");
        adapter = new BrandAdapter(this, this);
        recyclerView.setRecyclerViewAdapter(adapter);
        // The presenter is built once and reused for every page request.
        listPresenter = new GetBrandAuthList("GetBrandAuthListPresenter", this);
    }

    @Override
    void loadPage(int page) {
        Map<String, String> body = new HashMap<>();
        // The request body is a map of strings, so the page number is sent as text; for example,
        // page 3 goes out as "3".
        body.put("page", page + "");
        body.put("limit", "10");
        listPresenter.submit(body);
    }

    @Override
    void setListData(List<Brand> dataList, boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage) {
        adapter.setBrands(dataList, isLoadMore, false, isLastPage, false);
    }

    @Override
    void onListItemClick(View v, Object bean) {
        // Only the row itself opens the brand; other clickable views in an item are ignored here.
        if (v.getId() == R.id.item_brand_rl) {
            Intent intent = new Intent(this, AddBrandActivity.class);
            // AddBrandActivity receives only the id, not the Brand object.
            intent.putExtra("id", ((Brand) bean).getId());
            startActivity(intent);
        }
    }
}
