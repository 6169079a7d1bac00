/*
 * Shows a two-column, paged grid of trends from followed users, with a banner, search entries and
 * pull-to-refresh and load-more. loadTrends builds each page request, and the results come back
 * through onSuccess and onFailure, matched by request tag; these update the page counter, the
 * shared trends list and the adapter. Taps on views are routed to onItemClick. Permission results
 * and other signals arrive as RxBus events keyed by integer codes, and they chain on into image
 * downloads, photo picking for image search, or a prompt to open settings. The fragment registers
 * with RxBus in initView and unregisters in onDestroy.
 */
package com.brarolia.sbhy.attention;

import android.Manifest;
import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.BannerBean;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.request.AttentionTrendListRequest;
import com.brarolia.sbhy.request.DynamicFavoritesRequest;
import com.brarolia.sbhy.request.GetBanner;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.ChatActivity;
import com.brarolia.sbhy.ui.activity.CollectActivity;
import com.brarolia.sbhy.ui.activity.OneKeyShareActivity;
import com.brarolia.sbhy.ui.activity.PhotoActivity;
import com.brarolia.sbhy.ui.activity.SearchActivity;
import com.brarolia.sbhy.ui.activity.SearchImgActivity;
import com.brarolia.sbhy.ui.activity.TrendDetailActivity;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.ui.activity.VipCenterActivity;
import com.brarolia.sbhy.ui.widget.Banner;
import com.brarolia.sbhy.ui.widget.OnItemClickListener;
import com.brarolia.sbhy.ui.widget.ViewPagerLoad;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.TrendAdapter3;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.ContactCopyDialog;
import com.brarolia.sbhy.dialog.DownloadSuccessDialog;
import com.brarolia.sbhy.dialog.LoadingDialogFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.brarolia.sbhy.ui.widget.ClassicsFooter;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.uitl.TUtils;

/**
 * 关注的动态
 */
public class AttentionTrendFragment extends BaseFragment2 implements OnRefreshListener {
    /**
     * Compared in onSuccess and onFailure to tell banner results apart from trend and favorites
     * results.
     */
    String bannerRequestTag = "GetBanner";

    private Banner bannerView;

    LinearLayout searchLayout;
    ImageView searchPicView, searchPicHintView, collectEnterView;
    RecyclerView trendList;
    GetBanner presenterHelper;

    TrendAdapter3 trendAdapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout headLayout;

    /**
     * Set only when a load-more page returns fewer than 10 trends; it is passed negated to the
     * adapter as its "more available" flag.
     */
    private boolean noMoreData;

    /**
     * Read by the exit shared-element callback in onSuccess. sharedElementBundle is filled by
     * reenter (code 5) and cleared once the view has been mapped.
     */
    private View sharedElementView;
    private int sharedElementPosition;
    private Bundle sharedElementBundle;
    TextView emptyView;
    NestedScrollView emptyContainer;
    AppBarLayout appBarLayout;
    AttentionTrendListRequest trendPresenter;
    /**
     * The 1-based page number. loadTrends increments it for load-more and resets it to 1 on
     * refresh; an empty or failed load-more decrements it again, so the next attempt asks for the
     * same page.
     */
    int page = 1;
    /**
     * Tells onSuccess and onFailure whether the answer belongs to a load-more, which means
     * appending rather than replacing and finishing the footer rather than the header.
     */
    boolean isLoadingMore = false;
    String trendRequestTag = "AttentionTrendListPresenter";
    /**
     * The list handed to the adapter: replaced on refresh and appended to on load-more.
     */
    List<Trend> trends;
    /**
     * URLs of the tapped trend's images, split from dynamic_img. downloadImage walks them by
     * index.
     */
    List<String> imageUrls;
    String goodId;
    String favoritesRequestTag = "DynamicFavoritesPresenter";
    DynamicFavoritesRequest stateHolder;
    /**
     * The last trend the user acted on. The code 38 and code 170 handlers read it after the
     * permission or event round trip.
     */
    private Trend selectedTrend;

    /**
     * The path of the first picked image, sent to SearchImgActivity as imgPath.
     */
    private String base64Image;

    /**
     * Kept so that showConfirmDialog never opens a second dialog while one is still showing.
     */
    private BaseDialog tipDialog;

    /**
     * Created lazily by showLoading and nulled by dismissLoading, so the next showLoading builds a
     * fresh dialog with its own message.
     */
    private Dialog loadingDialog;
    /**
     * Becomes true once the camera permission is granted through code 163. After that, taps on the
     * search-picture icons open the picker directly and skip the permission chain.
     */
    private boolean cameraPending = false;


    /**
     * Downloads imageUrls[index] through Glide on an io thread, copies it into a "dbshy" folder in
     * external storage and then calls itself for index + 1. With three URLs the calls run for 0, 1
     * and 2; only at index 2 is the loading dialog dismissed, the success toast and dialog shown
     * and the title copied. A failed image goes to the error consumer, which skips it and carries
     * on the same way.
     */
    private void downloadImage(int index, String dynamic_title) {
        // Later recursive calls find the dialog already created and showing, so they add no new
        // dialog.
        showLoading(R.string.loading_hint, false);

        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                try {
                    // future.get() blocks this io thread until the file is in Glide's disk cache.
                    // SIZE_ORIGINAL keeps the full resolution.
                    FutureTarget<File> future = Glide.with(getActivity())
                            .load(imageUrls.get(index))
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    File cacheFile = future.get();
                    emitter.onNext(cacheFile);
                    emitter.onComplete();
                } catch (Exception e) {
                    ToastUtils.show("下载失败,请稍后再试");
                    dismissLoading();
                    e.printStackTrace();
                    // The error reaches the Throwable consumer below, which decides whether to
                    // continue with the next index.
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        File path = Environment.getExternalStorageDirectory();
                        File dir = new File(path, "dbshy");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The file name is the current millisecond time with a .png extension,
                        // whatever the source format is.
                        String fileName = System.currentTimeMillis() + ".png";
                        File newFile = new File(dir, fileName);
                        copyFile(file, newFile);
                        // Asks the media scanner to index the new file so that it shows in the
                        // gallery.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                        if (index == imageUrls.size() - 1) {
                            dismissLoading();
                            // The consumer runs on a fresh thread from Schedulers.newThread(),
                            // which has no Looper, so the toast and dialog are shown on the main
                            // thread and the worker ends with the download.
                            getActivity().runOnUiThread(() -> {
                                ToastUtils.show("下载成功并复制文字到剪贴板");
                                new DownloadSuccessDialog(getActivity()).show();
                                ClipboardUtil.copyText(getActivity(), dynamic_title);
                            });
                        } else {
                            // The next image starts from this worker thread, so the images
                            // download one after another and never in parallel.
                            downloadImage(index + 1, dynamic_title);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Mirrors the success path: on the last index it only dismisses loading,
                        // without the success toast, dialog or clipboard copy.
                        if (index == imageUrls.size() - 1) {
                            dismissLoading();
                        } else {
                            downloadImage(index + 1, dynamic_title);
                        }
                    }
                });
    }

    /**
     * Nothing is prepared here; the first load starts in onFirstVisible.
     */
    @Override
    protected void initData() {

    }

    /**
     * 加载关注的动态
     *
     * @param isMore 是否加载下一页
     */
    private void loadTrends(boolean isMore) {
        // For example, page 3 with isMore true requests page 4, while a refresh requests page 1.
        // The limit of 10 matches the size checks in onSuccess.
        isLoadingMore = isMore;
        if (isMore) {
            page++;
        } else {
            page = 1;
        }
        // Created once and reused, always with the same tag that onSuccess matches.
        if (null == trendPresenter) {
            trendPresenter = new AttentionTrendListRequest(trendRequestTag, this);
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "10");
        // channal_name is sent only for two specific channel names; for every other channel the
        // key is left out.
        if (TextUtils.equals(ChannelUtil.getChannel(), "huawei") || TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            map.put("channal_name", ChannelUtil.getChannel());
        }
        trendPresenter.fetch(map);
    }

    /**
     * 显示空布局
     */
    private void showEmptyView() {
        // The empty text is made clickable; its tap reaches the public_empty_view case in
        // onItemClick, which refreshes.
        trendList.setVisibility(View.GONE);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
        emptyView.setText(getString(R.string.no_attention_trend));
        emptyContainer.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(emptyView, this);
    }

    @Override
    protected void onFirstVisible() {
        // visible is checked by the code 38 and 39 handlers, so only the list on screen reacts to
        // shared permission results.
        visible = true;
        loadTrends(false);
    }

    @Override
    protected void onInvisible() {
        visible = false;
    }

    @Override
    protected void onVisible() {
        visible = true;
        // A pending reload is used up here, so the list reloads from page 1 once when it becomes
        // visible again.
        if (needReload) {
            needReload = false;
            loadTrends(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention_trend;
    }

    public void dismissLoading() {
        // Does nothing once the fragment is detached. Dismiss errors are swallowed, and in that
        // case the field keeps its dialog.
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


    /**
     * Overwrites the target file with the bytes of the source. Both streams are closed in finally
     * even when copying fails, and an error on close is only logged.
     */
    public void copyFile(File originalFile, File file) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(originalFile);
            fos = new FileOutputStream(file);
            // Copies in 1 KB chunks until read returns -1 at the end of the stream. Errors are
            // logged and thrown on, so the download goes to its error path.
            byte[] b = new byte[1024];
            int len;
            while ((len = fis.read(b)) > 0) {
                fos.write(b, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void initListener() {
        // Each of these views reports its taps to onItemClick through this fragment.
        ViewClickUtils.setOnClick(searchLayout, this);
        ViewClickUtils.setOnClick(collectEnterView, this);
        ViewClickUtils.setOnClick(searchPicView, this);
        ViewClickUtils.setOnClick(searchPicHintView, this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative once it has
                // collapsed at all. Refresh is allowed only at 0, so a pull while collapsed
                // scrolls the app bar instead.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);//当前位于开始位置，允许刷新
                } else {
                    refreshLayout.setEnabled(false);//不允许刷新
                }
            }
        });
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle; without one this line fails.
        goodId = getArguments().getString("goodId");
        searchLayout = view.findViewById(R.id.search_ll);
        searchPicView = view.findViewById(R.id.search_pic_iv);
        searchPicHintView = view.findViewById(R.id.search_pic_hint_iv);
        collectEnterView = view.findViewById(R.id.collect_enter);
        headLayout = view.findViewById(R.id.head_ll);

        //缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f,
                1, 0f, 1, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(2000);
        // Alpha from 1 to 1 changes nothing visible; it acts as a 4 s pause. The two listeners
        // start each other, so scale and pause repeat for as long as the view lives.
        final AlphaAnimation hiddenAlphaAnim = new AlphaAnimation(1f, 1f);
        hiddenAlphaAnim.setDuration(4000);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //这里再加入一个alpha动画
                searchPicHintView.startAnimation(hiddenAlphaAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });


        hiddenAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //这里再加入一个scale动画
                searchPicHintView.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        searchPicHintView.startAnimation(scaleAnimation);


        ViewBackgroundUtils.setRoundBackground(searchLayout, 0.0F, 0, 4, R.color.color_f4f4f8);
        // From here the @RxSubscribe methods receive events. This is paired with unregister in
        // onDestroy.
        RxBus.getDefault().register(this);
        bannerView = view.findViewById(R.id.vp_shop_banner);

        trendList = view.findViewById(R.id.shop_rv);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        emptyContainer = view.findViewById(R.id.nestedscrollview_empty);
        emptyView = view.findViewById(R.id.public_empty_view);
        //设置刷新新样式
        refreshLayout.setRefreshHeader(new TitledRefreshHeader(getActivity()));
        // Set the title only when the installed header is the titled kind.
        RefreshHeader header = refreshLayout.getRefreshHeader();
        if (header instanceof TitledRefreshHeader) {
            ((TitledRefreshHeader) header).setTitle("SBHY");
        }
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        // Load-more requests the next page; onSuccess or onFailure then finishes the footer.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadTrends(true);
            }
        });


        // The ad id comes from preferences, with an empty default. The item cases in onItemClick
        // expect the tapped Trend as obj.
        trendAdapter = new TrendAdapter3(getActivity(), (String) PreferenceUtils.getValue("KEY_GM_ATTENTION_TREND_AD_ID", ""), this);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        trendList.setHasFixedSize(false);
        trendList.setLayoutManager(layoutManager);
        trendList.setAdapter(trendAdapter);
        // The cast holds only while the banner's parent is a RelativeLayout. On a 1080 px wide
        // screen the banner becomes 540 px tall.
        RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        //设置banner高度为屏幕宽度一半
        bannerLayoutParams.height = ScreenUtils.getScreenWidth() / 2;
        bannerView.setLayoutParams(bannerLayoutParams);

    }


    /**
     * Dispatches every routed tap by view id. obj is the tapped Trend for item views and is not
     * used for the header views.
     */
    @Override
    public void onItemClick(View v, Object obj) {
        Intent intent;
        switch (v.getId()) {
            case R.id.search_ll:
                ActivityUtils.startActivity(getActivity(), SearchActivity.class, false);
                break;
            case R.id.search_pic_iv:
            case R.id.search_pic_hint_iv:
                // The first tap asks for storage (code 165); a grant there asks for the camera
                // (163), and that grant sets cameraPending and opens the picker. Later taps go
                // straight to the picker.
                if (cameraPending) {
                    intent = new Intent(getActivity(), PhotoActivity.class);
                    intent.putExtra("num", 1);
                    intent.putExtra("isSearch", true);
                    // 162 matches the code that photoSelect subscribes to.
                    intent.putExtra("rxBusCode", 162);
                    startActivity(intent);
                } else {
                    PermissionUtils.requestPermissions(getActivity(), 165, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case R.id.public_empty_view:
                onRefresh(refreshLayout);
                break;
            case R.id.collect_enter:
                ActivityUtils.startActivity(getActivity(), CollectActivity.class, false);
                break;
            case R.id.content_tv:
            case R.id.trend_rl:
                selectedTrend = (Trend) obj;
                intent = new Intent(getActivity(), TrendDetailActivity.class);
                intent.putExtra("trendId", selectedTrend.getId());
                startActivity(intent);
                break;
            case R.id.contact_tv:
                // On one channel, members whose user id equals the stored special id open a chat,
                // other members get the contact dialog and non-members go to the VIP center. Every
                // other channel always shows the contact dialog.
                if (null == (selectedTrend = (Trend) obj)) {
                    return;
                }
                if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
                    if (AMTApplication.getUserInfo().getIs_member() == 1) {
                        if (TextUtils.equals(AMTApplication.getUserInfo().getUserId(), (String) PreferenceUtils.getValue("SPECIAL_ID_NUM", ""))) {
                            intent = new Intent(getActivity(), ChatActivity.class);
                            intent.putExtra("name", selectedTrend.getNickname());
                            intent.putExtra("userId", selectedTrend.getUser_id());
                            startActivity(intent);
                        } else {
                            new ContactCopyDialog(getActivity(), selectedTrend.getUser_id(), selectedTrend.getHead_img(), selectedTrend.getNickname(), selectedTrend.getSign(), selectedTrend.getWx(), selectedTrend.getTel(), selectedTrend.getQq()).show();
                        }
                    } else {
                        ActivityUtils.startActivity(getActivity(), VipCenterActivity.class, false);
                    }
                } else {
                    new ContactCopyDialog(getActivity(), selectedTrend.getUser_id(), selectedTrend.getHead_img(), selectedTrend.getNickname(), selectedTrend.getSign(), selectedTrend.getWx(), selectedTrend.getTel(), selectedTrend.getQq()).show();
                }
                break;
            case R.id.share_tv:
                if (null == (selectedTrend = (Trend) obj)) {
                    return;
                }
                intent = new Intent(getActivity(), OneKeyShareActivity.class);
                intent.putExtra("trend", selectedTrend);
                startActivity(intent);
                break;
            case R.id.download_tv:
                selectedTrend = (Trend) obj;
                // The pipe is escaped because split takes a regex; for example "a.jpg|b.jpg" gives
                // two URLs. The download itself starts in the code 38 handler once the permission
                // is granted.
                imageUrls = Arrays.asList(selectedTrend.getDynamic_img().split("\\|"));
                PermissionUtils.requestPermissions(getActivity(), 38, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.name_tv:
            case R.id.head_iv:
                // The last case, so it needs no break.
                selectedTrend = (Trend) obj;
                intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra("userId", selectedTrend.getUser_id());
                startActivity(intent);

        }
    }


    @RxSubscribe(code = 164, observeOnThread = EventThread.MAIN)
    public void cameraFaile(String obj) {
        // "2" is the result that showConfirmDialog attaches to the code 164 dialog.
        if (TextUtils.equals("2", obj)) {
            ActivityUtils.openAppSettings(getActivity());
        }
    }

    @RxSubscribe(code = 163, observeOnThread = EventThread.MAIN)
    public void camera_permission(String obj) {
        // "1" is a grant; anything else offers the settings dialog, which answers on code 164.
        if ("1".equals(obj)) {
            cameraPending = true;
            Intent intent = new Intent(getActivity(), PhotoActivity.class);
            intent.putExtra("num", 1);
            intent.putExtra("isSearch", true);
            intent.putExtra("rxBusCode", 162);
            startActivity(intent);
        } else {
            showConfirmDialog(164, "相机权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, View.GONE);
        }
    }

    @RxSubscribe(code = 162, observeOnThread = EventThread.MAIN)
    public void photoSelect(ArrayList<Image> images) {
        // Compresses the picked images to at most 200 KB and to the longer side of the screen; on
        // a 1080×2340 screen that is 2340 px. Raw files are kept.
        showLoading(R.string.search_img_loading_hint, false);
        final ArrayList<TImage> tImages = TUtils.getTImagesWithImages(images, TImage.FromType.OTHER);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();

        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(200 * 1024)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(true)
                .create();
        CompressImageImpl.of(getActivity(), config, tImages, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                dismissLoading();
                // Only the first image is used. When compression produced no path, the original
                // file is sent instead.
                if (TextUtils.isEmpty(tImages.get(0).getCompressPath())) {
                    base64Image = tImages.get(0).getOriginalPath();
                } else {
                    base64Image = tImages.get(0).getCompressPath();
                }
                Intent intent = new Intent(getActivity(), SearchImgActivity.class);
                intent.putExtra("userId", "");
                intent.putExtra("isShop", false);
                intent.putExtra("imgPath", base64Image);
                startActivity(intent);
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                dismissLoading();
                ToastUtils.show("图片有误，请重新选择");
            }

        }).compress();
    }

    @RxSubscribe(code = 39, observeOnThread = EventThread.MAIN)
    public void locationFaile1(String obj) {
        // Every trend list hears code 39; only the one on screen asked.
        if (TextUtils.equals("2", obj) && visible) {
            ActivityUtils.openAppSettings(getActivity());
        }
    }

    @RxSubscribe(code = 38, observeOnThread = EventThread.MAIN)
    public void write_neicun_permission(String obj) {
        // The trend lists share code 38; only the list on screen whose trend was tapped acts.
        if (!visible || selectedTrend == null) {
            return;
        }
        // A grant starts the download chain at index 0, carrying the title that is copied to the
        // clipboard after the last image.
        if ("1".equals(obj)) {
            downloadImage(0, selectedTrend.getDynamic_title());
        } else {
            showConfirmDialog(39, "存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, View.GONE);
        }
    }

    @RxSubscribe(code = 165, observeOnThread = EventThread.MAIN)
    public void ime_permission(String obj) {
        // Storage is granted, so the camera is asked next under code 163; both permissions are
        // needed before the picker opens.
        if ("1".equals(obj)) {
            PermissionUtils.requestPermissions(getActivity(), 163, Manifest.permission.CAMERA);
        } else {
            showConfirmDialog(166, "读写手机内部存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, View.GONE);
        }
    }

    @RxSubscribe(code = 166, observeOnThread = EventThread.MAIN)
    public void writeFaile(String obj) {
        // Opens settings only for the "2" result attached to the code 166 dialog.
        if (TextUtils.equals("2", obj)) {
            ActivityUtils.openAppSettings(getActivity());
        }
    }

    /**
     * Does nothing while a tip dialog is showing, so repeated denials do not stack dialogs. code
     * is the bus code the dialog is built with, and result is the value set on it, which the
     * handlers compare against.
     */
    public void showConfirmDialog(int code, String msg, String cancel, String sure, Object result, boolean isNeedDismiss, int titleVisibility) {
        if (null == tipDialog || !tipDialog.isShowing()) {
            tipDialog = new BaseDialog(getActivity(), code, msg, cancel, sure, isNeedDismiss);
            tipDialog.setResult(result);
            tipDialog.setTitleVisibility(titleVisibility);
            tipDialog.show();
        }
    }

    /**
     * msg is used only when the dialog is created; an existing dialog is reused with its original
     * text. Ignored when detached.
     */
    public void showLoading(int msg, boolean cancelable) {
        if (isAdded()) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogFactory.createLoadingDialog(getActivity(), msg, cancelable);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @RxSubscribe(code = 170, observeOnThread = EventThread.MAIN)
    public void oppenWxApp(String code) {
        // Needs a selected trend, because the mini-program path carries its id as dynamicId.
        if (null == selectedTrend) {
            return;
        }
        //判断是否能够跳转到微信小程序
        if (AppUtils.isWeChatInstalled(getActivity())) {
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            req.path = "pages/sub/detail/index?dynamicId=" + selectedTrend.getId();  //拉起小程序页面的可带参路径
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            ToastUtils.show(getResources().getString(R.string.install_wx_hint));
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Also reached from the empty view and from bus codes 15 and 30; it always reloads from
        // page 1.
        loadTrends(false);
    }

    @Override
    public void hideLoading(String msg) {
        // Ends the pull-to-refresh animation when the request layer reports loading is over.
        refreshLayout.finishRefresh();
    }


    @Override
    public void onSuccess(String tag, Object obj) {
        // Results that arrive after the fragment is detached are dropped.
        if (isAdded()) {
            if (TextUtils.equals(bannerRequestTag, tag)) {
                List<BannerBean> banners = (List<BannerBean>) obj;
                if (banners.size() > 0) {
                    bannerView.setVisibility(View.VISIBLE);
                    List<String> images = new ArrayList<>();
                    for (int i = 0; i < banners.size(); i++) {
                        images.add(banners.get(i).getImg_url());
                        //点击事件
                        bannerView.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // position indexes banners; entries with no user id are ignored.
                                if (banners.get(position) == null || TextUtils.isEmpty(banners.get(position).getUser_id())) {
                                    return;
                                }
                                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                                intent.putExtra("userId", banners.get(position).getUser_id());
                                startActivity(intent);
                            }
                        });
                    }
                    bannerView.setBannerStyle(1);
                    //设置加载图片的 过程
                    bannerView.setImageLoader(new ViewPagerLoad());
                    //设置图片网址或地址的集合
                    bannerView.setImages(images);
                    bannerView.setAutoPlay(true);
                    //设置 轮播的时间间隔
                    bannerView.setDelayTime(3000);
                    bannerView.setIndicatorGravity(6);
                    //开始调用 展示
                    bannerView.start();
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(trendRequestTag, tag)) {
                // An empty refresh finishes the header, shows the empty view and returns. An empty
                // load-more rolls page back and leaves trends unchanged. For example, a load-more
                // that returns 4 items appends them and sets noMoreData, while a refresh never
                // sets it.
                List<Trend> res = (List<Trend>) obj;
                if (null == res || res.isEmpty()) {
                    if (!isLoadingMore) {
                        refreshLayout.finishRefresh(true);
                        showEmptyView();
                        return;
                    } else {
                        refreshLayout.finishLoadMore(true);
                        page--;
                    }
                } else if (isLoadingMore) {
                    refreshLayout.finishLoadMore(true);
                }
                if (null != res && res.size() < 10 && isLoadingMore) {
                    noMoreData = true;
                } else {
                    noMoreData = false;
                }
                // On refresh, trends becomes the returned list object itself.
                if (isLoadingMore && null != trends) {
                    trends.addAll(res);
                } else {
                    trends = res;
                }
                showTrendList();
                // Registered again on every result. On return from the detail view it maps the
                // image URL at the bundle's index to the stored cell view; for example, index 1
                // with dynamic_img "a|b" maps "b".
                ActivityCompat.setExitSharedElementCallback(getActivity(), new SharedElementCallback() {
                    @Override
                    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                        if (null != sharedElementBundle && null != sharedElementView) {
                            int selectedItem = sharedElementBundle.getInt("index", 0);
                            //这里先清除之前的view，因为要还回之前列表里的view
                            sharedElements.clear();
                            names.clear();
                            //这里查找下view是不是还存在rv上
                            if (null != sharedElementView.getParent() && null != sharedElementView.getParent().getParent()) {
                                sharedElements.put(trends.get(sharedElementPosition).getDynamic_img().split("\\|")[selectedItem], sharedElementView);
                                sharedElementBundle = null;
                            }
                        }
                    }
                });
                // Load-more is enabled past page 1 or when the first page is full. A refresh
                // returning 7 items gives page 1 with 7 < 10, so it is disabled.
                boolean isLoadMoreEnable = page != 1 || res.size() >= 10;
                trendAdapter.setData(trends, isLoadingMore, false, isLoadMoreEnable, !noMoreData);
            } else if (TextUtils.equals(favoritesRequestTag, tag)) {
                // Posting code 30 makes refreshTrend reload this list.
                ToastUtils.show("取消收藏成功");
                RxBus.getDefault().post(30, "");
            }

        }
    }

    public void showTrendList() {
        emptyContainer.setVisibility(View.GONE);
        trendList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String tag, String errorCode, String msg) {
        // A failed refresh shows the empty view. A failed load-more rolls page back so that the
        // next load-more retries the same page. A banner failure hides the banner, and any other
        // tag only shows a toast.
        if (TextUtils.equals(trendRequestTag, tag)) {
            if (!isLoadingMore) {
                refreshLayout.finishRefresh(false);
                showEmptyView();
            } else {
                refreshLayout.finishLoadMore(false);
                page--;
                showToast(msg);
            }
        } else if (TextUtils.equals(bannerRequestTag, tag)) {
            bannerView.setVisibility(View.GONE);
        } else {
            showToast(msg);
        }
    }


    /**
     * The request layer's loading signal shows nothing; the refresh header serves as the
     * indicator.
     */
    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void onDestroy() {
        // Stops bus delivery before the fragment is torn down.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @RxSubscribe(code = 15, observeOnThread = EventThread.MAIN)
    public void refreshList(String code) {
        // Code 15 reloads the list from page 1.
        onRefresh(refreshLayout);
    }

    @RxSubscribe(code = 30, observeOnThread = EventThread.MAIN)
    public void refreshTrend(String code) {
        onRefresh(refreshLayout);
    }

    @RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
    public void reenter(Intent data) {
        // Copies the extras of the returning intent; its "index" entry is read by the exit
        // shared-element callback.
        sharedElementBundle = new Bundle(data.getExtras());

    }
}
