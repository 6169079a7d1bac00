/*
 * Shows one category's trend feed under a configurable banner, loading the list ten items at a
 * time with pull-to-refresh and load-more. Requests go out through request objects that carry
 * string tags, and the answers come back to onSuccess and onFailure, which route on those tags.
 * The page and isRefreshing fields are the shared state that ties each list answer to the request
 * that made it. Taps on list rows and header views arrive at onItemClick, which opens other
 * screens, copies a merchant's WeChat id, or asks for storage permission. The answer to that
 * request comes back over RxBus and starts a download of the images one file after another, off
 * the main thread.
 */
package com.brarolia.sbhy.attention;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.aboomy.banner.Banner;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.BannerBean;
import com.brarolia.sbhy.bean.BannerSettingBean;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.request.GetBanner;
import com.brarolia.sbhy.request.DynamicFavoritesRequest;
import com.brarolia.sbhy.request.ShopTrendListRequest;
import com.brarolia.sbhy.adapter.TrendAdapter3;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.dialog.WxCopySuccessDialog;
import com.brarolia.sbhy.dialog.LoadingDialogFactory;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.DownloadSuccessDialog;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.ChatActivity;
import com.brarolia.sbhy.ui.activity.CollectActivity;
import com.brarolia.sbhy.ui.activity.OneKeyShareActivity;
import com.brarolia.sbhy.ui.activity.PhotoActivity;
import com.brarolia.sbhy.ui.activity.SearchActivity;
import com.brarolia.sbhy.ui.activity.TrendDetailActivity;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.ui.activity.VipCenterActivity;
import com.brarolia.sbhy.ui.view.BannerIndicator;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.database.BannerSettingDao;

import com.brarolia.sbhy.ui.widget.ClassicsFooter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the banner pages through createView and handles pull-to-refresh through onRefresh. List,
 * request and click callbacks come in through overrides of the base fragment.
 */
public class ShopTrendFragment extends BaseFragment2 implements com.to.aboomy.banner.HolderCreator, com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    /**
     * State for the shared-element return. reenterBundle is filled by the code-5 bus event and
     * read, with sharedView and currentPosition, by the exit callback that is set after each list
     * load.
     */
    private View sharedView;
    private Bundle reenterBundle;
    private int currentPosition;

    /**
     * banner请求tag
     */
    String tagbanner = "GetBanner";

    /**
     * 页码
     */
    int page = 1;
    /**
     * 是否刷新,加载
     */
    boolean isRefreshing = false;

    /**
     * Tags given to each request and compared in onSuccess, onFailure and hideLoading to tell
     * which request answered. isRefreshing set to true means the last list request was a load-more
     * for the next page, not a reload of page 1.
     */
    String tagShopTrendList = "ShopTrendListPresenter";
    String tagDynamicFavorites = "DynamicFavoritesPresenter";
    String classId;
    DynamicFavoritesRequest sideHelper;
    private Trend trend;
    ShopTrendListRequest shopTrendListPresenter;
    private Dialog loadingDialog;
    TrendAdapter3 trendAdapter;
    private LinearLayout head_ll;
    LinearLayout searchLL;
    ImageView pic_search_iv;
    ImageView pic_search_hint_iv;
    ImageView imgCollect;
    GetBanner getBannerPresenter;
    RecyclerView rvTrendShop;
    TextView emptyTextView;
    NestedScrollView nestedScrollView;
    AppBarLayout appBarLayout;
    /**
     * The list handed to the adapter. A first-page answer replaces it and a later page is appended
     * to it, so it grows across load-more calls until the next reload.
     */
    List<Trend> shopTrends;
    /**
     * Image URLs of the trend whose download button was tapped, split on '|'. downloadImages walks
     * this list by index.
     */
    List<String> imgs;
    private Banner vpHomeBanner;
    private SmartRefreshLayout swipeRefreshLayout;
    private boolean hasMore;

    private String contentTmp;

    /**
     * 下载图片
     */
    private void downloadImages(int pos, String content) {
        // The loading indicator stays up across the whole chain of per-image downloads and is
        // hidden only when the last index finishes, whether it succeeds or fails.
        showLoading(R.string.loading_hint, false);
        // Glide's blocking get() must not run on the main thread, so the download is wrapped in an
        // Observable that subscribes on the io scheduler.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> emitter) {
                try {
                    // downloadOnly with SIZE_ORIGINAL fetches the full-size file into Glide's
                    // cache and returns that cached file, which is then copied out.
                    File file = Glide.with(getActivity())
                            .load(imgs.get(pos))
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    emitter.onNext(file);
                    emitter.onComplete();
                } catch (final Exception e) {
                    ToastUtils.show("下载失败,请稍后再试");
                    hideLoading();
                    e.printStackTrace();
                    // onError hands the chain to the error consumer, which still moves on to the
                    // next image, so one failed URL does not stop the rest.
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File resource) {
                        //地址为：  /sdcard/dbshy/1551669300560.png
                        File mFile2 = new File(Environment.getExternalStorageDirectory(), "dbshy");
                        if (!mFile2.exists()) {
                            mFile2.mkdirs();
                        }
                        File saveFile = new File(mFile2, System.currentTimeMillis() + ".png");

                        copyFile(resource, saveFile);
                        // The media-scanner broadcast makes the new file show up in the gallery
                        // without waiting for a full rescan.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                        // Images are fetched strictly one after another: each finished index
                        // starts the next. With three URLs, indexes 0 and 1 call downloadImages
                        // again, and index 2 ends the chain and shows the success UI.
                        if (pos == imgs.size() - 1) {
                            hideLoading();
                            // 后台线程没有Looper，Toast和弹窗在主线程显示
                            getActivity().runOnUiThread(() -> {
                                ToastUtils.show("下载成功并复制文字到剪贴板");
                                new DownloadSuccessDialog(getActivity()).show();
                                ClipboardUtil.copyText(getActivity(), content);
                            });
                        } else {
                            downloadImages(pos + 1, content);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failure follows the same index rule as success. A failure on the last
                        // image only hides the indicator and shows no success dialog and copies no
                        // text.
                        if (pos == imgs.size() - 1) {
                            hideLoading();
                        } else {
                            downloadImages(pos + 1, content);
                        }
                    }
                });
    }

    /**
     * A flag of true means load more: page goes up by one and the answer is appended. A flag of
     * false means reload from page 1, and the answer replaces the list. Example: after two
     * load-mores page is 3, and a pull-to-refresh sets it back to 1.
     */
    private void loadShopTrends(boolean flag) {
        isRefreshing = flag;
        if (isRefreshing) {
            page++;
        } else {
            page = 1;
        }

        // The request object is created once and reused. Its tag routes the answer back to
        // onSuccess or onFailure.
        if (shopTrendListPresenter == null) {
            shopTrendListPresenter = new ShopTrendListRequest(tagShopTrendList, this);
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("page", page + "");
        // This page size of 10 matches the size-below-10 test in onSuccess that judges whether
        // more pages may remain.
        maps.put("limit", "10");
        maps.put("class_id", classId);

        // Only for the two channels named here is the channel name sent as an extra parameter.
        // Other builds send just page, limit and class_id.
        if(TextUtils.equals(ChannelUtil.getChannel(), "huawei") || TextUtils.equals(ChannelUtil.getChannel(), "oppo")){
            maps.put("channal_name", ChannelUtil.getChannel());
        }
        shopTrendListPresenter.fetch(maps);
    }

    /**
     * Hides the list and shows the no-data view. The view is registered for clicks, so a tap on it
     * reaches onItemClick and reruns onRefresh.
     */
    private void showEmpty() {
        rvTrendShop.setVisibility(View.GONE);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
        emptyTextView.setText(getString(R.string.no_trend));
        nestedScrollView.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(emptyTextView, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_trend;
    }

    @Override
    protected void onFirstVisible() {
        // The first showing loads page 1. Later showings reload only when needReload has been set.
        visible = true;
        loadShopTrends(false);
    }

    @Override
    protected void onInvisible() {
        // The visible flag gates the bus handlers for codes 38 and 39, because every instance of
        // this fragment receives those events.
        visible = false;
    }

    @Override
    protected void onVisible() {
        visible = true;
        if (needReload) {
            // needReload is cleared before loading, so one setting of the flag causes one reload,
            // not one per showing.
            needReload = false;
            loadShopTrends(false);
        }
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The category id is read from the arguments under the key goodId. It is sent as class_id
        // on every list request and on the first banner request, and getArguments must not be null
        // here.
        classId = getArguments().getString("goodId");
        searchLL = view.findViewById(R.id.search_ll);
        pic_search_iv = view.findViewById(R.id.search_pic_iv);
        pic_search_hint_iv = view.findViewById(R.id.search_pic_hint_iv);
        imgCollect = view.findViewById(R.id.collect_enter);
        head_ll = view.findViewById(R.id.head_ll);
        // The hint icon grows from nothing to full size over two seconds, with its pivot at its
        // own bottom-right corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(2000);
        // An alpha animation from 1 to 1 changes nothing visible, so it acts as a four-second
        // pause. The two listeners start each other, so grow-then-hold repeats for as long as the
        // view lives.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 1f);
        alphaAnimation.setDuration(4000);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pic_search_hint_iv.startAnimation(alphaAnimation);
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
                pic_search_hint_iv.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pic_search_hint_iv.startAnimation(scaleAnimation);

        ViewBackgroundUtils.setRoundBackground(searchLL, 0, 0, 4, R.color.color_f4f4f8);

        // This registration pairs with unregister in onDestroy. Every @RxSubscribe method in this
        // class receives events only between those two calls.
        RxBus.getDefault().register(this);
        vpHomeBanner = view.findViewById(R.id.vp_shop_banner);
        rvTrendShop = view.findViewById(R.id.shop_rv);
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        nestedScrollView = view.findViewById(R.id.nestedscrollview_empty);
        emptyTextView = view.findViewById(R.id.public_empty_view);
        // The custom header is set first, so getRefreshHeader returns it and the title can be
        // applied to it.
        swipeRefreshLayout.setRefreshHeader(new TitledRefreshHeader(getActivity()));
        com.scwang.smart.refresh.layout.api.RefreshHeader header = swipeRefreshLayout.getRefreshHeader();
        if (header instanceof TitledRefreshHeader) {
            ((TitledRefreshHeader) header).setTitle("SBHY");
        }
        swipeRefreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Load-more fetches the next page. Pull-to-refresh goes to onRefresh, which reloads both
        // the banner and page 1.
        swipeRefreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadShopTrends(true);
            }
        });
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        // The adapter gets the ad id stored in preferences and this fragment as its click target,
        // so row taps arrive at onItemClick.
        trendAdapter = new TrendAdapter3(getActivity(), (String) PreferenceUtils.getValue("KEY_GM_TREND_AD_ID", ""), this);
        rvTrendShop.setHasFixedSize(false);
        rvTrendShop.setAdapter(trendAdapter);
        rvTrendShop.setLayoutManager(layoutManager1);
    }

    @Override
    protected void initData() {
        // Asks for the banner at position "2" with this category id. The answer is handled by the
        // banner branch of onSuccess.
        getBannerPresenter = new GetBanner(tagbanner, this);
        getBannerPresenter.submit(true, classId, "2");
    }

    @RxSubscribe(code = 38, observeOnThread = EventThread.MAIN)
    public void write_neicun_permission(String msg) {
        // Every category page hears code 38; only the page on screen asked for it.
        if (!visible) {
            return;
        }
        // A message of "1" means the permission was granted. The download then starts at index 0
        // of imgs, using the title of the trend stored by the last download tap as the text to
        // copy afterwards.
        if ("1".equals(msg)) {
            downloadImages(0, trend.getDynamic_title());
        } else {
            // The dialog is built with id 39 and result "2", which are what the code-39 handler
            // below checks before it opens the app settings.
            showShareDialog(39, "存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel),
                    getString(R.string.admin_setting), "2", true, 8);
        }
    }

    @RxSubscribe(code = 39, observeOnThread = EventThread.MAIN)
    public void locationFaile1(String from) {
        // Every trend list hears code 39; only the one on screen asked.
        if (TextUtils.equals("2", from) && visible) {
            ActivityUtils.openAppSettings(getActivity());
        }
    }

    @Override
    protected void initListener() {
        ViewClickUtils.setOnClick(searchLL, this);
        ViewClickUtils.setOnClick(imgCollect, this);
        ViewClickUtils.setOnClick(pic_search_iv, this);
        ViewClickUtils.setOnClick(pic_search_hint_iv, this);
    }

    @Override
    public void hideLoading(String tag) {
        // Only the list request ends the pull-to-refresh animation here; the banner answer leaves
        // it alone.
        if (TextUtils.equals(tag, tagShopTrendList)) {
            swipeRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public View createView(Context context, int pos, Object data) {
        // Builds one banner page per item. The same position-"2" setting read in onSuccess decides
        // the corner rounding.
        View view = View.inflate(context, R.layout.item_banner_image, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.img);
        BannerSettingBean bannerSettingBean = BannerSettingDao.getInstance().queryByPosition("2");
        // Without a stored setting, the inflated page is returned with no image and no click
        // handler.
        if (bannerSettingBean == null) {
            return view;
        }
        final BannerBean banner = ((BannerBean) data);
        // A positive angle is taken as a corner radius in dp. For example, "8" rounds each corner
        // by dp2px(8) pixels. getAngle must parse as a float, or this line throws.
        if (Float.parseFloat(bannerSettingBean.getAngle()) > 0) {
            Glide.with(imageView)
                    .load(banner.getImg_url())
                    .apply(new RequestOptions().transform(new RoundedCorners(ScreenUtils.dp2px(Float.parseFloat(bannerSettingBean.getAngle())))))
                    .into(imageView);
        } else {
            Glide.with(imageView)
                    .load(banner.getImg_url())
                    .into(imageView);
        }
        // Tapping a banner opens the profile of the user whose id the banner item carries.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra("userId", banner.getUser_id());
                startActivity(intent);
            }
        });
        return view;
    }

    @RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
    public void reenter(Intent data) {
        // The extras are copied into a new Bundle and kept until the exit callback uses them and
        // sets this field back to null.
        reenterBundle = new Bundle(data.getExtras());
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Pull-to-refresh asks for the banner again, with an empty class id, and reloads page 1 of
        // the list.
        getBannerPresenter.submit(true, "", "2");
        loadShopTrends(false);
    }

    @Override
    public void onDestroy() {
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private BaseDialog shareDialog;

    public void showShareDialog(int newsId, String content, String leftBtn, String rightBtn, Object result, boolean isErrorHint, int hide) {
        // A new dialog is made only when none is showing, so triggers that arrive while one is up
        // are dropped rather than stacked.
        if (shareDialog == null || !shareDialog.isShowing()) {
            shareDialog = new BaseDialog(getActivity(), newsId, content, leftBtn, rightBtn, isErrorHint);
            shareDialog.setResult(result);
            shareDialog.setTitleVisibility(hide);
            shareDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Both loading-dialog methods do nothing once the fragment is detached. The dialog is
        // created lazily and set to null after dismissal, so the next show builds a fresh one with
        // the new message.
        if (isAdded()) {
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                } catch (Throwable e) {
                }
            }
        }
    }

    public void showLoadingDialog(int msgId, boolean cancelable) {
        if (isAdded()) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogFactory.createLoadingDialog(getActivity(), msgId, cancelable);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void showList() {
        nestedScrollView.setVisibility(View.GONE);
        rvTrendShop.setVisibility(View.VISIBLE);
    }

    /**
     * This flag starts false and is not set anywhere else in this class, so the photo-search taps
     * take the permission branch with code 65.
     */
    private boolean pickPhotoEnabled = false;

    /**
     * 文件拷贝
     *
     * @param resource 初始资源文件
     * @param target   目标文件
     */
    public void copyFile(File resource, File target) {
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(resource);
            os = new FileOutputStream(target);
            // Copies in 1024-byte blocks until read returns a non-positive count at the end of the
            // file.
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A copy failure is rethrown unchecked, so the caller sees it instead of a
            // half-written file passing silently.
            throw new RuntimeException(e);
        } finally {
            try {
                is.close();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(View view, Object item) {
        // Dispatches on the id of the tapped view, for both list rows and this fragment's own
        // views. Each row case stores the tapped item in trend, where later bus handlers read it.
        switch (view.getId()) {
            case R.id.contact_tv:
                trend = (Trend) item;
                if (trend == null) {
                    return;
                }
                // On the first named channel, contacting a merchant needs membership. A member who
                // is the special account stored in preferences opens the in-app chat, other
                // members get the merchant's WeChat id copied, and non-members are sent to the VIP
                // center.
                if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
                    //判断是否是会员
                    if (AMTApplication.getUserInfo().getIs_member() == 1) {
                        //判断是否是官方账号
                        if (TextUtils.equals(AMTApplication.getUserInfo().getUserId(), (String) PreferenceUtils.getValue("SPECIAL_ID_NUM", ""))) {
                            Intent intentChat = new Intent(getActivity(), ChatActivity.class);
                            intentChat.putExtra("name", trend.getNickname());
                            intentChat.putExtra("userId", trend.getUser_id());
                            startActivity(intentChat);
                        } else {
                            ClipboardUtil.copyText(getActivity(), trend.getWx());
                            // Code 295 tells other listeners which merchant was contacted. The
                            // dialog's second text labels the button that leads on to WeChat.
                            RxBus.getDefault().post(295, trend.getUser_id());
                            new WxCopySuccessDialog(getActivity(), "商家微信号已复制成功", "立即前往微信添加").show();
                        }
                    } else {//不是会员，开通会员
                        ActivityUtils.startActivity(getActivity(), VipCenterActivity.class, false);
                    }
                } else if (TextUtils.equals(ChannelUtil.getChannel(), "vivo")) {
                    // When the installed version name equals the one stored as VERSION_SERVICE,
                    // the in-app chat opens in place of the WeChat copy.
                    if (TextUtils.equals(ScreenUtils.getVersionName(getActivity()), (String) PreferenceUtils.getValue("VERSION_SERVICE", ""))) {//审核状态，屏蔽提示
                        Intent intentChat = new Intent(getActivity(), ChatActivity.class);
                        intentChat.putExtra("name", trend.getNickname());
                        intentChat.putExtra("userId", trend.getUser_id());
                        startActivity(intentChat);
                    } else {
                        ClipboardUtil.copyText(getActivity(), trend.getWx());
                        RxBus.getDefault().post(295, trend.getUser_id());
                        new WxCopySuccessDialog(getActivity(), "商家微信号已复制成功", "立即前往微信添加").show();
                    }
                } else {
                    // All other channels copy the merchant's WeChat id straight away.
                    ClipboardUtil.copyText(getActivity(), trend.getWx());
                    RxBus.getDefault().post(295, trend.getUser_id());
                    new WxCopySuccessDialog(getActivity(), "商家微信号已复制成功", "立即前往微信添加").show();
                }
                break;
            case R.id.head_iv:
            case R.id.name_tv:
                trend = (Trend) item;
                Intent intentUser = new Intent(getActivity(), UserDetailActivity.class);
                intentUser.putExtra("userId", trend.getUser_id());
                startActivity(intentUser);
                break;
            case R.id.trend_rl:
            case R.id.content_tv:
                trend = (Trend) item;
                Intent intent2 = new Intent(getActivity(), TrendDetailActivity.class);
                intent2.putExtra("trendId", trend.getId());
                startActivity(intent2);
                break;
            case R.id.share_tv:
                trend = (Trend) item;
                if (trend == null) {
                    return;
                }
                Intent intent3 = new Intent(getActivity(), OneKeyShareActivity.class);
                intent3.putExtra("trend", trend);
                startActivity(intent3);
                break;
            case R.id.download_tv:
                trend = (Trend) item;
                // The trend's images come as one string separated by '|'. Example: "a.png|b.png"
                // gives two entries, downloaded as indexes 0 and 1. The list is stored before the
                // permission request because the code-38 handler that starts the download reads
                // it.
                imgs = Arrays.asList(trend.getDynamic_img().split("\\|"));
                PermissionUtils.requestPermissions(getActivity(), 38, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.collect_enter:
                ActivityUtils.startActivity(getActivity(), CollectActivity.class, false);
                break;
            case R.id.public_empty_view:
                // A tap on the empty view reuses pull-to-refresh, reloading the banner and page 1.
                onRefresh(swipeRefreshLayout);
                break;
            case R.id.search_ll:
                ActivityUtils.startActivity(getActivity(), SearchActivity.class, false);
                break;
            case R.id.search_pic_iv:
            case R.id.search_pic_hint_iv:
                // Search by photo opens the picker for a single image, which reports back on bus
                // code 64.
                if (pickPhotoEnabled) {
                    Intent intent = new Intent(getActivity(), PhotoActivity.class);
                    intent.putExtra("num", 1);
                    intent.putExtra("isSearch", true);
                    intent.putExtra("rxBusCode", 64);
                    startActivity(intent);
                } else {
                    PermissionUtils.requestPermissions(getActivity(), 65, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }

    @Override
    public void onFailure(String tag, String code, String errorHint) {
        if (TextUtils.equals(tagShopTrendList, tag)) {
            // A failed first page shows the empty view, whose tap refreshes. A failed next
            // page ends the load-more and steps the page back without changing the list.
            if (!isRefreshing) {
                showEmpty();
                swipeRefreshLayout.finishRefresh(false);
            } else {
                swipeRefreshLayout.finishLoadMore(false);
                page--;
                showToast(errorHint);
            }
        } else {
            // A banner failure just hides the banner. Other tags, such as the unfavorite request,
            // show the server's hint.
            if (TextUtils.equals(tagbanner, tag)) {
                vpHomeBanner.setVisibility(View.GONE);
            } else {
                showToast(errorHint);
            }
        }
    }

    @Override
    public void onSuccess(String tag, final Object response) {
        // Answers that arrive after the fragment is detached are dropped, because the views and
        // getActivity are no longer usable.
        if (!isAdded()) {
            return;
        }
        if (TextUtils.equals(tagbanner, tag)) {
            List<BannerBean> bannerBeans = (List<BannerBean>) response;
            // The first named channel always hides the banner. The second hides it while its
            // version matches the stored review version. Everywhere else the banner shows only
            // when the list is not empty.
            if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
                vpHomeBanner.setVisibility(View.GONE);
                return;
            } else if (TextUtils.equals(ChannelUtil.getChannel(), "vivo")) {
                if (TextUtils.equals(ScreenUtils.getVersionName(getActivity()), (String) PreferenceUtils.getValue("VERSION_SERVICE", ""))) {
                    vpHomeBanner.setVisibility(View.GONE);
                    return;
                } else {
                    if (bannerBeans.size() > 0) {
                        vpHomeBanner.setVisibility(View.VISIBLE);
                    } else {
                        vpHomeBanner.setVisibility(View.GONE);
                        return;
                    }
                }
            } else {
                if (bannerBeans.size() > 0) {
                    vpHomeBanner.setVisibility(View.VISIBLE);
                } else {
                    vpHomeBanner.setVisibility(View.GONE);
                    return;
                }
            }

            // Layout comes from the locally stored setting for position "2". Without that setting,
            // the banner stays visible but gets no pages.
            BannerSettingBean bannerSettingBean = BannerSettingDao.getInstance().queryByPosition("2");
            if (bannerSettingBean == null) {
                return;
            }
            // Width by style: "单幅" uses the screen width less 30 dp, and every other style uses
            // the full screen width. The two "双幅" styles also get a 5 dp side margin and 12 dp
            // above and below.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vpHomeBanner.getLayoutParams();
            //单幅
            if (TextUtils.equals(bannerSettingBean.getStyle(), "单幅")) {
                layoutParams.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
            }
            //双幅右
            else if (TextUtils.equals(bannerSettingBean.getStyle(), "双幅_右")) {
                layoutParams.width = ScreenUtils.getScreenWidth();
                layoutParams.setMargins(ScreenUtils.dp2px(5), ScreenUtils.dp2px(12), 0, ScreenUtils.dp2px(12));
            }
            //双幅左
            else if (TextUtils.equals(bannerSettingBean.getStyle(), "双幅_左")) {
                layoutParams.width = ScreenUtils.getScreenWidth();
                layoutParams.setMargins(0, ScreenUtils.dp2px(12), ScreenUtils.dp2px(5), ScreenUtils.dp2px(12));
            }
            //三幅(左右有小缝隙)
            else if (TextUtils.equals(bannerSettingBean.getStyle(), "三幅小")) {
                layoutParams.width = ScreenUtils.getScreenWidth();
            }
            //三幅(左右没缝隙,看大头)
            else if (TextUtils.equals(bannerSettingBean.getStyle(), "三幅大")) {
                layoutParams.width = ScreenUtils.getScreenWidth();
            }
            // Start and end padding are dp values fed to setPageMargin, so a neighbouring page
            // peeks in from that side. Example: style 双幅_右 with width "40" gives 10 dp before and
            // 40 dp after each page. The three-page styles use the setting width on both sides,
            // and the width must parse as an integer.
            int startPadding = 0;
            int endPadding = 0;
            boolean isThreeBanner = false;
            if (bannerSettingBean != null) {
                //单幅
                if (TextUtils.equals(bannerSettingBean.getStyle(), "单幅")) {
                    startPadding = 0;
                    endPadding = 0;
                }
                //双幅右
                else if (TextUtils.equals(bannerSettingBean.getStyle(), "双幅_右")) {
                    startPadding = 10;
                    endPadding = Integer.parseInt(bannerSettingBean.getWidth());
                }
                //双幅左
                else if (TextUtils.equals(bannerSettingBean.getStyle(), "双幅_左")) {
                    startPadding = Integer.parseInt(bannerSettingBean.getWidth());
                    endPadding = 10;
                }
                //三幅(左右有小缝隙)
                else if (TextUtils.equals(bannerSettingBean.getStyle(), "三幅小")) {
                    startPadding = Integer.parseInt(bannerSettingBean.getWidth());
                    endPadding = Integer.parseInt(bannerSettingBean.getWidth());
                    isThreeBanner = true;
                }
                //三幅(左右没缝隙,看大头)
                else if (TextUtils.equals(bannerSettingBean.getStyle(), "三幅大")) {
                    startPadding = Integer.parseInt(bannerSettingBean.getWidth());
                    endPadding = Integer.parseInt(bannerSettingBean.getWidth());
                }
                vpHomeBanner.setHolderCreator(this)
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
                        }).setIndicator(new BannerIndicator(getActivity()))
                        .setPageMargin(ScreenUtils.dp2px(startPadding), ScreenUtils.dp2px(endPadding), ScreenUtils.dp2px(10))
                        .setPages(bannerBeans);

                // Only the small-gap three-page style scales the side pages with
                // ScaleInTransformer.
                if (isThreeBanner) {
                    vpHomeBanner.setPageTransformer(true, new com.to.aboomy.banner.ScaleInTransformer());
                }

                // Height follows width: "2-1" halves it, and anything else divides it by three.
                // For a banner 1080 px wide that gives 540 px or 360 px.
                if (TextUtils.equals(bannerSettingBean.getWidth_height_scale(), "2-1")) {
                    layoutParams.height = layoutParams.width / 2;
                } else {
                    layoutParams.height = layoutParams.width / 3;
                }
                vpHomeBanner.setLayoutParams(layoutParams);
            }
        } else {
            if (TextUtils.equals(tagShopTrendList, tag)) {//获取趋势列表
                List<Trend> trends = (List<Trend>) response;
                // An empty first page shows the empty view and stops. An empty later page steps
                // page back, so the next load-more asks for the same page again.
                if (trends == null || trends.isEmpty()) {
                    if (!isRefreshing) {
                        showEmpty();
                        return;
                    } else {
                        page--;
                    }
                }
                //判断是否可以加载更多(可能还有数据)
                boolean needGone = false;
                // needGone becomes true for a later page shorter than the page size of 10, for
                // example 7 items on page 3.
                if (trends != null && trends.size() < 10 && isRefreshing) {
                    needGone = true;
                }
                //设置是否加载更多
                hasMore = needGone;

                // Appending needs an existing list. If no first page has been kept yet, even a
                // load-more answer replaces the list and ends the refresh animation instead.
                if (isRefreshing && shopTrends != null) {
                    //通知刷新完成
                    swipeRefreshLayout.finishLoadMore(true);
                    shopTrends.addAll((List<Trend>) response);
                } else {
                    //通知刷新完成
                    swipeRefreshLayout.finishRefresh(true);
                    shopTrends = (List<Trend>) response;
                }
                showList();

                // The exit callback is set again on every list load. On return it maps the image
                // name at the returned index of the current trend to sharedView, and it does so
                // only once, because reenterBundle is then cleared.
                ActivityCompat.setExitSharedElementCallback(getActivity(), new SharedElementCallback() {
                    @Override
                    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                        if ((reenterBundle != null) && (sharedView != null)) {
                            int position = reenterBundle.getInt("index", 0);
                            sharedElements.clear();
                            names.clear();
                            if (sharedView.getParent() != null) {
                                if (sharedView.getParent().getParent() != null) {
                                    String shareIt = shopTrends.get(currentPosition).getDynamic_img().split("\\|")[position];
                                    sharedElements.put(shareIt, sharedView);
                                    reenterBundle = null;
                                }
                            }
                        }
                    }
                });

                if (page == 1) {
                    trends.size();
                }
                // The adapter always receives the whole accumulated list, together with whether
                // this load appended to it.
                trendAdapter.setData(shopTrends, isRefreshing, false, false, false);
            } else if (TextUtils.equals(tagDynamicFavorites, tag)) {
                // After a successful unfavorite, code 30 is posted, and this fragment's own
                // code-30 handler then reloads the list.
                ToastUtils.show("取消收藏成功");
                RxBus.getDefault().post(30, "");
            }
        }
    }

    @RxSubscribe(code = 30, observeOnThread = EventThread.MAIN)
    public void refreshTrend(String msg) {
        onRefresh(swipeRefreshLayout);
    }

    @RxSubscribe(code = 169, observeOnThread = EventThread.MAIN)
    public void oppenWxApp(String id) {
        // trend is the item last stored by a tap in onItemClick. Without one, there is no trend id
        // to open.
        if (trend == null) {
            return;
        }

        if (!AppUtils.isWeChatInstalled(getActivity())) {
            ToastUtils.show(getResources().getString(R.string.install_wx_hint));
            return;
        }

        // Opens the release build of the mini program at its detail page, with the trend id passed
        // as dynamicId.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/sub/detail/index?dynamicId=" + trend.getId();  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

}
