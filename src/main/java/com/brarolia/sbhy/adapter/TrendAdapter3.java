/*
 * Binds Trend rows into a feed in which each row is either a user post or an ad slot, chosen by
 * whether dynamic_number is empty. Post rows show name, time, avatar, title and a photo grid. Ad
 * rows either load a remote native ad into expressContainer through bindAdHolder and loadNativeAd,
 * or build an image banner whose pages come from createView, shaped by the BannerSettingBean
 * stored under position "3". setData gives the list to the HeaderFooterAdapter base and keeps it
 * for bindItemViewHolder. Post taps go to the constructor's ItemClickListener, while banner and ad
 * image taps open UserDetailActivity directly.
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
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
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
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter for trend rows. A row whose dynamic_number is empty is an ad row, shown either as a
 * remote native ad or as an image banner. Express ad callbacks write into the single holder and
 * trend stored by the last bindAdHolder call; native ad callbacks keep the holder and trend of
 * their own load.
 */
public class TrendAdapter3 extends HeaderFooterAdapter<Trend> implements HolderCreator {

    private final Context mContext;
    private final LayoutInflater inflater;
    private List<Trend> trends;
    private ItemClickListener listener;
    /**
     * This map is replaced with a new empty one whenever setData is called with isNewData false.
     */
    Map<Integer, View> viewCache = new HashMap<>();
    String posId;
    private NativeExpressADView expressAdView;
    private NativeExpressAD expressAD;
    /**
     * Holds the ad most recently created by loadNativeAd; each load also records that ad in
     * holderAds under its holder.
     */
    private GMUnifiedNativeAd nativeAd;
    /**
     * Keeps one native ad per holder. Binding the same holder again destroys its previous ad
     * before the new one takes its place.
     */
    private final Map<TrendViewHolder, GMUnifiedNativeAd> holderAds = new HashMap<>();
    /**
     * These three fields track only the most recently bound ad row. Binding another ad row
     * redirects express ad callbacks still in flight to the new row.
     */
    TrendViewHolder viewHolder;
    Trend trend;
    int position;

    public TrendAdapter3(Context context, String posId, ItemClickListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
        this.posId = posId;
        inflater = LayoutInflater.from(context);
        // When there is no fill, this listener hides the container and the ad layout of the last
        // bound holder and sets showAd to false on the last bound trend.
        expressAD = new NativeExpressAD(context, buildAdSize(), posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (viewHolder != null && viewHolder.expressContainer != null) {
                    viewHolder.expressContainer.removeAllViews();
                    viewHolder.expressContainer.setVisibility(View.GONE);
                }
                if (viewHolder != null && viewHolder.adLayout != null)
                    viewHolder.adLayout.setVisibility(View.GONE);
                if (trend != null) {
                    trend.setShowAd(false);
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // The previous express view is destroyed before it is replaced. Only the first
                // view of the new list is added and rendered.
                if(expressAdView != null) {
                    expressAdView.destroy();
                }
                if (list.size() > 0) {
                    if (viewHolder.expressContainer.getVisibility() != View.VISIBLE) {
                        viewHolder.expressContainer.setVisibility(View.VISIBLE);
                    }
                    if (viewHolder.expressContainer.getChildCount() > 0) {
                        viewHolder.expressContainer.removeAllViews();
                    }
                    expressAdView = list.get(0);
                    viewHolder.expressContainer.addView(expressAdView);
                    expressAdView.render();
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

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });
    }

    private int adLoadedCount = 0;
    private int adLoadCount = 0;

    /**
     * Full width with automatic height, so the ad takes the row's width and its own height.
     */
    private com.qq.e.ads.nativ.ADSize buildAdSize() {
        return new com.qq.e.ads.nativ.ADSize(
                com.qq.e.ads.nativ.ADSize.FULL_WIDTH,
                com.qq.e.ads.nativ.ADSize.AUTO_HEIGHT);
    }

    /**
     * Loads an ad into the given row. loadNativeAd reads these three fields, so they must be set
     * before it is called.
     */
    private void bindAdHolder(TrendViewHolder holder, Trend data, int position) {
        viewHolder = holder;
        this.position = position;
        trend = data;
        loadNativeAd();
    }

    private void loadNativeAd() {
        // The shared fields are copied into finals here, so this load's callbacks keep acting on
        // this holder and trend even when another ad row is bound before they fire.
        final TrendViewHolder holder = viewHolder;
        final Trend data = trend;
        GMUnifiedNativeAd oldAd = holderAds.get(holder);
        if (oldAd != null) {
            oldAd.destroy();
        }
        nativeAd = new GMUnifiedNativeAd(mContext, posId);
        holderAds.put(holder, nativeAd);

        // The ad logo is placed as a 40 by 13 dp box in the top right corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenUtils.dp2px(40f),
                ScreenUtils.dp2px(13f),
                Gravity.RIGHT | Gravity.TOP);

        GMAdSlotGDTOption.Builder gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(layoutParams);

        // Up to three ads are requested, at screen width with image height 0, but only the first
        // result is used below.
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOption.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(UIUtils.getScreenWidth(mContext), 0)
                .setAdCount(3)
                .build();

        AdSlot.Builder adBuilder = new AdSlot.Builder();
        adBuilder.setAdCount(2);

        nativeAd.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                // The ad is shown only when the first result has an express view. Otherwise the
                // container keeps the visible state that bindItemViewHolder gave it.
                if (list.size() > 0 && list.get(0).getExpressView() != null) {
                    if (holder.expressContainer.getVisibility() != View.VISIBLE) {
                        holder.expressContainer.setVisibility(View.VISIBLE);
                    }
                    if (holder.expressContainer.getChildCount() > 0) {
                        holder.expressContainer.removeAllViews();
                    }
                    holder.expressContainer.addView(list.get(0).getExpressView());
                    list.get(0).render();
                    // Setting the dislike callback needs an Activity, so mContext must be one or
                    // the cast throws ClassCastException. Choosing a dislike reason empties and
                    // hides this holder's container.
                    list.get(0).setDislikeCallback((Activity) mContext, new GMDislikeCallback() {
                        @Override
                        public void onSelected(int i, @Nullable String s) {
                            if (holder != null && holder.expressContainer != null) {
                                holder.expressContainer.removeAllViews();
                                holder.expressContainer.setVisibility(View.GONE);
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
            public void onAdLoadedFail(@NonNull com.bytedance.msdk.api.AdError adError) {
                // On failure, this load's own container and ad layout are hidden, and showAd is
                // cleared on the trend the load was for.
                if (holder != null && holder.expressContainer != null) {
                    holder.expressContainer.removeAllViews();
                    holder.expressContainer.setVisibility(View.GONE);
                }
                if (holder != null && holder.adLayout != null)
                    holder.adLayout.setVisibility(View.GONE);
                if (data != null) {
                    data.setShowAd(false);
                }
            }
        });
    }

    @Override
    public View createView(Context context, int position, Object data) {
        View view = View.inflate(context, R.layout.item_banner_image, null);
        ImageView img = view.findViewById(R.id.img);
        BannerSettingBean bean = BannerSettingDao.getInstance().queryByPosition("3");
        if (bean != null) {
            BannerBean bannerBean = (BannerBean) data;

            if (Float.parseFloat(bean.getAngle()) > 0) {
                Glide.with(img).load(bannerBean.getImg_url()).apply(new RequestOptions().transform(new RoundedCorners(ScreenUtils.dp2px(Float.parseFloat(bean.getAngle()))))).into(img);
            } else {
                Glide.with(img).load(bannerBean.getImg_url()).into(img);
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    intent.putExtra("userId", bannerBean.getUser_id());
                    mContext.startActivity(intent);
                }
            });
        }
        return view;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Tap handlers are attached on every bind, for post rows and ad rows alike, so a recycled
        // holder always reports the trend it currently shows.
        final Trend trend = trends.get(position);
        final TrendViewHolder viewHolder = (TrendViewHolder) holder;
        ViewBackgroundUtils.setRoundBackground(viewHolder.contactText, 0, 0, 3, R.color.color_d89f79);
        ViewClickUtils.setOnClick(viewHolder.trendRoot, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.headImage, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.nameText, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.contentText, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.contactText, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.itemView.findViewById(R.id.share_tv), listener, trend);
        ViewClickUtils.setOnClick(viewHolder.itemView.findViewById(R.id.download_tv), listener, trend);
        viewHolder.contentText.setText(trend.getDynamic_title());

        // A non-empty dynamic_number marks a post row. An empty one makes the row an ad, handled
        // in the else branch.
        if (!TextUtils.isEmpty(trends.get(position).getDynamic_number())) {
            viewHolder.adLayout.setVisibility(View.GONE);
            viewHolder.trendRoot.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(trend.getNickname());
            viewHolder.timeText.setText(trend.getDate());
            ImageLoader.getInstance().loadImage(viewHolder.headImage, trend.getHead_img(), 0);

            viewHolder.photoList.setTag(trend.getDynamic_img());
            viewHolder.photoList.setFocusableInTouchMode(false);
            viewHolder.photoList.requestFocus();
            viewHolder.photoList.setNestedScrollingEnabled(false);

            // An empty dynamic_img still splits into one empty entry, so the isEmpty check is what
            // hides the grid.
            String[] img = trend.getDynamic_img().split("\\|");
            if (img.length > 0 && !TextUtils.isEmpty(trend.getDynamic_img())) {
                viewHolder.photoList.setVisibility(View.VISIBLE);
                // The tag was just set to this same string object, so the reference comparison
                // holds for the current trend.
                if (viewHolder.photoList.getTag() == trend.getDynamic_img()) {
                    // The column count follows the image count: 1 image takes one column, 2 images
                    // take two, and three or more take three.
                    if (img.length == 1) {
                        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(mContext, 1);
                        viewHolder.photoList.setHasFixedSize(true);
                        viewHolder.photoList.setLayoutManager(gridLayoutManager);
                    } else if (img.length == 2) {
                        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(mContext, 2);
                        viewHolder.photoList.setHasFixedSize(true);
                        viewHolder.photoList.setLayoutManager(gridLayoutManager);
                    } else {
                        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(mContext, 3);
                        viewHolder.photoList.setHasFixedSize(true);
                        viewHolder.photoList.setLayoutManager(gridLayoutManager);
                    }
                    TrendImageAdapter trendImageAdapter = new TrendImageAdapter(mContext, new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object data) {
                            // Only taps on item_detail_iv are forwarded. They are reported as a
                            // tap on trendRoot with this trend, the same as tapping the row.
                            if (view.getId() == R.id.item_detail_iv) {
                                listener.onItemClick(viewHolder.trendRoot, trend);
                            }

                        }
                    }, 2, 3, 70);
                    viewHolder.photoList.setAdapter(trendImageAdapter);
                    trendImageAdapter.setItems(Arrays.asList(img));
                }
            } else {
                viewHolder.photoList.setVisibility(View.GONE);
            }
        } else {
            viewHolder.adLayout.setVisibility(View.VISIBLE);
            viewHolder.trendRoot.setVisibility(View.GONE);
            // An ad row without img_url loads a remote native ad. With img_url it becomes an image
            // banner.
            if (TextUtils.isEmpty(trend.getImg_url())) {
                viewHolder.banner.setVisibility(View.GONE);
                viewHolder.expressContainer.setVisibility(View.VISIBLE);
                bindAdHolder(viewHolder, trend, position);
            } else {
                viewHolder.expressContainer.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(viewHolder.adImage, trend.getImg_url(), 0);
                List<String> imgList = new ArrayList<>(Arrays.asList(trend.getImg_url().split("\\|")));
                if (imgList.size() > 0) {
                    viewHolder.banner.setVisibility(View.VISIBLE);

                    // Each banner image is paired with the user id at the same index
                    List<BannerBean> list = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        BannerBean bean = new BannerBean();
                        // As an example, img_url "a|b" with user_id "7|9" gives the pages (a, 7)
                        // and (b, 9).
                        bean.setUser_id(trend.getUser_id().split("\\|")[i]);
                        bean.setImg_url(imgList.get(i));
                        list.add(bean);
                    }
                    // These are page side margins in dp. They stay 0 unless the style sets them.
                    int left = 0;
                    int right = 0;
                    BannerSettingBean bean = BannerSettingDao.getInstance().queryByPosition("3");
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.banner.getLayoutParams();
                    // The banner's creator, pages, margins and size are applied only when a
                    // setting exists under position "3".
                    if (bean != null) {
                        boolean isThree = false;
                        // The "单幅" style is the screen width minus 30 dp, with autoplay turned
                        // off.
                        if (TextUtils.equals(bean.getStyle(), "单幅")) {
                            params.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
                            viewHolder.banner.setAutoPlay(false);
                        } else if (TextUtils.equals(bean.getStyle(), "双幅_右")) {
                            params.width = ScreenUtils.getScreenWidth();
                            params.setMargins(ScreenUtils.dp2px(5),0,0,ScreenUtils.dp2px(22));
                            left = 10;
                            right = Integer.parseInt(bean.getWidth());
                        } else if (TextUtils.equals(bean.getStyle(), "双幅_左")) {
                            params.width = ScreenUtils.getScreenWidth();
                            params.setMargins(0,0,ScreenUtils.dp2px(5),ScreenUtils.dp2px(22));
                            right = 10;
                            left = Integer.parseInt(bean.getWidth());
                        } else if (TextUtils.equals(bean.getStyle(), "三幅小")) {
                            // Only "三幅小" sets isThree, which adds the scale transformer below.
                            // "三幅大" uses the same margins without it.
                            isThree = true;
                            params.width = ScreenUtils.getScreenWidth();
                            left = Integer.parseInt(bean.getWidth());
                            right = Integer.parseInt(bean.getWidth());
                        } else if (TextUtils.equals(bean.getStyle(), "三幅大")) {
                            params.width = ScreenUtils.getScreenWidth();
                            left = Integer.parseInt(bean.getWidth());
                            right = Integer.parseInt(bean.getWidth());
                        }

                        // The adapter itself is the HolderCreator, so every page is built by
                        // createView.
                        viewHolder.banner
                                .setHolderCreator(TrendAdapter3.this)
                                .setOuterPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                })
                                .setIndicator(new BannerIndicator(mContext))
                                .setPageMargin(ScreenUtils.dp2px(left), ScreenUtils.dp2px(right), ScreenUtils.dp2px(10))
                                .setPages(list);

                        if (isThree) {
                            viewHolder.banner.setPageTransformer(true, new com.to.aboomy.banner.ScaleInTransformer());
                        }

                        // The height follows the ratio string: "2-1" halves the width and anything
                        // else takes a third of it. A width of 1080 px gives 540 or 360 px.
                        if (TextUtils.equals(bean.getWidth_height_scale(), "2-1")) {
                            params.height = params.width / 2;
                        } else {
                            params.height = params.width / 3;
                        }
                        viewHolder.banner.setLayoutParams(params);
                    }
                } else {
                    viewHolder.banner.setVisibility(View.GONE);
                }
            }
        }
        // A tap on the ad image passes the whole user_id string as userId, while a banner page
        // passes its single split id.
        viewHolder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserDetailActivity.class);
                intent.putExtra("userId", trend.getUser_id());
                mContext.startActivity(intent);
            }
        });
        viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ActivityUtils.copyText(mContext, trend.getDynamic_title(), "文字复制成功", view);
                // Returning true consumes the long press, so the normal click does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public int getDataCount() {
        // A null list and an empty list both count as zero rows.
        return trends != null && trends.size() > 0 ? trends.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new TrendViewHolder(inflater.inflate(R.layout.item_trend, parent, false));
    }

    /**
     * Every row inflates both the post views and the ad views. Binding toggles trendRoot and
     * adLayout so that only one group is visible.
     */
    protected static class TrendViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout trendRoot;
        RecyclerView photoList;
        TextView timeText;
        ImageView headImage;
        TextView contentText;
        TextView nameText;
        TextView contactText;
        RelativeLayout adLayout;
        ImageView adImage;
        Banner banner;
        FrameLayout expressContainer;

        public TrendViewHolder(View view) {
            super(view);
            trendRoot = view.findViewById(R.id.trend_rl);
            photoList = view.findViewById(R.id.photo_rv);
            timeText = view.findViewById(R.id.time_tv);
            headImage = view.findViewById(R.id.head_iv);
            contentText = view.findViewById(R.id.content_tv);
            nameText = view.findViewById(R.id.name_tv);
            contactText = view.findViewById(R.id.contact_tv);
            adLayout = view.findViewById(R.id.ad_rl);
            adImage = view.findViewById(R.id.ad_iv);
            banner = view.findViewById(R.id.trend_banner);
            expressContainer = view.findViewById(R.id.express_container);
        }
    }

    /**
     * When isNewData is false, viewCache is swapped for an empty map. The list is stored before
     * notifyDataSetChanged, so the rebind reads the new data.
     */
    public void setData(List<Trend> data, boolean isNewData, boolean showHeader, boolean showFooter, boolean showLoading) {
        super.setData(data, showHeader, showFooter, showLoading, 0);
        trends = data;
        if (!isNewData) {
            viewCache = new HashMap<>();
        }
        this.notifyDataSetChanged();
    }
}
