/*
 * Shows a paged, searchable list of prize goods and lets the user add, edit, delete or, in the
 * mode read from the "isJiang" extra, pick one and post it back. Pull-to-refresh, load-more,
 * search and bus events all go through loadData, which records the request mode in fields and
 * calls the list loader. The loader answers through onSuccess or onFailure, and the listTag and
 * deleteTag strings tell the two requests apart. These callbacks read the mode fields to either
 * replace or extend prizeList, or to show the empty view. RxBus registration in initData is undone
 * in onDestroy.
 */
package com.brarolia.sbhy.ui.activity;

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
import com.brarolia.sbhy.adapter.PrizeGoodAdapter;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.UploadPrizeGoodDialog;
import com.brarolia.sbhy.request.DelPrizeGoodRequest;
import com.brarolia.sbhy.request.PrizeGoodListLoader;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.KeyboardUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import com.scwang.smart.refresh.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//抽奖商品库
public class PrizeGoodListActivity extends BaseActivity2 implements OnRefreshListener {
  SmartRefreshLayout refreshLayout;

  RecyclerView recyclerView;

  NestedScrollView emptyContainer;

  TextView emptyView;

  PublicTitle titleBar;

  RelativeLayout addGoodLayout;
  PrizeGoodAdapter adapter;
  DelPrizeGoodRequest deletePresenter;
  PrizeGoodListLoader listPresenter;

  RelativeLayout searchLayout;

  EditText searchEdit;

  ImageView searchClearIv;

  /**
   * 1-based page of the last list request; load-more increments it before the request and undoes
   * the increment when that page fails or comes back empty.
   */
  int pageNo = 1;
  /**
   * loadMore and keepPage hold the mode of the latest loadData call, because the success and
   * failure callbacks carry no mode of their own.
   */
  boolean noMoreData, loadMore = false, loading, keepPage = false;
  List<Prize> prizeList = new ArrayList<>();
  String deleteTag = "DelPrizeGoodPresenter";
  String listTag = "PrizeGoodListPresenter";
  private boolean searching = false;

  private boolean jiangMode = false;

  /**
   * The limit of 10 here must match the size-10 checks in onSuccess, which use a short page to
   * decide that no more data exists.
   */
  private void loadData(final boolean loadMore, boolean keepPage) {
    this.loadMore = loadMore;
    this.keepPage = keepPage;
    if (loadMore) {
      pageNo++;
    } else {
      // Refresh with keepPage set reloads the current page instead of going back to page 1.
      if (!keepPage) {
        pageNo = 1;
      }
    }
    Map<String, String> map = new HashMap<String, String>();
    map.put("page", pageNo + "");
    map.put("limit", 10 + "");
    //搜索关键字
    if (searching) {
      map.put("content", searchEdit.getText().toString().trim());
    }
    listPresenter.loadPrizeGoodList(map);
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    loadData(false, false);
  }

  @Override
  public void showLoading(String cmd) {
  }

  @Override
  public void hideLoading(String cmd) {
    // Ends the pull-to-refresh animation when the loader reports that it is done.
    refreshLayout.finishRefresh();
  }

  /**
   * Makes the list visible again after showEmpty has hidden it, then passes every flag on to the
   * adapter unchanged.
   */
  private void showList(List<Prize> list, boolean keepPage, boolean scollToTop, boolean coverLoading, boolean loadMore) {
    refreshLayout.setVisibility(View.VISIBLE);
    emptyContainer.setVisibility(View.GONE);
    adapter.setPrizes(list, keepPage, scollToTop, coverLoading, loadMore);
  }

  //显示空视图
  public void showEmpty(String cmd) {
    //空数据
    if (searching) {
      emptyView.setText(R.string.no_search);
      emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
    } else {
      emptyView.setText("暂无抽奖商品库~");
      emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
    }
    emptyContainer.setVisibility(View.VISIBLE);
    // Lets a tap on the empty view retry by refreshing from page 1.
    ViewClickUtils.setOnClick(emptyView, this);
    refreshLayout.setVisibility(View.GONE);
  }

  @Override
  public void onFailure(String cmd, String code, String msg) {
    if (!isFinishing()) {
      if (TextUtils.equals(cmd, listTag)) {
        // A failed first page or refresh swaps the list for the empty view.
        if (!loadMore) {
          refreshLayout.finishRefresh(false);
          showEmpty(cmd);
        } else {
          refreshLayout.finishLoadMore(false);
          // Undoes the increment from loadData, so the next load-more asks for the same page
          // again.
          pageNo--;
          //底部显示加载更多失败视图
          showToast(msg);
        }
      } else {
        showToast(msg);
      }
    }
  }

  @Override
  public void onSuccess(String cmd, Object data) {
    if (!isFinishing()) {
      if (TextUtils.equals(cmd, listTag)) {
        List<Prize> list = (List<Prize>) data;
        if (list != null && !list.isEmpty()) {
          if (loadMore) {
            refreshLayout.finishLoadMore(true);
          }
        } else {
          // An empty first page shows the empty view and stops here, leaving the old prizeList as
          // it was.
          if (!loadMore) {
            refreshLayout.finishRefresh(true);
            showEmpty(cmd);
            return;
          } else {
            refreshLayout.finishLoadMore(true);
            // An empty load-more page undoes the increment, so noMoreData becomes true below
            // because 0 is less than 10.
            pageNo--;
            //无更多数据
          }
        }
        // Only a load-more page with fewer than 10 items ends paging; for example, 4 items on page
        // 3 make noMoreData true, and the adapter then gets false for its load-more flag.
        noMoreData = list != null && list.size() < 10 && loadMore;
        // Load-more pages are appended; a refresh replaces the whole list with the returned one.
        if (loadMore && !keepPage) {
          prizeList.addAll(list);
        } else {
          prizeList = list;
        }
        // A first page with fewer than 10 items, for example 7, counts as the bottom, so the
        // adapter is told not to cover it with a loading footer.
        boolean isBottom = pageNo == 1 && list.size() < 10 ? true : false;
        showList(prizeList, loadMore, false, !isBottom, !noMoreData);
      } else if (TextUtils.equals(cmd, deleteTag)) {
        ToastUtils.show("已删除");
        // After a delete the list reloads from page 1 so the removed item disappears.
        onRefresh(refreshLayout);
      }
    }
  }

  @Override
  public void onItemClick(View v, Object result) {
    switch (v.getId()) {
      case R.id.public_title_left:
        finish();
        break;
      case R.id.public_title_right:
        // The confirm button is set up only in jiangMode; it sends the chosen prize on bus code
        // 233 and closes the screen.
        if (selectedPrize == null) {
          ToastUtils.show("请选择要导入的抽奖商品");
          return;
        }
        RxBus.getDefault().post(233, selectedPrize);
        finish();
        break;
      case R.id.search_clear_iv:
        // Clearing the search drops the keyword and reloads page 1 without a filter.
        searching = false;
        searchEdit.setText("");
        loadData(false, false);
        break;
      case R.id.public_empty_view:
        onRefresh(refreshLayout);
        break;
      case R.id.add_good_rl:
        // The dialog carries code 275, which addGood below subscribes to.
        new UploadPrizeGoodDialog(this, 275).showDialog();
        break;
      case R.id.good_rl:
        selectedPrize = (Prize) result;
        Intent intent = new Intent(this, AddPrizeGoodActivity.class);
        intent.putExtra("PrizeGood", selectedPrize);
        startActivity(intent);
        break;
      case R.id.edit_tv:
        selectedPrize = (Prize) result;
        intent = new Intent(this, AddPrizeGoodActivity.class);
        intent.putExtra("PrizeGood", selectedPrize);
        startActivity(intent);
        break;
      case R.id.del_tv:
        selectedPrize = (Prize) result;
        // Uses code 276, the same code that clear subscribes to; the prize to delete stays in
        // selectedPrize until that event arrives.
        showConfirmDialog(276, "确定要删除该抽奖商品吗？", getString(R.string.dialog_cancel), getString(R.string.dialog_sure), "2");
        break;
      case R.id.check_iv:
        selectedPrize = (Prize) result;
        // Clears the check on every item and marks only the tapped prize, so at most one stays
        // selected.
        for (int i = 0; i < prizeList.size(); i++) {
          prizeList.get(i).setCheck(false);
          selectedPrize.setCheck(true);
          adapter.notifyDataSetChanged();
        }
        break;
    }
  }

  private Prize selectedPrize;

  private BaseDialog confirmDialog;

  //确定弹框
  public void showConfirmDialog(int eventCode, String content, String leftBtn, String rightBtn, Object result) {
    // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
    if (confirmDialog == null || !confirmDialog.isShowing()) {
      confirmDialog = new BaseDialog(this, eventCode, content, leftBtn, rightBtn, true);
      confirmDialog.setResult(result);
      confirmDialog.setTitleVisibility(View.VISIBLE);
      confirmDialog.show();
    }
  }

  @RxSubscribe(code = 275, observeOnThread = EventThread.MAIN)
  public void addGood(int good) {
    if (good == 0) {
      ActivityUtils.startActivity(PrizeGoodListActivity.this, AddPrizeGoodAutoActivity.class,false);
    }else if (good == 1){
      ActivityUtils.startActivity(PrizeGoodListActivity.this, AddPrizeGoodActivity.class,false);
    }
  }

  @RxSubscribe(code = 276, observeOnThread = EventThread.MAIN)
  public void clear(String event) {
    // Deletes whichever prize the last del_tv tap stored.
    deletePresenter.deletePrizeGood(selectedPrize.getId());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    RxBus.getDefault().unregister(this);
  }

  @RxSubscribe(code = 255, observeOnThread = EventThread.MAIN)
  public void refresh(String event) {
    onRefresh(refreshLayout);
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_prize_caogao_add;
  }

  @Override
  protected int getTitleBarType() {
    return 0;
  }

  @Override
  public void initData() {
    // Registers for the @RxSubscribe handlers and builds both loaders before the first load, which
    // needs listPresenter. It also relies on titleBar having been found in initView.
    RxBus.getDefault().register(this);
    deletePresenter = new DelPrizeGoodRequest(deleteTag, this);
    listPresenter = new PrizeGoodListLoader(listTag, this);
    loadData(false, false);
    if (jiangMode) {
      titleBar.setRightText(0, "确定");
      titleBar.getRightTv().setTextSize(13);
      titleBar.getRightTv().setTextColor(getResources().getColor(R.color.color_ffffff));
      titleBar.getRightTv().setPadding(ScreenUtils.dp2px(14), ScreenUtils.dp2px(8), ScreenUtils.dp2px(14), ScreenUtils.dp2px(8));
      ViewBackgroundUtils.setRoundBackground(titleBar.getRightTv(), 0.0F, 0, 3, R.color.color_f44c4c);
    }
  }

  @Override
  public void initListener() {
    ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    ViewClickUtils.setOnClick(titleBar.getRightTv(), this);
    ViewClickUtils.setOnClick(searchClearIv, this);
    ViewClickUtils.setOnClick(addGoodLayout, this);

    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The clear icon shows only while the search box has text.
        if (editable.length() > 0) {
          searchClearIv.setVisibility(View.VISIBLE);
        } else {
          searchClearIv.setVisibility(View.GONE);
        }
      }
    });
    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId,
                                    KeyEvent event) {
        //按ENTER键
        boolean flag = (actionId == EditorInfo.IME_ACTION_SEND
            || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
            || actionId == EditorInfo.IME_ACTION_SEARCH
            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
        if (flag) {
          //处理事件
          if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            ToastUtils.show(getResources().getString(R.string.input_keywords));
          } else {
            KeyboardUtils.hideKeyboard(searchEdit);
            searching = true;
            loadData(false, false);
          }
          return true;
        }
        return false;
      }
    });
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // Read before the adapter is built, because the adapter takes the mode in its constructor.
    jiangMode = getIntent().getBooleanExtra("isJiang", false);
    adapter = new PrizeGoodAdapter(this,this,jiangMode);

    titleBar = findViewById(R.id.public_title_fl);
    addGoodLayout = findViewById(R.id.add_good_rl);
    recyclerView = findViewById(R.id.people_rv);
    refreshLayout = findViewById(R.id.myswiperefresh);
    emptyContainer = findViewById(R.id.nestedscrollview_empty);
    emptyView = findViewById(R.id.public_empty_view);
    searchLayout = findViewById(R.id.search_rl);
    searchEdit = findViewById(R.id.search_et);
    searchClearIv = findViewById(R.id.search_clear_iv);

    titleBar.setTitleTv("抽奖商品库");
    titleBar.setDefaultStyle();
    refreshLayout.setRefreshHeader(new TitledRefreshHeader(this));
    RefreshHeader header = refreshLayout.getRefreshHeader();
    if (header instanceof TitledRefreshHeader) {
      ((TitledRefreshHeader) header).setTitle("SBHY");
    }
    refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
    refreshLayout.setRefreshFooter(new ClassicsFooter(this));
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more increments pageNo inside loadData and appends the results in onSuccess.
        loadData(true, false);
      }
    });
    refreshLayout.setOnRefreshListener(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setHasFixedSize(false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    ViewBackgroundUtils.setRoundBackground(searchLayout, 0.0F, 0, 4, R.color.color_ffffff);
  }

}
