/*
 * Lists prize records of request type "2" for one status, ten per page, and opens a screen or
 * dialog for taps on a row's buttons. The first request waits for onFirstVisible; pulls,
 * load-more, bus code 269 and a tap on the empty view go through loadData, and onSuccess and
 * onFailure read the stored isLoadMore and isSearch flags to finish the refresh layout and to
 * append or replace rows. Bus code 270 sets a search text that stays in every later request. Row
 * taps open the detail screen, the shipping form, the same form for editing, the logistics screen
 * or a contact dialog for the row's user.
 */
package com.brarolia.sbhy.attention;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.PrizeManager;
import com.brarolia.sbhy.request.GetPrizeManagerList;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.FaHuoActivity;
import com.brarolia.sbhy.ui.activity.PrizeManagerDetailActivity;
import com.brarolia.sbhy.ui.activity.WuLiuActivity;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.PrizeShopAdapter;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.UserContactDialog;

import com.brarolia.sbhy.ui.widget.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShippingPrizeListFragment extends BaseFragment2 implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyTextView;
    NestedScrollView emptyContainer;
    PrizeShopAdapter adapter;

    /**
     * Rows on screen; a load-more appends to it, and a refresh or search replaces it with the
     * response list.
     */
    List<PrizeManager> prizeList = new ArrayList<>();
    /**
     * Sent as "status"; set in initData from the "position" argument, or 1 when that is absent.
     */
    int status = 0;
    /**
     * One-based page; raised before a load-more and lowered when that page fails or comes back
     * empty.
     */
    int pageNumber = 1;
    boolean isLoadMore = false;
    boolean isSearch = false;
    GetPrizeManagerList presenter;
    /**
     * Compared in both callbacks; results under other tags reach only the message branch of
     * onFailure.
     */
    String presenterTag = "GetPrizeManagerListPresenter";
    private BaseDialog dialog;
    /**
     * Row last acted on in onItemClick, read only within that call.
     */
    private PrizeManager prizeManager;
    /**
     * Set by bus code 270; once non-empty it is sent as "content" with every later request until a
     * later search clears it.
     */
    private String searchContent;

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void onFailure(String tag, String CODE, String msg) {
        // Results that arrive after the fragment is detached are dropped, so no view is touched
        // then.
        if (isAdded()) {
            if (TextUtils.equals(tag, presenterTag)) {
                // A failed first page switches to the empty view. A failed load-more keeps the
                // rows on screen, steps the page back and shows a toast.
                if (!isLoadMore) {
                    refreshLayout.finishRefresh(false);
                    showEmpty(tag);
                } else {
                    refreshLayout.finishLoadMore(false);
                    pageNumber--;
                    showToast(msg);
                }
            } else {
                // Failures under other tags only show the message.
                showToast(msg);
            }
        }
    }

    @Override
    public void hideLoading(String tag) {
        // Ends the pull animation for any tag.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * 是否是最后一个
     */
    boolean noMoreData;
    @Override
    public void onSuccess(String tag, Object data) {
        if (isAdded()) {
            if (TextUtils.equals(tag, presenterTag)) {
                List<PrizeManager>  list = (List<PrizeManager> ) data;
                // An empty or missing first page ends in the empty view; an empty load-more steps
                // the page back, e.g. from 2 to 1, so the next load-more repeats page 2.
                if (list == null || list.isEmpty()) {
                    if (!isLoadMore) {
                        refreshLayout.finishRefresh(true);
                        showEmpty(tag);
                        return;
                    }
                    refreshLayout.finishLoadMore(true);
                    pageNumber--;
                } else if (isLoadMore) {
                    refreshLayout.finishLoadMore(true);
                }
                noMoreData = list != null && list.size() < 10 && isLoadMore;
                // The load-more listener passes isSearch false, so a load-more appends; a refresh
                // or search replaces the rows.
                if (isLoadMore && !isSearch) {
                    prizeList.addAll(list);
                } else {
                    prizeList = list;
                }
                // False only for page 1 with fewer than 10 rows; e.g. a first page of 4 rows gives
                // false. It reaches the adapter as editvisible.
                boolean editAvaliable = pageNumber != 1 || list.size() >= 10;
                showList(prizeList, isLoadMore, false, editAvaliable, !noMoreData);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_prize;
    }

    @Override
    protected void onFirstVisible() {
        // The first request is sent here rather than in initView, so it waits for the first time
        // the page is shown.
        visible = true;
        loadData(false, false);
    }

    @Override
    protected void onInvisible() {
        visible = false;
    }

    @Override
    protected void onVisible() {
        visible = true;
        // needReload is cleared before loading, so one set flag brings exactly one reload.
        if (needReload) {
            needReload = false;
            loadData(false, false);
        }
    }

    private Bundle extras;

    @RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
    public void reenter(Intent intent) {
        extras = new Bundle(intent.getExtras());
    }

    @RxSubscribe(code = 269, observeOnThread = EventThread.MAIN)
    public void refresh(String tag) {
        onRefresh(refreshLayout);
    }

    @Override
    protected void initData() {
        presenter = new GetPrizeManagerList(presenterTag, this);
        status = getArguments().getInt("position", 1);
        refreshLayout.setRefreshHeader(new TitledRefreshHeader(getActivity()));
        com.scwang.smart.refresh.layout.api.RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
        if (refreshHeader instanceof TitledRefreshHeader) {
            TitledRefreshHeader header = (TitledRefreshHeader) refreshHeader;
            header.setTitle("SBHY");
        }
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadData(true, false);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        adapter = new PrizeShopAdapter(getActivity(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        //设置recycleview的适配器
        recyclerView.setAdapter(adapter);
    }

    @RxSubscribe(code = 270, observeOnThread = EventThread.MAIN)
    public void search(String search) {
        searchContent = search;
        loadData(false, true);
    }

    /**
     * Load-more raises the page and a plain load or a search resets it to 1.
     */
    private void loadData(boolean isLoadMore, boolean isSearch) {
        this.isLoadMore = isLoadMore;
        this.isSearch = isSearch;
        if (isLoadMore) {
            pageNumber++;
        } else {
            pageNumber = 1;
        }
        Map<String, String> map = new HashMap<>();
        // The request carries page, limit 10, status, type "2", and content when set; the limit
        // matches the 10-row checks in onSuccess.
        map.put("page", pageNumber + "");
        map.put("limit", "10");
        map.put("status", status + "");
        map.put("type", "2");
        if (!TextUtils.isEmpty(searchContent)) {
            map.put("content", searchContent);
        }
        presenter.submit(map);
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // Registration made here is undone in onDestroy.
        RxBus.getDefault().register(this);
        refreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        recyclerView = root.findViewById(R.id.trend_rv);
        emptyContainer = root.findViewById(R.id.nestedscrollview_empty);
        emptyTextView = root.findViewById(R.id.public_empty_view);
    }

    private void showList(List<PrizeManager>  list, boolean isLoadMore, boolean isSearch,
                          boolean editvisible, boolean footerVisible) {
        // Swaps the empty view out for the list before handing the rows to the adapter.
        refreshLayout.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        adapter.setList(list, isLoadMore, isSearch, editvisible, footerVisible);
    }

    @Override
    protected void initListener() {
    }

    /**
     * 空视图
     */
    public void showEmpty(String tag) {
        // The tag is not read; a tap on the empty text reaches onItemClick as public_empty_view
        // and reloads page 1.
        emptyTextView.setText("暂无记录~");
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
        emptyContainer.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(emptyTextView, this);
        refreshLayout.setVisibility(View.GONE);
    }

    public void showConfirmDialog(int code, String title, String left, String right, Object result, boolean center) {
        // Returns without a new dialog while an earlier one still shows.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new BaseDialog(getActivity(), code, title, left, right, center);
        } else {
            return;
        }
        dialog.setResult(result);
        dialog.show();
    }

    @Override
    public void onItemClick(View view, Object item) {
        // Each branch that acts on a row first stores it in prizeManager.
        int i = view.getId();
        if (i == R.id.public_empty_view) {
            onRefresh(refreshLayout);
        } else if (i == R.id.prize_m_rl) {
            prizeManager = (PrizeManager) item;
            Intent intent = new Intent(getActivity(), PrizeManagerDetailActivity.class);
            intent.putExtra("prizeId", prizeManager.getId());
            // Passes isUser false where the received list passes true.
            intent.putExtra("isUser", false);
            startActivity(intent);
        } else if (i == R.id.lx_tv) {
            prizeManager = (PrizeManager) item;
            //联系
            UserContactDialog dialog = new UserContactDialog(getActivity(), prizeManager.getUser_head_img(), prizeManager.getUser_nickname(),
                    prizeManager.getUser_wx(), prizeManager.getUser_tel(), prizeManager.getUser_qq());
            dialog.show();

        } else if (i == R.id.fh_tv) {
            prizeManager = (PrizeManager) item;
            // 填物流
            Intent intent = new Intent(getActivity(), FaHuoActivity.class);
            // The shipping form gets the whole row as "prize"; the xg_tv branch opens the same
            // form with isEdit true.
            intent.putExtra("prize", prizeManager);
            startActivity(intent);
        } else if (i == R.id.xg_tv) {
            prizeManager = (PrizeManager) item;
            // 填物流
            Intent intent = new Intent(getActivity(), FaHuoActivity.class);
            intent.putExtra("prize", prizeManager);
            intent.putExtra("isEdit", true);
            startActivity(intent);
        } else if (i == R.id.wl_tv) {
            prizeManager = (PrizeManager) item;
            //看物流
            Intent intent = new Intent(getActivity(), WuLiuActivity.class);
            intent.putExtra("prizeId", prizeManager.getId());
            intent.putExtra("prize", prizeManager);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Resets to page 1 but keeps searchContent, so a pull reloads the current search.
        loadData(false, false);
    }

}
