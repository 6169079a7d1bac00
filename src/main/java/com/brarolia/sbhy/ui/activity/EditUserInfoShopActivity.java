/*
 * Runs two independent requests. The head upload starts as soon as PhotoActivity sends the picked
 * image on RxBus code 1205, with the preview shown first. The text fields are saved by sure_tv
 * through EditMerchantDataRequest. onSuccess reacts only to the save tag. It replaces the cached
 * user, then posts and closes. Failures of either request only toast.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.EditMerchantDataRequest;
import com.brarolia.sbhy.request.ModifyShopHeadImgPresenter;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑店铺资料: shop name, introduction and WeChat id (editMerchantData), and the shop's head
 * image (picked in PhotoActivity, uploaded at once). Saving keeps the returned user and posts 160,
 * on which the console shows the new name and head.
 */
public class EditUserInfoShopActivity extends BaseActivity2 {

    PublicTitle titleBar;
    ImageView headIv;
    EditText nameEt, contentEt, wxEt;
    TextView sureTv;
    String saveTag = "EditMerchantDataPresenter";
    String headTag = "ModifyShopHeadImgPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_shop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("编辑资料");
        headIv = findViewById(R.id.head_iv);
        nameEt = findViewById(R.id.name_et);
        contentEt = findViewById(R.id.content_et);
        wxEt = findViewById(R.id.wx_et);
        sureTv = findViewById(R.id.sure_tv);
        // The form starts from the cached user, so that user must already be set when this screen
        // opens.
        UserInfo userInfo = AMTApplication.getUserInfo();
        // The current head loads with placeholder 0.
        ImageLoader.getInstance().loadImage(headIv, userInfo.getMerchant_head_img(), 0);
        nameEt.setText(userInfo.getMerchant_nickname());
        contentEt.setText(userInfo.getContent());
        wxEt.setText(userInfo.getWx());
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(headIv, this);
        ViewClickUtils.setOnClick(sureTv, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.head_iv) {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("num", 1);
            // Asks for one image and has it sent back on 1205, the code headSelect listens on.
            intent.putExtra("rxBusCode", 1205);
            startActivity(intent);
        } else if (id == R.id.sure_tv) {
            Map<String, String> params = new HashMap<>();
            params.put("merchant_nickname", nameEt.getText().toString().trim());
            params.put("content", contentEt.getText().toString().trim());
            params.put("wx", wxEt.getText().toString().trim());
            // A new request is built per tap; the values are trimmed and not checked.
            new EditMerchantDataRequest(saveTag, this).fetch(params);
        }
    }

    @RxSubscribe(code = 1205, observeOnThread = EventThread.MAIN)
    public void headSelect(ArrayList<Image> images) {
        // Only the first picked image is used.
        File head = new File(images.get(0).path);
        // The preview is set before the upload, so it shows even if the upload fails.
        ImageLoader.getInstance().loadImage(headIv, head, 0);
        new ModifyShopHeadImgPresenter(headTag, this).modifyShopHeadImg(head);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, saveTag)) {
            // The returned user replaces the cached one before 160 is posted, so listeners read
            // the new name and head.
            AMTApplication.setUserInfo((UserInfo) data);
            RxBus.getDefault().post(160, "");
            showToast("保存成功");
            finish();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }
}
