/*
 * Lets the user type an album link or pick one from the history, then moves on to reading it. The
 * history is reloaded in onResume, so a link saved on the way out shows when the user comes back.
 * remember and loadHistory are package-private hooks that WSXCCopyActivity2 overrides, while
 * onItemClick keeps the shared order: check for an empty link, save it, then open the next screen.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.WsUrlHistoryAdapter;
import com.brarolia.sbhy.bean.WsUrlSearchBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.database.WsUrlSearchDao;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * 一键搬家: the link of another shop's album, with the links used before (WsUrlSearchDao); a link
 * goes on to WSXCCopyActivity, which reads the album's goods.
 */
public class WSCopyActivity extends BaseActivity2 {

    PublicTitle titleBar;
    EditText urlEt;
    TextView moveTv;
    WsUrlHistoryAdapter historyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ws_copy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("一键搬家");
        urlEt = findViewById(R.id.url_et);
        moveTv = findViewById(R.id.move_tv);
        RecyclerView listRv = findViewById(R.id.list_rv);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new WsUrlHistoryAdapter(this, this);
        listRv.setAdapter(historyAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from WSXCCopyActivity, so a link remembered
        // on the way out is listed.
        loadHistory();
    }

    void loadHistory() {
        historyAdapter.setItems(WsUrlSearchDao.getInstance().query());
    }

    /**
     * Keeps a link that is used in the history.
     */
    void remember(String url) {
        WsUrlSearchBean link = new WsUrlSearchBean();
        link.setUrl(url);
        // Uses the link itself as its display name, since the screen asks for no separate name.
        link.setName(url);
        // Stores the time in epoch milliseconds.
        link.setTime(System.currentTimeMillis());
        WsUrlSearchDao.getInstance().insert(link);
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(moveTv, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.item_history_rl) {
            // Tapping a history row only fills the field; the user still has to press move to go
            // on.
            urlEt.setText(((WsUrlSearchBean) data).getUrl());
        } else if (id == R.id.move_tv) {
            // Trims the text, so a link of only spaces counts as empty and is refused.
            String url = urlEt.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                showToast("请输入相册链接");
                return;
            }
            // Saves the link before the album is read, so a link whose read later fails is kept
            // too.
            remember(url);
            Intent intent = new Intent(this, WSXCCopyActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
