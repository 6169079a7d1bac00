/*
 * init builds the adapter and list presenter and fetches the refresh allowance. loadPage fetches
 * the trends ten per page. onListItemClick acts on the row's button by view id. Put on top,
 * refresh and delete share one success path: a toast, an RxBus 30 post, a fresh allowance fetch
 * and a list reload. Replies with any other tag go to BaseListActivity.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.MyTrendAdapter;
import com.brarolia.sbhy.bean.PublishAndRefreshBean;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.dialog.NoNumberDialog;
import com.brarolia.sbhy.request.DeleteDynamicRequest;
import com.brarolia.sbhy.request.DynamicRefresh;
import com.brarolia.sbhy.request.DynamicTopLoader;
import com.brarolia.sbhy.request.MerchantReleaseNumberLoader;
import com.brarolia.sbhy.request.MyDynamicListPresenter;
import com.brarolia.sbhy.rxbus.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片管理: the merchant's trends (getMydynamicList), each of which can be put on top, refreshed
 * (a used-up monthly refresh allowance opens NoNumberDialog), deleted, shared or opened.
 */
public class PictureManagerActivity extends BaseListActivity<Trend> {

    MyTrendAdapter adapter;
    MyDynamicListPresenter listPresenter;
    MerchantReleaseNumberLoader numberPresenter;
    /**
     * This is null until the allowance arrives. While it is null, refresh is not blocked here.
     */
    PublishAndRefreshBean number;
    String numberTag = "MerchantReleaseNumberPresenter";
    String topTag = "DynamicTopPresenter";
    String refreshTag = "DynamicRefreshPresenter";
    String deleteTag = "DeleteDynamicPresenter";

    @Override
    void init() {
        titleBar.setTitleTv("图片管理");
        adapter = new MyTrendAdapter(this, this);
        recyclerView.setRecyclerViewAdapter(adapter);
        listPresenter = new MyDynamicListPresenter("MyDynamicListPresenter", this);
        numberPresenter = new MerchantReleaseNumberLoader(numberTag, this);
        // The allowance is fetched here and again after each successful top, refresh or delete.
        numberPresenter.loadMerchantReleaseNumber();
    }

    @Override
    void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", "10");
        listPresenter.getMyDynamicList(params);
    }

    @Override
    void setListData(List<Trend> dataList, boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage) {
        adapter.setTrends(dataList, isLoadMore, false, isLastPage, false);
    }

    @Override
    void onListItemClick(View v, Object bean) {
        int id = v.getId();
        if (id == R.id.top_tv) {
            new DynamicTopLoader(topTag, this).loadDynamicTop(((Trend) bean).getId());
        } else if (id == R.id.refresh_tv) {
            // refresh_surplus 0 opens the dialog and sends nothing, while 1 sends the refresh.
            if (number != null && number.getRefresh_surplus() <= 0) {
                new NoNumberDialog(this, 2).show();
                return;
            }
            new DynamicRefresh(refreshTag, this).submit(((Trend) bean).getId());
        } else if (id == R.id.del_tv) {
            // The delete is sent straight away on the tap.
            new DeleteDynamicRequest(deleteTag, this).deleteDynamic(((Trend) bean).getId());
        } else if (id == R.id.share_tv) {
            Intent intent = new Intent(this, OneKeyShareActivity.class);
            intent.putExtra("trend", (Trend) bean);
            startActivity(intent);
        } else if (id == R.id.trend_rl || id == R.id.title_tv) {
            Intent intent = new Intent(this, TrendDetailActivity.class);
            intent.putExtra("trendId", ((Trend) bean).getId());
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, numberTag)) {
            number = (PublishAndRefreshBean) data;
        } else if (TextUtils.equals(tag, topTag) || TextUtils.equals(tag, refreshTag) || TextUtils.equals(tag, deleteTag)) {
            // For example, the topTag reply shows "操作成功", the refreshTag reply "刷新成功" and the
            // deleteTag reply "删除成功".
            showToast(TextUtils.equals(tag, topTag) ? "操作成功" : TextUtils.equals(tag, refreshTag) ? "刷新成功" : "删除成功");
            // Code 30 with an empty payload tells other subscribers that the trends changed.
            RxBus.getDefault().post(30, "");
            numberPresenter.loadMerchantReleaseNumber();
            // The list is reloaded through the base refresh handler so the changed or removed row
            // shows.
            onRefresh(recyclerView.getSmartRefreshLayout());
        } else {
            super.onSuccess(tag, data);
        }
    }

    @Override
    public void onFailure(String tag, String error, String desc) {
        if (TextUtils.equals(tag, numberTag)) {
            // An allowance failure is silent, and number keeps its last value, or null.
            return;
        }
        if (TextUtils.equals(tag, topTag) || TextUtils.equals(tag, refreshTag) || TextUtils.equals(tag, deleteTag)) {
            showToast(desc);
        } else {
            super.onFailure(tag, error, desc);
        }
    }
}
