/*
 * Shows prizes of type 1 above prizes of type 2, ten per page, in two RecyclerViews under one
 * refresh layout. Type 2 is fetched only after type 1 comes up empty. A refresh hides the type-2
 * header and loads type-1 page 1, which also clears both empty flags. A type-1 reply that is empty
 * or fails marks that list empty and then requests type-2 page 1, and the empty view appears only
 * once both flags are set. Pages and load-more flags are kept per list, while isRefresh, type and
 * noMoreData are shared and overwritten by the latest request or reply.
 */
package com.brarolia.sbhy.attention;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.request.GetPrizeList;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.PrizeDetailActivity;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.OldPrizeAdapter;
import com.brarolia.sbhy.adapter.PrizeAdapter3;
import com.brarolia.sbhy.view.base.BaseFragment2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows two prize lists, new then old, each through its own presenter and tag. `onSuccess`/
 * `onError` use the tag to decide which list a response belongs to.
 */
public class UserPrizeFragment extends BaseFragment2 implements OnRefreshListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView newPrizeRv, oldPrizeRv;
    LinearLayout oldTitleLayout;

    /**
     * Both presenters are built from the same request class and are told apart only by the tag
     * given in initData.
     */
    GetPrizeList prizePresenter, oldPrizePresenter;
    PrizeAdapter3 newPrizeAdapter;
    OldPrizeAdapter oldPrizeAdapter;
    /**
     * Each list is replaced by a first-page reply and appended to by a load-more reply.
     */
    List<Prize> newPrizes = new ArrayList<>();
    List<Prize> oldPrizes = new ArrayList<>();

    /**
     * Example: type-1 load-more from page 2 requests page 3; if the reply is empty or fails,
     * newPage returns to 2.
     */
    int newPage = 1;   // 请求更多时，增加此页码数或减一
    int oldPage = 1;   // 请求更多时，增加此页码数或减一
    boolean isNewLoadMore = false;  // 默认不是请求更多
    boolean isOldLoadMore = false;  // 默认不是请求更多
    boolean isRefresh = false;
    /**
     * Sent as the "type" request value: 1 selects the upper list, 2 the lower one.
     */
    private static final int NEW_PRIZE_TYPE = 1;
    private static final int OLD_PRIZE_TYPE = 2;

    String listTag = "UserPrizeListPresenter";
    String oldListTag = "UserOldPrizeListPresenter";

    TextView emptyText;
    NestedScrollView emptyContainer;
    /**
     * Overwritten by each load before its map is built, so it holds the list requested last.
     */
    int type;
    private Prize selectedPrize;

    /**
     * Shared by both lists and recomputed on every reply.
     */
    boolean noMoreData;
    ImageView bgImage;
    NestedScrollView nestedScroll;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_prize;
    }

    @Override
    protected void initListener() {

    }

    /**
     * 加载新奖品列表
     *
     * @param isLoadMore 是否加载更多
     */
    private void loadNewPrizes(boolean isLoadMore, boolean isRefresh) {
        type = NEW_PRIZE_TYPE;
        this.isNewLoadMore = isLoadMore;
        this.isRefresh = isRefresh;
        if (isLoadMore) {        // 请求更多
            newPage++;
        } else { // 请求当前页
            if (!isRefresh)
                newPage = 1;
            // A fresh type-1 load clears both flags, so the empty view needs both lists to come
            // back empty again; loadOldPrizes never resets them.
            newListEmpty = false;
            oldListEmpty = false;
        }

        Map<String, String> map = new HashMap<>();
        map.put("page", newPage + "");
        map.put("limit", "10");
        map.put("type", type + "");
        // Example: a refresh sends page=1, limit=10, type=1 through the type-1 presenter.
        prizePresenter.submit(map);
    }

    /**
     * Mirrors loadNewPrizes with oldPage, type 2 and the second presenter; every call in this
     * class passes false,false, so it always loads page 1.
     */
    private void loadOldPrizes(boolean isLoadMore, boolean isRefresh) {
        type = OLD_PRIZE_TYPE;
        this.isOldLoadMore = isLoadMore;
        this.isRefresh = isRefresh;
        if (isLoadMore) {        // 请求更多
            oldPage++;
        } else { // 请求当前页
            if (!isRefresh)
                oldPage = 1;
        }

        Map<String, String> map = new HashMap<>();
        map.put("page", oldPage + "");
        map.put("limit", "10");
        map.put("type", type + "");
        oldPrizePresenter.submit(map);
    }

    /**
     * Reveals the type-1 list, which empty replies hide; the adapter always receives false in the
     * isRefresh position.
     */
    private void showNewPrizes(List<Prize> prizes, boolean isLoadMore, boolean hasMore, boolean isRefresh, boolean isMoreData) {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        newPrizeRv.setVisibility(View.VISIBLE);
        newPrizeAdapter.setPrizes(prizes, isLoadMore, hasMore, false, isMoreData);
    }

    /**
     * Also reveals the type-2 header, which refreshes and empty type-2 replies hide.
     */
    private void showOldPrizes(List<Prize> prizes, boolean isLoadMore, boolean hasMore, boolean isRefresh, boolean isMoreData) {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        oldTitleLayout.setVisibility(View.VISIBLE);
        oldPrizeAdapter.setPrizes(prizes, isLoadMore, hasMore, false, isMoreData);
    }

    @Override
    protected void initData() {
        prizePresenter = new GetPrizeList(listTag, this);
        oldPrizePresenter = new GetPrizeList(oldListTag, this);

        // The title is applied only when the installed header is a TitledRefreshHeader.
        refreshLayout.setRefreshHeader(new TitledRefreshHeader(getActivity()));

        RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
        if (refreshHeader instanceof TitledRefreshHeader) {
            ((TitledRefreshHeader) refreshHeader).setTitle("SBHY");
        }

        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(getActivity()));
        // Load-more only asks for the next type-1 page; type 2 is reached when that page comes
        // back empty.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNewPrizes(true, false);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        newPrizeAdapter = new PrizeAdapter3(getActivity(), this);
        oldPrizeAdapter = new OldPrizeAdapter(getActivity(), this);

        // Nested scrolling is turned off on both lists so the enclosing scroll view scrolls them
        // together.
        newPrizeRv.setNestedScrollingEnabled(false);
        LinearLayoutManager nlm = new LinearLayoutManager(getActivity());
        newPrizeRv.setHasFixedSize(false);
        newPrizeRv.setLayoutManager(nlm);
        newPrizeRv.setAdapter(newPrizeAdapter);

        oldPrizeRv.setNestedScrollingEnabled(false);
        LinearLayoutManager onlm = new LinearLayoutManager(getActivity());
        oldPrizeRv.setHasFixedSize(false);
        oldPrizeRv.setLayoutManager(onlm);
        oldPrizeRv.setAdapter(oldPrizeAdapter);
    }

    @Override
    protected void onFirstVisible() {
        visible = true;
        // Starts the chain with type-1 page 1, without hiding the type-2 header as onRefresh does.
        loadNewPrizes(false, false);
    }

    @Override
    protected void onInvisible() {
        visible = false;
    }


    @Override
    protected void onVisible() {
        visible = true;
        if (needReload) {
            // The flag is cleared before loading, so one request for a reload triggers one load.
            needReload = false;
            loadNewPrizes(false, false);
        }
    }

    @Override
    protected void initView(android.view.View view, Bundle savedInstanceState) {
        // Registration lets the @RxSubscribe methods receive events; onDestroy unregisters.
        RxBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        newPrizeRv = (RecyclerView) view.findViewById(R.id.new_prize_rv);
        oldPrizeRv = (RecyclerView) view.findViewById(R.id.old_prize_rv);
        emptyContainer = (NestedScrollView) view.findViewById(R.id.nestedscrollview_empty);
        emptyText = (TextView) view.findViewById(R.id.public_empty_view);
        oldTitleLayout = (LinearLayout) view.findViewById(R.id.old_title_ll);
        nestedScroll = (NestedScrollView) view.findViewById(R.id.nestedscrollview);
        bgImage = (ImageView) view.findViewById(R.id.bg_iv);
        // The background image comes from the stored KEY_PRIZE_BG preference.
        ImageLoader.getInstance().loadImage(bgImage, PreferenceUtils.getValue("KEY_PRIZE_BG", ""), 0);
    }

    public void showEmptyView(String tag) {
        // Example: type 1 returns empty and sets newListEmpty, but oldListEmpty is still false, so
        // nothing shows; when type 2 then returns empty, both flags are set and the empty view
        // appears.
        if (oldListEmpty && newListEmpty) {   // 新旧都没有数据的情况下，显示空界面
            oldTitleLayout.setVisibility(View.GONE);
            emptyText.setText(R.string.no_prize);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
            emptyContainer.setVisibility(View.VISIBLE);
            // Tapping the empty text reaches onItemClick as public_empty_view and reloads through
            // onRefresh.
            ViewClickUtils.setOnClick(emptyText, this);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, Object result) {
        if (view.getId() == R.id.public_empty_view) {
            onRefresh(refreshLayout);
        } else if (view.getId() == R.id.prize_rl || view.getId() == R.id.join_tv) { // 打开奖品详情
            selectedPrize = (Prize) result;
            Intent intent = new Intent(getActivity(), PrizeDetailActivity.class);
            intent.putExtra("prizeId", selectedPrize.getId());
            startActivity(intent);
        } else if (view.getId() == R.id.name_tv || view.getId() == R.id.head_iv) {
            selectedPrize = (Prize) result;
            // Name and avatar taps open the user screen, passing the prize's merchant id as
            // "userId".
            Intent intent = new Intent(getActivity(), UserDetailActivity.class);
            intent.putExtra("userId", selectedPrize.getMerchant_id());
            startActivity(intent);
        }
    }

    @RxSubscribe(code = 257, observeOnThread = EventThread.MAIN)
    public void timeEnd(String prizeId) {
        onRefresh(refreshLayout);
    }

    @RxSubscribe(code = 234, observeOnThread = EventThread.MAIN)
    public void refreshList(String tag) {
        onRefresh(refreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The type-2 header is hidden so it reappears only if type-2 data comes back after this
        // refresh.
        oldTitleLayout.setVisibility(View.GONE);
        loadNewPrizes(false, false);
    }

    @Override
    public void hideLoading(String tag) {
        // Ends the pull-to-refresh animation.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoading(String tag) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String tag, Object obj) {
        // Replies that arrive after the fragment is detached are dropped, since its views are no
        // longer usable.
        if (isAdded()) {
            if (TextUtils.equals(tag, listTag) || TextUtils.equals(tag, oldListTag)) {
                List<Prize> body = (List<Prize>) obj;
                if (TextUtils.equals(tag, listTag)) {
                    // An empty type-1 first page hides that list and marks it empty. The
                    // empty-view check runs before the type-2 request, so at this point it shows
                    // nothing.
                    if (null == body || body.isEmpty()) {
                        if (!isNewLoadMore) {
                            refreshLayout.finishRefresh(true);
                            newListEmpty = true;
                            newPrizeRv.setVisibility(View.GONE);
                            showEmptyView(tag);
                            loadOldPrizes(false, false);   // 新奖品为空时加载旧奖品
                            return;
                        } else {
                            // An empty type-1 load-more page also requests type-2 page 1 and rolls
                            // newPage back, then falls through and appends nothing.
                            refreshLayout.finishLoadMore(true);
                            loadOldPrizes(false, false);   // 新奖品为空时加载旧奖品
                            newPage--;  //没有更多数据时，page减一
                        }
                    } else if (isNewLoadMore) {
                        refreshLayout.finishLoadMore(true);
                    }
                    // Example: a load-more reply of 4 items sets noMoreData, so the adapter is
                    // told there is no more data; a first page of 4 items does not set it.
                    noMoreData = body != null && body.size() < 10 && isNewLoadMore;
                    // Load-more replies are appended; all other replies replace the list with the
                    // response.
                    if (isNewLoadMore && !isRefresh) {
                        newPrizes.addAll(body);
                    } else {
                        newPrizes = body;
                    }

                    boolean hasMore;
                    if (newPage == 1) {
                        hasMore = body.size() >= 10;
                    } else {
                        hasMore = true;
                    }

                    // The adapter's last argument is !noMoreData, and false is passed in the
                    // hasMore position.
                    showNewPrizes(newPrizes, isNewLoadMore, false, hasMore, !noMoreData);
                } else {
                    // An empty type-2 first page hides its header, marks it empty and shows the
                    // empty view if type 1 was also empty.
                    if (null == body || body.isEmpty()) {
                        if (!isOldLoadMore) {
                            refreshLayout.finishRefresh(true);
                            oldListEmpty = true;
                            oldTitleLayout.setVisibility(View.GONE);
                            showEmptyView(tag);
                            return;
                        } else {
                            refreshLayout.finishLoadMore(true);
                            // Rolls oldPage back so the next type-2 load-more would request the
                            // same page again.
                            oldPage--;  //没有更多数据时，page减一
                        }
                    }
                    noMoreData = body != null && body.size() < 10 && isOldLoadMore;
                    if (isOldLoadMore && !isRefresh) {
                        oldPrizes.addAll(body);
                    } else {
                        oldPrizes = body;
                    }

                    boolean hasMore;
                    if (oldPage == 1) {
                        hasMore = body.size() >= 10;
                    } else {
                        hasMore = true;
                    }

                    // Appending or replacing follows the same rule as type 1, using isOldLoadMore.
                    showOldPrizes(oldPrizes, isOldLoadMore, false, hasMore, !noMoreData);
                }
            }
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        if (isAdded()) {
            if (TextUtils.equals(tag, listTag) || TextUtils.equals(tag, oldListTag)) {
                if (TextUtils.equals(tag, listTag)) {
                    // A failed first page is handled like an empty one, so with both lists failed
                    // or empty the empty view appears. Load-more failures step the page back and
                    // show the message.
                    if (!isNewLoadMore) {
                        refreshLayout.finishRefresh(false);
                        newListEmpty = true;
                        newPrizeRv.setVisibility(View.GONE);
                        showEmptyView(tag);
                        loadOldPrizes(false, false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                        newPage--;
                        showToast(message);
                    }
                } else {
                    if (!isOldLoadMore) {
                        refreshLayout.finishRefresh(false);
                        oldListEmpty = true;
                        oldTitleLayout.setVisibility(View.GONE);
                        showEmptyView(tag);
                    } else {
                        refreshLayout.finishLoadMore(false);
                        oldPage--;
                        showToast(message);
                    }
                }
            } else {
                showToast(message);
            }
        }
    }

    /**
     * Each flag is set when that list's first page comes back empty or fails, and both are cleared
     * by a type-1 load that is not a load-more.
     */
    boolean newListEmpty, oldListEmpty;
}
