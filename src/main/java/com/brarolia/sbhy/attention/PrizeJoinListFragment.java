/*
 * Lists the entries joined for one prize task, ten per page, with pull-to-refresh and load-more.
 * loadJoinList sets the loadingMore and refreshing flags and the page, then sends task_id, page
 * and limit to LotterTaskJoinListRequest. onSuccess and onFailure read those same flags to append
 * or replace the shown rows, end the matching header or footer animation and step the page back.
 * When a first load is empty or fails, showEmpty swaps the list for a tappable empty view that
 * reloads from page 1.
 */
package com.brarolia.sbhy.attention;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.brarolia.sbhy.adapter.SeeAndJoinPrizeAdapter;
import com.brarolia.sbhy.view.base.BaseFragment;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.request.LotterTaskJoinListRequest;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrizeJoinListFragment extends BaseFragment implements OnRefreshListener {
	SmartRefreshLayout refreshLayout;
	RecyclerView recyclerView;
	SeeAndJoinPrizeAdapter adapter;
	TextView emptyTextView;
	NestedScrollView emptyScroll;

	boolean hasNoMore;
	boolean hasMore;
	
	String listTag = "GetLotterTaskJoinListPresenter";
	LotterTaskJoinListRequest presenter;
	
	/**
	 * Rows shown so far; a first-page load replaces this list and a load-more appends to it.
	 */
	List<Prize> prizes = new ArrayList<>();
	/**
	 * 1-based page of the last request; load-more raises it before sending and lowers it again on
	 * an empty or failed result.
	 */
	int page = 1;
	/**
	 * Written by every loadJoinList call and read by the callbacks, so the callbacks act on
	 * whichever request was sent last.
	 */
	boolean loadingMore = false;
	boolean refreshing = false;
	private String prizeId;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_join_prize;
	}

	@Override
	public void initData() {
		Bundle bundle = getArguments();
		prizeId = bundle.getString("prizeId");
	}

	@Override
	public void initListener() {

	}

	@Override
	protected void initView(View layout, Bundle savedInstanceState) {
		presenter = new LotterTaskJoinListRequest(listTag, this);
		
		emptyScroll = layout.findViewById(R.id.nestedscrollview_empty);
		emptyTextView = layout.findViewById(R.id.public_empty_view);
		recyclerView = layout.findViewById(R.id.rv);
		refreshLayout = layout.findViewById(R.id.myswiperefresh);
		ViewBackgroundUtils.setRoundBackground(refreshLayout, 0.0f, 0, 6, R.color.color_ffffff);
		refreshLayout.setRefreshHeader(new TitledRefreshHeader(getActivity()));//自定义头
		RefreshHeader header = refreshLayout.getRefreshHeader();
		if (header instanceof TitledRefreshHeader) {
			((TitledRefreshHeader) header).setTitle("SBHY");
		}
		refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
		refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(getActivity()));
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadJoinList(true, false);
			}
		});
		refreshLayout.setOnRefreshListener(this);
		adapter = new SeeAndJoinPrizeAdapter(getActivity(), this, 2);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		
		prizeId = getArguments().getString("prizeId");
		loadJoinList(false, false);
		
	}

	/**
	 * isLoadMore moves to the next page; otherwise page 1 is used unless isRefresh is true, in
	 * which case the current page is resent. Example: after pages 1 and 2, load-more asks for page
	 * 3, and a pull-down asks for page 1 again because onRefresh passes false for both flags.
	 */
	private void loadJoinList(boolean isLoadMore, boolean isRefresh) {
		loadingMore = isLoadMore;
		refreshing = isRefresh;
		if (isLoadMore) {
			page++;
		} else {
			if ((!isRefresh))
				page = 1;
		}
		Map<String, String> map = new HashMap<>();
		map.put("task_id", prizeId);
		
		map.put("page", page + "");
		// The limit of 10 matches the size-10 checks in onSuccess.
		map.put("limit", "10");

		presenter.fetch(map);
	}

	@Override
	public void onFailure(String code, String what, String msg) {
		if (TextUtils.equals(code, listTag)) {
			// A failed first page shows the empty view (a tap on it retries). A failed load-more
			// keeps the rows shown.
			if (!loadingMore) {
				refreshLayout.finishRefresh(false);
				showEmpty(code);
			} else {
				refreshLayout.finishLoadMore(false);
				page--;
				showToast(msg);
			}
		} else {
			// Results for any other tag only show the message.
			showToast(msg);
		}
	}

	@Override
	public void hideLoading(String code) {
		// Ends the pull-down animation whenever the base reports that loading has finished.
		refreshLayout.finishRefresh();
	}

	@Override
	public void showLoading(String code) {

	}

	@Override
	public void onSuccess(String code, Object obj) {
		if (TextUtils.equals(code, listTag)) {
			List<Prize> prizesTmp = (List<Prize>) obj;
			// On an empty or null page during load-more, the footer stops and the page steps back
			// so the next load-more asks for the same page again; on a first load, the empty view
			// replaces the list and nothing more runs.
			if (prizesTmp == null || prizesTmp.isEmpty()) {
				if (loadingMore) {
					refreshLayout.finishLoadMore(true);
					page--;
				} else {
					refreshLayout.finishRefresh(true);
					//没有数据
					showEmpty(code);
					return;
				}
			}
			
			// Example: a load-more that returns 4 rows makes hasMore true, so the adapter gets
			// false as its last argument; a first page of 4 rows leaves hasMore false, so the
			// adapter gets true.
			hasMore = prizesTmp != null && prizesTmp.size() < 10 && loadingMore;
			
			// Only load-more appends; any other load makes the field refer to the list the
			// presenter returned.
			if (loadingMore && !refreshing) {
				refreshLayout.finishLoadMore();
				prizes.addAll(prizesTmp);
			} else {
				prizes = prizesTmp;
			}
			
			// True past page 1 or when the page is full: page 1 with 10 rows gives true, page 1
			// with 7 rows gives false.
			boolean hasPre = page != 1 || prizesTmp.size() >= 10;
			
			showPrizeList(prizes, loadingMore, false, hasPre, !hasMore);
		}
	}

	private void showPrizeList(List<Prize> prizes, boolean isLoadMore, boolean isRefresh, boolean hasPre, boolean hasNoMore) {
		refreshLayout.setVisibility(View.VISIBLE);
		
		emptyScroll.setVisibility(View.GONE);
		
		adapter.setData(prizes, isLoadMore, isRefresh, hasPre,hasNoMore);
	}

	/**
	 * Hides the list, shows the no-data text and icon, and registers the text for clicks so that
	 * onItemClick can retry.
	 */
	public void showEmpty(String code) {
		emptyTextView.setText(R.string.no_join_prize);
		emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
		emptyScroll.setVisibility(View.VISIBLE);
		ViewClickUtils.setOnClick(emptyTextView, this);
		refreshLayout.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		// A pull-down reloads from page 1 instead of refreshing the current page.
		loadJoinList(false, false);
	}

	@Override
	public void onItemClick(View v, Object object) {
		int id = v.getId();

		// The empty view is the only click handled here, and it reruns the refresh path.
		if (id == R.id.public_empty_view) {
			onRefresh(refreshLayout);
			return;
		}
	}
}
