/*
 * Shows a shop owner's management page: a header built from the cached user info, three posting
 * counts, a row of service badges, and a reminder banner whose text, colours and tap target depend
 * on review and setup status. Three requests report back through onSuccess, which tells them apart
 * by the tag string each was built with, and each result fills its own part of the page. Taps on
 * registered views reach onItemClick, which gates most targets behind the VIP check and otherwise
 * opens the matching activity. Bus subscriptions registered in initData re-run the requests or
 * re-read user info when other screens post events, and onResume reloads the reminder data each
 * time the page returns.
 */
package com.brarolia.sbhy.attention;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.MessageBean;
import com.brarolia.sbhy.bean.ShopManagerBean;
import com.brarolia.sbhy.bean.ShopSettingBean;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.WeChatServiceDialog;
import com.brarolia.sbhy.view.base.BaseFragment;
import com.brarolia.sbhy.request.GoodsAndIndexImgRequest;
import com.brarolia.sbhy.request.MessageListRequest;
import com.brarolia.sbhy.request.ShopManagementShowRequest;
import com.brarolia.sbhy.request.ShopSetingShowRequest;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.AccountSettingActivity;
import com.brarolia.sbhy.ui.activity.AddBrandActivity;
import com.brarolia.sbhy.ui.activity.ChangeAccountActivity2;
import com.brarolia.sbhy.ui.activity.ChoiceShopSettingActivity;
import com.brarolia.sbhy.ui.activity.ChooseZhuTiActivity;
import com.brarolia.sbhy.ui.activity.ChooseZiZhiActivity;
import com.brarolia.sbhy.ui.activity.CompanyAuthActivity;
import com.brarolia.sbhy.ui.activity.EditUserInfoShopActivity;
import com.brarolia.sbhy.ui.activity.FenLeiManagerActivity;
import com.brarolia.sbhy.ui.activity.HelpActivity;
import com.brarolia.sbhy.ui.activity.MyPictureActivity;
import com.brarolia.sbhy.ui.activity.OpenSupportActivity;
import com.brarolia.sbhy.ui.activity.PersonalAuthActivity;
import com.brarolia.sbhy.ui.activity.PictureManagerActivity;
import com.brarolia.sbhy.ui.activity.PublishNumActivity;
import com.brarolia.sbhy.ui.activity.RefreshNumActivity;
import com.brarolia.sbhy.ui.activity.ReleaseActivity;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.ui.activity.WSCopyActivity;

/**
 * Acts as the callback for every request it creates (each is built with this), so each response
 * arrives at onSuccess under the tag the request was given.
 */
public class ShopManagerFragment extends BaseFragment {
    LinearLayout headContainerLl;
    TextView changeAccountTv;
    ImageView rukouIv;
    ImageView headIv;
    ImageView vipIcon;
    TextView nameTv;
    TextView accountTv;
    TextView timeTv;
    ImageView publishIv;
    RelativeLayout num1Rl;
    RelativeLayout num2Rl;
    RelativeLayout num3Rl;
    TextView num1Tv;
    TextView num2Tv;
    TextView num3Tv;
    RelativeLayout picturlRl;
    TextView moveTv;
    RelativeLayout shopRl;
    ImageView authIv;
    TextView pictureTitleTv;
    TextView classManagerTv;
    TextView pictureManagerTv;
    TextView openSupportTv;
    RelativeLayout supportRl;
    LinearLayout quanyiLl;
    ImageView dbIv;
    ImageView qtIv;
    TextView dbjTv;
    TextView scTv;
    TextView shTv;
    TextView helpTv;
    TextView seeShopTv;
    TextView editZiliaoTv;
    TextView accountSettingTv;

    TextView zhutiTv;
    TextView zizhiTv;
    TextView publishNumTv;
    TextView refreshNumTv;

    RelativeLayout hintRl;

    ImageView hintRightIv;

    ShimmerFrameLayout shimmerLayout;

    TextView hintTv;

    /**
     * Cached copy of the application's user info, refreshed by isVip, initData and the refresh and
     * paySuc events; the shop-setting branch of onSuccess reads it to decide whether the badge row
     * shows.
     */
    UserInfo userInfo;
    ShopSetingShowRequest shopSettingPresenter;
    /**
     * Request tags below must stay distinct, since onSuccess routes each response only by
     * comparing these strings.
     */
    String shopSettingPresenterTag = "ShopSetingShowPresenter";
    ShopManagementShowRequest shopManagerPresenter;
    String shopManagerPresenterTag = "ShopManagementShowPresenter";
    private GoodsAndIndexImgRequest noVipPresenter;
    private String indexImgPresenterTag = "IndexImgPresenter";
    MessageListRequest messagePresenter;
    String messagePresenterTag = "MessagePresenter";
    private BaseDialog dialog;
    /**
     * Service label from the latest shop-setting response; null until that response arrives, and
     * passed on to the settings screen by both the sh_tv tap and the service reminder.
     */
    private String sellName;
    /**
     * Market label from the same response, passed along when sc_tv opens the settings screen in
     * type 1.
     */
    private String marketName;

    /**
     * Re-reads the user info from the application on every call, so a change in VIP state counts
     * on the very next tap; any nonzero Is_vip value counts as VIP, 0 does not.
     */
    private boolean isVip() {
        userInfo = AMTApplication.getUserInfo();
        return userInfo.getIs_vip() != 0;
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // Each branch casts data to the bean type its request produces; a tag that matches no
        // branch, such as the one noVip uses, is ignored.
        if (TextUtils.equals(tag, shopSettingPresenterTag)) {
            ShopSettingBean bean = (ShopSettingBean) data;
            sellName = bean.getContent();
            marketName = bean.getMarket_name();
            // The badge row is hidden only when both are missing: no service label and a guarantee
            // status of "0" or empty. For example, an empty label with status "1" keeps the row
            // visible and hides just qtIv.
            if (TextUtils.isEmpty(sellName) && (TextUtils.equals(userInfo.getGuarantee_status(), "0") || TextUtils.isEmpty(userInfo.getGuarantee_status()))) {//没有任何权益
                quanyiLl.setVisibility(View.GONE);
            } else {
                quanyiLl.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(sellName)) {
                    qtIv.setVisibility(View.GONE);
                } else {
                    qtIv.setVisibility(View.VISIBLE);
                    // Only these three exact labels pick an image; any other non-empty label shows
                    // qtIv with whatever image it already had.
                    if (TextUtils.equals("7天无理由退换", sellName)) {
                        qtIv.setImageResource(R.mipmap.tian);
                    } else if (TextUtils.equals("支持换码", sellName)) {
                        qtIv.setImageResource(R.mipmap.huanma);

                    } else if (TextUtils.equals("支持换款", sellName)) {
                        qtIv.setImageResource(R.mipmap.huankuan);
                    }
                }
            }
        } else if (TextUtils.equals(tag, shopManagerPresenterTag)) {
            ShopManagerBean bean = (ShopManagerBean) data;
            // Appending "" turns each count into a String, because TextView.setText(int) would
            // treat a bare int as a resource id.
            num1Tv.setText(bean.getToday_count() + "");
            num2Tv.setText(bean.getYesterday_count() + "");
            num3Tv.setText(bean.getTotal_count() + "");
        } else if (TextUtils.equals(tag, messagePresenterTag)) {
            MessageBean messageBean = (MessageBean) data;
            // The auth badge appears only for subject_auth value 2; every other value hides it.
            if (messageBean.getSubject_auth() == 2) {
                authIv.setVisibility(View.VISIBLE);
            } else {
                authIv.setVisibility(View.GONE);
            }

            // The banner branches are checked in this order and only the first match is shown: the
            // five remind flags, then subject_auth 0 and 1, then qualification_auth 0 and 1. For
            // example, remind_guarantee 1 together with subject_auth 0 shows the guarantee
            // reminder, not the pending notice.
            if (messageBean.getRemind_data_edit() == 1) {
                hintRl.setVisibility(View.VISIBLE);
                hintTv.setText("温馨提醒：店铺资料未填写，请尽快完善！");
                hintTv.setTextColor(ActivityUtils.getColor(R.color.color_ff5500));
                ViewBackgroundUtils.setRoundBackground(hintRl, 0F, 0, 6, R.color.color_ffefe6);
                hintRightIv.setImageResource(R.mipmap.au_no_sp_r);
                hintRightIv.setVisibility(View.VISIBLE);
                hintTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.au_no_sp, 0, 0, 0);
                // Each branch installs its own click listener on hintRl, replacing the one set by
                // any earlier response, so the latest message result decides where a banner tap
                // leads.
                hintRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EditUserInfoShopActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (messageBean.getRemind_guarantee() == 1) {
                hintRl.setVisibility(View.VISIBLE);
                hintTv.setText("温馨提醒：店铺担保金未缴纳，请尽快缴纳！");
                hintTv.setTextColor(ActivityUtils.getColor(R.color.color_ff5500));
                ViewBackgroundUtils.setRoundBackground(hintRl, 0F, 0, 6, R.color.color_ffefe6);
                hintRightIv.setImageResource(R.mipmap.au_no_sp_r);
                hintRightIv.setVisibility(View.VISIBLE);
                hintTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.au_no_sp, 0, 0, 0);
                hintRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startActivity(getActivity(), OpenSupportActivity.class, false);
                    }
                });
            } else if (messageBean.getRemind_service() == 1) {
                hintRl.setVisibility(View.VISIBLE);
                hintTv.setText("温馨提醒：售后服务未选择，请尽快完善！");
                hintTv.setTextColor(ActivityUtils.getColor(R.color.color_ff5500));
                ViewBackgroundUtils.setRoundBackground(hintRl, 0F, 0, 6, R.color.color_ffefe6);
                hintRightIv.setImageResource(R.mipmap.au_no_sp_r);
                hintRightIv.setVisibility(View.VISIBLE);
                hintTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.au_no_sp, 0, 0, 0);
                hintRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ChoiceShopSettingActivity.class);
                        intent.putExtra("type", 0);
                        // sellName is read when the banner is tapped rather than when the listener
                        // is made, so it carries the latest shop-setting value.
                        intent.putExtra("sellName", sellName);
                        startActivity(intent);
                    }
                });
            } else if (messageBean.getRemind_subject_auth() == 1) {
                hintRl.setVisibility(View.VISIBLE);
                hintTv.setText("温馨提醒：店铺主体未认证，请尽快认证！");
                hintTv.setTextColor(ActivityUtils.getColor(R.color.color_ff5500));
                ViewBackgroundUtils.setRoundBackground(hintRl, 0F, 0, 6, R.color.color_ffefe6);
                hintRightIv.setImageResource(R.mipmap.au_no_sp_r);
                hintRightIv.setVisibility(View.VISIBLE);
                hintTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.au_no_sp, 0, 0, 0);
                hintRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ChooseZhuTiActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (messageBean.getRemind_qualification_auth() == 1) {
                hintRl.setVisibility(View.VISIBLE);
                hintTv.setText("温馨提醒：店铺资质未认证，请尽快认证！");
                hintTv.setTextColor(ActivityUtils.getColor(R.color.color_ff5500));
                ViewBackgroundUtils.setRoundBackground(hintRl, 0F, 0, 6, R.color.color_ffefe6);
                hintRightIv.setImageResource(R.mipmap.au_no_sp_r);
                hintRightIv.setVisibility(View.VISIBLE);
                hintTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.au_no_sp, 0, 0, 0);
                hintRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ChooseZiZhiActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (messageBean.getSubject_auth() == 0) {
                // Status 0 here shows the blue pending style, while status 1 below shows the red
                // style; both open the subject form with isSubmit true.
                hintRl.setVisibility(View.VISIBLE);
                hintTv.setText("主体认证审核中");
                hintTv.setTextColor(ActivityUtils.getColor(R.color.color_10aeff));
                ViewBackgroundUtils.setRoundBackground(hintRl, 0F, 0, 6, R.color.color_def4ff);
                hintRightIv.setImageResource(R.mipmap.sp_wait_r);
                hintRightIv.setVisibility(View.VISIBLE);
                hintTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sp_wait, 0, 0, 0);
                hintRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // messageBean is captured by the listener, so the type from this response
                        // picks the form: 1 opens the personal form, any other value the company
                        // form.
                        if (messageBean.getType() == 1) {
                            Intent intent = new Intent(getActivity(), PersonalAuthActivity.class);
                            intent.putExtra("isSubmit", true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CompanyAuthActivity.class);
                            intent.putExtra("isSubmit", true);
                            startActivity(intent);
                        }
                    }
                });
            } else if (messageBean.getSubject_auth() == 1) {
                hintRl.setVisibility(View.VISIBLE);
                hintTv.setText("主体认证审核不通过，请重新提交");
                hintTv.setTextColor(ActivityUtils.getColor(R.color.color_df3b3b));
                ViewBackgroundUtils.setRoundBackground(hintRl, 0F, 0, 6, R.color.color_fdeced);
                hintRightIv.setImageResource(R.mipmap.au_no_r);
                hintTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.au_no, 0, 0, 0);
                hintRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (messageBean.getType() == 1) {
                            Intent intent = new Intent(getActivity(), PersonalAuthActivity.class);
                            intent.putExtra("isSubmit", true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CompanyAuthActivity.class);
                            intent.putExtra("isSubmit", true);
                            startActivity(intent);
                        }

                    }
                });
            } else if (messageBean.getQualification_auth() == 0) {
                // Both qualification states open the brand screen with the brand auth id from this
                // response.
                hintRl.setVisibility(View.VISIBLE);
                hintTv.setText("资质认证审核中");
                hintTv.setTextColor(ActivityUtils.getColor(R.color.color_10aeff));
                ViewBackgroundUtils.setRoundBackground(hintRl, 0F, 0, 6, R.color.color_def4ff);
                hintRightIv.setImageResource(R.mipmap.sp_wait_r);
                hintRightIv.setVisibility(View.VISIBLE);
                hintTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sp_wait, 0, 0, 0);
                hintRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddBrandActivity.class);
                        intent.putExtra("id", messageBean.getBrand_auth_id());
                        startActivity(intent);
                    }
                });
            } else if (messageBean.getQualification_auth() == 1) {
                hintRl.setVisibility(View.VISIBLE);
                hintTv.setText("资质认证审核不通过，请重新提交");
                hintTv.setTextColor(ActivityUtils.getColor(R.color.color_df3b3b));
                ViewBackgroundUtils.setRoundBackground(hintRl, 0F, 0, 6, R.color.color_fdeced);
                hintRightIv.setImageResource(R.mipmap.au_no_r);
                hintTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.au_no, 0, 0, 0);
                hintRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddBrandActivity.class);
                        intent.putExtra("id", messageBean.getBrand_auth_id());
                        startActivity(intent);
                    }
                });
            } else {
                // No flag or status matched, so the banner is hidden; its last click listener
                // stays attached but cannot be tapped while the view is gone.
                hintRl.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Loading callbacks are empty, so no indicator is shown while requests run.
     */
    @Override
    public void showLoading(String tag) {

    }

    /**
     * Failures are ignored, so the views keep whatever the last successful response or the layout
     * put there.
     */
    @Override
    public void onFailure(String tag, String msg, String data) {

    }

    @Override
    public void hideLoading(String tag) {

    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base fragment; every id looked up in initView must exist in it.
        return R.layout.fragment_shop_manager;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        headContainerLl = (LinearLayout) view.findViewById(R.id.head_container_ll);
        changeAccountTv = (TextView) view.findViewById(R.id.change_account_tv);
        rukouIv = (ImageView) view.findViewById(R.id.rukou_iv);
        headIv = (ImageView) view.findViewById(R.id.head_iv);
        vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        accountTv = (TextView) view.findViewById(R.id.account_tv);
        timeTv = (TextView) view.findViewById(R.id.time_tv);
        publishIv = (ImageView) view.findViewById(R.id.publish_iv);
        num1Rl = (RelativeLayout) view.findViewById(R.id.num1_rl);
        num2Rl = (RelativeLayout) view.findViewById(R.id.num2_rl);
        num3Rl = (RelativeLayout) view.findViewById(R.id.num3_rl);
        num1Tv = (TextView) view.findViewById(R.id.num1_tv);
        num2Tv = (TextView) view.findViewById(R.id.num2_tv);
        num3Tv = (TextView) view.findViewById(R.id.num3_tv);
        picturlRl = (RelativeLayout) view.findViewById(R.id.picturl_rl);
        moveTv = (TextView) view.findViewById(R.id.move_tv);
        shopRl = (RelativeLayout) view.findViewById(R.id.shop_rl);
        authIv = (ImageView) view.findViewById(R.id.auth_iv);
        publishNumTv = (TextView) view.findViewById(R.id.publish_num);
        refreshNumTv = (TextView) view.findViewById(R.id.refresh_num);
        ViewBackgroundUtils.setRoundBackground(picturlRl, 0F, 0, 6, R.color.color_ffffff);
        // Radius 6 is the corner size used by every card and by the banner styles in onSuccess;
        // openSupportTv below uses 23 for a pill shape.
        ViewBackgroundUtils.setRoundBackground(headContainerLl, 0F, 0, 6, R.color.color_ffffff);

        pictureTitleTv = (TextView) view.findViewById(R.id.picture_title);
        classManagerTv = (TextView) view.findViewById(R.id.class_manager);
        pictureManagerTv = (TextView) view.findViewById(R.id.picture_manager);
        supportRl = (RelativeLayout) view.findViewById(R.id.support_rl);
        openSupportTv = (TextView) view.findViewById(R.id.open_support);
        ViewBackgroundUtils.setRoundBackground(supportRl, 0F, 0, 6, R.color.color_ffecee);

        quanyiLl = (LinearLayout) view.findViewById(R.id.quanyi_ll);
        dbIv = (ImageView) view.findViewById(R.id.db_iv);
        qtIv = (ImageView) view.findViewById(R.id.qt_iv);
        dbjTv = (TextView) view.findViewById(R.id.dbj_tv);
        scTv = (TextView) view.findViewById(R.id.sc_tv);
        shTv = (TextView) view.findViewById(R.id.sh_tv);
        helpTv = (TextView) view.findViewById(R.id.help_tv);
        seeShopTv = (TextView) view.findViewById(R.id.see_shop_tv);
        editZiliaoTv = (TextView) view.findViewById(R.id.edit_ziliao_tv);
        accountSettingTv = (TextView) view.findViewById(R.id.account_setting_tv);

        zhutiTv = (TextView) view.findViewById(R.id.zhuti_tv);
        zizhiTv = (TextView) view.findViewById(R.id.zizhi_tv);

        hintRl = (RelativeLayout) view.findViewById(R.id.hint_rl);
        hintTv = (TextView) view.findViewById(R.id.hint_tv);
        hintRightIv = (ImageView) view.findViewById(R.id.hint_right_iv);

        ViewBackgroundUtils.setRoundBackground(openSupportTv, 0F, 0, 23, R.color.color_f44c4c);
        shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerLayout);
        //ShimmerFrameLayout 配置信息

        shimmerLayout.setTilt(0f);//角度
        // A 0 tilt with a CW_0 mask sends a straight, left-to-right linear sweep across the layout
        // every 2000 ms, restarting after each pass.
        shimmerLayout.setAngle(ShimmerFrameLayout.MaskAngle.CW_0);//扫光角度
        shimmerLayout.setBaseAlpha(0.9f); //初始的透明度
        shimmerLayout.setDuration(2000); //闪动时长
        shimmerLayout.setDropoff(0.3f);//子影之间的透明度之间的间距

        shimmerLayout.setRepeatMode(ValueAnimator.RESTART);//循环模式
        shimmerLayout.setMaskShape(ShimmerFrameLayout.MaskShape.LINEAR);//扫光形状
        // Shimmer starts here and nothing in this class stops it.
        shimmerLayout.startShimmerAnimation();

        // Scales only vertically, from 0 to full height, pivoted at the bottom-right corner of
        // rukouIv, so over 800 ms the image grows upward from its bottom edge.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f); // scale变化
        scaleAnimation.setDuration(800);
        // An alpha from 1.0 to 1.0 changes nothing visible; it serves as a 10000 ms timer that
        // keeps the image on screen after the scale ends.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f); // 透明度变化
        alphaAnimation.setDuration(10000);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the steps: once the 800 ms grow finishes, the 10 s hold starts on the
                // same view.
                scaleAnimation.cancel();
                rukouIv.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                alphaAnimation.cancel();
                // After the hold ends the entry image is hidden, so it shows for about 10.8 s in
                // total (0.8 s grow plus 10 s hold).
                rukouIv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        // Starting the first animation here is the only trigger; the chain then runs on the
        // listeners above.
        rukouIv.startAnimation(scaleAnimation);
    }


    /**
     * 未开通会员 弹窗
     */
    public void showNoVipDialog(int code, String title, String leftBtnText, String rightBtnText, Object obj) {
        // Builds a new dialog only when none exists or the previous one has closed, so repeated
        // taps while one is open do not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new BaseDialog(getActivity(), code, title, leftBtnText, rightBtnText, true);
            // obj is attached as the dialog's result value; every caller here passes "2".
            dialog.setResult(obj);
            dialog.setTitleVisibility(View.VISIBLE);
            dialog.show();
        }
    }

    @Override
    public void onItemClick(View v, Object tag) {
        if (v.getId() == R.id.move_tv) {
            if (!isVip()) {
                // 144 is the same code that the noVip subscription below listens on.
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            ActivityUtils.startActivity(getActivity(), WSCopyActivity.class, false);
        } else if (v.getId() == R.id.see_shop_tv || v.getId() == R.id.shop_rl) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            Intent intent = new Intent(getActivity(), UserDetailActivity.class);
            intent.putExtra("userId", AMTApplication.getUserInfo().getUserId());
            startActivity(intent);
        } else if (v.getId() == R.id.account_setting_tv) {
            ActivityUtils.startActivity(getActivity(), AccountSettingActivity.class, false);
        } else if (v.getId() == R.id.publish_iv) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            startActivity(new Intent(getActivity(), ReleaseActivity.class));
        } else if (v.getId() == R.id.picture_title || v.getId() == R.id.num1_rl || v.getId() == R.id.num2_rl || v.getId() == R.id.num3_rl) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            ActivityUtils.startActivity(getActivity(), MyPictureActivity.class, false);
        } else if (v.getId() == R.id.class_manager) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            ActivityUtils.startActivity(getActivity(), FenLeiManagerActivity.class, false);
        } else if (v.getId() == R.id.picture_manager) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            ActivityUtils.startActivity(getActivity(), PictureManagerActivity.class, false);
        } else if (v.getId() == R.id.open_support) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            ActivityUtils.startActivity(getActivity(), OpenSupportActivity.class, false);
        } else if (v.getId() == R.id.change_account_tv) {
            Intent intent = new Intent(getActivity(), ChangeAccountActivity2.class);
            // type 1 is the only extra this screen gets; no VIP check runs before it.
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.sh_tv) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            Intent intent = new Intent(getActivity(), ChoiceShopSettingActivity.class);
            intent.putExtra("type", 0);
            // sh_tv and sc_tv open the same settings activity; type 0 with sellName and type 1
            // with marketName choose what it edits. Both values are null until the shop-setting
            // response has arrived.
            intent.putExtra("sellName", sellName);
            startActivity(intent);
        } else if (v.getId() == R.id.sc_tv) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            Intent intent = new Intent(getActivity(), ChoiceShopSettingActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("marketName", marketName);
            startActivity(intent);
        } else if (v.getId() == R.id.dbj_tv) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            ActivityUtils.startActivity(getActivity(), OpenSupportActivity.class, false);
        } else if (v.getId() == R.id.edit_ziliao_tv) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            Intent intent = new Intent(getActivity(), EditUserInfoShopActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.publish_num) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            ActivityUtils.startActivity(getActivity(), PublishNumActivity.class, false);
        } else if (v.getId() == R.id.refresh_num) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            ActivityUtils.startActivity(getActivity(), RefreshNumActivity.class, false);
        } else if (v.getId() == R.id.help_tv) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            Intent intent = new Intent(getActivity(), HelpActivity.class);
            // type 2 is the value this screen passes to the help page.
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.zhuti_tv) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            startActivity(new Intent(getActivity(), ChooseZhuTiActivity.class));
        } else if (v.getId() == R.id.zizhi_tv) {
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
            startActivity(new Intent(getActivity(), ChooseZiZhiActivity.class));
        } else if (v.getId() == R.id.hint_rl) {//温馨提醒
            // For VIP accounts this branch does nothing further; what a banner tap opens comes
            // from the listener that onSuccess puts on hintRl.
            if (!isVip()) {
                showNoVipDialog(144, "你的账号未开通入驻\n请联系客服申请入驻", getString(R.string.dialog_cancel), "联系客服", "2");
                return;
            }
        }
    }


    @Override
    public void initData() {
        RxBus.getDefault().register(this);
        shopSettingPresenter = new ShopSetingShowRequest(shopSettingPresenterTag, this);
        shopSettingPresenter.fetch();
        shopManagerPresenter = new ShopManagementShowRequest(shopManagerPresenterTag, this);
        shopManagerPresenter.fetch();

        // Sets the shared userInfo before responses arrive; the shop-setting branch of onSuccess
        // reads it.
        userInfo = AMTApplication.getUserInfo();
        nameTv.setText(userInfo.getMerchant_nickname());
        accountTv.setText("账号: " + userInfo.getUserId());
        timeTv.setText("到期时间: " + userInfo.getEnd_time());
        ImageLoader.getInstance().loadImage(headIv, userInfo.getMerchant_head_img(), 0);
        ImageLoader.getInstance().loadImage(vipIcon, userInfo.getImg_url(), 0);
        // A guarantee status of exactly "1" hides the support panel and shows the guarantee badge;
        // any other value, including null, does the reverse. paySuc repeats this same toggle.
        if (TextUtils.equals(userInfo.getGuarantee_status(), "1")) {
            supportRl.setVisibility(View.GONE);
            dbIv.setVisibility(View.VISIBLE);
        } else {
            supportRl.setVisibility(View.VISIBLE);
            dbIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(pictureTitleTv, this);
        ViewClickUtils.setOnClick(classManagerTv, this);
        ViewClickUtils.setOnClick(pictureManagerTv, this);
        ViewClickUtils.setOnClick(publishIv, this);
        ViewClickUtils.setOnClick(moveTv, this);
        ViewClickUtils.setOnClick(openSupportTv, this);
        ViewClickUtils.setOnClick(changeAccountTv, this);
        ViewClickUtils.setOnClick(dbjTv, this);
        ViewClickUtils.setOnClick(scTv, this);
        ViewClickUtils.setOnClick(shTv, this);
        ViewClickUtils.setOnClick(seeShopTv, this);
        ViewClickUtils.setOnClick(editZiliaoTv, this);
        ViewClickUtils.setOnClick(accountSettingTv, this);
        ViewClickUtils.setOnClick(publishNumTv, this);
        ViewClickUtils.setOnClick(refreshNumTv, this);
        ViewClickUtils.setOnClick(num1Rl, this);
        ViewClickUtils.setOnClick(num2Rl, this);
        ViewClickUtils.setOnClick(num3Rl, this);
        ViewClickUtils.setOnClick(helpTv, this);
        ViewClickUtils.setOnClick(shopRl, this);
        ViewClickUtils.setOnClick(zhutiTv, this);
        ViewClickUtils.setOnClick(zizhiTv, this);
        // hintRl is registered here as well, but onSuccess later installs its own listener on it.
        ViewClickUtils.setOnClick(hintRl, this);
    }

    /**
     * Runs on the main thread when code 144 is posted. It starts the goods and index image request
     * and shows the service dialog.
     */
    @RxSubscribe(code = 144, observeOnThread = EventThread.MAIN)
    public void noVip(String message) {
        // The request is created once and reused; its responses come back under
        // indexImgPresenterTag, which onSuccess does not handle.
        if (noVipPresenter == null) {
            noVipPresenter = new GoodsAndIndexImgRequest(indexImgPresenterTag, this);
        }
        noVipPresenter.loadGoodsAndIndexImg();
        WeChatServiceDialog dialog = new WeChatServiceDialog(getActivity(), 0);
        dialog.show();
    }

    @RxSubscribe(code = 30, observeOnThread = EventThread.MAIN)
    public void refreshList(String message) {
        // Builds a fresh request under the same tag so the response lands in the counts branch of
        // onSuccess and replaces the three numbers.
        shopManagerPresenter = new ShopManagementShowRequest(shopManagerPresenterTag, this);
        shopManagerPresenter.fetch();
    }

    @RxSubscribe(code = 133, observeOnThread = EventThread.MAIN)
    public void save(String message) {
        // Same refresh of the counts as refreshList, triggered by a different event code.
        shopManagerPresenter = new ShopManagementShowRequest(shopManagerPresenterTag, this);
        shopManagerPresenter.fetch();
    }

    @RxSubscribe(code = 109, observeOnThread = EventThread.MAIN)
    public void refreshDate(String message) {
        // Re-fetches shop settings, which redraws the badge row and updates sellName and
        // marketName.
        shopSettingPresenter = new ShopSetingShowRequest(shopSettingPresenterTag, this);
        shopSettingPresenter.fetch();
    }

    @RxSubscribe(code = 160, observeOnThread = EventThread.MAIN)
    public void refresh(String message) {
        // Updates only the nickname and avatar; the account, expiry and VIP icon keep the values
        // set in initData.
        userInfo = AMTApplication.getUserInfo();
        nameTv.setText(userInfo.getMerchant_nickname());
        ImageLoader.getInstance().loadImage(headIv, userInfo.getMerchant_head_img(), 0);
    }


    @RxSubscribe(code = 152, observeOnThread = EventThread.MAIN)
    public void paySuc(String message) {
        // Re-reads user info, then applies the same guarantee toggle as initData.
        userInfo = AMTApplication.getUserInfo();
        if (TextUtils.equals(userInfo.getGuarantee_status(), "1")) {
            supportRl.setVisibility(View.GONE);
            dbIv.setVisibility(View.VISIBLE);
        } else {
            supportRl.setVisibility(View.VISIBLE);
            dbIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the bus stops delivering events to this
        // fragment once it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new message request is built on every resume, so the banner and auth badge are
        // reloaded whenever the user returns from one of the screens they open.
        messagePresenter = new MessageListRequest(messagePresenterTag, this);
        messagePresenter.loadMessageList();
    }

}
