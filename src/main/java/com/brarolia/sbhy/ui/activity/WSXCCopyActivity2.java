/*
 * Reuses the link screen of WSCopyActivity and swaps only its storage hooks. After super.initView
 * sets up the list, initView replaces the adapter with one for server links. loadHistory, still
 * called from the parent's onResume, fetches the list from the server, and remember posts the link
 * there. onSuccess reloads the list after any answer other than the list itself, so an add or a
 * delete shows once the server accepts it.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.WsUrlHistory2Adapter;
import com.brarolia.sbhy.bean.WsUrlSearchBean2;
import com.brarolia.sbhy.request.AddLink;
import com.brarolia.sbhy.request.DelLink;
import com.brarolia.sbhy.request.LinkListRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一键搬家 as the shop console opens it (with isNew true): the link screen of WSCopyActivity, with
 * the links kept on the server instead of the device's (getMoveLinkRecord); a link used is added
 * (operateMoveLink), a row's more icon deletes it (delMoveLink).
 */
public class WSXCCopyActivity2 extends WSCopyActivity {

    WsUrlHistory2Adapter linkAdapter;
    String listTag = "LinkListRequest";

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Keeps the parent's layout manager on list_rv and replaces only its adapter.
        linkAdapter = new WsUrlHistory2Adapter(this, this);
        ((RecyclerView) findViewById(R.id.list_rv)).setAdapter(linkAdapter);
    }

    @Override
    void loadHistory() {
        // Sends an empty parameter map.
        new LinkListRequest(listTag, this).fetch(new HashMap<>());
    }

    @Override
    void remember(String url) {
        Map<String, String> body = new HashMap<>();
        body.put("url", url);
        // Like the parent, uses the link as its own name.
        body.put("link_name", url);
        new AddLink("AddLink", this).submit(body);
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.item_history_rl) {
            urlEt.setText(((WsUrlSearchBean2) data).getUrl());
        } else if (v.getId() == R.id.more_iv) {
            // Deletes by the row's server id at once, without asking for confirmation; the list
            // reloads when the server answers.
            new DelLink("DelLink", this).submit(((WsUrlSearchBean2) data).getId());
        } else {
            // The back icon and move_tv go to the parent, whose move path calls this class's
            // remember.
            super.onItemClick(v, data);
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // Routes the list answer to the adapter; the add and delete answers fall through to the
        // reload below.
        if (listTag.equals(tag)) {
            linkAdapter.setItems((List<WsUrlSearchBean2>) data, false, false, false, false);
        } else {
            loadHistory();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // A failed add, delete or list load only shows its message and leaves the shown list
        // unchanged.
        showToast(message);
    }
}
