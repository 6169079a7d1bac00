/*
 * Shows one shop category: a banner, a one-line notice row and a three-column grid of users loaded
 * page by page inside a pull-to-refresh layout. The views are looked up in initView, and every
 * later method relies on those fields being set. Three requests (banner, shop list, notice) report
 * back through onSuccess and onFailure, which choose a branch by comparing the tag string each
 * request was created with. The fields page, loadMore, users and lastPage carry paging state from
 * loadShopList to those callbacks. The express-ad callbacks put at most one ad view into
 * expressContainer and hide it again on close or no fill.
 */
package com.brarolia.sbhy.attention;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.google.android.material.appbar.AppBarLayout;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.to.aboomy.banner.Banner;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.ShopAdapter;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.bean.Agreement;
import com.brarolia.sbhy.bean.BannerBean;
import com.brarolia.sbhy.bean.BannerSettingBean;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.database.BannerSettingDao;
import com.brarolia.sbhy.request.GetBanner;
import com.brarolia.sbhy.request.NoticeListPresenter;
import com.brarolia.sbhy.request.ShopListRequest;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.ui.activity.WebViewActivity2;
import com.brarolia.sbhy.ui.view.BannerIndicator;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.ui.widget.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banner library calls createView through HolderCreator for each banner page.
 * SmartRefreshLayout calls onRefresh on pull-down. The express-ad listener methods manage the ad
 * container.
 */
public class ShopItemFragment extends BaseFragment2 implements NativeExpressAD.NativeExpressADListener, com.to.aboomy.banner.HolderCreator, com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_item;
    }

    RecyclerView shopRecyclerView;
    TextView emptyView;
    NestedScrollView emptyScrollView;

    private Banner shopBanner;

    TextView adTextView;
    RelativeLayout adLayout;

    private FrameLayout expressContainer;
    //原生广告
    private GMUnifiedNativeAd unifiedNativeAd;
    NestedScrollView contentScrollView;
    private SmartRefreshLayout refreshLayout;

    AppBarLayout appBarLayout;
    ShopAdapter shopAdapter;
    /**
     * The list handed to shopAdapter. A page-1 result replaces it and a load-more result is
     * appended to it, so the adapter receives the same growing list on each page after the first.
     */
    List<UserInfo> users;

    ShopListRequest shopListPresenter;
    /**
     * The three tag strings must differ from one another, because onSuccess and onFailure take the
     * first branch whose tag matches.
     */
    String bannerTag = "GetBanner";
    GetBanner bannerPresenter;
    /**
     * Read from the fragment arguments. It is sent as class_id in the shop list request and as an
     * argument of the banner request.
     */
    String goodId;

    /**
     * The express ad view currently inside expressContainer. It is kept so it can be destroyed
     * before a newer one replaces it.
     */
    private NativeExpressADView expressAdView;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // getArguments() returns null when the fragment was created without arguments, and this
        // line would then throw, so callers must supply a Bundle with "goodId".
        goodId = getArguments().getString("goodId");
        // Registration here is paired with the unregister in onDestroy.
        RxBus.getDefault().register(this);
        shopBanner = (Banner) view.findViewById(R.id.vp_shop_banner);
        adTextView = (TextView) view.findViewById(R.id.ad_tv);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_rl);
        shopRecyclerView = (RecyclerView) view.findViewById(R.id.shop_rv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        headLayout = (LinearLayout) view.findViewById(R.id.head_ll);
        emptyScrollView = (NestedScrollView) view.findViewById(R.id.nestedscrollview_empty);
        emptyView = (TextView) view.findViewById(R.id.public_empty_view);
        expressContainer = (FrameLayout) view.findViewById(R.id.express_container);
        contentScrollView = (NestedScrollView) view.findViewById(R.id.content_nestedscrollview);
        refreshLayout.setRefreshHeader(new TitledRefreshHeader(getActivity()));
        RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
        if (refreshHeader instanceof TitledRefreshHeader) {
            ((TitledRefreshHeader) refreshHeader).setTitle("SBHY");
        }
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);

        // The footer gives load-more its UI. The load-more listener below calls
        // loadShopList(true), which moves to the next page.
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadShopList(true);
            }
        });
        shopAdapter = new ShopAdapter(getActivity(), this);
        // Three columns per row; each cell comes from ShopAdapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        shopRecyclerView.setHasFixedSize(true);
        shopRecyclerView.setAdapter(shopAdapter);
        shopRecyclerView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off on the grid, so the surrounding scroll container and app
        // bar handle the scrolling rather than the RecyclerView itself.
        shopRecyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    protected void initData() {
        // The banner and notice requests are sent once here. The shop list is loaded from
        // onFirstVisible instead.
        bannerPresenter = new GetBanner(bannerTag, this);
        // The literal "1" here is the same value that createView and onSuccess pass to
        // BannerSettingDao.queryByPosition.
        bannerPresenter.submit(true, goodId, "1");

        agreementPresenter = new NoticeListPresenter(noticeTag, this);
        agreementPresenter.getNoticeList2();
    }

    @Override
    protected void onFirstVisible() {
        visible = true;
        // The first shop page is requested only once the fragment becomes visible, not in
        // initData.
        loadShopList(false);
    }

    @Override
    protected void initListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the app bar is fully expanded and negative once it starts
                // collapsing, for example -40. Pull-to-refresh is therefore enabled only when the
                // bar is fully expanded.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        // A click on the notice row reaches onItemClick under the ad_rl case.
        ViewClickUtils.setOnClick(adLayout, this);
    }

    /**
     * Loading more moves to the next page; any other load restarts at page 1. The page counter
     * changes before the request is sent, and onFailure steps it back if a load-more request fails.
     */
    private void loadShopList(boolean loadMore) {
        // Stored in a field because onSuccess and onFailure read it to decide between appending
        // and replacing. If a second load starts before the first returns, the field holds the
        // value from the latest call.
        this.loadMore = loadMore;
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        if (shopListPresenter == null) {
            shopListPresenter = new ShopListRequest(shopListTag, this);
        }
        Map map = new HashMap();
        map.put("page", page + "");
        // The page size of 100 must match the 100 in onSuccess that detects the last page;
        // changing one without the other breaks end-of-list detection.
        map.put("limit", 100 + "");
        // The request parameters are all strings; a null goodId is put into the map as it is.
        map.put("class_id", goodId);
        shopListPresenter.fetch(map);
    }

    private ADSize createAdSize() {
        int adWidth = -1;
        int adHeight = -2;
        return new ADSize(adWidth, adHeight);
    }

    private List<float[]> buildPointDeltas() {
        List<Point> pointStarts = new ArrayList<>();
        pointStarts.add(new Point(240, 80));
        pointStarts.add(new Point(270, 80));
        pointStarts.add(new Point(265, 103));
        pointStarts.add(new Point(255, 65));
        pointStarts.add(new Point(275, 80));
        pointStarts.add(new Point(275, 80));
        pointStarts.add(new Point(302, 80));
        pointStarts.add(new Point(275, 107));
        pointStarts.add(new Point(320, 70));
        pointStarts.add(new Point(313, 80));
        pointStarts.add(new Point(330, 63));
        pointStarts.add(new Point(315, 87));
        pointStarts.add(new Point(330, 80));
        pointStarts.add(new Point(315, 100));
        pointStarts.add(new Point(330, 90));
        pointStarts.add(new Point(315, 110));
        pointStarts.add(new Point(345, 65));
        pointStarts.add(new Point(357, 67));
        pointStarts.add(new Point(363, 103));
        pointStarts.add(new Point(375, 80));
        pointStarts.add(new Point(375, 80));
        pointStarts.add(new Point(425, 80));
        pointStarts.add(new Point(380, 95));
        pointStarts.add(new Point(400, 63));

        List<Point> pointCenters = new ArrayList<>();
        pointCenters.add(new Point(270, 80));
        pointCenters.add(new Point(270, 110));
        pointCenters.add(new Point(270, 110));
        pointCenters.add(new Point(250, 110));
        pointCenters.add(new Point(275, 107));
        pointCenters.add(new Point(302, 80));
        pointCenters.add(new Point(302, 107));
        pointCenters.add(new Point(302, 107));
        pointCenters.add(new Point(340, 70));
        pointCenters.add(new Point(360, 80));
        pointCenters.add(new Point(330, 80));
        pointCenters.add(new Point(340, 87));
        pointCenters.add(new Point(315, 100));
        pointCenters.add(new Point(345, 98));
        pointCenters.add(new Point(330, 120));
        pointCenters.add(new Point(345, 108));
        pointCenters.add(new Point(360, 120));
        pointCenters.add(new Point(363, 75));
        pointCenters.add(new Point(345, 117));
        pointCenters.add(new Point(380, 95));
        pointCenters.add(new Point(425, 80));
        pointCenters.add(new Point(420, 95));
        pointCenters.add(new Point(420, 95));
        pointCenters.add(new Point(400, 120));
        List<float[]> deltas = new ArrayList<>();
        int xOffset = Integer.MAX_VALUE;
        int yOffset = Integer.MAX_VALUE;

        for (int i = 0; i < pointStarts.size(); i++) {
            xOffset = Math.min(pointStarts.get(i).x, xOffset);
            yOffset = Math.min(pointStarts.get(i).y, yOffset);
        }

        for (int i = 0; i < pointCenters.size(); i++) {
            deltas.add(new float[]{pointStarts.get(i).x - xOffset, pointStarts.get(i).y - yOffset, pointCenters.get(i).x - xOffset,
                    pointCenters.get(i).y - yOffset});
        }
        return deltas;
    }

    boolean adLoaded = false;

    private void refreshAd(String adId) {
        if (adLoaded) {
            return;
        }
        loadNativeAd();
    }

    private void loadNativeAd() {
        unifiedNativeAd = new GMUnifiedNativeAd(getActivity(), (String) PreferenceUtils.getValue("KEY_GM_HOME_SHOP_AD_ID", ""));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dp2px(40f), ScreenUtils.dp2px(13f), Gravity.TOP | Gravity.RIGHT);
        GMAdSlotGDTOption.Builder step3 = GMAdOptionUtil.getGMAdSlotGDTOption()
                .setNativeAdLogoParams(params);
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(step3.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(ScreenUtils.getScreenWidthDp() - 30, 0)
                .setAdCount(3)
                .build();
        AdSlot.Builder builder = new AdSlot.Builder().setAdCount(2);
        unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                if (ads.size() > 0) {
                    if (expressContainer.getVisibility() != View.VISIBLE) {
                        expressContainer.setVisibility(View.VISIBLE);
                    }
                    if (expressContainer.getChildCount() > 0) {
                        expressContainer.removeAllViews();
                    }
                    if (ads.get(0).getExpressView() != null) {
                        adLoaded = true;
                        expressContainer.addView(ads.get(0).getExpressView());
                        ads.get(0).render();
                        ads.get(0).setDislikeCallback(getActivity(), new GMDislikeCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSelected(int position, @Nullable String value) {
                                expressContainer.removeAllViews();
                                expressContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onRefuse() {

                            }
                        });
                    } else {
                        if (ads.size() > 1 && ads.get(1).getExpressView() != null) {
                            adLoaded = true;
                            expressContainer.addView(ads.get(1).getExpressView());
                            ads.get(1).render();
                            ads.get(1).setDislikeCallback(getActivity(), new GMDislikeCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onSelected(int position, @Nullable String value) {
                                    expressContainer.removeAllViews();
                                    expressContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onRefuse() {

                                }
                            });
                        } else {
                            return;
                        }
                    }
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                if (expressContainer != null) {
                    expressContainer.removeAllViews();
                    expressContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showEmptyView() {
        // This is the reverse of showShopList: the grid is hidden and the empty scroll view is
        // shown with the no_data image above the no_shop text.
        shopRecyclerView.setVisibility(View.GONE);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
        emptyView.setText(getString(R.string.no_shop));
        emptyScrollView.setVisibility(View.VISIBLE);
        // Registers the empty view so a tap on it reaches onItemClick, which handles the
        // public_empty_view case.
        ViewClickUtils.setOnClick(emptyView, this);
    }

    @Override
    protected void onInvisible() {
        // The visible flag is kept in step with the base class's visibility callbacks.
        visible = false;
    }

    @Override
    protected void onVisible() {
        visible = true;
        // On return, the list reloads only when needReload was set, and the flag is cleared
        // first.
        if (needReload) {
            needReload = false;
            loadShopList(false);
        }
    }


    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // The flag and the container are reset together. The container is emptied and hidden only
        // if it actually holds an ad view.
        adLoaded = false;
        if (expressContainer != null && expressContainer.getChildCount() > 0) {
            expressContainer.removeAllViews();
            expressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }

    private LinearLayout headLayout;


    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // The flag is set as soon as the callback arrives, before the list size is checked.
        adLoaded = true;
        // The previous express view is destroyed before a new one is added, so the fragment holds
        // at most one of them.
        if (expressAdView != null) {
            expressAdView.destroy();
        }
        if (adList.size() > 0) {
            if (expressContainer.getVisibility() != View.VISIBLE) {
                expressContainer.setVisibility(View.VISIBLE);
            }
            if (expressContainer.getChildCount() > 0) {
                expressContainer.removeAllViews();
            }
            // Only the first ad in the list is shown; render is called after the view has been
            // attached to the container.
            expressAdView = adList.get(0);
            expressContainer.addView(expressAdView);
            expressAdView.render();
        }
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        // The null check covers a callback that arrives when the container field was never
        // assigned.
        adLoaded = false;
        if (expressContainer != null) {
            expressContainer.removeAllViews();
            expressContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        // The RxBus subscription is removed before the base class runs its own teardown.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showShopList() {
        // Called after each successful shop list result, so a grid that an earlier failure hid
        // comes back.
        emptyScrollView.setVisibility(View.GONE);
        shopRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * page starts at 1. loadShopList sets or increments it, and onFailure decrements it after a
     * failed load-more.
     */
    int page = 1;
    boolean loadMore = false;
    String shopListTag = "ShopListPresenter";

    @Override
    public void onItemClick(View view, Object obj) {
        Intent intent;
        switch (view.getId()) {
            // Both ids carry a UserInfo as obj; the cast fails for any other object passed with
            // these ids.
            case R.id.shop_rl:
            case R.id.name_tv:
                UserInfo userInfo = (UserInfo) obj;
                intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra("userId", userInfo.getUserId());
                startActivity(intent);
                break;
            case R.id.public_empty_view:
                onRefresh(refreshLayout);
                break;
            case R.id.ad_rl:
                intent = new Intent(getActivity(), WebViewActivity2.class);
                intent.putExtra("type", 10);
                // The title and id come from the last successful notice response; until one
                // arrives they are null.
                intent.putExtra("title", agreementTitle);
                intent.putExtra("id", agreementId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View createView(Context context, int position, Object obj) {
        View mView = View.inflate(context, R.layout.item_banner_image, null);
        ImageView imageView = mView.findViewById(R.id.img);
        // The banner setting is read again for every page that is created. When no setting is
        // stored, the page is returned with no image and no click listener.
        com.brarolia.sbhy.bean.BannerSettingBean bannerSettingBean = BannerSettingDao.getInstance().queryByPosition("1");
        if (bannerSettingBean == null) {
            return mView;
        }
        BannerBean banner = (BannerBean) obj;
        // The angle string is parsed as a float, and a non-numeric value throws. Any value above 0
        // rounds the corners by that many dp, so "8" gives RoundedCorners(dp2px(8f)); 0 or a
        // negative value loads the image with square corners.
        if (Float.parseFloat(bannerSettingBean.getAngle()) > 0) {
            //设置矩形，以及圆角
            Glide.with(imageView).load(banner.getImg_url())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(Float.parseFloat(bannerSettingBean.getAngle())))))
                    .into(imageView);
        } else {
            //设置矩形
            Glide.with(imageView).load(banner.getImg_url()).into(imageView);
        }
        // The click captures this page's BannerBean, so each page opens the detail screen for its
        // own user_id.
        imageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra("userId", banner.getUser_id());
                startActivity(intent);
            }
        });
        return mView;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        bannerPresenter.submit(true, goodId, "1");
        loadShopList(false);
        agreementPresenter.getNoticeList2();
    }

    /**
     * Created in initData and reused by onRefresh for every later notice request.
     */
    NoticeListPresenter agreementPresenter;
    String noticeTag = "GetNoticeListPresenter";
    /**
     * Filled from the first notice item in onSuccess and read by the ad_rl click in onItemClick.
     */
    private String agreementTitle;
    private String agreementId;

    @Override
    public void hideLoading(String tag) {
        // Only the shop list request ends the refresh animation here; banner and notice responses
        // leave it running.
        if (TextUtils.equals(tag, shopListTag)) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showLoading(String tag) {
        if (TextUtils.equals(tag, shopListTag)) {
        }
    }

    @Override
    public void onFailure(String tag, String code, String error) {
        if (TextUtils.equals(shopListTag, tag)) {
            // If the first page fails, the empty view is shown; tapping it runs the full refresh
            // again: banner, page 1 and notice.
            if (!loadMore) {
                showEmptyView();
                refreshLayout.finishRefresh(false);

            } else {
                // This undoes the increment made in loadShopList. For example, if page 3 fails the
                // counter returns to 2, and the next load-more asks for page 3 again.
                page--;
                refreshLayout.finishLoadMore(false);
                showToast(error);
            }
        } else if (TextUtils.equals(bannerTag, tag)) {
            // A failed banner or notice request hides only its own view; the grid is left as it
            // is.
            shopBanner.setVisibility(View.GONE);
        } else if (TextUtils.equals(noticeTag, tag)) {
            adLayout.setVisibility(View.GONE);
        } else {
            // A failure whose tag matches none of the three known tags is shown as a toast.
            showToast(error);
        }
    }

    @Override
    public void onSuccess(String tag, Object o) {
        // A response can arrive after the fragment has been detached. Returning here keeps the
        // code from using getActivity() or resources that are no longer available.
        if (!isAdded()) {
            return;
        }
        if (TextUtils.equals(bannerTag, tag)) {
            List<BannerBean> bannerBeans = (List<BannerBean>) o;
            // On the "oppo" channel the banner is always hidden. On "vivo" it is hidden when the
            // installed version name equals the stored VERSION_SERVICE value. These checks come
            // before the list size is looked at.
            if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
                shopBanner.setVisibility(View.GONE);
            } else if (TextUtils.equals(ChannelUtil.getChannel(), "vivo") &&
                    TextUtils.equals(ScreenUtils.getVersionName(getActivity()), (String) PreferenceUtils.getValue("VERSION_SERVICE", ""))) {
                shopBanner.setVisibility(View.GONE);
            } else if (bannerBeans.size() > 0) {
                shopBanner.setVisibility(View.VISIBLE);
                BannerSettingBean bannerSettingBean = BannerSettingDao.getInstance().queryByPosition("1");
                if (bannerSettingBean == null) {
                    // Without a stored setting the banner has already been made visible, and this
                    // returns without setting pages, margins or size.
                    return;
                }
                // The cast requires the banner's parent to be a LinearLayout; any other parent
                // type makes it throw ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shopBanner.getLayoutParams();
                if (bannerSettingBean != null) {
                    // potW and potR, in dp, become the first two arguments of setPageMargin, and
                    // 10dp is the third. 单幅 sets the width to the screen width minus 30dp and
                    // keeps both at 0. 双幅_右 uses 10 and the stored width, and 双幅_左 uses the
                    // reverse. Both 三幅 styles use the stored width twice, and only 三幅小 sets big. A
                    // style not in the list keeps the current width and zero margins. For example,
                    // 双幅_右 with width "40" gives setPageMargin(dp2px(10), dp2px(40), dp2px(10)). A
                    // non-integer width string throws in Integer.parseInt.
                    int potW = 0;
                    int potR = 0;
                    boolean big = false;
                    if (TextUtils.equals(bannerSettingBean.getStyle(), "单幅")) {
                        layoutParams.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
                    } else if (TextUtils.equals(bannerSettingBean.getStyle(), "双幅_右")) {
                        layoutParams.width = ScreenUtils.getScreenWidth();
                        layoutParams.setMargins(ScreenUtils.dp2px(5), ScreenUtils.dp2px(12), 0, ScreenUtils.dp2px(12));
                        potW = 10;
                        potR = Integer.parseInt(bannerSettingBean.getWidth());
                    } else if (TextUtils.equals(bannerSettingBean.getStyle(), "双幅_左")) {
                        layoutParams.width = ScreenUtils.getScreenWidth();
                        layoutParams.setMargins(0, ScreenUtils.dp2px(12), ScreenUtils.dp2px(5), ScreenUtils.dp2px(12));
                        potW = Integer.parseInt(bannerSettingBean.getWidth());
                        potR = 10;
                    } else if (TextUtils.equals(bannerSettingBean.getStyle(), "三幅小")) {
                        layoutParams.width = ScreenUtils.getScreenWidth();
                        potW = Integer.parseInt(bannerSettingBean.getWidth());
                        potR = Integer.parseInt(bannerSettingBean.getWidth());
                        big = true;
                    } else if (TextUtils.equals(bannerSettingBean.getStyle(), "三幅大")) {
                        layoutParams.width = ScreenUtils.getScreenWidth();
                        potW = Integer.parseInt(bannerSettingBean.getWidth());
                        potR = Integer.parseInt(bannerSettingBean.getWidth());
                    }
                    shopBanner.setHolderCreator(this)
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
                            .setIndicator(new BannerIndicator(getActivity()))
                            .setPageMargin(ScreenUtils.dp2px(potW), ScreenUtils.dp2px(potR), ScreenUtils.dp2px(10))
                            .setPages(bannerBeans);
                    if (big) {
                        // Only the 三幅小 style gets the scale-in page transformer.
                        shopBanner.setPageTransformer(true, new com.to.aboomy.banner.ScaleInTransformer());
                    }
                    // The height comes from the width by integer division. With a width of 1080px,
                    // "2-1" gives 540 and any other value gives 360.
                    if (TextUtils.equals(bannerSettingBean.getWidth_height_scale(), "2-1")) {
                        layoutParams.height = layoutParams.width / 2;
                    } else {
                        layoutParams.height = layoutParams.width / 3;
                    }
                    shopBanner.setLayoutParams(layoutParams);
                }
            } else {
                shopBanner.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(shopListTag, tag)) {
            List<UserInfo> message = (List<UserInfo>) o;
            // An empty or null first page switches to the empty view. On a load-more, an empty
            // result goes on to the code below.
            if ((message == null || message.isEmpty()) && !loadMore) {
                showEmptyView();
                return;
            }
            // Only a load-more page shorter than 100 marks the end. A first page of 30 items still
            // leaves lastPage false, while a second page of 57 sets it to true.
            lastPage = false;
            if (message != null && message.size() < 100 && loadMore) {
                lastPage = true;
            }
            // If no first page has ever succeeded, users is null and a load-more result goes to
            // the else branch. That branch makes the result the whole list and finishes the
            // refresh instead of the load-more.
            if (loadMore && users != null) {
                refreshLayout.finishLoadMore(true);
                users.addAll(message);
            } else {
                refreshLayout.finishRefresh(true);
                users = message;
            }
            showShopList();
            // The last argument is false after a short load-more page and true otherwise.
            shopAdapter.setData(users, loadMore, false, false, !lastPage);
        } else if (TextUtils.equals(noticeTag, tag)) {
            List<Agreement> agreementList = (List<Agreement>) o;
            // Only the first notice is used. Its title is shown in the row, and its title and id
            // are saved for the ad_rl click. A null or empty list hides the row.
            if (agreementList != null && agreementList.size() > 0) {
                agreementTitle = agreementList.get(0).getTitle();
                agreementId = agreementList.get(0).getId();
                adTextView.setText(agreementList.get(0).getTitle());
                adLayout.setVisibility(View.VISIBLE);
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Written only in the shop list branch of onSuccess, where it is recalculated for each
     * successful response.
     */
    private boolean lastPage;
}
