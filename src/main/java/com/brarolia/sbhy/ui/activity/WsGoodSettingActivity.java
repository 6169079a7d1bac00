/*
 * Copies the picked goods from the shared application list into its own list, shows them for
 * editing, and posts them all in one move request. Bus code 132 only tells the adapter to redraw
 * one position. The sure button puts each good's content, cover and photos into a JSON array that
 * is sent as a single data field. MovingDialog stays up until onSuccess or onFailure, and success
 * also posts bus code 30.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.WsxcMoveAdapter;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.WSXCBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.EditTitleDialog;
import com.brarolia.sbhy.dialog.MoveSuccessDialog;
import com.brarolia.sbhy.dialog.MovingDialog;
import com.brarolia.sbhy.request.MoveRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搬家设置: the goods read from the album ("url") are kept in AMTApplication.getWsxcList(); a
 * good's description can be edited (EditTitleDialog, answering on 132), then all are moved
 * (dynamicMove) behind MovingDialog, and MoveSuccessDialog tells how many.
 */
public class WsGoodSettingActivity extends BaseActivity2 {

    PublicTitle titleBar;
    TextView sureTv;
    WsxcMoveAdapter adapter;
    MovingDialog movingDialog;
    List<WSXCBean> goods = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("搬家设置");
        ((TextView) findViewById(R.id.hint_tv)).setText(getIntent().getStringExtra("url"));
        sureTv = findViewById(R.id.sure_tv);
        sureTv.setText("确认搬家");
        sureTv.setVisibility(View.VISIBLE);
        // The shared list holds plain Objects, so each entry is cast to WSXCBean as it is copied.
        for (Object good : AMTApplication.getWsxcList()) {
            goods.add((WSXCBean) good);
        }
        RecyclerView listRv = findViewById(R.id.list_rv);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WsxcMoveAdapter(this, this);
        listRv.setAdapter(adapter);
        // The adapter shows this same goods list, which is also the one the move request is built
        // from.
        adapter.setItems(goods);
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(sureTv, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.item_move) {
            // The row click passes its position as data, which the dialog gets as an int.
            new EditTitleDialog(this, (int) data).show();
        } else if (id == R.id.sure_tv) {
            JSONArray list = new JSONArray();
            try {
                for (WSXCBean good : goods) {
                    JSONObject item = new JSONObject();
                    item.put("content", good.getContent());
                    item.put("cover_img", good.getCover_img());
                    // A null photo list is sent as an empty array, so every item has a photo
                    // array; photos ["a","b"] become "photo":["a","b"].
                    item.put("photo", new JSONArray(good.getPhoto() == null ? new ArrayList<String>() : good.getPhoto()));
                    list.put(item);
                }
            } catch (JSONException e) {
                showToast(e.getMessage());
                // A JSONException stops here, before the dialog opens or any request is sent.
                return;
            }
            Map<String, String> params = new HashMap<>();
            // Sends the whole array as one string value, for example
            // data=[{"content":"…","cover_img":"…","photo":[]}].
            params.put("data", list.toString());
            // Opens the dialog before the request so that it is up while the request runs; both
            // result callbacks dismiss it.
            movingDialog = new MovingDialog(this, 0);
            movingDialog.show();
            new MoveRequest("MovePresenter", this).fetch(params);
        }
    }

    @RxSubscribe(code = 132, observeOnThread = EventThread.MAIN)
    public void titleEdited(Integer position) {
        // Redraws only the edited row; the position comes from the code-132 post.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        movingDialog.dismiss();
        // Posts code 30 with an empty payload to any bus listener after a successful move.
        RxBus.getDefault().post(30, "");
        // The count shown is goods.size(), the number of goods sent, not a number read from the
        // answer.
        new MoveSuccessDialog(this, "" + goods.size()).show();
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        movingDialog.dismiss();
        // The goods stay as they are after a failure, so pressing the button again resends them.
        showToast(message);
    }
}
