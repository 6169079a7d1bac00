/*
 * Loads one trend by the id in extra "trendId" through DynamicDetailsLoader and fills the header
 * and an image list from it. The loaded Trend is kept in trend and reused by the clicks. The
 * avatar and name open UserDetailActivity, share opens OneKeyShareActivity with the whole trend,
 * and an image row opens TouchImageViewActivity at that image. Favouriting needs only trendId, so
 * it works before the load finishes.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.TrendDetailAdapter;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.SelectCollectDialog;
import com.brarolia.sbhy.request.DynamicDetailsLoader;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态详情: the trend of extra "trendId" with its images; favourite it into a folder
 * (SelectCollectDialog), share it (OneKeyShareActivity), open the merchant or an image.
 */
public class TrendDetailActivity extends BaseActivity2 {

    PublicTitle titleBar;
    ImageView headImage;
    TextView nameText;
    TextView timeText;
    TextView contentText;
    RecyclerView photoList;
    TextView collectText;
    TextView shareText;
    TrendDetailAdapter adapter;
    DynamicDetailsLoader detailsLoader;
    String detailsTag = "DynamicDetailsPresenter";
    String trendId;
    /**
     * Null until onSuccess; the profile and share clicks check it first.
     */
    Trend trend;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trend_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        trendId = getIntent().getStringExtra("trendId");
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("动态详情");
        headImage = findViewById(R.id.head_iv);
        nameText = findViewById(R.id.name_tv);
        timeText = findViewById(R.id.time_tv);
        contentText = findViewById(R.id.content_tv);
        photoList = findViewById(R.id.photo_rv);
        collectText = findViewById(R.id.collect_tv);
        shareText = findViewById(R.id.share_tv);
        adapter = new TrendDetailAdapter(this, this);
        photoList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off, so the list does not take part in nested scrolling.
        photoList.setNestedScrollingEnabled(false);
        photoList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        detailsLoader = new DynamicDetailsLoader(detailsTag, this);
        detailsLoader.loadDynamicDetails(trendId);
    }

    @Override
    protected void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(headImage, this);
        ViewClickUtils.setOnClick(nameText, this);
        ViewClickUtils.setOnClick(collectText, this);
        ViewClickUtils.setOnClick(shareText, this);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // Only one request uses this screen, so every success is taken as the trend.
        trend = (Trend) data;
        nameText.setText(trend.getNickname());
        timeText.setText(trend.getDate());
        contentText.setText(trend.getDynamic_title());
        ImageLoader.getInstance().loadImage(headImage, trend.getHead_img(), 0);
        List<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(trend.getDynamic_img())) {
            // dynamic_img is a "|"-joined URL list; for example, "a|b" gives two image rows.
            images.addAll(Arrays.asList(trend.getDynamic_img().split("\\|")));
        }
        // TrendDetailAdapter shows its ad in the last row.
        images.add("");
        adapter.setItems(images);
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onItemClick(View view, Object data) {
        switch (view.getId()) {
            case R.id.public_title_left:
                finish();
                break;
            case R.id.head_iv:
            case R.id.name_tv:
                if (trend != null) {
                    Intent intent = new Intent(this, UserDetailActivity.class);
                    intent.putExtra("userId", trend.getUser_id());
                    startActivity(intent);
                }
                break;
            case R.id.collect_tv:
                // Needs only the id from the intent, not the loaded trend.
                new SelectCollectDialog(this, trendId).show();
                break;
            case R.id.share_tv:
                if (trend != null) {
                    Intent intent = new Intent(this, OneKeyShareActivity.class);
                    intent.putExtra("trend", trend);
                    startActivity(intent);
                }
                break;
            case R.id.trend_detail_iv:
                Intent intent = new Intent(this, TouchImageViewActivity.class);
                // The joined string is passed unchanged, in the "|" form TouchImageViewActivity
                // splits, and data is the tapped row's position.
                intent.putExtra("images", trend.getDynamic_img());
                intent.putExtra("position", (int) data);
                intent.putExtra("trend", trend);
                startActivity(intent);
                break;
        }
    }
}
