/*
 * Shows one paged list of prizes, filtered by a status number, fetched ten at a time through a
 * list presenter and drawn by an adapter inside a pull-to-refresh layout. First visibility,
 * pull-down, a tap on the empty view and bus events 234 and 257 all reload page one. The load-more
 * footer requests the next page and appends it. Replies and errors arrive in onSuccess and
 * onFailure, keyed by tag, and the flags stored by the last loadPrizes call decide whether a reply
 * replaces the list or extends it. Closing a prize goes through a confirm dialog, bus event 243
 * and a second request whose success posts 234.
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
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.ui.widget.ClassicsFooter;
import com.brarolia.sbhy.adapter.PrizeAdapter5;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.OneButtonDialog;
import com.brarolia.sbhy.request.ClosePrizeRequest;
import com.brarolia.sbhy.request.PrizeListPresenter;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.HitPrizeListActivity;
import com.brarolia.sbhy.ui.activity.JoinPrizeActivity;
import com.brarolia.sbhy.ui.activity.PrizeDetailActivity;
import com.brarolia.sbhy.ui.activity.ReleasePrizeActivity;
import com.brarolia.sbhy.ui.activity.SeePrizeActivity;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrizeListFragment extends BaseFragment2 implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    /**
     * Sends the close request; its replies come back tagged with closeTag.
     */
    ClosePrizeRequest closePresenter;

    private OneButtonDialog tipDialog;
    SmartRefreshLayout refreshLayout;
    PrizeAdapter5 listAdapter;
    boolean hasLoaded;

    NestedScrollView emptyContainer;

    /**
     * Tag given to the list presenter; onSuccess and onFailure compare against it to tell list
     * replies from close replies.
     */
    String listTag = "PrizeListPresenter";

    /**
     * Set only after an appended page came back with fewer than ten items; it is passed to the
     * adapter inverted, as its "more data" flag.
     */
    boolean noMoreData;
    RecyclerView recyclerView;
    TextView emptyView;
    /**
     * Filter sent as the "status" request parameter, read from the "position" argument in
     * initData.
     */
    int status;

    /**
     * The list handed to the adapter; after a page-one load it is the reply list itself, and
     * appended pages are added to it.
     */
    List<Prize> prizes = new ArrayList<>();
    /**
     * Page number of the last request, starting at 1; raised before a load-more request and
     * lowered again when that request fails or returns nothing.
     */
    int page = 1;
    PrizeListPresenter listPresenter;
    /**
     * True when the last request was a next-page call from the footer; onSuccess and onFailure
     * read it to choose between replacing and appending.
     */
    boolean isRefreshing = false;
    boolean isLoadingMore = false;

    String closeTag = "ClosePrizePresenter";

    private Bundle extras;
    private int retryCount;
    private View rootView;

    /**
     * Stores the request kind in the fields, works out the page and sends the request. A true
     * first flag steps page forward; otherwise page resets to 1 unless the second flag is set.
     * Every call in this class passes false as the second flag. Example: after page 1 is shown, a
     * footer pull calls loadPrizes(true, false), so page becomes 2 and the request carries page=2
     * and limit=10.
     */
    private void loadPrizes(boolean isRefreshing, boolean isLoadMore) {
        this.isRefreshing = isRefreshing;
        this.isLoadingMore = isLoadMore;
        if (isRefreshing) {
            page++;
        } else if (!isLoadMore) {
            page = 1;
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // The page size of 10 must stay in step with the size < 10 and size >= 10 checks in
        // onSuccess.
        params.put("limit", "10");
        params.put("status", "" + status);
        listPresenter.getPrizeList2(params);

    }

    /**
     * Swaps the empty view out for the list and passes the list and display flags to the adapter;
     * the second flag tells the adapter whether this is an appended page.
     */
    private void showPrizeList(List<Prize> lists, boolean isRefresh, boolean isComingSoon, boolean isMoreVisit, boolean isMoreData) {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);

        listAdapter.setItems(lists, isRefresh, isComingSoon, isMoreVisit, isMoreData);
    }


    @Override
    protected void onFirstVisible() {
        // Marks the page visible before loading, so closePrize acts for this page.
        visible = true;
        loadPrizes(false, false);
    }

    @Override
    protected void onInvisible() {
        visible = false;
    }

    @Override
    protected void onVisible() {
        visible = true;
        // needReload is set elsewhere; when it is set, the next return to this page reloads page
        // one and clears the flag, so later returns do not reload.
        if (needReload) {
            needReload = false;
            loadPrizes(false, false);
        }
    }

    /**
     * Shows the no-prize message and icon and hides the list; the message view is made clickable,
     * and onItemClick reloads page one from it.
     */
    public void showEmpty(String tag) {
        emptyView.setText(R.string.no_prize);
        emptyView.setCompoundDrawablesWithIntrinsicBounds( 0,R.mipmap.no_data, 0,0);
        emptyContainer.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(emptyView, this);

        refreshLayout.setVisibility(View.GONE);
    }

    private BaseDialog confirmDialog;

    public void showConfirmDialog(int eventCode, String content, String cancelText, String sureText, Object extra, boolean typeFullWidth) {
        // Builds a new dialog only when none is on screen, so a double tap cannot stack two
        // confirm dialogs; the close button passes event code 243, the code closePrize subscribes
        // to.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new BaseDialog(getActivity(), eventCode, content, cancelText, sureText, typeFullWidth);
            confirmDialog.setResult(extra);
            confirmDialog.show();
        }
    }

    public void showTipDialog(int eventCode, String content, String sureText, Object extra) {
        // Uses the same guard as the confirm dialog; the title is hidden, so only the message and
        // the single button show.
        if (tipDialog == null || !tipDialog.isShowing()) {
            tipDialog = new OneButtonDialog(getActivity(), eventCode, content, sureText);
            tipDialog.setTitleVisibility(View.GONE);
            tipDialog.setExtra(extra);
            tipDialog.show();
        }
    }

    @Override
    public void onSuccess(String tag, Object response) {
        // Replies can arrive after the fragment is detached, so they are dropped before any view
        // is touched.
        if (!isAdded()) {
            return;
        }
        if (TextUtils.equals(tag, listTag)) {
            List<Prize> list = (List<Prize>) response;
            // An empty first-page reply ends the pull-down animation and switches to the empty
            // view. An empty appended page ends the footer animation and steps page back, so the
            // next pull asks for that page again.
            if (list == null||list.isEmpty()) {
                if (!isRefreshing) {
                    refreshLayout.finishRefresh(true);
                    showEmpty(tag);
                    return;
                } else {
                    refreshLayout.finishLoadMore(true);
                    page--;
                }
            }


            // Example: an appended page of 3 items sets noMoreData, so the adapter gets false for
            // more data; a first-page reply never sets it, whatever its size.
            noMoreData = (list != null && list.size() < 10) && isRefreshing;
            // isLoadingMore is always false from the callers shown, so appended replies are added
            // to prizes and page-one replies replace it.
            if (isRefreshing && !isLoadingMore) {
                if (!list.isEmpty()) {
                    refreshLayout.finishLoadMore(true);
                }
                prizes.addAll(list);
            } else {
                prizes = list;
            }
            // Example: a page-one reply of 10 items gives true and one of 4 items gives false; any
            // later page gives true.
            boolean isMoreVisit = page != 1 || list.size() >= 10;

            showPrizeList(prizes, isRefreshing, false, isMoreVisit, !noMoreData);
        } else if (TextUtils.equals(tag, closeTag)) {
            // After a close succeeds, a "closed" toast shows and event 234 makes every registered
            // list page, this one included, reload page one.
            ToastUtils.show("已关闭");
            RxBus.getDefault().post(234, "");
        }
    }

    private Prize selectedPrize;

    @Override
    public void onItemClick(View v, Object obj) {
        int viewId = v.getId();
        // The empty view is clickable only after showEmpty; tapping it retries the page-one load.
        if (viewId == R.id.public_empty_view) {
            onRefresh(refreshLayout);
        } else if (viewId == R.id.prize_rl) {
            selectedPrize = (Prize) obj;
            Intent intent = new Intent(getActivity(), PrizeDetailActivity.class);
            intent.putExtra("prizeId", selectedPrize.getId());
            startActivity(intent);
        } else if (viewId == R.id.close_tv) {
             selectedPrize = (Prize) obj;
             // A prize that already has participants cannot be closed: a one-button tip states the
             // count, for example 3 participants, instead of offering the close confirm.
             if(selectedPrize.getJoin_count()>0){
                 showTipDialog(0, "该抽奖已有" + selectedPrize.getJoin_count() + "人参与,无法关闭", "我知道了", "");
             }else {
                 showConfirmDialog(243, "确定要关闭该抽奖活动吗？", getString(R.string.dialog_cancel), getString(R.string.dialog_sure), "2", true);
             }
        }else if (viewId == R.id.copy_prize) {
            // Shows a "copied" toast, then opens the release screen with the tapped prize and
            // isCopy set.
            selectedPrize = (Prize) obj;
            ToastUtils.show("复制成功");
            Intent intent = new Intent(getActivity(), ReleasePrizeActivity.class);
            intent.putExtra("prize", selectedPrize);
            intent.putExtra("isCopy", true);
            startActivity(intent);
        }else if (viewId == R.id.see_tv) {
            selectedPrize = (Prize) obj;
            Intent intent = new Intent(getActivity(), SeePrizeActivity.class);
            intent.putExtra("prizeId", selectedPrize.getId());
            startActivity(intent);
        }else if (viewId == R.id.join_tv) {
            selectedPrize = (Prize) obj;
            Intent intent = new Intent(getActivity(), JoinPrizeActivity.class);
            intent.putExtra("prizeId", selectedPrize.getId());
            startActivity(intent);
        }else if (viewId == R.id.hit_tv) {
            selectedPrize = (Prize) obj;
            Intent intent = new Intent(getActivity(), HitPrizeListActivity.class);
            intent.putExtra("prizeId", selectedPrize.getId());
            startActivity(intent);
        }

    }

    @RxSubscribe(code = 243, observeOnThread = EventThread.MAIN)
    public void closePrize(String json) {
        // Uses the prize from this instance's most recent tap. Any later tap on another row
        // replaces it. Every tab's page gets 243; only the page shown asked for it.
        if (visible) {
            closePresenter.fetch(selectedPrize.getId());
        }
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        loadPrizes(false, false);
    }

    @Override
    public void hideLoading(String tag) {
        // Ends the pull-down animation whenever the presenter reports loading done; the footer
        // animation is ended in onSuccess and onFailure instead.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoading(String tag) {
    }

    @Override
    public void onFailure(String tag, String error_code, String s) {
            if (!isAdded()) {
                return;
            }
            if (TextUtils.equals(tag, listTag)) {
                // An error on a first-page load leaves the empty view showing. An error while
                // appending keeps the shown list, steps the page back and reports the message.
                if (!isRefreshing) {
                    refreshLayout.finishRefresh(false);
                    showEmpty(tag);
                } else {
                    refreshLayout.finishLoadMore(false);
                    page--;
                    showToast(s);
                }
            } else {
                showToast(s);
            }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_prize;
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering 5, 234, 243 and
        // 257 to a destroyed fragment.
        RxBus.getDefault().unregister(this);
    }

    @RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
    public void reenter(Intent data) {
        // Keeps the delivered intent's extras in a new Bundle built from them.
        extras = new Bundle(data.getExtras());
    }

    @RxSubscribe(code = 234, observeOnThread = EventThread.MAIN)
    public void refreshList(String json) {
        // Posted after any close succeeds; reloads page one on every registered list page.
        onRefresh(refreshLayout);
    }

    @Override
    protected void initData() {
        // Both presenters report back to this fragment, each under its own tag.
        listPresenter = new PrizeListPresenter(listTag, this);
        closePresenter = new ClosePrizeRequest(closeTag, this);

        // the "position" argument carries the prize status to filter by
        status = getArguments().getInt("position", 1);

        // Relies on the views found in initView, so initView must run before this method.
        refreshLayout.setRefreshHeader(new TitledRefreshHeader(getActivity()));
        com.scwang.smart.refresh.layout.api.RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
        if (refreshHeader instanceof TitledRefreshHeader) {
            ((TitledRefreshHeader) refreshHeader).setTitle("SBHY");
        }
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);

        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // A footer pull loads the next page and appends it.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadPrizes(true, false);
            }
        });

        refreshLayout.setOnRefreshListener(this);

        listAdapter = new PrizeAdapter5(getActivity(), this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);

    }

    @RxSubscribe(code = 257, observeOnThread = EventThread.MAIN)
    public void timeEnd(String json) {
        // Bus event 257 also reloads page one.
        onRefresh(refreshLayout);
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registering lets the bus call this instance's subscribed methods; onDestroy undoes it.
        RxBus.getDefault().register(this);

        refreshLayout= view.findViewById(R.id.swipeRefreshLayout);
        recyclerView=view.findViewById(R.id.trend_rv);
        emptyContainer=view.findViewById(R.id.nestedscrollview_empty);
        emptyView=view.findViewById(R.id.public_empty_view);
    }

    @Override
    protected void initListener() {

    }
}
