/*
 * Drives a profile tab: a header showing avatar, nickname, account id and member badge, a set of
 * entry rows, and one native express ad slot in express_container. initView binds the views and
 * registers the fragment on RxBus, and initListener needs those bound views to attach click and
 * long-press handlers. The header is refilled from AMTApplication.getUserInfo() by the base class
 * visibility hooks and by bus events. Ads load through loadGmNativeAd when setupAds runs or a
 * tab-change event selects index 3, gated per channel by stored flags. Load failures, closes and
 * dislikes empty and hide the container, and only a later successful load shows it again.
 */
package com.brarolia.sbhy.attention;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.dialog.WeChatServiceDialog;
import com.brarolia.sbhy.request.GoodsAndIndexImgRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.CollectActivity;
import com.brarolia.sbhy.ui.activity.EditUserInfoUserActivity;
import com.brarolia.sbhy.ui.activity.HelpActivity;
import com.brarolia.sbhy.ui.activity.SeeActivity;
import com.brarolia.sbhy.ui.activity.SettingActivity;
import com.brarolia.sbhy.ui.activity.ShopManagerActivity;
import com.brarolia.sbhy.ui.activity.VipCenterActivity;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

/**
 * Also acts as a GDT express-ad listener. Its callbacks below write to the same express_container
 * as the mediation path, and they hide the slot the same way on no-fill or close.
 */
public class MineFragment2 extends BaseFragment2 implements NativeExpressAD.NativeExpressADListener {

    //请求id
    private String presenterTag = "IndexImgPresenter";
    /**
     * Created lazily by the first click on the apply, service or shop entry, then reused; each of
     * those clicks calls loadGoodsAndIndexImg again. presenterTag is handed to it so its callbacks
     * can tell its requests apart by tag.
     */
    private com.brarolia.sbhy.request.GoodsAndIndexImgRequest presenter;

    /**
     * Entry rows; each one is routed by its view id in onItemClick.
     */
    RelativeLayout service_rl;
    RelativeLayout see_rl;
    RelativeLayout collect_rl;
    RelativeLayout shop_rl;
    RelativeLayout help_rl;
    RelativeLayout vip_rl;
    RelativeLayout apply_rl;
    RelativeLayout setting_rl;
    ShimmerFrameLayout shimmerLayout;
    LinearLayout ll;
    ImageView head_iv;
    /**
     * Member badge. Only the oppo channel changes it; on other channels it keeps whatever
     * visibility the layout gives it.
     */
    ImageView vip_iv;
    TextView name_tv;
    TextView account_tv;
    ImageView copy_tv;
    TextView edit_tv;

    //广告容器
    private FrameLayout express_container;
    /**
     * View from the GDT listener path; onADLoaded destroys it before replacing it.
     */
    private NativeExpressADView adView;
    /**
     * Mediation loader. Every loadGmNativeAd destroys the old one and creates a new one, and
     * onDestroy destroys the last one.
     */
    private GMUnifiedNativeAd unifiedAd;
    /**
     * The mediation ad currently in the container. It is destroyed before a new ad replaces it and
     * again in onDestroy.
     */
    private GMNativeAd gmNativeAd;

    /**
     * Full screen width minus a 30dp margin, with height left to the SDK. For example, a 1080px
     * screen at density 3 gives 1080 - 90 = 990px wide.
     */
    private ADSize createAdSize() {
        int adWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0F);
        return new ADSize(adWidth, ADSize.AUTO_HEIGHT);
    }

    //刷新ad;
    private void reloadAd() {
        // Every ad refresh goes through here, so the channel checks in setupAds and changeTab
        // decide whether it runs at all.
        loadGmNativeAd();
    }

    //GroMore获取广告
    private void loadGmNativeAd() {

        // Destroying the previous loader first means repeated tab switches keep only one live
        // loader.
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
        // The ad unit id is read from preferences on each call, so a changed stored id takes
        // effect on the next reload.
        unifiedAd = new GMUnifiedNativeAd(getActivity(), (String) PreferenceUtils.getValue("KEY_GM_MINE_AD_ID", ""));
        GMAdSlotGDTOption.Builder gdtparamsBuilder = null;
        // Places the ad logo, 40dp by 13dp, in the top-right corner of GDT native ads.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenUtils.dp2px(40.0F), ScreenUtils.dp2px(13.0F), Gravity.RIGHT | Gravity.TOP);
        gdtparamsBuilder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(params);
        // Requests up to three express ads with an image width of the screen width in dp less 30,
        // e.g. 360 - 30 = 330 on a 360dp-wide screen. Only the first two returned ads are ever
        // examined below.
        GMAdSlotNative gmAdSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtparamsBuilder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(ScreenUtils.getScreenWidthDp() - 30, 0)
                .setAdCount(3)
                .build();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setAdCount(2);
        unifiedAd.loadAd(gmAdSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A list with no usable express view leaves the container exactly as it was.
                if (ads.size() > 0 && (ads.get(0).getExpressView() != null
                        || (ads.size() > 1 && ads.get(1).getExpressView() != null))) {
                    // Restores visibility after an earlier failure or dislike set the container to
                    // GONE.
                    if (express_container.getVisibility() != View.VISIBLE) {
                        express_container.setVisibility(View.VISIBLE);
                    }
                    // Clears the previous ad view so the container holds a single ad at a time.
                    if (express_container.getChildCount() > 0) {
                        express_container.removeAllViews();
                    }
                    // The old ad is destroyed before the field is overwritten, since afterwards
                    // nothing would hold its reference to destroy it.
                    if (gmNativeAd != null) {
                        gmNativeAd.destroy();
                    }
                    // Makes the same choice as the branch below, so the stored ad is exactly the
                    // one added to the container and later destroyed.
                    gmNativeAd = ads.get(0).getExpressView() != null ? ads.get(0) : ads.get(1);
                    // If the first ad has no express view, the second one is used instead. The
                    // check above ensures one of them has an express view.
                    if (ads.get(0).getExpressView() != null) {
                        express_container.addView(ads.get(0).getExpressView());
                        ads.get(0).render();
                        // Only onSelected acts. Picking a dislike reason removes the ad and hides
                        // the container until the next successful load.
                        ads.get(0).setDislikeCallback(getActivity(), new GMDislikeCallback() {
                            @Override
                            public void onRefuse() {

                            }

                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSelected(int position, @Nullable String value) {
                                express_container.removeAllViews();
                                express_container.setVisibility(View.GONE);

                            }
                        });
                    } else {
                        if (ads.size() <= 1) {
                            return;
                        }
                        express_container.addView(ads.get(1).getExpressView());
                        ads.get(1).render();
                        // Same dislike handling as for the first ad: picking a reason empties and
                        // hides the slot.
                        ads.get(1).setDislikeCallback(getActivity(), new GMDislikeCallback() {
                            @Override
                            public void onRefuse() {

                            }

                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSelected(int position, @Nullable String value) {
                                express_container.removeAllViews();
                                express_container.setVisibility(View.GONE);

                            }
                        });
                    }

                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                // On failure the slot is emptied and hidden, so an ad from an earlier load is
                // dropped as well and no blank space remains.
                if (express_container != null) {
                    express_container.removeAllViews();
                    express_container.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. The RxSubscribe handlers below touch
        // views, so they depend on initView having run first.
        RxBus.getDefault().register(this);
        service_rl = view.findViewById(R.id.service_rl);
        see_rl = view.findViewById(R.id.see_rl);
        collect_rl = view.findViewById(R.id.collect_rl);
        ll = view.findViewById(R.id.ll);
        copy_tv = view.findViewById(R.id.copy_tv);
        vip_iv = view.findViewById(R.id.vip_iv);
        head_iv = view.findViewById(R.id.head_iv);
        name_tv = view.findViewById(R.id.name_tv);
        account_tv = view.findViewById(R.id.account_tv);
        apply_rl = view.findViewById(R.id.apply_rl);
        edit_tv = view.findViewById(R.id.edit_tv);
        setting_rl = view.findViewById(R.id.setting_rl);
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        shop_rl = view.findViewById(R.id.shop_rl);
        vip_rl = view.findViewById(R.id.vip_rl);
        help_rl = view.findViewById(R.id.help_rl);
        // The single ad slot that every ad callback in this class writes to.
        express_container = view.findViewById(R.id.express_container);

        //图标闪烁效果
        shimmerLayout.setTilt(0F);
        shimmerLayout.setAngle(ShimmerFrameLayout.MaskAngle.CW_0);
        shimmerLayout.setBaseAlpha(0.7F);
        // One sweep every 3000 ms that restarts from the beginning each time, with the unlit parts
        // drawn at 70% alpha and a dropoff of 0.3.
        shimmerLayout.setDuration(3000);
        shimmerLayout.setDropoff(0.3F);
        shimmerLayout.setRepeatMode(ObjectAnimator.RESTART);
        shimmerLayout.setMaskShape(ShimmerFrameLayout.MaskShape.LINEAR);
        // Started immediately, so the shimmer runs as soon as the view is built.
        shimmerLayout.startShimmerAnimation();

        ViewBackgroundUtils.setRoundBackground(edit_tv, 0.0F, 0, 2, R.color.color_ffffff);
        ViewBackgroundUtils.setRoundBackground(ll, 0.0F, 0, 6, R.color.color_ffffff);
        // The apply entry's background is a remote image whose URL is stored under
        // KEY_SUPPLY_IMG3; white shows until it loads.
        ImageLoader.getInstance().loadPlaceholderImage(apply_rl, PreferenceUtils.getValue("KEY_SUPPLY_IMG3", ""), R.color.color_ffffff);
        // On oppo the VIP entry is shown. Elsewhere it is INVISIBLE rather than GONE, so it still
        // takes its space and the other rows keep their positions.
        if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            vip_rl.setVisibility(View.VISIBLE);
        } else {
            vip_rl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFailure(String tag, String msg, String flag) {

    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void hideLoading(String tag) {

    }

    @Override
    protected void initListener() {
        // Each view listed here sends its clicks to onItemClick through ViewClickUtils.
        ViewClickUtils.setOnClick(collect_rl, this);
        ViewClickUtils.setOnClick(see_rl, this);
        ViewClickUtils.setOnClick(setting_rl, this);
        ViewClickUtils.setOnClick(apply_rl, this);
        ViewClickUtils.setOnClick(service_rl, this);
        ViewClickUtils.setOnClick(shop_rl, this);
        ViewClickUtils.setOnClick(vip_rl, this);
        ViewClickUtils.setOnClick(head_iv, this);
        ViewClickUtils.setOnClick(name_tv, this);
        ViewClickUtils.setOnClick(account_tv, this);
        ViewClickUtils.setOnClick(copy_tv, this);
        ViewClickUtils.setOnClick(edit_tv, this);
        ViewClickUtils.setOnClick(help_rl, this);
        // Returning true consumes the long press, so releasing the finger does not also fire
        // the normal click, which opens the profile editor.
        name_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the nickname with its own toast text. A plain click on the name opens the
                // profile editor instead.
                ActivityUtils.copyText(getActivity(), AMTApplication.getUserInfo().getNickName(), "商家名称复制成功", v);
                return true;
            }
        });
        account_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the user id. A plain click on account_tv also copies it, but through
                // ClipboardUtil and with a separate toast call.
                ActivityUtils.copyText(getActivity(), AMTApplication.getUserInfo().getUserId(), "账号复制成功", v);
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine2;
    }

    @Override
    public void onItemClick(View v, Object extend) {
        // Dispatch by view id. Most entries open an activity, the apply, service and shop entries
        // first start the shared presenter request, and the account and copy views copy the user
        // id.
        switch (v.getId()) {
            case R.id.apply_rl:
                if (presenter == null) {
                    presenter = new com.brarolia.sbhy.request.GoodsAndIndexImgRequest(presenterTag, this);
                }
                presenter.loadGoodsAndIndexImg();
                break;
            case R.id.collect_rl:
                ActivityUtils.startActivity(getActivity(), CollectActivity.class, false);
                break;
            case R.id.vip_rl:
                ActivityUtils.startActivity(getActivity(), VipCenterActivity.class, false);
                break;
            case R.id.setting_rl:
                ActivityUtils.startActivity(getActivity(), SettingActivity.class, false);
                break;
            case R.id.see_rl:
                ActivityUtils.startActivity(getActivity(), SeeActivity.class, false);
                break;
            case R.id.service_rl:
                if (presenter == null) {
                    presenter = new com.brarolia.sbhy.request.GoodsAndIndexImgRequest(presenterTag, this);
                }
                presenter.loadGoodsAndIndexImg();
                // The service dialog is shown right after the request is started, not after it
                // completes.
                new WeChatServiceDialog(getActivity(), 0).show();
                break;
            case R.id.head_iv:
                ActivityUtils.startActivity(getActivity(), EditUserInfoUserActivity.class, false);
                break;
            case R.id.name_tv:
                ActivityUtils.startActivity(getActivity(), EditUserInfoUserActivity.class, false);
                break;
            case R.id.account_tv:
                ToastUtils.show("账号复制成功");
                UserInfo userInfo = AMTApplication.getUserInfo();
                // Prefixing an empty string turns the id into text whatever its type. The toast is
                // shown before the copy happens.
                ClipboardUtil.copyText(getActivity(), "" + userInfo.getUserId());
                break;
            case R.id.edit_tv:
                ActivityUtils.startActivity(getActivity(), EditUserInfoUserActivity.class, false);
                break;
            case R.id.copy_tv:
                ToastUtils.show("账号复制成功");
                UserInfo userInfo2 = AMTApplication.getUserInfo();
                ClipboardUtil.copyText(getActivity(), "" + userInfo2.getUserId());
                break;
            case R.id.shop_rl:
                if (presenter == null) {
                    presenter = new com.brarolia.sbhy.request.GoodsAndIndexImgRequest(presenterTag, this);
                }
                presenter.loadGoodsAndIndexImg();
                // A missing KEY_IS_VIP reads as 0, so the shop manager opens only when a nonzero
                // flag is stored; otherwise the service dialog appears. The stored value has to be
                // an Integer for this cast.
                if (((Integer) PreferenceUtils.getValue("KEY_IS_VIP", 0)).intValue() == 0) {
                    new WeChatServiceDialog(getActivity(), 0).show();
                } else {
                    ActivityUtils.startActivity(getActivity(), ShopManagerActivity.class, false);
                }
                break;
            case R.id.help_rl:
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onFirstVisible() {
        // The visible flag is set here and cleared in onInvisible.
        visible = true;
        // Fills the header from the app-wide user info. The avatar load is skipped for an empty
        // URL, so whatever head_iv already shows stays.
        UserInfo userInfo = AMTApplication.getUserInfo();
        if (TextUtils.isEmpty(userInfo.getHeadImg()) == false)
            ImageLoader.getInstance().loadImage(head_iv, userInfo.getHeadImg(), 0);
        name_tv.setText(userInfo.getNickName());
        account_tv.setText("账号: " + userInfo.getUserId());
        // Badge rule: is_member 1 shows it and any other value hides it. Non-oppo channels leave
        // the badge alone.
        if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            if (userInfo.getIs_member() == 1) {
                vip_iv.setVisibility(View.VISIBLE);
            } else {
                vip_iv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onInvisible() {
        visible = false;
    }

    @Override
    protected void setupAds() {
        // Huawei and oppo builds load the ad only when their stored open flag is nonzero; an unset
        // flag reads as 0 and hides the slot. Every other channel always loads. changeTab repeats
        // the same rule.
        if (TextUtils.equals(ChannelUtil.getChannel(), "huawei")) {
            if (((Integer) PreferenceUtils.getValue("KEY_IS_HUAWEI_AD_OPEN", 0)).intValue() == 0) {
                express_container.setVisibility(View.GONE);
            } else {
                reloadAd();
            }
        } else if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            if (((Integer) PreferenceUtils.getValue("KEY_IS_OPPO_AD_OPEN", 0)).intValue() == 0) {
                express_container.setVisibility(View.GONE);
            } else {
                reloadAd();
            }
        } else {
            reloadAd();
        }
    }

    @Override
    protected void onVisible() {
        visible = true;
        // needReload is cleared as it is consumed, so the header refresh runs once each time the
        // flag is set, not on every show.
        if (needReload) {
            needReload = false;
            UserInfo userInfo = AMTApplication.getUserInfo();
            if (TextUtils.isEmpty(userInfo.getHeadImg()) == false)
                ImageLoader.getInstance().loadImage(head_iv, userInfo.getHeadImg(), 0);
            name_tv.setText(userInfo.getNickName());
            account_tv.setText("账号: " + userInfo.getUserId());
            if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
                if (userInfo.getIs_member() == 1) {
                    vip_iv.setVisibility(View.VISIBLE);
                } else {
                    vip_iv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        // No fill on the GDT path hides the slot exactly like a mediation load failure.
        if (express_container != null) {
            express_container.removeAllViews();
            express_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        if (adView != null) {
            adView.destroy();
        }
        // Only the first view of the list is shown; the container is emptied first so it never
        // holds two ads.
        if (adList.size() > 0) {
            if (express_container.getVisibility() != View.VISIBLE) {
                express_container.setVisibility(View.VISIBLE);
            }
            if (express_container.getChildCount() > 0) {
                express_container.removeAllViews();
            }
            adView = adList.get(0);
            express_container.addView(adView);
            adView.render();
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Closing hides the slot only when something is in it; an already empty container is left
        // as it is.
        if (express_container != null && express_container.getChildCount() > 0) {
            express_container.removeAllViews();
            express_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onSuccess(String tag, Object object) {

    }

    //切换到本页tab时加载广告
    @RxSubscribe(code = 180, observeOnThread = EventThread.MAIN)
    public void changeTab(int index) {
        // Event 180 carries a tab index, and only index 3 reloads. It uses the same channel gating
        // as setupAds, so each return to the tab fetches a fresh ad and frees the previous loader.
        if (index == 3) {
            if (TextUtils.equals(ChannelUtil.getChannel(), "huawei")) {
                if (((Integer) PreferenceUtils.getValue("KEY_IS_HUAWEI_AD_OPEN", 0)).intValue() == 0) {
                    express_container.setVisibility(View.GONE);
                } else {
                    reloadAd();
                }
            } else if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
                if (((Integer) PreferenceUtils.getValue("KEY_IS_OPPO_AD_OPEN", 0)).intValue() == 0) {
                    express_container.setVisibility(View.GONE);
                } else {
                    reloadAd();
                }
            } else {
                reloadAd();
            }
        }
    }

    @RxSubscribe(code = 14, observeOnThread = EventThread.MAIN)
    public void loginSuc(String s) {
        // A login event rebuilds the whole header, badge included, from the new user info. This is
        // the same steps as onFirstVisible.
        UserInfo userInfo = AMTApplication.getUserInfo();
        if (TextUtils.isEmpty(userInfo.getHeadImg()) == false)
            ImageLoader.getInstance().loadImage(head_iv, userInfo.getHeadImg(), 0);
        name_tv.setText(userInfo.getNickName());
        account_tv.setText("账号: " + userInfo.getUserId());
        if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            if (userInfo.getIs_member() == 1) {
                vip_iv.setVisibility(View.VISIBLE);
            } else {
                vip_iv.setVisibility(View.GONE);
            }
        }
    }

    @RxSubscribe(code = 61, observeOnThread = EventThread.MAIN)
    public void refresh(String s) {
        // Event 61 refreshes only the avatar and nickname; the account line and the badge stay as
        // they were.
        UserInfo userInfo = AMTApplication.getUserInfo();
        if (TextUtils.isEmpty(userInfo.getHeadImg()) == false)
            ImageLoader.getInstance().loadImage(head_iv, userInfo.getHeadImg(), 0);
        name_tv.setText(userInfo.getNickName());
    }

    @RxSubscribe(code = 153, observeOnThread = EventThread.MAIN)
    public void paySuc(String s) {
        // Event 153 updates only the member badge from the current is_member value; on non-oppo
        // channels it changes nothing.
        UserInfo userInfo = AMTApplication.getUserInfo();
        if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            if (userInfo.getIs_member() == 1) {
                vip_iv.setVisibility(View.VISIBLE);
            } else {
                vip_iv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching the handlers above, which write to this
        // fragment's views. Both mediation objects are destroyed and nulled, so the null checks
        // make a repeated call do nothing more.
        RxBus.getDefault().unregister(this);
        if (gmNativeAd != null) {
            gmNativeAd.destroy();
            gmNativeAd = null;
        }
        if (unifiedAd != null) {
            unifiedAd.destroy();
            unifiedAd = null;
        }
    }
}
