/*
 * Lists draw initiators in pages of ten and uses one form for both adding and editing. editingId
 * decides which: null sends an add, anything else sends an edit of that id. The more button picks
 * a row and opens a two-item sheet, whose choice returns on event 264 to fill the form or delete
 * the row. Any add, edit or delete success clears the form and reloads the list.
 */
package com.brarolia.sbhy.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.PrizePeopleAdapter;
import com.brarolia.sbhy.bean.PrizePeople;
import com.brarolia.sbhy.dialog.PickerListDialog;
import com.brarolia.sbhy.request.AddPrizePeopleRequest;
import com.brarolia.sbhy.request.DelPrizePeopleRequest;
import com.brarolia.sbhy.request.EditPrizePeopleRequest;
import com.brarolia.sbhy.request.PrizePeopleListPresenter;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发起人管理: the draw initiators (a WeChat account and a line of text), added, edited or deleted
 * here.
 */
public class PrizePeopleManagerActivity extends BaseListActivity<PrizePeople> {
    private EditText accountEdit, copywritingEdit;
    private PrizePeopleAdapter peopleAdapter;
    private PrizePeopleListPresenter listPresenter;
    private AddPrizePeopleRequest addRequest;
    private EditPrizePeopleRequest editRequest;
    private DelPrizePeopleRequest delRequest;
    private final String listTag = "PrizePeopleListPresenter";
    /**
     * The row whose more button was tapped last, which peopleAction acts on.
     */
    private PrizePeople picked;
    /**
     * Id of the initiator being edited. It is set by choosing 编辑 and cleared only after a non-list
     * success.
     */
    private String editingId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_people_manager;
    }

    @Override
    void init() {
        titleBar.setTitleTv("发起人管理");
        accountEdit = findViewById(R.id.account_et);
        copywritingEdit = findViewById(R.id.copywriting_et);
        ViewClickUtils.setOnClick(findViewById(R.id.save_tv), this);
        listPresenter = new PrizePeopleListPresenter(listTag, this);
        addRequest = new AddPrizePeopleRequest("AddPrizePeopleRequest", this);
        editRequest = new EditPrizePeopleRequest("EditPrizePeopleRequest", this);
        delRequest = new DelPrizePeopleRequest("DelPrizePeopleRequest", this);
        peopleAdapter = new PrizePeopleAdapter(this, this, false);
        recyclerView.setup(new LinearLayoutManager(this), this);
        recyclerView.setRecyclerViewAdapter(peopleAdapter);
    }

    @Override
    void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", "10");
        listPresenter.getPrizePeopleList(params);
    }

    @Override
    void setListData(List<PrizePeople> dataList, boolean isLoadMore, boolean isShowLoadMore, boolean isLastPage) {
        peopleAdapter.updateData(dataList, isLoadMore, false, isShowLoadMore, isLastPage);
    }

    @Override
    void onListItemClick(View v, Object bean) {
        if (v.getId() == R.id.save_tv) {
            Map<String, String> params = new HashMap<>();
            // type is sent as "2" for both an add and an edit.
            params.put("type", "2");
            params.put("account", accountEdit.getText().toString().trim());
            params.put("copywriting", copywritingEdit.getText().toString().trim());
            // Example: after choosing 编辑 on a row with id 7, save sends type, account, copywriting
            // and id=7 to the edit request. With no edit chosen, the same fields without an id go
            // to the add request.
            if (editingId == null) {
                addRequest.addPrizePeople(params);
            } else {
                params.put("id", editingId);
                editRequest.fetch(params);
            }
        } else if (v.getId() == R.id.more_iv) {
            picked = (PrizePeople) bean;
            // The sheet offers 编辑 and 删除 and answers on event 264 with the chosen position.
            new PickerListDialog(this, new String[]{"编辑", "删除"}, 1, 264).show();
        }
    }

    /** The initiator's sheet: 0 edits it in the form above, 1 deletes it. */
    @RxSubscribe(code = 264, observeOnThread = EventThread.MAIN)
    public void peopleAction(int position) {
        // Position 0 only loads the row into the form, and nothing is sent until save. Any other
        // position deletes the row at once.
        if (position == 0) {
            editingId = picked.getId();
            accountEdit.setText(picked.getAccount());
            copywritingEdit.setText(picked.getCopywriting());
        } else {
            delRequest.deletePrizePeople(picked.getId());
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, listTag)) {
            super.onSuccess(tag, data);
        } else {
            // Also reached after a delete, so deleting any row while editing drops the edit and
            // clears the form.
            editingId = null;
            accountEdit.setText("");
            copywritingEdit.setText("");
            onRefresh(recyclerView.getSmartRefreshLayout());
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        if (TextUtils.equals(tag, listTag)) {
            super.onFailure(tag, code, message);
        } else {
            // A failed add, edit or delete keeps editingId and the form, so saving again retries
            // the same operation.
            showToast(message);
        }
    }
}
