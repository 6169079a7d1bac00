/*
 * Shows one prize's ranking as a list paged ten rows at a time, with a header for the current
 * user's own entry. loadData records whether the request is a refresh or a load-more, sets the
 * page and sends task_id, page and limit through the presenter. onSuccess and onFailure read those
 * same fields back to choose how to finish the refresh layout, whether to append or replace rows,
 * and whether to step the page back. A page-1 reload comes from a pull, a tap on the empty view or
 * RxBus code 260, and a tap on the count view opens the prize-code screen.
 */
package com.brarolia.sbhy.attention;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.RankBean;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.request.LotterRankingListRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.MyPrizeCodeActivity;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.RankAdapter2;
import com.brarolia.sbhy.view.base.BaseFragment;

import com.brarolia.sbhy.ui.widget.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankPrizeFragment extends BaseFragment implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyTextView;
    NestedScrollView emptyContainer;

    RelativeLayout myRankLayout;
    ImageView headImage;
    TextView nameView;
    TextView countView;
    RelativeLayout headLayout;
    RankAdapter2 adapter;

    /**
     * Rows on screen: a refresh takes the response list itself and a load-more appends to it, so
     * this field is what the adapter is given.
     */
    List<RankBean.DataBean> rankList = new ArrayList<>();
    /**
     * One-based page sent as "page"; raised before each load-more and lowered again when that page
     * fails or comes back empty, so it names the last page that loaded.
     */
    int pageNumber = 1;
    /**
     * Mode of the request last sent, set in loadData and read by both callbacks, since a refresh
     * and a load-more finish the refresh layout differently.
     */
    boolean isLoadMore = false;
    /**
     * When true, loadData keeps the page and onSuccess replaces rather than appends; every call in
     * this class passes false.
     */
    boolean isSearch = false;
    LotterRankingListRequest presenter;
    /**
     * Given to the presenter and compared in both callbacks, so only this request's results are
     * handled.
     */
    String presenterTag = "GetLotterRankingListPresenter";
    /**
     * Read from the "prizeId" argument, sent as task_id and passed on to the prize-code screen.
     */
    private String prizeId;

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void onFailure(String tag, String CODE, String msg) {
        // Failures under any other tag are ignored.
        if (TextUtils.equals(tag, presenterTag)) {
            // A failed first page shows the empty view (a tap on it retries). A failed load-more
            // steps the page back and shows no toast.
            if (!isLoadMore) {
                refreshLayout.finishRefresh(false);
                showEmpty(tag);
            } else {
                refreshLayout.finishLoadMore(false);
                pageNumber--;
            }
        }
    }

    @Override
    public void hideLoading(String tag) {
        // Ends the pull animation for any tag, including after a load-more.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call made in initView.
        RxBus.getDefault().unregister(this);
    }

    /**
     * 是否是最后一个
     */
    boolean noMoreData;

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, presenterTag)) {
            // A null result goes to the empty view without updating the header or the list.
            RankBean rankBean = (RankBean) data;
            if (rankBean == null) {
                showEmpty(tag);
                return;
            }
            // With no own entry, or one with an empty avatar, the header uses the logged-in user's
            // nickname and avatar (none while logged out) with a count of 0, shown as "+0张".
            if (rankBean.getMy_data() == null || TextUtils.isEmpty(rankBean.getMy_data().getHead_img())) {
                UserInfo me = AMTApplication.getUserInfo();
                nameView.setText(me == null ? "" : me.getNickName());
                countView.setText("+" + 0 + "" + "张");
                ImageLoader.getInstance().loadImage(headImage, me == null ? null : me.getHeadImg(), 0);
            } else {
                nameView.setText(rankBean.getMy_data().getNickname());
                countView.setText("+" + rankBean.getMy_data().getCount() + "" + "张");
                ImageLoader.getInstance().loadImage(headImage, rankBean.getMy_data().getHead_img(), 0);
            }
            // Missing rows are treated as an empty page.
            List<RankBean.DataBean> list = rankBean.getData() == null ? new ArrayList<>() : rankBean.getData();
            // An empty or missing first page ends in the empty view. An empty load-more steps the
            // page back, e.g. from 2 to 1, so the next load-more repeats page 2.
            if (list.isEmpty()) {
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
            // Example: a load-more returning 4 rows gives true and hides the footer; a first page
            // of 4 rows gives false, since only load-more pages count.
            noMoreData = list.size() < 10 && isLoadMore;
            if (isLoadMore && !isSearch) {
                rankList.addAll(list);
            } else {
                rankList = list;
            }
            // False only for page 1 with fewer than 10 rows: a first page of 7 rows gives false,
            // while 10 rows or any later page give true. It reaches the adapter as editvisible.
            boolean editAvaliable = pageNumber != 1 || list.size() >= 10;
            showList(rankList, isLoadMore, false, editAvaliable, !noMoreData);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_prize;
    }

    /**
     * Bus code 260, delivered on the main thread, reloads from page 1; the tag is not read.
     */
    @RxSubscribe(code = 260, observeOnThread = EventThread.MAIN)
    public void refreshPrizeCode(String tag) {
        onRefresh(refreshLayout);
    }


    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment must be created with a
        // "prizeId" argument; initView reads it again before its first request, so that request
        // has it whichever of the two runs first.
        prizeId = bundle.getString("prizeId");
    }

    @Override
    public void initListener() {
        // countView carries the num_tv id, which onItemClick maps to the prize-code screen.
        ViewClickUtils.setOnClick(countView, this);
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        RxBus.getDefault().register(this);
        // Must exist before loadData at the end of this method; it is given this fragment and the
        // tag the callbacks match on.
        presenter = new LotterRankingListRequest(presenterTag, this);
        emptyContainer = root.findViewById(R.id.nestedscrollview_empty);
        emptyTextView = root.findViewById(R.id.public_empty_view);
        recyclerView = root.findViewById(R.id.rv);
        myRankLayout = root.findViewById(R.id.my_rank_rl);
        headImage = root.findViewById(R.id.head_iv);
        nameView = root.findViewById(R.id.name_tv);
        countView = root.findViewById(R.id.num_tv);
        headLayout = root.findViewById(R.id.head_rl);

        refreshLayout = root.findViewById(R.id.myswiperefresh);

        ViewBackgroundUtils.setCornerBackground(headLayout, 0, 0,
                6, 6, 0, 0, R.color.color_ffffff);
        ViewBackgroundUtils.setRoundBackground(myRankLayout, 0F, 0, 6, R.color.color_fdf8e5);
        refreshLayout.setRefreshHeader(new TitledRefreshHeader(getActivity()));
        com.scwang.smart.refresh.layout.api.RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
        // The header is installed and then read back; the instanceof check guards the cast before
        // its title is set.
        if (refreshHeader instanceof TitledRefreshHeader) {
            TitledRefreshHeader header = (TitledRefreshHeader) refreshHeader;
            header.setTitle("SBHY");

        }
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pulling up past the last row asks for the next page.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadData(true, false);
            }
        });

        // A pull-down goes to onRefresh, which reloads page 1.
        refreshLayout.setOnRefreshListener(this);

        adapter = new RankAdapter2(getActivity(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        //设置recycleview的适配器
        recyclerView.setAdapter(adapter);
        // The first request is made here, once the views and presenter exist.
        prizeId = getArguments().getString("prizeId");
        loadData(false, false);
    }

    /**
     * Stores both flags for the callbacks, then sets the page: a load-more adds one, a plain load
     * resets to 1 and a search keeps it. Example: after page 1 has loaded, a load-more sends page
     * 2; if it fails, onFailure puts the page back to 1.
     */
    private void loadData(boolean isLoadMore, boolean isSearch) {
        this.isLoadMore = isLoadMore;
        this.isSearch = isSearch;
        if (isLoadMore) {
            pageNumber++;
        } else {
            if (!isSearch) {
                pageNumber = 1;
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("task_id", prizeId);
        map.put("page", pageNumber + "");
        // The page size here matches the 10-row checks in onSuccess; changing one without the
        // other misjudges the last page.
        map.put("limit", "10");
        presenter.fetch(map);
    }


    private void showList(List<RankBean.DataBean> list, boolean isLoadMore, boolean isSearch,
                          boolean editvisible, boolean footerVisible) {
        // Swaps the empty view out for the list and brings back the own-entry header that
        // showEmpty hides.
        refreshLayout.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        headLayout.setVisibility(View.VISIBLE);
        adapter.setRankList(list, isLoadMore, isSearch, editvisible, footerVisible);
    }

    /**
     * 空视图
     */
    public void showEmpty(String tag) {
        // Hides the own-entry header and the list, then shows the empty text; the tag argument is
        // not read.
        headLayout.setVisibility(View.GONE);
        emptyTextView.setText(R.string.no_rank_prize);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
        emptyContainer.setVisibility(View.VISIBLE);
        // A tap on the empty text reaches onItemClick as public_empty_view and reloads page 1.
        ViewClickUtils.setOnClick(emptyTextView, this);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, Object item) {
        // Routes by the id of the tapped view; the item argument is not read.
        int i = view.getId();
        if (i == R.id.public_empty_view) {
            onRefresh(refreshLayout);
        } else if (i == R.id.num_tv) {
            Intent intent = new Intent(getActivity(), MyPrizeCodeActivity.class);
            intent.putExtra("prizeId", prizeId);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Both flags are false, so every refresh restarts at page 1 and replaces the rows.
        loadData(false, false);
    }

}
