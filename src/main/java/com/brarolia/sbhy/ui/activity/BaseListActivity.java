/*
 * Drives a paged list screen for subclasses, which supply loadPage, setListData, init and
 * item-click handling. Pull-to-refresh and the empty view reset to page 1, while the load-more
 * listener advances pageIndex. Both go through loadData, which records the mode in isLoadMore so
 * the shared onSuccess and onFailure callbacks know whether to append, replace or roll the page
 * back. Responses whose tag names a like, collect, favourite, reply or unblock action are routed
 * away from the list, and any other tag is treated as a page of items.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.ui.widget.PublicSwipeRecyclerView;
import com.brarolia.sbhy.ui.widget.PublicTitle;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity2 implements OnRefreshListener {

    /**
     * Page number of the latest request; starts at 1 and is reset to 1 on every refresh.
     */
    int pageIndex = 1;
    PublicTitle titleBar;
    PublicSwipeRecyclerView recyclerView;
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    List<T> dataList;
    OnLoadMoreListener refreshListener;
    boolean hasMore;
    boolean isLastPage;
    /**
     * Mode of the most recent loadData call, read later by the response callbacks; only one value
     * is kept, so it describes whichever request was issued last.
     */
    boolean isLoadMore = false;

    abstract void setListData(List<T> dataList,
                              boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage);

    abstract void loadPage(int page);

    abstract void init();

    abstract void onListItemClick(View v, Object bean);

    // 点赞、收藏、取消拉黑等操作请求失败时回调，参数为错误描述
    public void onTagSuccess(String tag) {

    }

    // 点赞、收藏、取消拉黑等操作请求成功时回调
    public void onTagData(String tag, Object data) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        recyclerView = findViewById(R.id.public_swipe_recyclerview);
    }

    @Override
    public void initData() {
        // init runs after the refresh listener is attached and before the load-more listener and
        // the first loadData(false), so subclass setup happens before page 1 is requested.
        recyclerView.setOnRefreshListener(this);
        init();
        refreshListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        };
        recyclerView.setOnLoadMoreListener(refreshListener);
        loadData(false);

    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }


    @Override
    public void onItemClick(View v, Object bean) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.public_empty_view) {
            // Clicking the empty view reloads from page 1 through the same path as
            // pull-to-refresh.
            onRefresh(recyclerView.getSmartRefreshLayout());
        } else {
            onListItemClick(v, bean);
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
    }

    /**
     * Load-more moves pageIndex from n to n+1, e.g. 1 to 2; any other call resets it to 1, then
     * the subclass is asked for that page.
     */
    private void loadData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        loadPage(pageIndex);
    }

    @Override
    public void showLoading(String tag) {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void onSuccess(String tag, Object msg) {
        if (isFinishing()) {
            return;
        }

        // Action tags hand the response to onTagData, and a reply only shows a toast; none of them
        // touches the list or the paging state.
        if (TextUtils.equals("cancelBlock", tag)) {
            onTagData(tag, msg);
        } else if (TextUtils.equals("postAddUserDynamicLike", tag)) {
            onTagData(tag, msg);
        }
        else if (TextUtils.equals("postAddUserDynamicCollect", tag)) {
            onTagData(tag, msg);
        } else if (TextUtils.equals("PostAddUserDynamicCommentReply", tag)) {
            ToastUtils.show("已回复");
        } else if (TextUtils.equals("fav", tag)) {
            onTagData(tag, msg);
        }
        else {
            // Any other tag is assumed to carry a List<T>; the cast is unchecked, so a different
            // payload fails only when the list is used.
            List<T> tmpList = (List<T>) msg;
            boolean isEmpty = (TextUtils.equals("messageList", tag) && (tmpList == null
                    || tmpList.size() == 0));
            // An empty messageList page on refresh returns without showing the empty view, so the
            // screen keeps what it had; on load-more the page number is stepped back.
            if (isEmpty) {
                if (isLoadMore) {
                    pageIndex--;
                } else {
                    return;
                }
            } else {
                // For other tags an empty result on load-more steps pageIndex back, e.g. from 3 to
                // 2, so the next load-more asks for page 3 again; on refresh it shows the empty
                // view instead.
                if (tmpList == null || tmpList.isEmpty()) {
                    if (isLoadMore) {
                        pageIndex--;
                    } else {
                        showEmpty(tag);
                        return;
                    }
                } else if (isLoadMore) {
                    recyclerView.getSmartRefreshLayout().finishLoadMore(true);
                }
            }
            // 加载更多时返回的数据少于10条即为最后一页
            isLastPage = tmpList != null && tmpList.size() < 10 && isLoadMore;
            // A load-more page is appended to the rows already held, so a second page of 7 items
            // after a first of 10 leaves 17 rows and, with 7 below 10, marks the last page; a
            // refresh replaces dataList with the new page outright and never marks it last.
            if (isLoadMore && dataList != null) {
                dataList.addAll(tmpList);
            } else {
                dataList = tmpList;
            }
            showList(dataList, isLoadMore, hasMore, isLastPage);
        }
    }

    @Override
    public void onFailure(String tag, String error, String desc) {
        if (isFinishing()) {
            return;
        }
        // Failed actions pass the error description to onTagSuccess, and a failed reply shows it
        // as a toast.
        if (TextUtils.equals("cancelBlock", tag)) {
            onTagSuccess(desc);
        } else if (TextUtils.equals("postAddUserDynamicLike", tag)) {
            onTagSuccess(desc);
        }
        else if (TextUtils.equals("postAddUserDynamicCollect", tag)) {
            onTagSuccess(desc);
        } else if (TextUtils.equals("fav", tag)) {
            onTagSuccess(desc);
        }
        else if (TextUtils.equals("PostAddUserDynamicCommentReply", tag)) {
            ToastUtils.show(desc);
        }else if (!isLoadMore) {
            showEmpty(tag);
        } else {
            pageIndex--;
            recyclerView.getSmartRefreshLayout().finishLoadMore(false);
            showToast(desc);
        }
    }

    @Override
    public void hideLoading(String tag) {
        recyclerView.stopRefresh();
    }

    /**
     * Also makes the empty view clickable, and onItemClick turns that click into a refresh.
     */
    public void showEmpty(String tag) {
        recyclerView.setEmptyView(0, getString(R.string.no_data));
        recyclerView.setEmptyViewOnClcik(this);
    }

    /**
     * Hides the empty view and shows the refresh layout before handing the data on, undoing any
     * earlier showEmpty.
     */
    private void showList(List<T> dataList, boolean isLoadMore,
                          boolean isShowLoadMore, boolean isLastPage) {
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        setListData(dataList, isLoadMore, isShowLoadMore, isLastPage);
    }
}
