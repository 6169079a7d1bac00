/*
 * Lists the read goods by their text in a multiple-choice ListView and passes the checked ones on
 * through a shared application list. The checked state lives in the ListView, not in the goods.
 * Positions match goods one to one because contents is built in the same order. Each 下一步 tap
 * clears the shared list before refilling it, so going back and picking again replaces the earlier
 * pick instead of adding to it.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.WSXCBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键搬家: the goods of the album at the link ("url") that WSXCCopyActivity read ("goods"), with a
 * check box each; 下一步 puts the checked ones in AMTApplication.getWsxcList() and opens
 * WsGoodSettingActivity, which moves them.
 */
public class WSXCCopyWebActivity2 extends BaseActivity2 {

    PublicTitle titleBar;
    ListView listView;
    TextView nextTv;
    List<WSXCBean> goods = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wsxc_copy_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("一键搬家");
        listView = findViewById(R.id.list_lv);
        nextTv = findViewById(R.id.sure_tv);
    }

    @Override
    public void initData() {
        // Unchecked cast of the serialized extra that WSXCCopyActivity put under "goods".
        goods = (List<WSXCBean>) getIntent().getSerializableExtra("goods");
        List<String> contents = new ArrayList<>();
        // Builds the rows in goods order, so row i shows goods.get(i).getContent().
        for (WSXCBean good : goods) {
            contents.add(good.getContent());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, contents));
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(nextTv, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.sure_tv) {
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            // Clears the shared list first, so nothing from a previous pick stays in it.
            AMTApplication.getWsxcList().clear();
            for (int i = 0; i < goods.size(); i++) {
                // SparseBooleanArray.get gives false for rows never touched; with rows 0 and 2 of
                // 4 checked, only goods 0 and 2 are added, in that order.
                if (checked.get(i)) {
                    AMTApplication.getWsxcList().add(goods.get(i));
                }
            }
            // Opens the next screen even when nothing is checked, which then gets an empty shared
            // list.
            Intent intent = new Intent(this, WsGoodSettingActivity.class);
            intent.putExtra("url", getIntent().getStringExtra("url"));
            startActivity(intent);
        }
    }
}
