/*
 * Shows a merchant's shop dashboard, with profile, validity date, badges, daily counts and a
 * reminder banner, and sends taps on it to other screens. initView binds the views, initListener
 * routes their clicks to onItemClick, and initData registers with RxBus, fills the header from the
 * cached user info and starts the shop-setting and shop-management requests. onResume starts the
 * message request again on every return to the screen. All three requests report to onSuccess,
 * which tells them apart by their tag string. RxBus events re-fetch data or refresh single parts
 * until onDestroy unregisters the screen.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.MessageBean;
import com.brarolia.sbhy.bean.ShopManagerBean;
import com.brarolia.sbhy.bean.ShopSettingBean;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.dialog.AccountSwitchDialog;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.WeChatServiceDialog;
import com.brarolia.sbhy.dialog.WxCopySuccessDialog;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.GoodsAndIndexImgRequest;
import com.brarolia.sbhy.request.MessageListRequest;
import com.brarolia.sbhy.request.ShopManagementShowRequest;
import com.brarolia.sbhy.request.ShopSetingShowRequest;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;

/**
 * Serves as the click listener for its own views and as the result callback for every request it
 * creates, passing itself as the callback to each one.
 */
public class ShopManagerActivity extends BaseActivity2 {

    ImageView backIv;
    TextView seeShopTv;
    ImageView headIv;
    ImageView vipIcon;
    RelativeLayout vipLayout;
    TextView nameTv, accountTv, moveTv, publishTv;
    ImageView changeAccountIv;
    LinearLayout hintLayout;
    TextView hintTv, titleTv;
    ImageView hintRightIv;
    TextView shopSettingTv, classManagerTv, pictureManagerTv;
    TextView timeTv;
    RelativeLayout rightsLayout;
    ImageView guaranteeIv,rightsIv,authIv;
    RelativeLayout num1Layout, num2Layout, num3Layout;
    TextView num1Tv, num2Tv, num3Tv;
    TextView publishNumTv, refreshNumTv;
    LinearLayout bottomLayout;
    UserInfo userInfo;
    ShopManagementShowRequest shopManagePresenter;
    /**
     * Tags passed to each request's constructor and compared in onSuccess; a request's tag must
     * equal the field checked there, or its result is silently ignored.
     */
    String shopManageKey = "ShopManagementShowPresenter";
    String shopSettingKey = "ShopSetingShowPresenter";
    private GoodsAndIndexImgRequest indexImgPresenter;
    private String indexImgKey = "IndexImgPresenter";
    String messageKey = "MessagePresenter";
    /**
     * Sell-policy text from the latest shop-setting response; the service reminder's click handler
     * reads it when tapped, not when the handler is built.
     */
    private String content;
    private String marketName;
    MessageListRequest messagePresenter;
    ShopSetingShowRequest shopSettingPresenter;
    private BaseDialog loadingDialog;

    @Override
    protected int getTitleBarType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_manager;
    }

    /**
     * Builds a new dialog only when none exists or the last one was dismissed, so repeated calls
     * while it is showing do not stack dialogs.
     */
    public void showLoadingDialog(int dialogState, String animatePath, String bgFill, String objName, Object msg) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new BaseDialog(this, dialogState, animatePath, bgFill, objName, true);
            loadingDialog.setResult(msg);
            loadingDialog.setTitleVisibility(View.VISIBLE);
            loadingDialog.show();
        }
    }

    /**
     * Loading and failure callbacks are empty, so a failed request leaves the views exactly as
     * they were before it.
     */
    @Override
    public void showLoading(String key) {
    }

    @Override
    public void hideLoading(String key) {
    }

    @Override
    public void onFailure(String key, String msg, String state) {
    }

    /**
     * Dispatches on the clicked view's id; most targets first call checkVip and show the same
     * notice dialog instead of navigating when it fails, while back, shop settings and account
     * switching are never gated.
     */
    @Override
    public void onItemClick(View v, Object o) {
        int i = v.getId();
        if (i == R.id.move_tv) {
            if (!checkVip()) {
                new WxCopySuccessDialog(ShopManagerActivity.this, "您还没有开通店铺", "您不是本平台的入驻商家，无法进入控制台，请先联系客服办理入驻申请，客服微信号已复制成功。").show();
                return;
            }
            // The "isNew" extra tells the copy screen how it was opened; it is the only gated
            // target here that is given an extra.
            Intent intent = new Intent(ShopManagerActivity.this, WSXCCopyActivity2.class);
            intent.putExtra("isNew", true);
            startActivity(intent);
        } else if (i == R.id.back_iv) {
            finish();
        } else if (i == R.id.shop_setting_tv) {
            startActivity(new Intent(ShopManagerActivity.this, ShopSettingActivity.class));
        } else if (i == R.id.see_shop_tv || i == R.id.shop_rl) {
            if (!checkVip()) {
                new WxCopySuccessDialog(ShopManagerActivity.this, "您还没有开通店铺", "您不是本平台的入驻商家，无法进入控制台，请先联系客服办理入驻申请，客服微信号已复制成功。").show();
                return;
            }
            Intent intent = new Intent(ShopManagerActivity.this, UserDetailActivity.class);
            // Passes the current user's id so the detail screen shows this merchant's own shop.
            intent.putExtra("userId", AMTApplication.getUserInfo().getUserId());
            startActivity(intent);
        } else if (i == R.id.publish_tv) {
            if (!checkVip()) {
                new WxCopySuccessDialog(ShopManagerActivity.this, "您还没有开通店铺", "您不是本平台的入驻商家，无法进入控制台，请先联系客服办理入驻申请，客服微信号已复制成功。").show();
                return;
            }
            startActivity(new Intent(ShopManagerActivity.this, ReleaseActivity.class));
        } else if (i == R.id.num1_rl || i == R.id.num2_rl || i == R.id.num3_rl) {
            if (!checkVip()) {
                new WxCopySuccessDialog(ShopManagerActivity.this, "您还没有开通店铺", "您不是本平台的入驻商家，无法进入控制台，请先联系客服办理入驻申请，客服微信号已复制成功。").show();
                return;
            }
            ActivityUtils.startActivity(this, MyPictureActivity.class, false);
        } else if (i == R.id.class_manager) {
            if (!checkVip()) {
                new WxCopySuccessDialog(ShopManagerActivity.this, "您还没有开通店铺", "您不是本平台的入驻商家，无法进入控制台，请先联系客服办理入驻申请，客服微信号已复制成功。").show();
                return;
            }
            ActivityUtils.startActivity(this, FenLeiManagerActivity.class, false);
        } else if (i == R.id.picture_manager) {
            if (!checkVip()) {
                new WxCopySuccessDialog(ShopManagerActivity.this, "您还没有开通店铺", "您不是本平台的入驻商家，无法进入控制台，请先联系客服办理入驻申请，客服微信号已复制成功。").show();
                return;
            }
            ActivityUtils.startActivity(this, PictureManagerActivity.class, false);
        } else if (i == R.id.change_account_tv) {
            new AccountSwitchDialog(ShopManagerActivity.this).show();
        } else if (i == R.id.head_iv || i == R.id.name_tv || i == R.id.account_tv) {
            if (!checkVip()) {
                new WxCopySuccessDialog(ShopManagerActivity.this, "您还没有开通店铺", "您不是本平台的入驻商家，无法进入控制台，请先联系客服办理入驻申请，客服微信号已复制成功。").show();
                return;
            }
            Intent intent = new Intent(this, EditUserInfoShopActivity.class);
            startActivity(intent);
        } else if (i == R.id.publish_num) {
            if (!checkVip()) {
                new WxCopySuccessDialog(ShopManagerActivity.this, "您还没有开通店铺", "您不是本平台的入驻商家，无法进入控制台，请先联系客服办理入驻申请，客服微信号已复制成功。").show();
                return;
            }
            ActivityUtils.startActivity(this, PublishNumActivity.class, false);
        } else if (i == R.id.refresh_num) {
            if (!checkVip()) {
                new WxCopySuccessDialog(ShopManagerActivity.this, "您还没有开通店铺", "您不是本平台的入驻商家，无法进入控制台，请先联系客服办理入驻申请，客服微信号已复制成功。").show();
                return;
            }
            ActivityUtils.startActivity(this, RefreshNumActivity.class, false);
        } else if (i == R.id.hint_rl) {
            // For this id only the gate runs; a user who passes it gets no navigation from this
            // branch.
            if (!checkVip()) {
                new WxCopySuccessDialog(ShopManagerActivity.this, "您还没有开通店铺", "您不是本平台的入驻商家，无法进入控制台，请先联系客服办理入驻申请，客服微信号已复制成功。").show();
                return;
            }
        }
    }

    /**
     * Re-reads the user info on every call, so a VIP change made elsewhere takes effect on the
     * next tap; any nonzero is_vip value passes, only 0 fails.
     */
    private boolean checkVip() {
        userInfo = AMTApplication.getUserInfo();
        return userInfo.getIs_vip() != 0;
    }

    /**
     * Cast targets depend on the tag, so each request must return the bean type its branch
     * expects, or the cast throws.
     */
    @Override
    public void onSuccess(String retTag, Object result) {
        if (TextUtils.equals(retTag, shopSettingKey)) {
            ShopSettingBean bean = (ShopSettingBean) result;
            content=bean.getContent();
            marketName=bean.getMarket_name();
            // Empty text hides the badge. A "天无理由" substring is checked before the two exact
            // matches, so "7天无理由退换" picks the first image. Any other non-empty text leaves the
            // badge visible without loading a new image.
            if (TextUtils.isEmpty(content)) {
                rightsIv.setVisibility(View.GONE);
            } else {
                rightsIv.setVisibility(View.VISIBLE);
                if (content.contains("天无理由")) {
                    // Badge image URLs are read from preferences with an empty-string default, so
                    // an image that was never stored loads as an empty path.
                    ImageLoader.getInstance().loadImage(rightsIv, (String) PreferenceUtils.getValue("KEY_SEVEN_IMG", ""), 0);
                } else if (TextUtils.equals("支持换码",content)) {
                    ImageLoader.getInstance().loadImage(rightsIv, (String) PreferenceUtils.getValue("KEY_HUANMA_IMG", ""), 0);
                } else if (TextUtils.equals("支持换款",content)) {
                    ImageLoader.getInstance().loadImage(rightsIv, (String) PreferenceUtils.getValue("KEY_HUANKUAN_IMG", ""), 0);
                }
            }
        } else if (TextUtils.equals(retTag, shopManageKey)) {
            ShopManagerBean bean = (ShopManagerBean) result;
            // Concatenating with "" makes setText receive text; an int passed directly would be
            // taken as a string resource id.
            num1Tv.setText("" + bean.getToday_count());
            num2Tv.setText("" + bean.getYesterday_count());
            num3Tv.setText("" + bean.getTotal_count());
        } else if (TextUtils.equals(retTag, messageKey)) {
            final MessageBean messageBean = (MessageBean) result;
            // Only subject_auth equal to 2 shows the verified badge; every other value hides it.
            if(messageBean.getSubject_auth()==2){
                ImageLoader.getInstance().loadImage(authIv, (String) PreferenceUtils.getValue("KEY_AUTH_IMG", ""), 0);
                authIv.setVisibility(View.VISIBLE);
            }else {
                authIv.setVisibility(View.GONE);
            }
            // The banner shows at most one reminder, the first match in this order: profile data,
            // guarantee, after-sales service, verification reminder, verification pending
            // (subject_auth 0), verification rejected (subject_auth 1). For example, with
            // remind_data_edit=1 and remind_guarantee=1 only the profile message appears. With no
            // flags set and subject_auth 2 the banner is hidden.
            if (messageBean.getRemind_data_edit() == 1) {
                hintLayout.setVisibility(View.VISIBLE);
                hintTv.setText("店铺资料未填写完整，请尽快完善");
                titleTv.setText("温馨提示:");
                // Each response installs a fresh click handler, replacing whatever the previous
                // response or initListener set, so a tap always follows the reminder currently
                // shown.
                hintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShopManagerActivity.this, EditUserInfoShopActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (messageBean.getRemind_guarantee() == 1) {
                hintLayout.setVisibility(View.VISIBLE);
                titleTv.setText("温馨提示:");
                hintTv.setText("您还未开通担保服务");
                hintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startActivity(ShopManagerActivity.this, OpenSupportActivity.class, false);
                    }
                });
            } else if (messageBean.getRemind_service() == 1) {
                hintLayout.setVisibility(View.VISIBLE);
                titleTv.setText("温馨提示:");
                hintTv.setText("售后服务未设置，请尽快完善");
                hintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShopManagerActivity.this, ChoiceShopSettingActivity.class);
                        // Type 0 and the current sell-policy text open the service choice screen
                        // preset to the existing setting; if the shop-setting response has not
                        // arrived yet, content is still null.
                        intent.putExtra("type",0);
                        intent.putExtra("sellName",content);
                        startActivity(intent);
                    }
                });
            }  else if (messageBean.getRemind_subject_auth() == 1) {
                hintLayout.setVisibility(View.VISIBLE);
                titleTv.setText("温馨提示:");
                hintTv.setText("店铺未实名认证，请尽快认证");
                hintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShopManagerActivity.this, ChooseZhuTiActivity.class);
                        startActivity(intent);
                    }
                });
            }  else if (messageBean.getSubject_auth() == 0) {
                hintLayout.setVisibility(View.VISIBLE);
                // Uses a different title from the other reminders to mark a pending review rather
                // than a task to do.
                titleTv.setText("审核进度:");
                hintTv.setText("实名认证审核中");
                hintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // messageBean is final so the handler can capture it; type 1 opens the
                        // personal form and any other value opens the company form, both with
                        // isSubmit set to true.
                        if(messageBean.getType()==1){
                            //个体
                            Intent intent = new Intent(ShopManagerActivity.this, PersonalAuthActivity.class);
                            intent.putExtra("isSubmit",true);
                            startActivity(intent);
                        }else {
                            //企业
                            Intent intent = new Intent(ShopManagerActivity.this, CompanyAuthActivity.class);
                            intent.putExtra("isSubmit",true);
                            startActivity(intent);
                        }
                    }
                });
            } else if (messageBean.getSubject_auth() == 1) {
                hintLayout.setVisibility(View.VISIBLE);
                titleTv.setText("温馨提示:");
                hintTv.setText("实名认证审核不通过，请重新提交");
                hintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(messageBean.getType()==1){
                            //个体
                            Intent intent = new Intent(ShopManagerActivity.this, PersonalAuthActivity.class);
                            intent.putExtra("isSubmit",true);
                            startActivity(intent);
                        }else {
                            //企业
                            Intent intent = new Intent(ShopManagerActivity.this, CompanyAuthActivity.class);
                            intent.putExtra("isSubmit",true);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                hintLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On event 152, re-reads the guarantee status from the cached user info with the same rule as
     * initData: only the string "1" shows the badge.
     */
    @RxSubscribe(code = 152, observeOnThread = EventThread.MAIN)
    public void paySuc(String value) {
        userInfo = AMTApplication.getUserInfo();
        if (TextUtils.equals(userInfo.getGuarantee_status(),"1")) {
            ImageLoader.getInstance().loadImage(guaranteeIv, (String) PreferenceUtils.getValue("KEY_DANBAO_IMG", ""), 0);
            guaranteeIv.setVisibility(View.VISIBLE);
        }else {
            guaranteeIv.setVisibility(View.GONE);
        }
    }

    /**
     * Event 160 refreshes only the nickname and avatar; the account text, validity date and badges
     * keep their old values.
     */
    @RxSubscribe(code = 160, observeOnThread = EventThread.MAIN)
    public void refresh(String value) {
        userInfo = AMTApplication.getUserInfo();
        nameTv.setText(userInfo.getMerchant_nickname());
        ImageLoader.getInstance().loadImage(headIv, userInfo.getMerchant_head_img(), 0);
    }

    /**
     * Event 109 creates a new shop-setting request whose result goes through onSuccess and can
     * change the sell-policy badge and the stored content.
     */
    @RxSubscribe(code = 109, observeOnThread = EventThread.MAIN)
    public void refreshDate(String value) {
        shopSettingPresenter = new ShopSetingShowRequest(shopSettingKey, this);
        shopSettingPresenter.fetch();
    }

    /**
     * Events 30 and 133 both re-run the statistics request, so each updates the three count tiles.
     */
    @RxSubscribe(code = 30, observeOnThread = EventThread.MAIN)
    public void refreshList(String value) {
        shopManagePresenter = new ShopManagementShowRequest(shopManageKey, this);
        shopManagePresenter.fetch();
    }

    @RxSubscribe(code = 133, observeOnThread = EventThread.MAIN)
    public void save(String value) {
        shopManagePresenter = new ShopManagementShowRequest(shopManageKey, this);
        shopManagePresenter.fetch();
    }

    /**
     * Event 144 creates the index-image request once and reuses it afterwards, starts a load on
     * it, then shows the service dialog straight away without waiting for the result.
     */
    @RxSubscribe(code = 144, observeOnThread = EventThread.MAIN)
    public void noVip(String value) {
        if (indexImgPresenter == null) {
            indexImgPresenter = new GoodsAndIndexImgRequest(indexImgKey, this);
        }
        indexImgPresenter.loadGoodsAndIndexImg();
        new WeChatServiceDialog(this, 0).show();
    }

    /**
     * Registers with RxBus before the fetches start, so events posted while they run are still
     * received. The header is filled from the cached user info while the requests run in the
     * background.
     */
    @Override
    public void initData() {
        RxBus.getDefault().register(this);
        shopSettingPresenter = new ShopSetingShowRequest(shopSettingKey, this);
        shopSettingPresenter.fetch();
        shopManagePresenter = new ShopManagementShowRequest(shopManageKey, this);
        shopManagePresenter.fetch();
        userInfo = AMTApplication.getUserInfo();
        nameTv.setText(userInfo.getMerchant_nickname());
        // For example, user id 1024 gives " | 手表货源: 1024"; the leading bar separates it from the
        // nickname.
        accountTv.setText(" | " + "手表货源: " + userInfo.getUserId());
        String timeStr = userInfo.getEnd_time();
        // The end time is shown exactly as stored, with no formatting; a null value would appear
        // as the text "null".
        timeTv.setText("店铺有效期: " + timeStr);
        ImageLoader.getInstance().loadImage(headIv, userInfo.getMerchant_head_img(), 0);
        ImageLoader.getInstance().loadImage(vipIcon, userInfo.getImg_url(), 0);
        // Applies the same badge rule as onSuccess to the cached content, giving a first image
        // until the shop-setting response replaces it.
        if (TextUtils.isEmpty(userInfo.getContent())) {
            rightsIv.setVisibility(View.GONE);
        } else {
            rightsIv.setVisibility(View.VISIBLE);
            if (userInfo.getContent().contains("天无理由")) {
                ImageLoader.getInstance().loadImage(rightsIv, (String) PreferenceUtils.getValue("KEY_SEVEN_IMG", ""), 0);
            } else if (TextUtils.equals("支持换码",userInfo.getContent())) {
                ImageLoader.getInstance().loadImage(rightsIv, (String) PreferenceUtils.getValue("KEY_HUANMA_IMG", ""), 0);
            } else if (TextUtils.equals("支持换款", userInfo.getContent())) {
                ImageLoader.getInstance().loadImage(rightsIv, (String) PreferenceUtils.getValue("KEY_HUANKUAN_IMG", ""), 0);
            }
        }
        if (TextUtils.equals(userInfo.getGuarantee_status(), "1")) {
            ImageLoader.getInstance().loadImage(guaranteeIv, (String) PreferenceUtils.getValue("KEY_DANBAO_IMG", ""), 0);
            guaranteeIv.setVisibility(View.VISIBLE);
        } else {
            guaranteeIv.setVisibility(View.GONE);
        }
    }

    /**
     * Re-requests messages on every resume, so after returning from a profile, service or
     * verification screen the banner and verified badge reflect the latest server state.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A new request object is created each time rather than reusing the previous one.
        messagePresenter = new MessageListRequest(messageKey, this);
        messagePresenter.loadMessageList();
    }

    /**
     * Every listed view sends its click to onItemClick; a view left out here never reaches its
     * branch there.
     */
    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(backIv, this);
        ViewClickUtils.setOnClick(seeShopTv, this);
        ViewClickUtils.setOnClick(classManagerTv, this);
        ViewClickUtils.setOnClick(pictureManagerTv, this);
        ViewClickUtils.setOnClick(shopSettingTv, this);
        ViewClickUtils.setOnClick(moveTv, this);
        ViewClickUtils.setOnClick(publishTv, this);
        ViewClickUtils.setOnClick(changeAccountIv, this);
        ViewClickUtils.setOnClick(publishNumTv, this);
        ViewClickUtils.setOnClick(refreshNumTv, this);

        ViewClickUtils.setOnClick(num1Layout, this);
        ViewClickUtils.setOnClick(num2Layout, this);
        ViewClickUtils.setOnClick(num3Layout, this);
        ViewClickUtils.setOnClick(headIv, this);
        ViewClickUtils.setOnClick(nameTv, this);
        ViewClickUtils.setOnClick(accountTv, this);
        ViewClickUtils.setOnClick(hintLayout, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The status bar view is set up before the others are bound.
        initStatusBar(true, true, findViewById(R.id.vStatusBar));
        backIv = (ImageView) findViewById(R.id.back_iv);
        headIv = (ImageView) findViewById(R.id.head_iv);
        vipIcon = (ImageView) findViewById(R.id.vip_icon);
        vipLayout = (RelativeLayout) findViewById(R.id.vip_rl);
        nameTv = (TextView) findViewById(R.id.name_tv);
        accountTv = (TextView) findViewById(R.id.account_tv);
        changeAccountIv = (ImageView) findViewById(R.id.change_account_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        publishTv = (TextView) findViewById(R.id.publish_tv);
        moveTv = (TextView) findViewById(R.id.move_tv);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        num1Layout = (RelativeLayout) findViewById(R.id.num1_rl);
        num2Layout = (RelativeLayout) findViewById(R.id.num2_rl);
        num3Layout = (RelativeLayout) findViewById(R.id.num3_rl);
        num1Tv = (TextView) findViewById(R.id.num1_tv);
        num2Tv = (TextView) findViewById(R.id.num2_tv);
        num3Tv = (TextView) findViewById(R.id.num3_tv);
        publishNumTv = (TextView) findViewById(R.id.publish_num);
        refreshNumTv = (TextView) findViewById(R.id.refresh_num);
        seeShopTv = (TextView) findViewById(R.id.see_shop_tv);
        shopSettingTv = (TextView) findViewById(R.id.shop_setting_tv);
        classManagerTv = (TextView) findViewById(R.id.class_manager);
        pictureManagerTv = (TextView) findViewById(R.id.picture_manager);
        // Several ids ending in _tv are bound to image views and layouts, so the field's type, not
        // the id's suffix, tells what the view is.
        rightsLayout = (RelativeLayout) findViewById(R.id.quanyi_ll);
        authIv = (ImageView) findViewById(R.id.auth_tv);
        guaranteeIv = (ImageView) findViewById(R.id.surpport_tv);
        rightsIv = (ImageView) findViewById(R.id.quanyi_2_tv);
        hintLayout = (LinearLayout) findViewById(R.id.hint_rl);
        hintTv = (TextView) findViewById(R.id.hint_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        hintRightIv = (ImageView) findViewById(R.id.hint_right_tv);
        // Gives the move and publish buttons the same rounded background in the same color, so the
        // two actions look alike.
        ViewBackgroundUtils.setRoundBackground(moveTv, 0.0F, 0, 5, R.color.color_d89f79);
        ViewBackgroundUtils.setRoundBackground(publishTv, 0.0F, 0, 5, R.color.color_d89f79);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData so RxBus events stop reaching this screen once it
        // is destroyed.
        RxBus.getDefault().unregister(this);
    }
}
