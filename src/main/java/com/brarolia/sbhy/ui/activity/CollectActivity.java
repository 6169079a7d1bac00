/*
 * Keeps two lists: folders, loaded as one page of up to 100, and trends, paged 10 at a time. The
 * trend paging state is page, loadMore and trends. Each presenter reports by tag to onSuccess,
 * which routes the result. RxBus ties the screen to its dialogs: MORE_CODE carries the picker
 * choice back to onMore, and codes 35 and 30 trigger reloads. shownPacket filters the trend
 * request. morePacket is the target of edit and delete, and deleting the shown folder drops the
 * filter.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.CollectPacketAdapter;
import com.brarolia.sbhy.adapter.TrendAdapter5;
import com.brarolia.sbhy.bean.CollectPacket;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.CollectEditDialog;
import com.brarolia.sbhy.dialog.PickerListDialog;
import com.brarolia.sbhy.request.CollectListLoader;
import com.brarolia.sbhy.request.CollectPacketListLoader;
import com.brarolia.sbhy.request.DelCollect;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicSwipeRecyclerView;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏: the favourites folders, and the favourited trends of the tapped folder (of all folders
 * until one is tapped), 10 a page. The title's "+" makes a folder (CollectEditDialog, which posts
 * 35); a folder's "more" edits or deletes it. Favourites added elsewhere arrive as 30
 * (SelectCollectDialog).
 */
public class CollectActivity extends BaseActivity2 {

    /**
     * Passed to PickerListDialog and used as onMore's RxBus code, so the picked row index comes
     * back to this screen.
     */
    private static final int MORE_CODE = 1101;

    PublicTitle titleBar;
    RecyclerView packetList;
    PublicSwipeRecyclerView trendList;
    CollectPacketAdapter packetAdapter;
    TrendAdapter5 trendAdapter;

    CollectPacketListLoader packetPresenter;
    String packetTag = "CollectPacketListPresenter";
    CollectListLoader trendPresenter;
    String trendTag = "CollectListPresenter";
    DelCollect delPresenter;
    String delTag = "DelCollectPresenter";

    /** The folder whose trends are listed; null lists every folder's. */
    CollectPacket shownPacket;
    /** The folder whose "more" was tapped. */
    CollectPacket morePacket;
    /**
     * The last trend page requested; it is raised before a request and lowered again when a
     * load-more returns empty or fails.
     */
    int page = 1;
    /**
     * Whether the trend request in flight appends a page; onSuccess and onFailure read it after
     * the request returns.
     */
    boolean loadMore;
    /**
     * The trend rows handed to the adapter; replaced on a fresh load, appended to on load-more.
     */
    List<Trend> trends = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        packetList = findViewById(R.id.packet_rv);
        trendList = findViewById(R.id.public_swipe_recyclerview);
        titleBar.setTitleTv("我的收藏");
        titleBar.setRightText(R.mipmap.add_collect_packet, "");
        packetAdapter = new CollectPacketAdapter(this, this, false);
        packetList.setLayoutManager(new LinearLayoutManager(this));
        packetList.setAdapter(packetAdapter);
        trendAdapter = new TrendAdapter5(this, false, this);
        trendList.setRecyclerViewAdapter(trendAdapter);
        packetPresenter = new CollectPacketListLoader(packetTag, this);
        trendPresenter = new CollectListLoader(trendTag, this);
        delPresenter = new DelCollect(delTag, this);
    }

    @Override
    public void initData() {
        // Reloads both lists, the trends from page 1 with the current folder filter.
        loadPackets();
        loadTrends(false);
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(titleBar.getRightTv(), this);
        trendList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reuses initData, so it also reloads the folder list.
                initData();
            }
        });
        trendList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadTrends(true);
            }
        });
    }

    /**
     * Folders are never paged: one request for page 1 with room for 100.
     */
    private void loadPackets() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("limit", "100");
        packetPresenter.loadCollectPacketList(params);
    }

    private void loadTrends(boolean loadMore) {
        this.loadMore = loadMore;
        // For example, after pages 1 and 2 have loaded, page is 2; a load-more asks for 3 and a
        // refresh goes back to 1.
        page = loadMore ? page + 1 : 1;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("limit", "10");
        // With no folder chosen, folder_id is left out and the request lists all favourites.
        if (shownPacket != null) {
            params.put("folder_id", shownPacket.getId());
        }
        trendPresenter.loadCollectList(params);
    }

    @Override
    public void onItemClick(View v, Object data) {
        switch (v.getId()) {
            case R.id.public_title_left:
                finish();
                break;
            case R.id.public_title_right:
                // false with no folder opens the dialog for a new folder; onMore passes true and
                // the folder to edit one.
                new CollectEditDialog(this, false, null).show();
                break;
            case R.id.collect_rl:
                // Switching folders restarts the trend list at page 1 under the new filter.
                shownPacket = (CollectPacket) data;
                loadTrends(false);
                break;
            case R.id.more_iv:
                morePacket = (CollectPacket) data;
                // The row order of this array sets the index onMore receives: 0 to edit, 1 to
                // delete.
                new PickerListDialog(this, new String[]{"编辑收藏夹", "删除收藏夹"}, 1, MORE_CODE).show();
                break;
            case R.id.trend_rl:
            case R.id.content_tv:
                Intent intent = new Intent(this, TrendDetailActivity.class);
                intent.putExtra("trendId", ((Trend) data).getId());
                startActivity(intent);
                break;
        }
    }

    /**
     * Row 0 of the "more" list edits the folder, row 1 deletes it.
     */
    @RxSubscribe(code = MORE_CODE, observeOnThread = EventThread.MAIN)
    public void onMore(int which) {
        // Any index other than 0 deletes the folder remembered in morePacket.
        if (which == 0) {
            new CollectEditDialog(this, true, morePacket).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("folder_id", morePacket.getId());
            delPresenter.submit(params);
        }
    }

    /** A folder was made or edited. */
    @RxSubscribe(code = 35, observeOnThread = EventThread.MAIN)
    public void packetChanged(String s) {
        // Only the folder list reloads; the trend list keeps its page and filter.
        loadPackets();
    }

    /** A trend was put into (or taken out of) a folder. */
    @RxSubscribe(code = 30, observeOnThread = EventThread.MAIN)
    public void favoritesChanged(String s) {
        // Reloads both lists from page 1, keeping the current folder filter.
        initData();
    }

    @Override
    public void hideLoading(String tag) {
        // Runs for every tag, so any finished request stops the pull-to-refresh indicator.
        trendList.stopRefresh();
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (packetTag.equals(tag)) {
            packetAdapter.setItems((List<CollectPacket>) data, true, false, false, false);
        } else if (trendTag.equals(tag)) {
            List<Trend> list = (List<Trend>) data;
            // Called on both refresh and load-more results, so the footer never stays spinning.
            trendList.getSmartRefreshLayout().finishLoadMore();
            if (loadMore) {
                if (list.isEmpty()) {
                    // An empty extra page moves page back one step, so the next load-more asks for
                    // the same page again. For example, page 3 comes back empty, page returns to
                    // 2, and the next load-more requests 3.
                    page--;
                }
                trends.addAll(list);
            } else {
                // A fresh load replaces the list with the returned one, and later load-mores
                // append to that list.
                trends = list;
            }
            // The empty view is judged on the whole accumulated list, so an empty extra page does
            // not hide rows already shown.
            if (trends.isEmpty()) {
                trendList.setEmptyView(0, getString(R.string.no_data));
            } else {
                trendList.setEmptyViewVisibility(View.GONE);
            }
            // The second argument is true only for a fresh load.
            trendAdapter.setItems(trends, !loadMore, false, false, false);
        } else if (delTag.equals(tag)) {
            showToast("删除成功");
            // The folders are compared by reference. When the deleted folder is the one shown, the
            // filter is cleared so the reload lists every folder's trends and does not ask for the
            // removed id.
            if (morePacket == shownPacket) {
                shownPacket = null;
            }
            // After a delete both lists reload, the trends from page 1.
            initData();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // Runs for a failure of any tag, marking the load-more as failed.
        trendList.getSmartRefreshLayout().finishLoadMore(false);
        if (trendTag.equals(tag) && loadMore) {
            // Undoes the increment from loadTrends, so a retried load-more asks for the same page.
            page--;
        }
        showToast(message);
    }
}
