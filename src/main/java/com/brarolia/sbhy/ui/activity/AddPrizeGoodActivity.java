/*
 * Creates or edits a prize good from a name and picked pictures. The image button opens
 * PhotoActivity with the number of pictures still allowed and RxBus code 256; the picked paths
 * arrive in imagesPicked and build up in paths. Save sends the pictures as img1, img2 and so on,
 * together with the name, and adds the good's id and existing photo when editing. A success posts
 * 255 and closes the screen.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.AddPrizeGood;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加抽奖商品: a prize good of the library by hand, its name and pictures (PhotoActivity); with
 * extra PrizeGood (a Prize) that good is edited, its pictures kept. A save posts 255.
 */
public class AddPrizeGoodActivity extends BaseActivity2 {
    private Prize good;
    private EditText nameEdit;
    private TextView imageText;
    /**
     * Local file paths in pick order. Entries are only ever added, so repeated picks keep growing
     * the list.
     */
    private final List<String> paths = new ArrayList<>();
    private AddPrizeGood request;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_prize_good;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        good = (Prize) getIntent().getSerializableExtra("PrizeGood");
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv(good == null ? "添加抽奖商品" : "编辑抽奖商品");
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        nameEdit = findViewById(R.id.name_et);
        imageText = findViewById(R.id.add_image_tv);
        if (good != null) {
            nameEdit.setText(good.getPrize_name());
        }
        ViewClickUtils.setOnClick(imageText, this);
        ViewClickUtils.setOnClick(findViewById(R.id.save_tv), this);
        request = new AddPrizeGood("AddPrizeGood", this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.add_image_tv) {
            Intent intent = new Intent(this, PhotoActivity.class);
            // Caps the pick at nine pictures in total: with 3 already picked, PhotoActivity is
            // asked for 6.
            intent.putExtra("num", 9 - paths.size());
            intent.putExtra("rxBusCode", 256);
            startActivity(intent);
        } else if (id == R.id.save_tv) {
            // LinkedHashMap keeps pick order, so the first picked path becomes img1 and the third
            // becomes img3.
            Map<String, File> files = new LinkedHashMap<>();
            for (int i = 0; i < paths.size(); i++) {
                files.put("img" + (i + 1), new File(paths.get(i)));
            }
            Map<String, String> params = new HashMap<>();
            params.put("prize_name", nameEdit.getText().toString().trim());
            if (good != null) {
                // When editing, the existing id and photo are sent alongside any new files, so an
                // edit with no new pictures sends only these params and the name.
                params.put("id", good.getId());
                params.put("photo", good.getPhoto());
            }
            request.submit(files, params);
        }
    }

    /**
     * Called only while this object is registered with RxBus, and always on the main thread. The
     * bus checks the payload only against the erased ArrayList class.
     */
    @RxSubscribe(code = 256, observeOnThread = EventThread.MAIN)
    public void imagesPicked(ArrayList<Image> images) {
        for (Image image : images) {
            paths.add(image.path);
        }
        imageText.setText("已选" + paths.size() + "张图片");
    }

    @Override
    public void onSuccess(String tag, Object data) {
        showToast("保存成功");
        RxBus.getDefault().post(255, "");
        finish();
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }
}
