/*
 * Shows one prize picture and replaces it with a new one. The change button opens PhotoActivity
 * for a single picture under RxBus code 279, and imagePicked forwards the picked path on 277 and
 * closes the screen.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.darsh.multipleimageselect.models.Image;

import org.devio.takephoto.model.TImage;

import java.util.ArrayList;

/**
 * 更换图片: shows one prize image (extra image, a TImage) and replaces it with one picked in
 * PhotoActivity; the new path goes back to PrizeGoodSetActivity on 277.
 */
public class ChangePrizeGoodImageActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_prize_good_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("更换图片");
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        TImage image = (TImage) getIntent().getSerializableExtra("image");
        // Without an image extra the ImageView stays empty, but the change button still works.
        if (image != null) {
            ImageLoader.getInstance().loadImage((ImageView) findViewById(R.id.image_iv), image.getOriginalPath(), 0);
        }
        ViewClickUtils.setOnClick(findViewById(R.id.change_tv), this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (v.getId() == R.id.change_tv) {
            Intent intent = new Intent(this, PhotoActivity.class);
            // num 1 limits the pick to a single picture, which fits imagePicked, since it forwards
            // only the first.
            intent.putExtra("num", 1);
            intent.putExtra("rxBusCode", 279);
            startActivity(intent);
        }
    }

    @RxSubscribe(code = 279, observeOnThread = EventThread.MAIN)
    public void imagePicked(ArrayList<Image> images) {
        // An empty pick posts nothing and keeps the screen open; otherwise the path String of
        // images.get(0) is posted on 277 before finish.
        if (!images.isEmpty()) {
            RxBus.getDefault().post(277, images.get(0).path);
            finish();
        }
    }
}
