/*
 * Binds a list of UserInfo rows into a RecyclerView through HeaderFooterAdapter. Each row is
 * inflated from item_attention and holds a user content layout and an ad container. When adEnabled
 * is true, bindItemViewHolder uses the channel and stored preferences to decide whether position 0
 * shows a native ad instead of a user; that row goes through bindAdHolder and loadAd, and other
 * rows go through bindUser. The adHolder field is shared state: bindAdHolder sets it, the
 * asynchronous load and dislike callbacks draw into it, and bindUser clears it when that holder is
 * recycled for a user, so a late ad result does not land in a user row. setUsers must be called
 * before binding, since binding and getDataCount read the list it stores.
 */
package com.brarolia.sbhy.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.qq.e.ads.nativ.ADSize;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class AttentionAdapter extends HeaderFooterAdapter<UserInfo> {

    private final Context context;
    private final LayoutInflater inflater;

    private ItemClickListener listener;

    /**
     * The list that bindItemViewHolder indexes by position; it is the same reference handed to the
     * superclass in setUsers, and null until then.
     */
    private List<UserInfo> users;

    public AttentionAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.context=context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * position indexes users directly. With adEnabled false, every row shows its user. Otherwise
     * position 0 becomes an ad slot and its user is not drawn, except on the two channels checked
     * by name when that channel's ad-open preference is 0 and the app is not older than the stored
     * server version. Every branch sets both visibilities, so a recycled holder does not keep the
     * other mode's layout.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserInfo user = users.get(position);
        AttentionViewHolder userViewHolder = (AttentionViewHolder) holder;
        /*****************广告集成使用********************************/
        if (adEnabled) {
            if (TextUtils.equals(ChannelUtil.getChannel(), "huawei")) {    //华为
                if (((int) PreferenceUtils.getValue("KEY_IS_HUAWEI_AD_OPEN", 0) == 0)) { //关闭
                    // Version names are compared as integers after the dots are removed: "1.2.3"
                    // becomes 123, and a stored KEY_SERVICE_VERSION of "124" makes 123 < 124 true,
                    // so the first row turns into an ad. Both strings must be plain digits for
                    // parseInt.
                    String version = ScreenUtils.getVersionName(context).replaceAll("\\.", "");
                    String isUpd = (String) (PreferenceUtils.getValue("KEY_SERVICE_VERSION", ""));
                    // An empty stored server version skips the comparison and counts as up to
                    // date, so no ad is shown.
                    if (!TextUtils.isEmpty(isUpd) && Integer.parseInt(version) < Integer.parseInt(isUpd)) {//未更新版本
                        if (position == 0) {  //第1个展示广告
                            //展示广告
                            bindAdHolder(userViewHolder);
                            userViewHolder.contentLayout.setVisibility(View.GONE);
                            userViewHolder.adContainer.setVisibility(View.VISIBLE);
                        } else {
                            userViewHolder.contentLayout.setVisibility(View.VISIBLE);
                            userViewHolder.adContainer.setVisibility(View.GONE);
                            bindUser(userViewHolder, user);
                        }
                    }else{//以更新版本
                        userViewHolder.contentLayout.setVisibility(View.VISIBLE);
                        userViewHolder.adContainer.setVisibility(View.GONE);
                        bindUser(userViewHolder,user);
                    }
                } else {        //开启
                    // A non-zero ad-open flag gives position 0 to the ad whatever the version.
                    if (position == 0) {  //第1个展示广告
                        //展示广告
                        bindAdHolder(userViewHolder);
                        userViewHolder.contentLayout.setVisibility(View.GONE);
                        userViewHolder.adContainer.setVisibility(View.VISIBLE);
                    } else {
                        userViewHolder.contentLayout.setVisibility(View.VISIBLE);
                        userViewHolder.adContainer.setVisibility(View.GONE);
                        bindUser(userViewHolder,user);
                    }
                }
            } else if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {   //oppo渠道
                if (((int) PreferenceUtils.getValue("KEY_IS_OPPO_AD_OPEN", 0) == 0)) { //关闭
                    String version = ScreenUtils.getVersionName(context).replaceAll("\\.", "");
                    String isUpd = (String) (PreferenceUtils.getValue("KEY_SERVICE_VERSION", ""));
                    if (!TextUtils.isEmpty(isUpd) && Integer.parseInt(version) < Integer.parseInt(isUpd)) {//未更新版本
                        if (position == 0) {  //第1个展示广告
                            //展示广告
                            bindAdHolder(userViewHolder);
                            userViewHolder.contentLayout.setVisibility(View.GONE);
                            userViewHolder.adContainer.setVisibility(View.VISIBLE);
                        } else {
                            userViewHolder.contentLayout.setVisibility(View.VISIBLE);
                            userViewHolder.adContainer.setVisibility(View.GONE);
                            bindUser(userViewHolder, user);
                        }
                    }else{//以更新版本
                        userViewHolder.contentLayout.setVisibility(View.VISIBLE);
                        userViewHolder.adContainer.setVisibility(View.GONE);
                        bindUser(userViewHolder, user);
                    }
                } else {        //开启
                    if (position == 0) {  //第1个展示广告
                        //展示广告
                        bindAdHolder(userViewHolder);
                        userViewHolder.contentLayout.setVisibility(View.GONE);
                        userViewHolder.adContainer.setVisibility(View.VISIBLE);
                    } else {
                        userViewHolder.contentLayout.setVisibility(View.VISIBLE);
                        userViewHolder.adContainer.setVisibility(View.GONE);
                        bindUser(userViewHolder, user);
                    }
                }
            } else {   // 其他渠道
                // Channels not matched by name give position 0 to the ad whenever adEnabled is
                // true.
                if (position==0){  //第1个展示广告
                    //展示广告
                    bindAdHolder(userViewHolder);
                    userViewHolder.contentLayout.setVisibility(View.GONE);
                    userViewHolder.adContainer.setVisibility(View.VISIBLE);
                }else{
                    userViewHolder.contentLayout.setVisibility(View.VISIBLE);
                    userViewHolder.adContainer.setVisibility(View.GONE);
                    bindUser(userViewHolder,user);
                }

            }
        }else{
            // With ads disabled, every position, including 0, shows its user.
            userViewHolder.contentLayout.setVisibility(View.VISIBLE);
            userViewHolder.adContainer.setVisibility(View.GONE);
            bindUser(userViewHolder,user);

        }


    }

    @Override
    public int getDataCount() {
        if(users!=null && users.size()>0){
            return users.size();
        }
        return 0;
    }

    /*****************广告集成使用********************************/
    AttentionViewHolder adHolder;
    /**
     * Package-visible switch read by bindItemViewHolder; while it holds its initial false, no row
     * shows an ad.
     */
    boolean adEnabled = false;
    boolean adShown = false;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {

        return new AttentionViewHolder(inflater.inflate(R.layout.item_attention, parent, false));
    }


    /**
     * Passes the list to HeaderFooterAdapter.setData with the refresh, footer and release flags
     * and a fixed 0, then keeps the same reference for binding. notifyDataSetChanged rebinds every
     * visible row, and in ad mode that rebinds position 0, which starts a new ad request.
     */
    public void setUsers(List<UserInfo> users, boolean isZuiXin, boolean isRefresh, boolean isFooter, boolean isRelease) {
        super.setData(users, isRefresh, isFooter, isRelease, 0);
        this.users = users;
        notifyDataSetChanged();
    }


    /*********************广告集成使用*****************************/
    /*广告集成*/
    private GMUnifiedNativeAd unifiedAd;
    /**
     * The ads from the latest successful load, kept so the next loadAd can destroy them before
     * requesting new ones.
     */
    private List<GMNativeAd> loadedAds;
    private ADSize createAdSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }
    //广告

    private void bindAdHolder(AttentionViewHolder userViewHolder) {
        // Records which holder should receive the ad before loading, because the load completes
        // later on a callback that reaches the holder only through this field.
        adHolder = userViewHolder;
        loadAd();
    }

    /**
     * Each call tears down the previous GMUnifiedNativeAd and every ad in loadedAds, then builds a
     * new request from the ad-unit id stored under KEY_GM_ATTENTION_SHOP_AD_ID. The slot asks for
     * up to three ads, with style type 1 and an image width 30 less than the screen width in dp.
     * Results arrive in onAdLoaded or onAdLoadedFail, and both draw into whatever adHolder points
     * to at that moment.
     */
    private void loadAd() {
        String adId = (String) PreferenceUtils.getValue("KEY_GM_ATTENTION_SHOP_AD_ID","");
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
        if (loadedAds != null) {
            for (GMNativeAd oldAd : loadedAds) {
                oldAd.destroy();
            }
            // Reset to null so that, if the next load fails and never assigns it, the ads
            // destroyed above are not destroyed again.
            loadedAds = null;
        }
        unifiedAd = new GMUnifiedNativeAd(context, adId); //信息流广告位id
        //优量汇Logo
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenUtils.dp2px(40), ScreenUtils.dp2px(13), Gravity.RIGHT | Gravity.TOP);

        // A 40 by 13 dp frame pinned to the top-right corner is passed as the logo position for
        // the GDT slot option.
        GMAdSlotGDTOption.Builder builder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(params);

        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(builder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())  //admob原生广告选项
                .setAdStyleType(1)
                .setImageAdSize(ScreenUtils.getScreenWidthDp()-30, 0)  //根据广告平台选择的尺寸，传入同比例尺寸
                .setAdCount(3) //请求广告数量
                .build();
        new AdSlot.Builder().setAdCount(2);

        unifiedAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            // Stores the batch. If it is non-empty and a holder is still reserved, it empties the
            // container and shows the first ad that has an express view, falling back to the
            // second. If neither of the first two has one, nothing is added.
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                loadedAds = ads;
                if (ads.size() > 0 && adHolder != null) {
                    // Makes the container visible again in case an earlier dislike or failure hid
                    // it on this same holder.
                    if (adHolder.adContainer.getVisibility() != View.VISIBLE) {
                        adHolder.adContainer.setVisibility(View.VISIBLE);
                    }
                    // Removing old children keeps a rebind of the same holder from stacking a
                    // second ad view.
                    if (adHolder.adContainer.getChildCount() > 0) {
                        adHolder.adContainer.removeAllViews();
                    }
                    if (ads.get(0).getExpressView() != null) {
                        View adView = ads.get(0).getExpressView();
                        adHolder.adContainer.addView(adView);
                        // render is called only after the express view is attached to the
                        // container.
                        ads.get(0).render();  //调用render方法进行渲染
                        // The dislike dialog takes an Activity, so the adapter must be built with
                        // an Activity context or this cast throws ClassCastException.
                        ads.get(0).setDislikeCallback((Activity) context, new GMDislikeCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSelected(int i, @Nullable String s) {
                                // Choosing a dislike reason clears and hides the container; the
                                // content layout is left GONE, so neither the ad nor a user shows
                                // in that row.
                                if (adHolder != null) {
                                    if (adHolder.adContainer != null) {
                                        adHolder.adContainer.removeAllViews();
                                        adHolder.adContainer.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onRefuse() {

                            }
                        });
                    }else if(ads.size()>1 && ads.get(1).getExpressView() != null){
                        View adView = ads.get(1).getExpressView();
                        adHolder.adContainer.addView(adView);
                        ads.get(1).render();  //调用render方法进行渲染
                        ads.get(1).setDislikeCallback((Activity) context, new GMDislikeCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSelected(int i, @Nullable String s) {
                                if (adHolder != null) {
                                    if (adHolder.adContainer != null) {
                                        adHolder.adContainer.removeAllViews();
                                        adHolder.adContainer.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onRefuse() {

                            }
                        });
                    }
                }
            }

            // On failure, the reserved container is emptied and hidden, leaving row 0 with neither
            // ad nor user visible.
            @Override
            public void onAdLoadedFail(@NonNull AdError error) {
                if (adHolder != null) {
                    if (adHolder.adContainer != null) {
                        adHolder.adContainer.removeAllViews();
                        adHolder.adContainer.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * The holder being rebound for a user is released from ad duty, so pending ad callbacks, which
     * check adHolder, leave it alone. A null user returns after that, leaving whatever the
     * holder's previous binding drew.
     */
    private void bindUser(final AttentionViewHolder userViewHolder, final UserInfo user) {
        if (userViewHolder == adHolder) {
            adHolder = null;
        }
        if(user==null){
            return;
        }
        /*****************广告集成使用********************************/
        if (TextUtils.equals(ChannelUtil.getChannel(),"oppo")){  //oppo渠道不展示
            userViewHolder.descText.setVisibility(View.GONE);
        }else{
            if (TextUtils.equals(ChannelUtil.getChannel(),"vivo")){   //vivo渠道
                if (TextUtils.equals(ScreenUtils.getVersionName(context),(String)PreferenceUtils.getValue("VERSION_SERVICE",""))) {   //当前版本与服务端配置版本相同
                    userViewHolder.descText.setVisibility(View.GONE);
                }else {
                    if (TextUtils.isEmpty(user.getSign())) {//空
                        userViewHolder.descText.setVisibility(View.GONE);
                    } else {
                        userViewHolder.descText.setVisibility(View.VISIBLE);
                        userViewHolder.descText.setText(user.getSign());
                    }
                }
            }else{   //其他渠道
                if (TextUtils.isEmpty(user.getSign())) {//空
                    userViewHolder.descText.setVisibility(View.GONE);
                } else {
                    userViewHolder.descText.setVisibility(View.VISIBLE);
                    userViewHolder.descText.setText(user.getSign());
                }
            }
        }
        ImageLoader.getInstance().loadImage(userViewHolder.coverImage, user.getHeadImg(), 0);
        ImageLoader.getInstance().loadImage(userViewHolder.vipIcon, user.getImg_url(), 0);
        // A set remark name takes priority over the nickname; the long-press handler below copies
        // by the same rule, so it copies what is shown.
        if(TextUtils.isEmpty(user.getRemark_name())){
            userViewHolder.nameText.setText(user.getNickName());
        }else{
            userViewHolder.nameText.setText(user.getRemark_name());
        }

        userViewHolder.nameText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(TextUtils.isEmpty(user.getRemark_name())) {
                    ActivityUtils.copyText(context,user.getNickName(),"商家名称复制成功",v);
                }else{
                    ActivityUtils.copyText(context,user.getRemark_name(),"商家名称复制成功",v);
                }
                // Returning true consumes the long press.
                return true;
            }
        });
        userViewHolder.descText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the sign with its own fixed confirmation message; returning true consumes
                // the long press, as for the name.
                ActivityUtils.copyText(context,user.getSign(),"签名复制成功",v);
                return true;
            }
        });

        // Clicks on the row, the sign, the name and the avatar all forward the same UserInfo to
        // the listener through ViewClickUtils.
        ViewClickUtils.setOnClick(userViewHolder.root, listener,user);
        ViewClickUtils.setOnClick(userViewHolder.descText, listener,user);
        ViewClickUtils.setOnClick(userViewHolder.nameText, listener,user);
        ViewClickUtils.setOnClick(userViewHolder.coverImage, listener,user);
    }

    /**
     * Holds the row's views, looked up once per inflation; contentLayout and adContainer are the
     * pair that bindItemViewHolder toggles between user mode and ad mode.
     */
    protected static class AttentionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView coverImage;
        ImageView vipIcon;
        TextView nameText;
        TextView descText;
        FrameLayout adContainer;
        RelativeLayout contentLayout;
        public AttentionViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.attention_rl);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_iv);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_icon);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            descText = (TextView) itemView.findViewById(R.id.tvDes);
            adContainer = (FrameLayout) itemView.findViewById(R.id.express_container);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_rl);
        }
    }
}
