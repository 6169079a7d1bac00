/*
 * Bottom sheet that lists the user's collect packets ten per page, with pull-to-refresh and
 * load-more, and files an item into the packet the user taps by calling
 * DynamicFavoritesRequest.fetch with userId and the packet id. Both requests report through the
 * ResultCallback methods, which tell them apart by tag. List results are merged into packets and
 * handed to the adapter, while a favorite success toasts, posts RxBus event 30 and closes.
 * loadPacketList stores its flags in fields that the callbacks read back, so each callback acts on
 * the flags of the latest call.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.brarolia.sbhy.bean.CollectPacket;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.request.CollectPacketListLoader;
import com.brarolia.sbhy.request.DynamicFavoritesRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.CollectPacketAdapter;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCollectDialog implements ItemClickListener, ResultCallback, OnRefreshListener {
    private Context context;
    private Dialog dialog;
    private View view;

    private LinearLayout listContainer;
    PublicTitle titleBar;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    NestedScrollView emptyContainer;
    TextView emptyView;

    CollectPacketAdapter packetAdapter;
    CollectPacketListLoader listPresenter;
    DynamicFavoritesRequest favoritePresenter;
    /**
     * Each request object is given its tag, and onSuccess and onFailure compare against these to
     * route results.
     */
    String listPresenterTag = "CollectPacketListPresenter";
    String favoritePresenterTag = "DynamicFavoritesPresenter";

    List<CollectPacket> packets = new ArrayList<>();
    private BaseDialog collectAdapter;
    boolean loadingMore;
    /**
     * Current page, starting at 1; raised before a load-more request and lowered again when that
     * request fails or returns nothing.
     */
    int page = 1;
    /**
     * Set in onSuccess: true when a load-more page came back non-null with fewer than 10 items,
     * including zero.
     */
    boolean noMoreData;
    boolean loadMore = false;
    boolean keepPage = false;

    String userId;
    private CollectPacket selectedPacket;

    public SelectCollectDialog(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        initView();
    }

    /**
     * Page rule: load-more increments; otherwise keepPage keeps the current page and anything else
     * resets to 1. At page 3, (true,false) asks for 4, (false,true) asks for 3 again and
     * (false,false) asks for 1.
     */
    private void loadPacketList(boolean loadMore, boolean keepPage) {
        this.loadMore = loadMore;
        this.keepPage = keepPage;
        if (loadMore) {
            page++;
        } else if (!keepPage) {
            page = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // The limit of 10 matches the size checks in onSuccess that decide noMoreData and the
        // footer.
        params.put("limit", "10");
        listPresenter.loadCollectPacketList(params);
    }


    private void initView() {
        // Registered for event 35 at construction; unregistered whenever the sheet is dismissed.
        RxBus.getDefault().register(this);
        dialog = new Dialog(context, R.style.dialogTancStyle);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxBus.getDefault().unregister(SelectCollectDialog.this);
            }
        });
        view = LinearLayout.inflate(context, R.layout.dialog_select_collect, null);
        listContainer = view.findViewById(R.id.ll);
        refreshLayout = view.findViewById(R.id.myswiperefresh);
        recyclerView = view.findViewById(R.id.attention_rv);
        emptyContainer = view.findViewById(R.id.nestedscrollview_empty);
        emptyView = view.findViewById(R.id.public_empty_view);

        titleBar = view.findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("选择收藏夹");
        titleBar.setRightText(R.mipmap.add_collect_packet, "");
        titleBar.setLeftIcon(R.mipmap.close_login, 0);
        titleBar.setPadding(0, 0, 0, 0);


        ViewBackgroundUtils.setCornerBackground(listContainer, 0, 0,
                10f, 10f, 0f, 0f, R.color.color_ffffff);

        listPresenter = new CollectPacketListLoader(listPresenterTag, this);

        TitledRefreshHeader loadMoreFooter = new TitledRefreshHeader(context);
        // The header is set first and then read back; the title is applied only when it is a
        // TitledRefreshHeader.
        refreshLayout.setRefreshHeader(loadMoreFooter);
        RefreshHeader header = refreshLayout.getRefreshHeader();
        if (header instanceof TitledRefreshHeader) {
            ((TitledRefreshHeader) header).setTitle("SBHY");
        }
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(context));
        // Load-more always passes (true, false), so each pull at the bottom advances one page and
        // appends.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPacketList(true, false);
            }
        });
        refreshLayout.setOnRefreshListener(this);

        // The adapter gets this object as its click listener; onItemClick casts the data it
        // receives for an item tap to CollectPacket.
        packetAdapter = new CollectPacketAdapter(context,this,true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(packetAdapter);

        // The first page is requested at construction, before show(), so results can arrive while
        // the sheet is not yet visible.
        loadPacketList(false, false);

        // The close and add icons in the title bar also route to onItemClick, which matches them
        // by id.
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(titleBar.getRightTv(), this);
    }


    private void showPacketList(List<CollectPacket> data,
                                boolean isLoadMore,
                                boolean updateSelection,
                                boolean showFooter,
                                boolean loadFooterHasMore) {
        // Any list result brings the list back into view, undoing showEmptyView().
        refreshLayout.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);

        packetAdapter.setItems(data, isLoadMore, updateSelection, showFooter, loadFooterHasMore);

    }

    @Override
    public void onItemClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.public_empty_view) {
            // Tapping the empty view retries from page 1 through onRefresh.
            onRefresh(refreshLayout);
        } else if (id == R.id.collect_rl) {
            selectedPacket = (CollectPacket) data;
            // The favorite request is created on the first tap and reused for later taps.
            if(favoritePresenter==null){
                favoritePresenter = new DynamicFavoritesRequest(favoritePresenterTag,this);
            }
            favoritePresenter.fetch(userId,selectedPacket.getId());
        } else if (id == R.id.public_title_left) {
            release();
        } else if (id == R.id.public_title_right) {
            selectedPacket = (CollectPacket) data;
            // The edit dialog is opened with false and null; this sheet stays open, and its list
            // reloads when event 35 arrives.
            CollectEditDialog editDialog = new CollectEditDialog(context,false,null);
            editDialog.show();
        }
    }

    public void release() {
        // Unregisters before dismissing; the dismiss listener unregisters again, and a failing
        // dismiss is swallowed.
        RxBus.getDefault().unregister(this);
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadPacketList(false, false);
    }

    @Override
    public void hideLoading(String tag) {
        // Only the refresh state is finished here; load-more completion is handled in onSuccess
        // and onFailure.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        if (TextUtils.equals(tag, listPresenterTag)) {
            // A failed refresh shows the empty view. A failed load-more undoes the increment: page
            // 2 → 3 fails → back to 2, so the retry requests 3 again.
            if (!loadMore) {
                refreshLayout.finishRefresh(true);
                showEmptyView(tag);
            } else {
                refreshLayout.finishLoadMore(false);
                page--;
                ToastUtils.show(message);
            }
        } else {
            // A failed favorite request only shows the message; the sheet stays open.
            ToastUtils.show(message);
        }
    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, listPresenterTag)) {
            List<CollectPacket> packetList = (List<CollectPacket>) data;
            // An empty or null first load shows the empty view and stops. An empty load-more
            // undoes the page increment and falls through, leaving packets unchanged.
            if (packetList == null || packetList.isEmpty()) {
                if (!loadMore) {
                    refreshLayout.finishRefresh(true);
                    showEmptyView(tag);
                    return;
                } else {
                    refreshLayout.finishLoadMore(false);
                    page--;
                }
            }
            // A load-more returning 4 items sets it true, as does an empty one; a refresh always
            // clears it.
            noMoreData = packetList != null && packetList.size() < 10 && loadMore;
            if (loadMore && packetList != null && !packetList.isEmpty()) {
                refreshLayout.finishLoadMore(true);
            }
            // Load-more appends to the existing list; a refresh, or a load-more with keepPage set,
            // replaces it.
            if (loadMore && !keepPage) {
                if (packetList != null) {
                    packets.addAll(packetList);
                }
            } else {
                packets = packetList;
            }
            // On page 1 the footer shows only after a full page of 10; on later pages it always
            // shows, with hasMore false once noMoreData is set. A first load of 7 items hides it;
            // a 4-item second page shows it with no more data.
            boolean showFooter = page == 1 ? packetList != null && packetList.size() >= 10 : true;
            showPacketList(packets, loadMore, false, showFooter, !noMoreData);
        } else if(TextUtils.equals(favoritePresenterTag,tag)){
            ToastUtils.show("收藏成功");
            // Event 30 is posted before release(), which unregisters and closes the sheet.
            RxBus.getDefault().post(30,"");
            release();
        }
    }

    /**
     * Runs on the main thread; the message text is ignored and the list reloads from page 1.
     */
    @RxSubscribe(code = 35, observeOnThread = EventThread.MAIN)
    public void refreshList(String msg) {
        onRefresh(refreshLayout);
    }

    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setNotCancelable() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }


    public void showEmptyView(String tag) {
        // Each call sets the same text and icon whatever the tag, and re-attaches the retry click.
        emptyView.setText(R.string.no_collect);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
        emptyContainer.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(emptyView, this);
        refreshLayout.setVisibility(View.GONE);
    }


    public void show() {
        try {
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            // Height is screen height less 200dp: if dp2px(200) were 600 on a 2340px screen, the
            // sheet would be 1740px tall.
            int height = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(200);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            // A transparent background lets the rounding drawn on the list container show.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Throwable e) {
        }
    }


}
