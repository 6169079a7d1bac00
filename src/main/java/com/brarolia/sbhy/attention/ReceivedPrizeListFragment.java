/*
 * Lists prize records of request type "1" for one status, ten per page, and turns taps on a row's
 * buttons into the matching screen or dialog. The first page is sent from onFirstVisible; pulls
 * and load-more go through loadData, and the callbacks read the stored isLoadMore and isSearch
 * flags to finish the refresh layout and to append or replace rows. A second presenter confirms
 * receipt: the sh_tv button opens a dialog with code 265, shouHuo answers bus code 265 by sending
 * the tapped row's id, and its success reloads page 1. Bus code 269 reloads and code 270 searches.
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
import com.brarolia.sbhy.request.SetReceivingRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.DuiJiangActivity;
import com.brarolia.sbhy.ui.activity.PrizeManagerDetailActivity;
import com.brarolia.sbhy.ui.activity.WuLiuActivity;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.PrizeUserAdapter;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.ContactCopyDialog;

import com.brarolia.sbhy.ui.widget.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivedPrizeListFragment extends BaseFragment2 implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyTextView;
    NestedScrollView emptyContainer;
    PrizeUserAdapter adapter;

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
    String presenterTag = "GetPrizeManagerListPresenter";

    SetReceivingRequest setReceivingPresenter;
    /**
     * Both presenters report to the same onSuccess and onFailure; this tag and presenterTag tell
     * their results apart.
     */
    String receivingTag = "SetReceivingPresenter";
    /**
     * Kept so showConfirmDialog opens no second dialog while this one shows.
     */
    private BaseDialog dialog;
    /**
     * The last tapped row. shouHuo reads it; code 265 reaches every page of the host, and only the
     * page shown (where the row was tapped) acts on it.
     */
    private PrizeManager selectedPrize;
    /**
     * Set by bus code 270; once non-empty it is sent as "content" with every later request,
     * refreshes and load-more included, until a later search clears it.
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
                if (!isLoadMore) {
                    refreshLayout.finishRefresh(false);
                    showEmpty(tag);
                } else {
                    refreshLayout.finishLoadMore(false);
                    // Stepping back means the next load-more asks for the same page again; the
                    // rows already shown stay.
                    pageNumber--;
                    showToast(msg);
                }
            } else {
                // Failures of the receipt request only show the message.
                showToast(msg);
            }
        }
    }

    @Override
    public void hideLoading(String tag) {
        // Ends the pull animation for either presenter's tag.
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
                List<PrizeManager> list = (List<PrizeManager>) data;
                // An empty or missing first page ends in the empty view; an empty load-more steps
                // the page back, e.g. from 3 to 2.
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
                // False only for page 1 with fewer than 10 rows; a first page of 10 rows, or any
                // later page, gives true. It reaches the adapter as editvisible.
                boolean editAvaliable = pageNumber != 1 || list.size() >= 10;
                showList(prizeList, isLoadMore, false, editAvaliable, !noMoreData);
            } else if (TextUtils.equals(tag, receivingTag)) {
                // A confirmed receipt fetches page 1 again so the list reflects the change.
                onRefresh(refreshLayout);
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
        adapter = new PrizeUserAdapter(getActivity(), this);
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

    private void loadData(boolean isLoadMore, boolean isSearch) {
        // Stores both flags for the callbacks, then builds the request: page, limit 10, status,
        // type "1", and content when a search text is set. Example: after page 2 has loaded, a
        // load-more sends page 3.
        this.isLoadMore = isLoadMore;
        this.isSearch = isSearch;
        // A search, like a refresh, restarts at page 1.
        if (isLoadMore) {
            pageNumber++;
        } else {
            pageNumber = 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", pageNumber + "");
        map.put("limit", "10");
        map.put("status", status + "");
        map.put("type", "1");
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
        // The receipt presenter reports to this fragment under receivingTag.
        setReceivingPresenter = new SetReceivingRequest(receivingTag, this);
    }

    private void showList(List<PrizeManager> list, boolean isLoadMore, boolean isSearch,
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
        // Returns without a new dialog while an earlier one still shows. The sh_tv branch passes
        // code 265, the code shouHuo subscribes to, with "2" as the result.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new BaseDialog(getActivity(), code, title, left, right, center);
        } else {
            return;
        }
        dialog.setTitleVisibility(View.VISIBLE);

        dialog.setResult(result);
        dialog.show();
    }

    @RxSubscribe(code = 265, observeOnThread = EventThread.MAIN)
    public void shouHuo(String tag) {
        if (visible) {
            // Success comes back to onSuccess under receivingTag and reloads page 1; failure shows
            // the message.
            setReceivingPresenter.setReceiving(selectedPrize.getId());
        }
    }

    @Override
    public void onItemClick(View view, Object item) {
        // Each branch that acts on a row first stores it in selectedPrize, which shouHuo reads
        // later.
        int i = view.getId();
        if (i == R.id.public_empty_view) {
            onRefresh(refreshLayout);
        } else if (i == R.id.prize_m_rl) {
            selectedPrize = (PrizeManager) item;
            // Status 0 opens the redeem screen, as dj_tv does; any other value opens the detail
            // screen with isUser true.
            if (selectedPrize.getExchange_prize_status() == 0) {
                //兑奖
                Intent intent = new Intent(getActivity(), DuiJiangActivity.class);
                intent.putExtra("prizeId", selectedPrize.getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PrizeManagerDetailActivity.class);
                intent.putExtra("prizeId", selectedPrize.getId());
                intent.putExtra("isUser", true);
                startActivity(intent);
            }
        } else if (i == R.id.dj_tv) {
            //兑奖
            selectedPrize = (PrizeManager) item;
            Intent intent = new Intent(getActivity(), DuiJiangActivity.class);
            intent.putExtra("prizeId", selectedPrize.getId());
            startActivity(intent);
        } else if (i == R.id.wl_tv) {
            selectedPrize = (PrizeManager) item;
            //看物流
            Intent intent = new Intent(getActivity(), WuLiuActivity.class);
            intent.putExtra("prizeId", selectedPrize.getId());
            intent.putExtra("prize", selectedPrize);
            startActivity(intent);
        } else if (i == R.id.sh_tv) {
            //确认收货
            selectedPrize = (PrizeManager) item;
            // Only opens the dialog; the receipt request waits for bus code 265 in shouHuo.
            showConfirmDialog(265, getString(R.string.shouhuo_hint), getString(R.string.dialog_cancel), "确认收货", "2", true);
        } else if (i == R.id.lx_tv) {
            selectedPrize = (PrizeManager) item;
            // Fills the contact dialog from the row's merchant id, avatar, nickname, WeChat, phone
            // and QQ fields.
            ContactCopyDialog dialog = new ContactCopyDialog(getActivity(), selectedPrize.getMerchant_id(), selectedPrize.getMerchant_head_img(),
                    selectedPrize.getMerchant_nickname(), "", selectedPrize.getMerchant_wx(),
                    selectedPrize.getMerchant_tel(), selectedPrize.getMerchant_qq());
            dialog.show();
        }
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Resets to page 1 but keeps searchContent, so a pull reloads the current search.
        loadData(false, false);
    }
}
