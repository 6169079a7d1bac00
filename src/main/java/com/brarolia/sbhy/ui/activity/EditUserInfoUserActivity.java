/*
 * Two paths share one tail. For the head, a tap asks for storage permission, and the result
 * arrives on STORAGE_CODE. If granted, PhotoActivity opens, and the picture arrives on PICK_CODE.
 * The picture is uploaded, and the URL that comes back goes into the cached user. For the
 * nickname, "保存" sends it, and the returned user replaces the cached one. Both successes then
 * update UserInfoDao and post 61, and only the save closes the screen.
 */
package com.brarolia.sbhy.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.HeadBean;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.database.UserInfoDao;
import com.brarolia.sbhy.request.ModifyUserHeadImgPresenter;
import com.brarolia.sbhy.request.PerfectUserInfoRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑资料 (MineFragment2's header): the head image, changed at once from one picked picture
 * (uploadHeadImg), and the nickname, saved with "保存" (editUserData). Each change is kept in
 * AMTApplication's user and UserInfoDao and posted as 61, on which the Me tabs refresh their header.
 */
public class EditUserInfoUserActivity extends BaseActivity2 {

    /**
     * Each RxBus code ties a request here to its subscriber below, so each must stay distinct from
     * the other codes this screen listens on.
     */
    private static final int PICK_CODE = 1102;
    private static final int STORAGE_CODE = 1103;

    PublicTitle titleBar;
    ImageView headImage;
    EditText nicknameEdit;
    PerfectUserInfoRequest infoPresenter;
    String infoTag = "PerfectUserInfoPresenter";
    ModifyUserHeadImgPresenter headPresenter;
    String headTag = "ModifyUserHeadImgPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        headImage = findViewById(R.id.head_iv);
        nicknameEdit = findViewById(R.id.nickname_et);
        titleBar.setTitleTv("编辑资料");
        titleBar.setRightText(0, "保存");
        infoPresenter = new PerfectUserInfoRequest(infoTag, this);
        headPresenter = new ModifyUserHeadImgPresenter(headTag, this);
        UserInfo userInfo = AMTApplication.getUserInfo();
        // The head is loaded only when there is a URL; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
            ImageLoader.getInstance().loadImage(headImage, userInfo.getHeadImg(), R.mipmap.default_head);
        }
        nicknameEdit.setText(userInfo.getNickName());
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(titleBar.getRightTv(), this);
        ViewClickUtils.setOnClick(headImage, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        switch (v.getId()) {
            case R.id.public_title_left:
                finish();
                break;
            case R.id.public_title_right:
                Map<String, String> params = new HashMap<>();
                params.put("nickname", nicknameEdit.getText().toString().trim());
                infoPresenter.fetch(params);
                break;
            case R.id.head_iv:
                // The picker does not open here; it waits for the permission result on
                // STORAGE_CODE.
                PermissionUtils.requestPermissions(this, STORAGE_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    @RxSubscribe(code = STORAGE_CODE, observeOnThread = EventThread.MAIN)
    public void storagePermission(String result) {
        // "1" means granted; any other value shows the denial toast and opens nothing.
        if ("1".equals(result)) {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("num", 1);
            intent.putExtra("rxBusCode", PICK_CODE);
            startActivity(intent);
        } else {
            showToast("存储权限被拒绝");
        }
    }

    /** The picture chosen in PhotoActivity. */
    @RxSubscribe(code = PICK_CODE, observeOnThread = EventThread.MAIN)
    public void picked(ArrayList<Image> images) {
        // Only the first picked image is uploaded.
        headPresenter.modifyUserHeadImg(new File(images.get(0).path));
    }

    @Override
    public void onSuccess(String tag, Object data) {
        UserInfo userInfo;
        if (headTag.equals(tag)) {
            // The cached user is changed in place, only its head URL, so the nickname field is
            // untouched.
            userInfo = AMTApplication.getUserInfo();
            userInfo.setHeadImg(((HeadBean) data).getUrl());
            ImageLoader.getInstance().loadImage(headImage, userInfo.getHeadImg(), R.mipmap.default_head);
        } else {
            // Every tag other than headTag is taken as the nickname save, whose result replaces
            // the cached user.
            userInfo = (UserInfo) data;
            AMTApplication.setUserInfo(userInfo);
            showToast("保存成功");
        }
        // Both paths store the user and post 61, so the header refreshes after a head change as
        // well as after a save.
        UserInfoDao.getInstance().update(userInfo);
        RxBus.getDefault().post(61, "");
        // A head change leaves the screen open for more edits; only the save closes it.
        if (infoTag.equals(tag)) {
            finish();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // Failures only toast; the cached user and the database are left as they were.
        showToast(message);
    }
}
