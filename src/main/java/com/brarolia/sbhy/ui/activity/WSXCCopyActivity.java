/*
 * Reads the album at the "url" extra and keeps its goods for the next screen. initData wraps a
 * plain GET through the shared OkHttp client in Observable.fromCallable. A non-successful answer
 * becomes an IOException carrying the status message, and the body is parsed with Jackson into an
 * ArrayList of WSXCBean. HttpTransformer and ApiObserver then deliver the result or the failure.
 * The goods field is what 选择商品 passes on, so pressing it before the read ends sends an empty list.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.WSXCBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.http.ApiObserver;
import com.brarolia.sbhy.http.HttpClientManager;
import com.brarolia.sbhy.http.HttpTransformer;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一键搬家: the album at the link ("url"), read with the app's HTTP client as a list of WSXCBean
 * goods (a failed read shows ApiObserver's message, 获取数据失败 for an error answer); it shows the
 * album's shop and count, and 选择商品 hands the goods on to WSXCCopyWebActivity2.
 */
public class WSXCCopyActivity extends BaseActivity2 {

    PublicTitle titleBar;
    TextView nameTv;
    TextView nextTv;
    /**
     * Starts empty rather than null, so an early tap on 选择商品 passes an empty list.
     */
    ArrayList<WSXCBean> goods = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wsxc_copy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("一键搬家");
        nameTv = findViewById(R.id.name_tv);
        nextTv = findViewById(R.id.sure_tv);
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        Observable.fromCallable(() -> {
            // try-with-resources closes the response and its body on every path, including the
            // thrown error.
            try (Response response = HttpClientManager.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    // A 404 answer, for example, becomes an IOException whose message is the
                    // answer's reason phrase, and that message reaches onFailure.
                    throw new IOException(response.message());
                }
                // Reads the whole body as one string and expects a JSON array at its top level; a
                // parse error also ends up in onFailure.
                return new ObjectMapper().readValue(response.body().string(), new TypeReference<ArrayList<WSXCBean>>() {
                });
            }
        }).compose(new HttpTransformer<>()).subscribe(new ApiObserver<ArrayList<WSXCBean>>("AlbumRequest") {
            @Override
            public void onStart(String tag) {
            }

            @Override
            public void onSuccess(String tag, ArrayList<WSXCBean> data) {
                goods = data;
                // Worked example: three goods from shop A give "A  共3件商品"; an empty list gives
                // "共0件商品", and get(0) is never reached.
                nameTv.setText((data.isEmpty() ? "" : data.get(0).getShop_name() + "  ") + "共" + data.size() + "件商品");
            }

            @Override
            public void onFailure(String tag, String code, String message) {
                showToast(message);
            }
        });
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(nextTv, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.sure_tv) {
            Intent intent = new Intent(this, WSXCCopyWebActivity2.class);
            // Passes the url on again, since this screen only got it as an extra.
            intent.putExtra("url", getIntent().getStringExtra("url"));
            // Sends the goods as a serialized ArrayList extra.
            intent.putExtra("goods", goods);
            startActivity(intent);
        } else {
            // Besides sure_tv, only the title's back icon has a listener, so every other click
            // closes the screen.
            finish();
        }
    }
}
