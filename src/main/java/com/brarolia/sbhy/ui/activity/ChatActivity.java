/*
 * Shows a locally stored conversation and adds to it. showChats reads every message for the userId
 * extra from ChatHistoryDao, hands them to the adapter and scrolls to the last one. Sending builds
 * a ChatBean, inserts it and calls showChats again, so the list always shows what is in the
 * database rather than an in-memory copy. Nothing in this code sends the message anywhere else.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.ChatAdapter;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.ChatBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.database.ChatHistoryDao;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天 with the merchant of extra "userId" (title: extra "name"). The conversation is kept on the
 * device (ChatHistoryDao); what I send shows on the right (type 2).
 */
public class ChatActivity extends BaseActivity2 {

    PublicTitle titleBar;
    RecyclerView chatList;
    EditText chatEdit;
    TextView sendText;
    ChatAdapter chatAdapter;
    String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv(getIntent().getStringExtra("name"));
        chatList = findViewById(R.id.chat_rv);
        chatEdit = findViewById(R.id.chat_et);
        sendText = findViewById(R.id.send_tv);
        chatAdapter = new ChatAdapter(this, this);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.setAdapter(chatAdapter);
    }

    @Override
    protected void initData() {
        showChats();
    }

    @Override
    protected void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(sendText, this);
    }

    private void showChats() {
        List<ChatBean> chats = ChatHistoryDao.getInstance().query(userId);
        chatAdapter.setChats(chats);
        // Guards the scroll: a null result would throw, and an empty one would give position -1.
        if (chats != null && chats.size() > 0) {
            chatList.scrollToPosition(chats.size() - 1);
        }
    }

    @Override
    public void onItemClick(View view, Object data) {
        switch (view.getId()) {
            case R.id.public_title_left:
                finish();
                break;
            case R.id.send_tv:
                String content = chatEdit.getText().toString().trim();
                // Blank input, after trimming spaces, is dropped without a toast.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                ChatBean chat = new ChatBean();
                chat.setContent(content);
                // With no user info loaded, the head image falls back to an empty string instead
                // of failing.
                chat.setHead(AMTApplication.getUserInfo() == null ? "" : AMTApplication.getUserInfo().getHeadImg());
                // The pattern gives a 19-character local timestamp of year-month-day
                // hours:minutes:seconds, and Locale.CHINA fixes the digits and separators.
                chat.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                chat.setUserId(userId);
                chat.setType(2);
                ChatHistoryDao.getInstance().insert(chat);
                // The input is cleared only after the insert, and then the list is reloaded from
                // the database.
                chatEdit.setText("");
                showChats();
                break;
        }
    }
}
