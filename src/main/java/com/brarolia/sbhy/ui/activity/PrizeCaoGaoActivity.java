/*
 * Drafts are listed ten per page through the BaseListActivity hooks. A delete tap sends
 * DelPrizeDraft and reloads the list on success. An edit or row tap opens ReleasePrizeActivity
 * with the draft. Replies with any other tag go to the base class.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.PrizeAdapter2;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.request.DelPrizeDraft;
import com.brarolia.sbhy.request.PrizeCaoGaoListRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 草稿箱: the draws saved as drafts in ReleasePrizeActivity; one is opened there again to publish,
 * or deleted.
 */
public class PrizeCaoGaoActivity extends BaseListActivity<Prize> {
    private PrizeAdapter2 draftAdapter;
    private PrizeCaoGaoListRequest listRequest;
    private DelPrizeDraft delRequest;
    /**
     * This tag is compared in both onSuccess and onFailure to pick out delete replies.
     */
    private final String delTag = "DelPrizeDraft";

    @Override
    void init() {
        titleBar.setTitleTv("草稿箱");
        listRequest = new PrizeCaoGaoListRequest("PrizeCaoGaoListRequest", this);
        delRequest = new DelPrizeDraft(delTag, this);
        draftAdapter = new PrizeAdapter2(this, this, false);
        recyclerView.setup(new LinearLayoutManager(this), this);
        recyclerView.setRecyclerViewAdapter(draftAdapter);
    }

    @Override
    void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", "10");
        listRequest.fetch(params);
    }

    @Override
    void setListData(List<Prize> dataList, boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage) {
        draftAdapter.setPrizes(dataList, isLoadMore, false, isShowLoadMore, isLastPage);
    }

    @Override
    void onListItemClick(View v, Object bean) {
        if (v.getId() == R.id.del_tv) {
            // One request object serves every delete, and the delete is sent on the tap.
            delRequest.submit(((Prize) bean).getId());
        } else if (v.getId() == R.id.edit_tv || v.getId() == R.id.caogao_rl) {
            Intent intent = new Intent(this, ReleasePrizeActivity.class);
            intent.putExtra("prize", (Prize) bean);
            // The whole draft goes as the "prize" extra, with "isCopy" set to true.
            intent.putExtra("isCopy", true);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, delTag)) {
            showToast("已删除");
            // The list is reloaded so the deleted draft leaves it.
            onRefresh(recyclerView.getSmartRefreshLayout());
        } else {
            super.onSuccess(tag, data);
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        if (TextUtils.equals(tag, delTag)) {
            // A delete failure only shows its message, and list-load failures go to the base
            // class.
            showToast(message);
        } else {
            super.onFailure(tag, code, message);
        }
    }
}
