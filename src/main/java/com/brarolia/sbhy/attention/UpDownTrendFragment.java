/*
 * Lists trends for the status passed in the fragment arguments, ten per page, with
 * pull-to-refresh, load-more, keyword search and multi-select batch removal. loadData builds each
 * list request from the shared page, status and search fields. onSuccess and onFailure then tell
 * list replies from batch replies by their tag strings, and apply them using the isLoadMore flag
 * recorded when the request went out. Selection is kept both in selectedTrends and in each Trend's
 * check flag. The bulk action opens a confirm dialog with code 151, and the RxBus subscriber for
 * code 151 sends the joined IDs. onRefresh clears the selection before reloading because a
 * first-page reply replaces the trends list.
 */
package com.brarolia.sbhy.attention;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.request.DynamicBatchUpperDownRequest;
import com.brarolia.sbhy.request.DynamicUpperDownListRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.TouchImageViewActivity;
import com.brarolia.sbhy.ui.activity.TrendDetailActivity;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.KeyboardUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.TrendAdapter2;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpDownTrendFragment extends BaseFragment2 implements OnRefreshListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView trendRecyclerView;
    NestedScrollView emptyContainer;
    RelativeLayout searchLayout;
    EditText searchEdit;
    ImageView searchClearIcon;
    TextView emptyText, delTv, addTv;
    TextView checkAllText;

    /**
     * Both presenters are built in initData with listTag and batchTag, so their replies reach
     * onSuccess and onFailure carrying one of those tags.
     */
    DynamicUpperDownListRequest listPresenter;
    DynamicBatchUpperDownRequest batchPresenter;
    TrendAdapter2 trendAdapter;
    /**
     * Rows shown by the adapter. A first-page reply replaces this reference with the response
     * list, and a load-more reply appends to it; positions handed to onItemClick index into it.
     */
    List<Trend> trends = new ArrayList<>();

    /**
     * Page last requested. Example: on page 3, a load-more requests page 4; if that reply is empty
     * or fails, page drops back to 3, so the next load-more asks for 4 again.
     */
    int page = 1;      // 请求更多时，增加此页码数或减一
    /**
     * Read by the callbacks, which receive no request mode, to choose between append and replace
     * and between finishLoadMore and finishRefresh.
     */
    boolean isLoadMore = false;    // 默认不是请求更多
    boolean isRefresh = false;
    boolean noMoreData;
    /**
     * While true, the next tap on the select-all label clears every row instead of selecting them;
     * unchecking any single row sets it back to false.
     */
    boolean isCheckAll = false;
    /**
     * Set by the keyboard search action and cleared only by the clear icon. While set, loadData
     * sends the trimmed search text as content and the empty view shows the no-search text.
     */
    private boolean isSearching;

    String listTag = "GetDynamicUpperDownListPresenter";
    String batchTag = "DynamicBatchUpperDownPresenter";

    /**
     * Read from the "position" argument in initData, defaulting to 1, and sent as "status" with
     * every list request.
     */
    int status;
    /**
     * Rows to remove, kept in step with each Trend's check flag; its size feeds the "全选(n)" label
     * and the dialog title.
     */
    List<Trend> selectedTrends = new ArrayList<>();

    private Bundle reenterBundle;
    private View clickedView;
    private int imageIndex;
    /**
     * Kept so showConfirmDialog can tell whether a dialog is already on screen.
     */
    private BaseDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_updown_trend;
    }

    /**
     * 加载动态列表
     *
     * @param isLoadMore 是否加载更多
     */
    private void loadData(boolean isLoadMore, boolean isRefresh) {
        // Stored on the fragment because the reply callbacks read these flags, not the arguments.
        this.isLoadMore = isLoadMore;
        this.isRefresh = isRefresh;
        // With isRefresh true and no load-more, page is left as is and the current page is
        // reloaded; otherwise a plain load resets page to 1.
        if (isLoadMore) {        // 请求更多
            page++;
        } else { // 请求当前页
            if (!isRefresh)
                page = 1;
        }

        // Example: after two load-mores in status 2 with search text "abc", the map is page=3,
        // limit=10, status=2, content=abc.
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // The size checks against 10 in onSuccess assume this page size.
        map.put("limit", "10");
        map.put("status", status + "");
        if (isSearching) map.put("content", searchEdit.getText().toString().trim());
        listPresenter.loadDynamicUpperDownList(map);

    }

    /**
     * Swaps the empty view back out for the list before handing the data to the adapter.
     */
    private void showList(List<Trend> trends, boolean isLoadMore, boolean hasMore, boolean isRefresh, boolean isMoreData) {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        trendAdapter.setTrends(trends, isLoadMore, hasMore, isRefresh, isMoreData);
    }

    @Override
    protected void initListener() {
        // Each registered view sends its taps to onItemClick, which branches on the view id.
        ViewClickUtils.setOnClick(searchClearIcon, this);
        ViewClickUtils.setOnClick(checkAllText, this);
        ViewClickUtils.setOnClick(addTv, this);
        ViewClickUtils.setOnClick(delTv, this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the box holds text.
                if (s.length() > 0) searchClearIcon.setVisibility(View.VISIBLE);
                else searchClearIcon.setVisibility(View.GONE);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input only shows a prompt and leaves the search state unchanged. The
                    // search action is still consumed, while any other action returns false so
                    // default handling runs.
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        ToastUtils.show(getResources().getString(R.string.input_keywords));
                    } else {
                        KeyboardUtils.hideKeyboard(searchEdit);   // 软键盘消失
                        isSearching = true;
                        // Goes through onRefresh so the selection is reset and the results start
                        // again from page 1.
                        onRefresh(refreshLayout);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        status = getArguments().getInt("position", 1);
        delTv.setVisibility(View.GONE);
        addTv.setVisibility(View.VISIBLE);
        addTv.setText("批量下架");
        batchPresenter = new DynamicBatchUpperDownRequest(batchTag, this);
        listPresenter = new DynamicUpperDownListRequest(listTag, this);

        // The header is set and then read back; the title is applied only when the installed
        // header is a TitledRefreshHeader.
        refreshLayout.setRefreshHeader(new TitledRefreshHeader(getActivity()));

        RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
        if (refreshHeader instanceof TitledRefreshHeader) {
            ((TitledRefreshHeader) refreshHeader).setTitle("SBHY");
        }

        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(getActivity()));
        // Load-more goes straight to loadData, which increments page; it does not touch the
        // selection.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(true, false);
            }
        });

        // Pull-to-refresh shares onRefresh with the search, clear-icon, retry and RxBus paths.
        refreshLayout.setOnRefreshListener(this);

        // The adapter gets this fragment so that row, checkbox and image taps arrive in
        // onItemClick.
        trendAdapter = new TrendAdapter2(getActivity(), this);
        LinearLayoutManager nlm = new LinearLayoutManager(getActivity());
        trendRecyclerView.setHasFixedSize(false);
        trendRecyclerView.setLayoutManager(nlm);
        trendRecyclerView.setAdapter(trendAdapter);
    }

    @Override
    protected void onFirstVisible() {
        visible = true;
        // Loads page 1 directly, without the selection reset that onRefresh performs.
        loadData(false, false);
    }

    @Override
    protected void onInvisible() {
        visible = false;
    }

    @Override
    protected void onVisible() {
        visible = true;
        // The flag is cleared before loading, so one request for a reload triggers one load.
        if (needReload) {
            needReload = false;
            loadData(false, false);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registration lets the @RxSubscribe methods receive events; onDestroy unregisters.
        RxBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        trendRecyclerView = (RecyclerView) view.findViewById(R.id.trend_rv);
        emptyContainer = (NestedScrollView) view.findViewById(R.id.nestedscrollview_empty);
        emptyText = (TextView) view.findViewById(R.id.public_empty_view);
        searchLayout = (RelativeLayout) view.findViewById(R.id.search_rl);
        searchEdit = (EditText) view.findViewById(R.id.search_et);
        searchClearIcon = (ImageView) view.findViewById(R.id.search_clear_iv);
        checkAllText = (TextView) view.findViewById(R.id.check_num_tv);
        addTv = (TextView) view.findViewById(R.id.add_tv);
        delTv = (TextView) view.findViewById(R.id.del_tv);

        ViewBackgroundUtils.setRoundBackground(searchLayout, 0.0F, 0, 4, R.color.color_ffffff);
    }

    /**
     * Both branches use the same image and differ only in text. The text is made clickable, so a
     * tap reaches onItemClick as public_empty_view and retries through onRefresh.
     */
    public void showEmptyView(String tag) {
        if (isSearching) {
            emptyText.setText(R.string.no_search);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
        } else {
            emptyText.setText(R.string.no_trend);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
        }
        emptyContainer.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(emptyText, this);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * 通用确认对话框
     */
    public void showConfirmDialog(int code, String title, String leftBtnText, String rightBtnText, Object result, boolean hasIcon) {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs;
        // the result object is attached to the dialog.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new BaseDialog(getActivity(), code, title, leftBtnText, rightBtnText, hasIcon);
            confirmDialog.setResult(result);
            confirmDialog.show();
        }
    }

    @Override
    public void onItemClick(View view, Object result) {
        if (view.getId() == R.id.public_empty_view) {
            onRefresh(refreshLayout);
        } else if (view.getId() == R.id.search_clear_iv) {
            isSearching = false;
            searchEdit.setText("");
            onRefresh(refreshLayout);
        } else if (view.getId() == R.id.add_tv) {  // 下架
            // With nothing selected, a toast is shown and no dialog opens.
            if (selectedTrends.size() <= 0) {
                ToastUtils.show("请选择要下架的动态");
                return;
            }
            // Code 151 is the same number the down subscriber listens on. The title carries the
            // count; for example, with 3 rows selected it reads "确定要下架3件商品".
            showConfirmDialog(151, "确定要下架" + selectedTrends.size() + "件商品", this.getString(R.string.dialog_cancel), this.getString(R.string.dialog_sure), "2", true);
        } else if (view.getId() == R.id.check_num_tv) {  // 全选
            // Example: with 10 rows, 3 of them selected and isCheckAll false, the 7 missing rows
            // are added without duplicates, the label reads 全选(10), the checked icon is shown, and
            // isCheckAll becomes true.
            for (int i = 0; i < trends.size(); i++) {
                if (isCheckAll) {
                    selectedTrends.remove(trends.get(i));
                    trends.get(i).setCheck(false);
                } else {
                    if (!selectedTrends.contains(trends.get(i)))
                        selectedTrends.add(trends.get(i));
                    trends.get(i).setCheck(true);
                }
            }

            checkAllText.setText("全选(" + selectedTrends.size() + ")");
            if (trends.size() == selectedTrends.size()) {
                checkAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_check_p, 0, 0, 0);
            } else {
                checkAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_check_n, 0, 0, 0);
            }
            trendAdapter.notifyDataSetChanged();
            // Flipped after the loop, so the next tap does the opposite action.
            isCheckAll = !isCheckAll;

        } else if (view.getId() == R.id.check_iv) {
            // For the checkbox, the result is the row's adapter position.
            int position = (int) result;
            Trend trend = trends.get(position);
            // Unchecking a row also clears isCheckAll, so the next select-all tap selects every
            // row rather than clearing them.
            if (trend.isCheck()) {
                isCheckAll = false;
                trend.setCheck(false);
                selectedTrends.remove(trend);
            } else {
                trend.setCheck(true);
                selectedTrends.add(trend);
            }

            checkAllText.setText("全选(" + selectedTrends.size() + ")");

            if (trends.size() == selectedTrends.size()) {
                checkAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_check_p, 0, 0, 0);
            } else {
                checkAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_check_n, 0, 0, 0);
            }
            // Only the tapped row is redrawn; select-all redraws the whole list.
            trendAdapter.notifyItemChanged(position);
        } else if (view.getId() == R.id.trend_rl) {
            Trend trend = (Trend) result;

            // Tapping a row opens the detail screen with the trend id.
            Intent intent = new Intent(getActivity(), TrendDetailActivity.class);
            intent.putExtra("trendId", trend.getId());
            startActivity(intent);
        } else if (view.getId() == R.id.public_image_view) {
            // 格式：图片序号|动态序号
            String re = (String) result;
            // The result has the form imageIndex|trendIndex. Example: "2|5" stores 5 in imageIndex
            // and opens the images of trends[5] at position 2.
            imageIndex = Integer.parseInt(re.split("\\|")[1]);
            clickedView = view;
            Intent intent = new Intent(getActivity(), TouchImageViewActivity.class);
            intent.putExtra("images", trends.get(Integer.parseInt(re.split("\\|")[1])).getDynamic_img());
            intent.putExtra("position", Integer.parseInt(re.split("\\|")[0]));
            intent.putExtra("trend", trends.get(imageIndex));
            intent.putExtra("isUserTrend", false);
            // The shared-element name is entry 0-based [position] of the trend's "|"-separated
            // dynamic_img string; for "2|5" that is the third entry of trends[5].
            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    view,
                    trends.get(Integer.parseInt(re.split("\\|")[1])).getDynamic_img().split("\\|")[Integer.parseInt(re.split("\\|")[0])]).toBundle();
            ContextCompat.startActivity(getActivity(),
                    intent,
                    bundle
            );
        }
    }

    @RxSubscribe(code = 151, observeOnThread = EventThread.MAIN)
    public void down(String trendId) {
        // Joins the selected IDs with "|". For IDs 7, 9 and 12 this sends "7|9|12"; an empty
        // selection sends an empty string. The event argument is not read.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedTrends.size(); i++) {
            if (i == selectedTrends.size() - 1) {
                sb.append(selectedTrends.get(i).getId());
            } else {
                sb.append(selectedTrends.get(i).getId());
                sb.append("|");
            }
        }
        batchPresenter.fetch(sb.toString());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Selection must be cleared here because the first-page reply replaces trends, and old
        // selections would point at rows that are no longer shown.
        selectedTrends.clear();
        isCheckAll = false;
        checkAllText.setText("全选(0)");
        checkAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_check_n, 0, 0, 0);
        loadData(false, false);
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
    public void onFailure(String tag, String code, String message) {
        // Replies that arrive after the fragment is detached are dropped, since its views and
        // resources are no longer usable.
        if (isAdded()) {
            if (TextUtils.equals(tag, listTag)) {
                // A first-page failure shows the empty view; a load-more failure rolls page back
                // and shows the message.
                if (!isLoadMore) {
                    refreshLayout.finishRefresh(false);
                    showEmptyView(tag);
                } else {
                    refreshLayout.finishLoadMore(false);
                    page--;
                    showToast(message);
                }
            } else {
                // Batch failures only show the message.
                showToast(message);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String tag, Object obj) {
        if (isAdded()) {
            if (TextUtils.equals(tag, listTag)) {
                List<Trend> body = (List<Trend>) obj;
                // An empty first page shows the empty view and stops. An empty load-more page
                // rolls page back and continues, appending nothing.
                if (null == body || body.isEmpty()) {
                    if (!isLoadMore) {
                        refreshLayout.finishRefresh(true);
                        showEmptyView(tag);
                        return;
                    } else {
                        page--;  //没有更多数据时，page减一
                    }
                }
                // True only for a load-more page shorter than 10. For example, a load-more reply
                // of 4 items sets it, while a first page of 4 items does not.
                noMoreData = body != null && body.size() < 10 && isLoadMore;

                // Load-more replies are appended; all other replies replace the list with the
                // response.
                if (isLoadMore && !isRefresh) {
                    refreshLayout.finishLoadMore(true);
                    trends.addAll(body);
                } else {
                    refreshLayout.finishRefresh(true);
                    trends = body;
                }

                boolean hasMore;
                if (page == 1) {
                    hasMore = body.size() >= 10;
                } else {
                    hasMore = true;
                }

                // The adapter receives false for its three trailing flags here.
                showList(trends, isLoadMore, false, false, false);
            } else if (TextUtils.equals(tag, batchTag)) {
                ToastUtils.show("批量下架成功");
                // Posts RxBus event 30 with an empty string, then reloads page 1 with the
                // selection cleared.
                RxBus.getDefault().post(30, "");
                onRefresh(refreshLayout);
            }
        }
    }

    @RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
    public void reenter(Intent data) {
        // Copies the extras of the intent delivered with event code 5.
        reenterBundle = new Bundle(data.getExtras());
    }

    @RxSubscribe(code = 15, observeOnThread = EventThread.MAIN)
    public void refreshList(String tag) {
        // Event code 15 reloads the list through the same reset path as pull-to-refresh.
        onRefresh(refreshLayout);
    }
}
