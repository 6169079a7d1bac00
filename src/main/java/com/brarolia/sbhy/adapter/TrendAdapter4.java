/*
 * Binds a user's posts in a list wrapped by HeaderFooterAdapter, and also acts as the page factory
 * for a banner carousel inside some rows. Each Trend is shown in one of three forms. A Trend with
 * a dynamic number is a post, with text and a photo grid. A Trend without one but with image URLs
 * becomes a banner whose layout follows a stored BannerSettingBean. A Trend with neither loads a
 * native express ad through GMUnifiedNativeAd into the row's express container. Ad results arrive
 * asynchronously, possibly after the row was recycled, so each container is tagged with its Trend
 * and callbacks act only while that tag still matches.
 */
package com.brarolia.sbhy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.adapter.util.UIUtils;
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
import com.qq.e.ads.nativ.NativeExpressADView;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.HolderCreator;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.BannerBean;
import com.brarolia.sbhy.bean.BannerSettingBean;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.database.BannerSettingDao;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.ui.view.BannerIndicator;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.ui.widget.NoScrollGridLayoutManager;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrendAdapter4 extends HeaderFooterAdapter<Trend> implements HolderCreator {
    /**
     * Scratch fields that bindAdHolder sets just before loadAd reads them. They reflect only the
     * most recent ad row.
     */
    TrendAdapter4.TrendViewHolder holder;
    Trend trend;
    int position;

    /**
     * Only one native ad loader is kept. Each new load releases the previous instance before
     * replacing it.
     */
    private GMUnifiedNativeAd unifiedAd;
    private NativeExpressADView expressAdView;
    private final Context context;
    private final LayoutInflater inflater;
    private List<Trend> trendList;
    private ItemClickListener itemClickListener;
    private int lastRowIndex = 0;
    private int lastColIndex = 0;
    /**
     * setTrends replaces this with a fresh empty map when clearStatus is false.
     */
    Map<Integer, View> viewCache = new HashMap<>();

    public TrendAdapter4(Context context,ItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Describes an express ad that fills the available width and picks its own height.
     */
    private ADSize createAdSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * These fields are shared by every row. The load callbacks copy them when the request is made.
     */
    private void bindAdHolder(TrendViewHolder trendViewHolder, Trend trend,int position) {
        holder=trendViewHolder;
        this.position=position;
        this.trend=trend;
        loadAd();
    }

    /**
     * Copies the shared holder and trend into finals, so the callbacks check against the row this
     * request was made for, not whichever row bindAdHolder was given later.
     */
    private void loadAd() {
        final TrendViewHolder adHolder = holder;
        final Trend adTrend = trend;
        // Releases the previous loader before the field is overwritten, so unifiedAd only ever
        // holds the newest request's loader.
        if (unifiedAd != null) unifiedAd.destroy();
        unifiedAd = new GMUnifiedNativeAd(context, (String) PreferenceUtils.getValue("KEY_GM_USER_TREND_AD_ID",""));
        // The ad logo is placed at 40 by 13 dp in the top-right corner of the ad view.
        int width = ScreenUtils.dp2px(40);
        int height = ScreenUtils.dp2px(13);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.RIGHT);
        GMAdSlotGDTOption.Builder builder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(params);

        // Asks for up to 3 ads, sized to the full screen width with height 0. Only the first
        // returned ad is shown.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(builder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(UIUtils.getScreenWidth(context),0)
                .setAdCount(3)
                .build();
        new AdSlot.Builder().setAdCount(2);
        unifiedAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // The tag check compares identity. If the row was rebound to another Trend while
                // the request was in flight, the result is dropped and never lands in the wrong
                // row.
                if (ads.size()>0 && ads.get(0).getExpressView()!=null && adHolder.expressContainer.getTag()==adTrend){
                    if (adHolder.expressContainer.getVisibility()!=View.VISIBLE){
                        adHolder.expressContainer.setVisibility(View.VISIBLE);
                    }
                    // Clearing first leaves exactly one ad view in the container when a row is
                    // loaded again.
                    if (adHolder.expressContainer.getChildCount()>0){
                        adHolder.expressContainer.removeAllViews();
                    }
                    adHolder.expressContainer.addView(ads.get(0).getExpressView());
                    ads.get(0).render();
                    // The dislike callback needs an Activity, so context must be one, or this cast
                    // throws ClassCastException.
                    ads.get(0).setDislikeCallback((Activity) context, new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, @Nullable String value) {
                            // 用户选择不喜欢原因后，移除广告展示
                            if (adHolder!=null&& adHolder.expressContainer!=null&& adHolder.expressContainer.getTag()==adTrend){
                                adHolder.expressContainer.removeAllViews();
                                adHolder.expressContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError error) {
                // The views are hidden only if the row still shows this Trend. setShowAd(false) is
                // applied to the Trend itself either way, because that flag travels with the data,
                // not the row.
                boolean stillBound = adHolder!=null&& adHolder.expressContainer!=null&& adHolder.expressContainer.getTag()==adTrend;
                if (stillBound){
                    adHolder.expressContainer.removeAllViews();
                    adHolder.expressContainer.setVisibility(View.GONE);
                }
                if (stillBound&&adHolder.adLayout!=null){
                    adHolder.adLayout.setVisibility(View.GONE);
                }
                if (adTrend!=null)
                    adTrend.setShowAd(false);
            }
        });
    }

    /**
     * Builds one carousel page for the Banner through HolderCreator. pager is a BannerBean, and
     * the corner style comes from the banner setting stored for position "3". Without that setting
     * the page is returned with no image and no click handler.
     */
    @Override
    public View createView(Context context, int position, Object pager) {
        final View inflate = View.inflate(context, R.layout.item_banner_image, null);
        final ImageView img= inflate.findViewById(R.id.img);

        final BannerSettingBean bannerSettingBean = BannerSettingDao.getInstance().queryByPosition("3");
        if (bannerSettingBean!=null) {
            final BannerBean banner = (BannerBean) pager;
            // The angle string is read as dp. Any value above 0 rounds the corners by that many
            // dp, e.g. "8" gives 8 dp corners; "0" loads the image unrounded. A non-numeric angle
            // makes parseFloat throw NumberFormatException.
            if (Float.parseFloat(bannerSettingBean.getAngle()) > 0) {
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new RoundedCorners(ScreenUtils.dp2px(Float.parseFloat(bannerSettingBean.getAngle()))));
                Glide.with(img).load(banner.getImg_url())
                        .apply(requestOptions)
                        .into(img);
            } else {
                Glide.with(img).load(banner.getImg_url())
                        .into(img);
            }
            // Tapping a page opens UserDetailActivity for that page's own user id, which
            // bindItemViewHolder paired with the image by index.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TrendAdapter4.this.context, UserDetailActivity.class);
                    intent.putExtra("userId", banner.getUser_id());
                    TrendAdapter4.this.context.startActivity(intent);
                }
            });
        }
        return inflate;
    }

    /**
     * Binding starts by tagging the express container with this Trend, before any ad load can
     * begin. Callbacks from earlier loads for this holder then see a different tag and leave the
     * row alone.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder,  int position) {
        final Trend trend = trendList.get(position);
        final TrendViewHolder myHolder = (TrendViewHolder) holder;
        myHolder.expressContainer.setTag(trend);

        myHolder.contentText.setText(trend.getDynamic_title());
        // The row root, the text, and the contact, share and download views all report to the same
        // listener with the same Trend. The listener tells them apart by the view it receives.
        ViewClickUtils.setOnClick(myHolder.trendRoot,itemClickListener,trend);
        ViewClickUtils.setOnClick(myHolder.contentText,itemClickListener,trend);
        ViewClickUtils.setOnClick(myHolder.itemView.findViewById(R.id.contact_tv),itemClickListener,trend);
        ViewClickUtils.setOnClick(myHolder.itemView.findViewById(R.id.share_tv),itemClickListener,trend);
        ViewClickUtils.setOnClick(myHolder.itemView.findViewById(R.id.download_tv),itemClickListener,trend);

        // a trend without a dynamic number is shown as an ad / banner item
        if (!TextUtils.isEmpty(trendList.get(position).getDynamic_number())){
            myHolder.adLayout.setVisibility(View.GONE);
            myHolder.trendRoot.setVisibility(View.VISIBLE);
            myHolder.photoList.setTag(trend.getDynamic_img());
            myHolder.photoList.setFocusableInTouchMode(false);
            myHolder.photoList.requestFocus();
            myHolder.photoList.setNestedScrollingEnabled(false);
            // Splitting an empty string still yields one empty element, so the isEmpty check below
            // is what hides the grid for a post with no images.
            String[] images = trend.getDynamic_img().split("\\|");
            if (images.length>0&&!TextUtils.isEmpty(trend.getDynamic_img())){
                myHolder.photoList.setVisibility(View.VISIBLE);
                if (myHolder.photoList.getTag() == trend.getDynamic_img()) {
                    // The column count follows the image count: 1 image gets 1 column, 2 get 2,
                    // and 3 or more get 3. For example, "a|b|c|d" lays out as a row of 3 and then
                    // a row of 1.
                    if (images.length == 1){
                        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 1);
                        myHolder.photoList.setHasFixedSize(true);
                        myHolder.photoList.setLayoutManager(gridLayoutManager);
                    }else if (images.length == 2) {
                        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 2);
                        myHolder.photoList.setHasFixedSize(true);
                        myHolder.photoList.setLayoutManager(gridLayoutManager);
                    }else {
                        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 3);
                        myHolder.photoList.setHasFixedSize(true);
                        myHolder.photoList.setLayoutManager(gridLayoutManager);
                    }
                    // Only a tap on the detail image inside the grid is forwarded. It is reported
                    // as a tap on trendRoot, so the listener handles it like a tap on the post
                    // itself.
                    TrendImageAdapter adapter = new TrendImageAdapter(context, new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object obj) {
                            if (view.getId() == R.id.item_detail_iv) {
                                itemClickListener.onItemClick(myHolder.trendRoot, trend);
                            }
                        }
                    }, 2, 3, 70);
                    myHolder.photoList.setAdapter(adapter);
                    adapter.setItems(Arrays.asList(images));
                }
            }else {
                myHolder.photoList.setVisibility(View.GONE);
            }
        }else {
            // A Trend without a dynamic number uses the ad area of the row. With no image URL it
            // becomes a native ad; otherwise its image URLs feed the banner.
            myHolder.adLayout.setVisibility(View.VISIBLE);
            myHolder.trendRoot.setVisibility(View.GONE);
            if (TextUtils.isEmpty(trend.getImg_url())){
                myHolder.trendBanner.setVisibility(View.GONE);
                myHolder.expressContainer.setVisibility(View.VISIBLE);
                // This runs after the tag was set at the top of this method, which the load
                // callbacks compare against.
                bindAdHolder(myHolder,trend,position);
            }else {
                myHolder.expressContainer.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(myHolder.adImage, trend.getImg_url(),0);
                // Image URLs and user ids are both pipe-separated and paired by index, so user_id
                // needs at least as many parts as img_url. "a.jpg|b.jpg" with "7|9" gives two
                // pages, for users 7 and 9. With a single user id, the second page throws
                // ArrayIndexOutOfBoundsException.
                final List<String> photoUrl = new ArrayList<>(Arrays.asList(trend.getImg_url().split("\\|")));
                if (photoUrl.size()>0){
                    myHolder.trendBanner.setVisibility(View.VISIBLE);
                    List<BannerBean> beans=new ArrayList<>();
                    for (int i=0;i<photoUrl.size();i++){
                        BannerBean b=new BannerBean();
                        b.setUser_id(trend.getUser_id().split("\\|")[i]);
                        b.setImg_url(photoUrl.get(i));
                        beans.add(b);
                    }
                    // The banner's size, margins and pages are set only when a setting exists for
                    // position "3".
                    final BannerSettingBean bannerSettingBean = BannerSettingDao.getInstance().queryByPosition("3");
                    RelativeLayout.LayoutParams trendBannerLp = (RelativeLayout.LayoutParams) myHolder.trendBanner.getLayoutParams();
                    int size =0;
                    int borderWidth=0;
                    boolean addEffect =false;
                    // Each style string sets the banner width and the two dp values that
                    // setPageMargin receives. The first style uses the screen width minus 30 dp
                    // and turns autoplay off. The two double styles put the configured width on
                    // one side and 10 on the other, with a 5 dp side margin and a 22 dp bottom
                    // margin. The two triple styles use the configured width on both sides, and
                    // only the first of them adds the scale transformer. The configured width must
                    // parse as an integer, or parseInt throws.
                    if (bannerSettingBean!=null){
                        if (TextUtils.equals(bannerSettingBean.getStyle(),"单幅")){
                            trendBannerLp.width=ScreenUtils.getScreenWidth()-ScreenUtils.dp2px(30);
                            myHolder.trendBanner.setAutoPlay(false);
                        }else if (TextUtils.equals(bannerSettingBean.getStyle(),"双幅_右")){
                            trendBannerLp.width=ScreenUtils.getScreenWidth();
                            borderWidth = Integer.parseInt(bannerSettingBean.getWidth());
                            trendBannerLp.setMargins(ScreenUtils.dp2px(5),0,0,ScreenUtils.dp2px(22));
                            size = 10;
                        }else if (TextUtils.equals(bannerSettingBean.getStyle(),"双幅_左")){
                            trendBannerLp.width=ScreenUtils.getScreenWidth();
                            size = Integer.parseInt(bannerSettingBean.getWidth());
                            trendBannerLp.setMargins(0,0,ScreenUtils.dp2px(5),ScreenUtils.dp2px(22));
                            borderWidth = 10;
                        }else if (TextUtils.equals(bannerSettingBean.getStyle(),"三幅小")){
                            trendBannerLp.width=ScreenUtils.getScreenWidth();
                            size = Integer.parseInt(bannerSettingBean.getWidth());
                            borderWidth = Integer.parseInt(bannerSettingBean.getWidth());
                            addEffect=true;
                        }else if (TextUtils.equals(bannerSettingBean.getStyle(),"三幅大")){
                            trendBannerLp.width=ScreenUtils.getScreenWidth();
                            size = Integer.parseInt(bannerSettingBean.getWidth());
                            borderWidth = Integer.parseInt(bannerSettingBean.getWidth());
                        }



                        // Passing this as the HolderCreator makes createView above build each page
                        // from the BannerBean list given to setPages.
                        myHolder.trendBanner
                                .setHolderCreator(this)//构建对象  需实现接口c_2返回布局
                                .setOuterPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int position) {

                                    }
                                })
                                .setIndicator(new BannerIndicator(context))
                                .setPageMargin(ScreenUtils.dp2px(size),ScreenUtils.dp2px(borderWidth),ScreenUtils.dp2px(10))
                                .setPages(beans);

                        if (addEffect){
                            myHolder.trendBanner.setPageTransformer(true, new com.to.aboomy.banner.ScaleInTransformer());
                        }
                        // The height follows the aspect setting: "2-1" halves the width, and any
                        // other value takes a third. For example, a 1080 px wide banner becomes
                        // 540 px or 360 px tall.
                        if (TextUtils.equals(bannerSettingBean.getWidth_height_scale(),"2-1")){
                            trendBannerLp.height=trendBannerLp.width/2;
                        }else {
                            trendBannerLp.height=trendBannerLp.width/3;
                        }
                        myHolder.trendBanner.setLayoutParams(trendBannerLp);
                    }
                }else {
                    myHolder.trendBanner.setVisibility(View.GONE);
                }
            }

        }

        // The ad image opens UserDetailActivity with the Trend's whole user id string. On banner
        // rows this string may hold several pipe-separated ids.
        myHolder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("userId",trend.getUser_id());
                context.startActivity(intent);
            }
        });

        myHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the platform does not deliver
                // the normal click bound above when the finger lifts, after the text is copied.
                ActivityUtils.copyText(context,trend.getDynamic_title(),"文字复制成功",v);
                return true;
            }
        });
    }


    /**
     * A null list and an empty list both give 0.
     */
    @Override
    public int getDataCount() {
        if (trendList != null && trendList.size() > 0) return trendList.size();
        return 0;
    }


    /**
     * Every data row uses the same item_user_trend layout. bindItemViewHolder decides which of its
     * parts are shown.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new TrendViewHolder(inflater.inflate(R.layout.item_user_trend, parent, false));
    }

    /**
     * 设置用户动态列表
     *
     * @param trends 动态列表
     */
    public void setTrends(List<Trend> trends,boolean clearStatus, boolean hasHeader, boolean hasFooter, boolean hasEmpty) {
        // The list goes to the base class together with the header, footer and empty flags. It is
        // also kept in trendList, which binding and counting read. A false clearStatus also resets
        // viewCache.
        super.setData(trends, hasHeader, hasFooter, hasEmpty, 0);
        this.trendList = trends;
        if (!clearStatus) viewCache = new HashMap<>();
        notifyDataSetChanged();
    }

    /**
     * Holds both the post views and the ad or banner views of one row. The expressContainer tag
     * carries the bound Trend, which the ad callbacks use for their identity check.
     */
    protected static class TrendViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout trendRoot;
        RecyclerView photoList;
        TextView contentText;
        RelativeLayout adLayout;
        ImageView adImage;

        Banner trendBanner;

        FrameLayout expressContainer;

        public TrendViewHolder(View itemView) {
            super(itemView);
            trendRoot = itemView.findViewById(R.id.trend_rl);
            photoList = itemView.findViewById(R.id.photo_rv);
            contentText = itemView.findViewById(R.id.content_tv);
            adLayout = itemView.findViewById(R.id.ad_rl);
            adImage = itemView.findViewById(R.id.ad_iv);
            trendBanner = itemView.findViewById(R.id.trend_banner);

            expressContainer=itemView.findViewById(R.id.express_container);
        }
    }
}
