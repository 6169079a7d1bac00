/*
 * Lists, adds and deletes prize introductions in pages of ten on the base list screen. The form's
 * title and text go out as one upload, and a delete goes out by item id. A success of either
 * clears the form and reloads the list. List responses and list failures go to the base class by
 * tag, while other failures only show a toast.
 */
package com.brarolia.sbhy.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.PrizeJieSaoAdapter;
import com.brarolia.sbhy.bean.PrizeJieSao;
import com.brarolia.sbhy.request.DelPrizeJieSaoRequest;
import com.brarolia.sbhy.request.PrizeJieSaoListPresenter;
import com.brarolia.sbhy.request.PrizeJieSaoUploadRequest;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 奖品介绍管理: the prize introductions shown on a draw's page; one is added here as a title and a
 * text (a text item, type 1) or deleted.
 */
public class PrizeJieSaoManagerActivity extends BaseListActivity<PrizeJieSao> {
    private EditText titleEdit, contentEdit;
    private PrizeJieSaoAdapter jieSaoAdapter;
    /**
     * Its tag is the only one that onSuccess and onFailure compare against, so the upload and
     * delete requests share the other branch.
     */
    private PrizeJieSaoListPresenter listPresenter;
    private PrizeJieSaoUploadRequest uploadRequest;
    private DelPrizeJieSaoRequest delRequest;
    private final String listTag = "PrizeJieSaoListPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_jiesao_manager;
    }

    @Override
    void init() {
        titleBar.setTitleTv("奖品介绍");
        titleEdit = findViewById(R.id.title_et);
        contentEdit = findViewById(R.id.content_et);
        ViewClickUtils.setOnClick(findViewById(R.id.save_tv), this);
        listPresenter = new PrizeJieSaoListPresenter(listTag, this);
        uploadRequest = new PrizeJieSaoUploadRequest("PrizeJieSaoUploadRequest", this);
        delRequest = new DelPrizeJieSaoRequest("DelPrizeJieSaoRequest", this);
        jieSaoAdapter = new PrizeJieSaoAdapter(this, this, false, "");
        recyclerView.setup(new LinearLayoutManager(this), this);
        recyclerView.setRecyclerViewAdapter(jieSaoAdapter);
    }

    @Override
    void loadPage(int page) {
        // The base class passes the page number, and both page and limit go to the server as
        // strings.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", "10");
        listPresenter.getPrizeJieSaoList(params);
    }

    @Override
    void setListData(List<PrizeJieSao> dataList, boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage) {
        jieSaoAdapter.setItems(dataList, isLoadMore, false, isShowLoadMore, isLastPage);
    }

    @Override
    void onListItemClick(View v, Object bean) {
        if (v.getId() == R.id.save_tv) {
            ObjectMapper mapper = new ObjectMapper();
            // The data field is a JSON array holding one text item. Title "A" and text "B" give
            // title=A and data=[{"type":1,"data":"B"}]. Both fields are trimmed, and empty ones
            // are sent as they are.
            ObjectNode item = mapper.createObjectNode().put("type", 1).put("data", contentEdit.getText().toString().trim());
            Map<String, String> params = new HashMap<>();
            params.put("title", titleEdit.getText().toString().trim());
            params.put("data", mapper.createArrayNode().add(item).toString());
            // No files are sent: the file map is empty and everything goes in the form fields.
            uploadRequest.uploadPrizeJieSao(new HashMap<>(), params);
        } else if (v.getId() == R.id.del_tv) {
            // A delete row passes its PrizeJieSao as bean, and only its id goes to the server.
            delRequest.deletePrizeJieSao(((PrizeJieSao) bean).getId());
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, listTag)) {
            super.onSuccess(tag, data);
        } else {
            // Reached after an upload or a delete: the form is cleared and the list reloaded
            // through onRefresh so the change shows.
            titleEdit.setText("");
            contentEdit.setText("");
            onRefresh(recyclerView.getSmartRefreshLayout());
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        if (TextUtils.equals(tag, listTag)) {
            super.onFailure(tag, code, message);
        } else {
            // Upload and delete failures keep the form text, so the user can retry.
            showToast(message);
        }
    }
}
