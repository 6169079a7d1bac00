/*
 * Lists the current user's goods ten per page, filtered by the search text, and lets the user
 * check one and import it into the prize library. BaseListActivity drives the list hooks init,
 * loadPage, setListData and onListItemClick. The import result is handled here by its tag, and
 * every other result is passed to the superclass. A successful import posts 255; when the isJiang
 * extra is true it also posts the result, converted to a Prize, on 233 before closing.
 */
package com.brarolia.sbhy.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.TrendCheckAdapter;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.request.AddPrizeGoodAuto;
import com.brarolia.sbhy.request.UserTrendListRequest;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导入商品: pick one of my goods (trends, searched by keyword) and import it into the prize-goods
 * library (255). With extra isJiang the imported good also goes to PrizeGoodSetActivity as the
 * prize it is setting (233).
 */
public class AddPrizeGoodAutoActivity extends BaseListActivity<Trend> {
    private EditText searchEdit;
    private TrendCheckAdapter trendAdapter;
    private UserTrendListRequest listRequest;
    private AddPrizeGoodAuto addRequest;
    private final String addTag = "AddPrizeGoodAuto";
    /**
     * The list last handed to setListData; the Integer positions from the adapter index into it.
     */
    private List<Trend> trends;
    private Trend checked;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_prize_good_auto;
    }

    @Override
    void init() {
        titleBar.setTitleTv("导入商品");
        titleBar.setRightText(0, "确定");
        ViewClickUtils.setOnClick(titleBar.getRightTv(), this);
        searchEdit = findViewById(R.id.search_et);
        // Any editor action, whatever its actionId, restarts the list through onRefresh and is
        // consumed by returning true.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onRefresh(recyclerView.getSmartRefreshLayout());
                return true;
            }
        });
        listRequest = new UserTrendListRequest("UserTrendListRequest", this);
        addRequest = new AddPrizeGoodAuto(addTag, this);
        trendAdapter = new TrendCheckAdapter(this, this);
        recyclerView.setup(new LinearLayoutManager(this), this);
        recyclerView.setRecyclerViewAdapter(trendAdapter);
    }

    @Override
    void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", "10");
        params.put("user_id", AMTApplication.getUserInfo().getUserId());
        // A blank or all-space search leaves content out of the request, so the unfiltered list
        // loads.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            params.put("content", searchEdit.getText().toString().trim());
        }
        listRequest.loadUserTrendList(params);
    }

    @Override
    void setListData(List<Trend> dataList, boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage) {
        trends = dataList;
        trendAdapter.setTrends(dataList, isLoadMore, false, isShowLoadMore, isLastPage);
    }

    @Override
    void onListItemClick(View v, Object bean) {
        // The title's 确定 button also reaches this method; with nothing checked it only shows a
        // toast.
        if (v.getId() == R.id.public_title_right) {
            if (checked == null) {
                showToast("请选择要导入的商品");
            } else {
                addRequest.submit(checked.getId());
            }
        } else if (bean instanceof Integer) {
            // Single choice: every flag is cleared before the tapped one is set, and
            // notifyDataSetChanged redraws all rows.
            for (Trend trend : trends) {
                trend.setCheck(false);
            }
            checked = trends.get((int) bean);
            checked.setCheck(true);
            trendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, addTag)) {
            showToast("已导入奖品库");
            RxBus.getDefault().post(255, "");
            if (getIntent().getBooleanExtra("isJiang", false)) {
                // Jackson's convertValue turns the response object into a Prize, so the response
                // fields must map onto Prize's properties. 255 is posted first in either case.
                RxBus.getDefault().post(233, new ObjectMapper().convertValue(data, Prize.class));
            }
            finish();
        } else {
            // List loading results are left to BaseListActivity.
            super.onSuccess(tag, data);
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        if (TextUtils.equals(tag, addTag)) {
            showToast(message);
        } else {
            super.onFailure(tag, code, message);
        }
    }
}
