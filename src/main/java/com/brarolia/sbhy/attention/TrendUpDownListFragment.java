/*
 * Shows one status bucket of trends, chosen by the "position" argument, with keyword search,
 * paging, pull-to-refresh, multi-select and batch actions. initView finds the views and registers
 * with RxBus; initData uses those views, so it must run after initView, and it builds the three
 * requests and wires the refresh layout and adapter. The first list load waits for onFirstVisible.
 * loadTrends records loadingMore, refreshing and the page, and onSuccess and onFailure use them to
 * append or replace rows. Selection lives in checkedTrends together with each Trend's check flag;
 * the add and delete buttons open a confirm dialog whose codes 157 and 145 match the RxBus
 * subscriptions of up() and del(), which send the selected ids joined with "|".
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
import com.brarolia.sbhy.adapter.TrendAdapter2;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.request.DynamicBatchDelRequest;
import com.brarolia.sbhy.request.DynamicBatchUpperDownRequest;
import com.brarolia.sbhy.request.DynamicUpperDownListRequest;
import com.brarolia.sbhy.util.KeyboardUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.TouchImageViewActivity;
import com.brarolia.sbhy.ui.activity.TrendDetailActivity;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrendUpDownListFragment extends BaseFragment2 implements OnRefreshListener {
	SmartRefreshLayout refreshLayout;
	RecyclerView recyclerView;
	TrendAdapter2 adapter;
	TextView emptyView;
	NestedScrollView emptyScroll;

	RelativeLayout searchLayout;
	EditText searchEt;
	ImageView searchClearIv;
	
	TextView checkNumTv;
	TextView addTv;
	TextView delTv;
	
	/**
	 * Status filter sent with every list request, read from the "position" argument.
	 */
	int status;
	
	String trendTag = "GetDynamicUpperDownListPresenter";
	DynamicUpperDownListRequest trendListPresenter;
	String upDownTag = "DynamicBatchUpperDownPresenter";
	DynamicBatchUpperDownRequest upDownPresenter;
	String deleteTag = "DynamicBatchDelPresenter";
	DynamicBatchDelRequest deletePresenter;
	
	List<Trend> trends = new ArrayList<>();
	int page = 1;
	boolean loadingMore = false;
	boolean hasMore;
	boolean hasNoMore;
	boolean refreshing = false;
	/**
	 * Toggled by the select-all button; unchecking one row clears it, but checking rows one by one
	 * never sets it.
	 */
	boolean allChecked = false;
	/**
	 * Selected trends, kept in step with each Trend's check flag and cleared on every refresh.
	 */
	List<Trend> checkedTrends = new ArrayList<>();
	/**
	 * While true, every load also sends the trimmed search text as content; the keyboard search
	 * action sets it and the clear button clears it.
	 */
	private boolean searching = false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_updown_trend;
	}

	@Override
	protected void initData() {
		
		Bundle bundle = getArguments();
		// A missing "position" argument gives status 1.
		status = bundle.getInt("position", 1);
		
		// Both batch buttons are shown for every status.
		delTv.setVisibility(View.VISIBLE);
		addTv.setVisibility(View.VISIBLE);
		addTv.setText("批量上架");
		
		deletePresenter = new DynamicBatchDelRequest(deleteTag, this);
		upDownPresenter = new DynamicBatchUpperDownRequest(upDownTag, this);
		trendListPresenter = new DynamicUpperDownListRequest(trendTag, this);
		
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
				loadTrends(true, false);
			}
		});
		refreshLayout.setOnRefreshListener(this);
		adapter = new TrendAdapter2(getActivity(), this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		ViewClickUtils.setOnClick(searchClearIv, this);
		ViewClickUtils.setOnClick(checkNumTv, this);
		ViewClickUtils.setOnClick(addTv, this);
		ViewClickUtils.setOnClick(delTv, this);
		
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the box has text; emptying the box by hand
				// leaves search mode on.
				if (s.length() > 0) {
					searchClearIv.setVisibility(View.VISIBLE);
				} else {
					searchClearIv.setVisibility(View.GONE);
				}
				
			}
		});

		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//只处理软键盘的搜索键
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// An empty keyword only shows a toast; a non-empty one turns search mode on
					// and reloads from page 1.
					if (TextUtils.isEmpty(searchEt.getText().toString())) {
						ToastUtils.show(getResources().getString(R.string.input_keywords));
					} else {
						//收起键盘
						KeyboardUtils.hideKeyboard(searchEt);
						searching = true;
						loadTrends(false, false);
						
					}
					// Returning true consumes the search key; any other action falls through to
					// the default handling.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void initView(View layout, Bundle savedInstanceState) {
		// Lets the @RxSubscribe methods below receive events; onDestroy undoes the registration.
		RxBus.getDefault().register(this);
		refreshLayout = layout.findViewById(R.id.swipeRefreshLayout);
		recyclerView = layout.findViewById(R.id.trend_rv);
		emptyScroll = layout.findViewById(R.id.nestedscrollview_empty);
		emptyView = layout.findViewById(R.id.public_empty_view);

		searchLayout = (RelativeLayout) layout.findViewById(R.id.search_rl);
		searchEt = (EditText) layout.findViewById(R.id.search_et);
		searchClearIv = (ImageView) layout.findViewById(R.id.search_clear_iv);
		
		checkNumTv = (TextView) layout.findViewById(R.id.check_num_tv);
		addTv = (TextView) layout.findViewById(R.id.add_tv);
		delTv = (TextView) layout.findViewById(R.id.del_tv);
		
		ViewBackgroundUtils.setRoundBackground(searchLayout, 0.0f, 0, 4, R.color.color_ffffff);
	}

	/**
	 * Same paging rule as the other list screens: load-more goes to page + 1, a plain load resets
	 * to page 1, and isRefresh alone keeps the current page.
	 */
	private void loadTrends(boolean isLoadMore, boolean isRefresh) {
		loadingMore = isLoadMore;
		refreshing = isRefresh;
		if (isLoadMore) {
			page++;
		} else {
			if ((!isRefresh))
				page = 1;
		}
		Map<String, String> map = new HashMap<>();
		map.put("page", page + "");
		map.put("limit", "10");
		map.put("status", status + "");
		// The keyword is read at each request, so a load-more uses whatever text is in the box at
		// that moment.
		if (searching) {
			map.put("content", searchEt.getText().toString().trim());
		}
		
		trendListPresenter.loadDynamicUpperDownList(map);
	}

	private void showTrendList(List<Trend> trends, boolean isLoadMore, boolean isRefresh, boolean hasPre, boolean hasNoMore) {
		refreshLayout.setVisibility(View.VISIBLE);
		
		emptyScroll.setVisibility(View.GONE);
		
		adapter.setTrends(trends, isLoadMore, isRefresh, hasPre, hasNoMore);
	}
	
	@Override
	public void onSuccess(String code, Object obj) {
		// Results that arrive after the fragment has been detached are ignored.
		if (isAdded()) {
			if (TextUtils.equals(code, trendTag)) {
				List<Trend> trendsTmp = (List<Trend>) obj;
				if (trendsTmp == null || trendsTmp.isEmpty()) {
					if (loadingMore) {
						page--;
					} else {
						refreshLayout.finishRefresh(true);
						showEmpty(code);
						return;
					}
				}
				// Example: a load-more that returns 6 rows sets hasNoMore; a full page of 10, or
				// any first load, leaves it false.
				hasNoMore = trendsTmp != null && trendsTmp.size() < 10 && loadingMore;
				// Load-more appends and ends the footer; any other load replaces the rows and ends
				// the header.
				if (loadingMore && !refreshing) {
					refreshLayout.finishLoadMore(true);
					trends.addAll(trendsTmp);
				} else {
					refreshLayout.finishRefresh(true);
					trends = trendsTmp;
				}
				boolean hasPre = page == 1 && trendsTmp.size() >= 10;
				showTrendList(trends, loadingMore, false, false, false);
			} else if (TextUtils.equals(code, upDownTag)) {//批量上/下架成功
				// Shows a fixed toast, posts code 30 with an empty payload, and reloads the list,
				// which also clears the selection.
				ToastUtils.show("批量上架成功");
				RxBus.getDefault().post(30, "");
				onRefresh(refreshLayout);
			} else if (TextUtils.equals(deleteTag, code)) {//批量删除成功
				ToastUtils.show("批量删除成功");
				onRefresh(refreshLayout);
			}
		}
	}

	@Override
	public void onFailure(String code, String what, String msg) {
		if (isAdded()) {
			if (TextUtils.equals(code, trendTag)) {
				// A failed first load shows the empty view; a failed load-more steps the page back
				// so the next attempt asks for the same page.
				if (!loadingMore) {
					refreshLayout.finishRefresh(false);
					showEmpty(code);
				} else {
					page--;
					refreshLayout.finishLoadMore(false);
					showToast(msg);
				}
			} else {
				showToast(msg);
			}
		}
	}

	@Override
	public void hideLoading(String code) {
		refreshLayout.finishRefresh();
	}

	@Override
	public void showLoading(String code) {

	}

	public void showEmpty(String code) {
		// The empty text tells a search with no hits apart from a status with no trends; the icon
		// is the same for both.
		if (searching) {
			emptyView.setText(R.string.no_search);
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
		} else {
			emptyView.setText(R.string.no_trend);
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
		}
		
		emptyScroll.setVisibility(View.VISIBLE);
		ViewClickUtils.setOnClick(emptyView, this);
		refreshLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		// Every reload clears the selection and resets the select-all label to zero with the
		// unchecked icon, so a later batch action cannot send ids chosen before the reload.
		checkedTrends.clear();
		allChecked = false;
		checkNumTv.setText("全选(0)");
		checkNumTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_check_n, 0, 0, 0);
		loadTrends(false, false);
	}
	
	@Override
	public void onItemClick(View v, Object object) {
		int id = v.getId();

		if (id == R.id.public_empty_view) {
			onRefresh(refreshLayout);
			
		} else if (id == R.id.search_clear_iv) {
			searching = false;
			searchEt.setText("");
			loadTrends(false, false);
			
		} else if (id == R.id.add_tv) {
			// At least one selection is needed, or only a toast appears; code 157 is the one up()
			// subscribes to, and "2" is set as the dialog's result.
			if (checkedTrends.size() <= 0) {
				ToastUtils.show("请选择要上架的动态");
			} else {
				showConfirmDialog(157, "确定要上架" + checkedTrends.size() + "件商品", getString(R.string.dialog_cancel), getString(R.string.dialog_sure), "2", true);
			}
		} else if (id == R.id.del_tv) {
			// Same check as above; code 145 is the one del() subscribes to.
			if (checkedTrends.size() <= 0) {
				ToastUtils.show("请选择要删除的动态");
			} else {
				showConfirmDialog(145, "删除后将不可恢复，确定要删除已选中的" + checkedTrends.size() + "件商品", getString(R.string.dialog_cancel), getString(R.string.dialog_sure), "2", true);
			}
		} else if (id == R.id.check_num_tv) {
			// If allChecked, every loaded row is unchecked and removed; otherwise each row not yet
			// selected is added once and checked. Example: 10 rows with 3 selected and allChecked
			// false give 10 selected and the checked icon, and the next tap gives 0.
			for (int i = 0; i < trends.size(); i++) {
				if (allChecked) {
					checkedTrends.remove(trends.get(i));
					trends.get(i).setCheck(false);
				} else {
					if (!checkedTrends.contains(trends.get(i))) {
						checkedTrends.add(trends.get(i));
					}
					trends.get(i).setCheck(true);
				}
			}
			checkNumTv.setText("全选(" + checkedTrends.size() + ")");
			if (trends.size() == checkedTrends.size()) {
				checkNumTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_check_p, 0, 0, 0);
			} else {
				checkNumTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_check_n, 0, 0, 0);
			}
			adapter.notifyDataSetChanged();
			// Flipped after the loop, so the loop acts on the state from before the tap.
			allChecked = !allChecked;
		} else if (id == R.id.check_iv) {
			// For this view the payload is the row position, not a Trend.
			int position = (int) object;
			Trend trend = trends.get(position);
			if (trend.isCheck()) {
				allChecked = false;
				trend.setCheck(false);
				checkedTrends.remove(trend);
			} else {
				trend.setCheck(true);
				checkedTrends.add(trend);
			}
			checkNumTv.setText("全选(" + checkedTrends.size() + ")");
			// The checked icon shows only when every loaded row is selected.
			if (trends.size() == checkedTrends.size()) {
				checkNumTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_check_p, 0, 0, 0);
			} else {
				checkNumTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_check_n, 0, 0, 0);
			}
			adapter.notifyItemChanged(position);
		} else if (id == R.id.trend_rl) {
			Trend trend = (Trend) object;
			Intent intent = new Intent(getActivity(), TrendDetailActivity.class);
			intent.putExtra("trendId", trend.getId());
			startActivity(intent);
		} else if (v.getId() == R.id.public_image_view) {
			//格式：图片下标|动态下标
			String context = (String) object;
			
			// Example: "2|5" means image 2 of trend 5, so the activity gets trend 5's image string
			// and start position 2, and the shared-element name is entry 2 of that image string
			// split on "|".
			trendIndex = Integer.parseInt(context.split("\\|")[1]);
			clickedView = v;
			Intent intent = new Intent(getActivity(), TouchImageViewActivity.class);
			intent.putExtra("images", trends.get(Integer.parseInt(context.split("\\|")[1])).getDynamic_img());
			intent.putExtra("position", Integer.parseInt(context.split("\\|")[0]));
			intent.putExtra("trend", trends.get(trendIndex));
			intent.putExtra("isUserTrend", false);
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, trends.get(Integer.parseInt(context.split("\\|")[1])).getDynamic_img().split("\\|")[Integer.parseInt(context.split("\\|")[0])]);
			Bundle bundle = options.toBundle();
			ContextCompat.startActivity(getActivity(), intent, bundle);
		}
	}
	
	private Bundle savedBundle;
	/**
	 * Keeps a copy of the extras of an Intent posted under code 5.
	 */
	@RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
	public void reenter(Intent data) {
		savedBundle = new Bundle(data.getExtras());
	}
	
	private int trendIndex;
	private View clickedView;
	/**
	 * Any event under code 15 reloads the list and clears the selection.
	 */
	@RxSubscribe(code = 15, observeOnThread = EventThread.MAIN)
	public void refreshList(String word) {
		onRefresh(refreshLayout);
	}
	
	private BaseDialog upDownDialog;
	/**
	 * A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
	 */
	public void showConfirmDialog(int code, String title, String hint, String sure, Object object, boolean autoDismiss) {
		if (upDownDialog == null || !upDownDialog.isShowing()) {
			upDownDialog = new BaseDialog(getActivity(), code, title, hint, sure, autoDismiss);
			upDownDialog.setResult(object);
			upDownDialog.show();
		}
	}
	
	@RxSubscribe(code = 145, observeOnThread = EventThread.MAIN)
	public void del(String word) {
		// Joins the selected ids with "|" and no trailing separator, so ids 4, 9 and 12 give
		// "4|9|12"; an empty selection sends an empty string.
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < checkedTrends.size(); i++) {
			if (i == checkedTrends.size() - 1) {
				stringBuffer.append(checkedTrends.get(i).getId());
			} else {
				stringBuffer.append(checkedTrends.get(i).getId());
				stringBuffer.append("|");
			}
		}
		deletePresenter.fetch(stringBuffer.toString());
	}

	@RxSubscribe(code = 157, observeOnThread = EventThread.MAIN)
	public void up(String word) {
		// Builds the same joined id string as del() and sends it to the batch up/down request.
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < checkedTrends.size(); i++) {
			if (i == checkedTrends.size() - 1) {
				stringBuffer.append(checkedTrends.get(i).getId());
			} else {
				stringBuffer.append(checkedTrends.get(i).getId());
				stringBuffer.append("|");
			}
		}
		upDownPresenter.fetch(stringBuffer.toString());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from RxBus so events stop reaching this fragment once it is destroyed.
		RxBus.getDefault().unregister(this);
	}

	@Override
	protected void onFirstVisible() {
		visible = true;
		//如果可见了
		loadTrends(false, false);
	}

	@Override
	protected void onInvisible() {
		visible = false;
	}

	@Override
	protected void onVisible() {
		visible = true;
		// On later shows, the list reloads only when needReload is set, and the flag is cleared
		// first.
		if (needReload) {
			needReload = false;
			loadTrends(false, false);
		}
	}

}
