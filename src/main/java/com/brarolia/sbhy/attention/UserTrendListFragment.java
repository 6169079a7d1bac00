/*
 * Shows one user's trends, filtered by the type and user id taken from the fragment arguments, as
 * a paged list with pull-to-refresh and load-more. loadTrends sends a request through a presenter
 * identified by presenterTag. onSuccess and onFailure then use the shared page and loadingMore
 * fields to either replace or append the list, or to show the empty view. Taps on a trend are
 * routed by view id in onItemClick, and selectedTrend records which trend was tapped. RxBus events
 * then act on that trend: code 38 starts a chain of image downloads, 39 opens settings, 169 opens
 * a mini program and 30 reloads. The fragment registers with RxBus in initView and unregisters in
 * onDestroy.
 */
package com.brarolia.sbhy.attention;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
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
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.adapter.TrendAdapter4;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.ContactCopyDialog;
import com.brarolia.sbhy.dialog.DownloadSuccessDialog;
import com.brarolia.sbhy.request.GetNewToTopDynamicList;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.ChatActivity;
import com.brarolia.sbhy.ui.activity.OneKeyShareActivity;
import com.brarolia.sbhy.ui.activity.TrendDetailActivity;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.ui.activity.VipCenterActivity;
import com.brarolia.sbhy.ui.widget.TrendRecyclerView;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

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
 * Because it implements OnRefreshListener, a pull-to-refresh gesture, a tap on the empty view and
 * RxBus code 30 all go through onRefresh, which reloads page 1.
 */
public class UserTrendListFragment extends BaseFragment2 implements OnRefreshListener {

    TrendRecyclerView trendRecyclerView;
    TextView emptyTextView;
    NestedScrollView emptyScrollView;
    AppBarLayout appBarLayout;
    private SmartRefreshLayout refreshLayout;

    TrendAdapter4 trendAdapter;
    //动态列表
    List<Trend> trends;
    //获取动态列表 Presenter
    GetNewToTopDynamicList trendPresenter;
    /**
     * Read from the arguments in initView and sent as "type" with every request, so the same class
     * can serve several list types for one user.
     */
    String trendType;
    /**
     * Sent as "user_id" in every request.
     */
    String userId;
    //分页信息
    int page = 1;
    /**
     * Set at the start of each loadTrends call and read later by onSuccess and onFailure. The
     * callbacks therefore treat a response according to the mode of the most recent request.
     */
    boolean loadingMore = false;
    /**
     * Filled by reenter (RxBus code 5) from the returning intent's extras. Its "index" entry picks
     * the image within a trend when shared elements are mapped.
     */
    private Bundle sharedElementBundle;
    private View clickedView;
    /**
     * Used together with clickedView in the exit shared-element callback to find the trend whose
     * image is mapped back.
     */
    private int clickedPosition;
    /**
     * The trend tapped most recently. The code 38 and 169 handlers read it, so they do nothing
     * until some trend has been tapped.
     */
    private Trend selectedTrend;
    /**
     * Passed to the presenter and compared in every callback, to tell this list's responses apart
     * from other requests that reach the same callbacks.
     */
    String presenterTag = "UserNewAndTopTrendListPresenter";
    /**
     * Kept so that showConfirmDialog can check whether a dialog is already showing.
     */
    private BaseDialog confirmDialog;
    /**
     * True only after a load-more returns fewer than 10 trends. It then switches load-more off in
     * the adapter.
     */
    private boolean noMoreData;

    /**
     * Set when the download button is tapped, by splitting the trend's dynamic_img on '|'. For
     * example, "a.jpg|b.jpg" gives two entries, and downloadImages walks them by index.
     */
    List<String> imageUrls;


    // 逐张下载图片并保存,全部完成后复制文字到剪贴板
    private void downloadImages(int index, String title) {
        // The loading indicator is shown for the first image only (a later call runs on a worker
        // thread, where no dialog can be made) and stays up across the whole chain of images.
        if (index == 0) showLoading(R.string.loading_hint, false);
        // Each call downloads the image at one index on an io thread. The success consumer saves
        // it and calls downloadImages again with index + 1. For three URLs, that means indices 0,
        // 1 and 2, and only index 2 shows the success dialog.
        Observable.create(new ObservableOnSubscribe<File>() {

            @Override
            public void subscribe(ObservableEmitter<File> e) {
                try {
                    // get() blocks until the file is cached. This is allowed only because
                    // subscribeOn(Schedulers.io()) keeps it off the main thread. SIZE_ORIGINAL
                    // keeps the full resolution.
                    File file = Glide.with(getActivity())
                            .load(imageUrls.get(index))
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    e.onNext(file);
                    e.onComplete();
                } catch (Exception e1) {
                    ToastUtils.show("下载失败,请稍后再试");
                    hideLoading();
                    e1.printStackTrace();
                    // A failed download goes to the error consumer below, which fetches the
                    // next index.
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        // 首先保存图片
                        File rootDir = Environment.getExternalStorageDirectory();
                        // Every image in a chain goes into this one folder under the external
                        // storage root. The folder is created on first use.
                        File appDir = new File(rootDir, "dbshy");
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }  //这段代码就是创建文件夹为了保存图片，若存在则不创建
                        // The name comes from the current time in milliseconds, so each saved
                        // image gets its own file.
                        String fileName = System.currentTimeMillis() + ".png";
                        File destFile = new File(appDir, fileName);
                        // 复制文件
                        copyFile(file, destFile);
                        // The media scanner broadcast makes the copied file appear in the gallery
                        // without waiting for a rescan.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                        // Only the last index finishes the chain. Every earlier index recurses to
                        // download the next image.
                        if (index == imageUrls.size() - 1) {
                            hideLoading();
                            // The consumer runs on a fresh newThread worker that has no Looper,
                            // so the toast and dialog are shown on the main thread and the worker
                            // ends with the download.
                            getActivity().runOnUiThread(() -> {
                                ToastUtils.show("下载成功并复制文字到剪贴板");
                                DownloadSuccessDialog downloadSuccessDialog = new DownloadSuccessDialog(getActivity());
                                downloadSuccessDialog.show();
                                ClipboardUtil.copyText(getActivity(), title);
                            });
                        } else {
                            downloadImages(index + 1, title);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure on the last image only hides the loading indicator. The
                        // success dialog and the clipboard copy are skipped, even if earlier
                        // images were saved.
                        if (index == imageUrls.size() - 1) {
                            hideLoading();
                        } else {
                            downloadImages(index + 1, title);
                        }
                    }
                });
    }

    /**
     * A refresh resets page to 1, and a load-more raises it by one, for example 2 to 3. onSuccess
     * and onFailure undo that increment when a load-more fails or returns nothing. The presenter
     * is created once and then reused.
     */
    private void loadTrends(boolean isLoadMore) {
        loadingMore = isLoadMore;

        if (loadingMore) {
            page++;
        } else {
            page = 1;
        }

        if (trendPresenter == null) {
            trendPresenter = new GetNewToTopDynamicList(presenterTag,this);
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // Matches the "fewer than 10" checks in onSuccess, which decide whether more pages exist.
        params.put("limit", "10");
        params.put("type", trendType);
        params.put("user_id", userId);
        // The channel name is added, under the key spelled as shown, only for these two channel
        // values.
        if (TextUtils.equals(ChannelUtil.getChannel(), "huawei") || TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            params.put("channal_name", ChannelUtil.getChannel());
        }
        trendPresenter.submit(params);
    }

    /**
     * The empty text is made clickable, and onItemClick turns a tap on public_empty_view into a
     * refresh.
     */
    private void showEmptyView() {
        trendRecyclerView.setVisibility(View.GONE);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
        emptyTextView.setText(getString(R.string.no_trend));
        emptyScrollView.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(emptyTextView, this);
    }

    @Override
    protected void onFirstVisible() {
        // The first load waits until the fragment is first shown, rather than running when its
        // view is created.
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
        // needReload is set outside this class. A hidden fragment defers its reload until it
        // becomes visible again.
        if (needReload) {
            needReload = false;
            loadTrends(false);
        }
    }

    @Override
    protected void initData() {

    }


    /**
     * 复制单个文件
     *
     * @param srcFile  待复制的文件名
     * @param destFile 目标文件名
     */
    public void copyFile(File srcFile, File destFile) {
        // Streams the source into the destination 1024 bytes at a time, so an image is never fully
        // held in memory.
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int length;
            // read() returns -1 at end of stream, which ends the loop. Any exception is logged
            // and thrown on, so the download goes to its error path.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative once it
                // collapses. Pull-to-refresh is therefore allowed only at the top, and cannot
                // fight the bar's collapse while scrolling.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    public void showTrendList() {
        emptyScrollView.setVisibility(View.GONE);
        trendRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示确认对话框
     */
    public void showConfirmDialog(int eventCode, String message, String statusText, String tsbText, Object data, boolean isShowTwoBtn, int dialogStyle) {
        // A new dialog is built only if none is showing. A call that arrives while one is open is
        // dropped, and the open dialog keeps its content.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new BaseDialog(getActivity(), eventCode, message, statusText, tsbText, isShowTwoBtn);
            confirmDialog.setResult(data);
            confirmDialog.setTitleVisibility(dialogStyle);
            confirmDialog.show();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getArguments is dereferenced directly, so the fragment must be created with arguments
        // that contain "type" and "userId".
        trendType = arguments.getString("type");
        userId = arguments.getString("userId");
        // Registration lets the @RxSubscribe methods below receive events. onDestroy removes it.
        RxBus.getDefault().register(this);

        trendRecyclerView = view.findViewById(R.id.shop_rv);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);

        emptyScrollView = view.findViewById(R.id.nestedscrollview_empty);
        emptyTextView = view.findViewById(R.id.public_empty_view);

        refreshLayout.setRefreshHeader(new TitledRefreshHeader(getActivity()));
        RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
        // The instanceof check guards the cast in case the layout returns a header of another
        // type.
        if (refreshHeader instanceof TitledRefreshHeader) {
            ((TitledRefreshHeader) refreshHeader).setTitle("SBHY");
        }
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        // A load-more gesture calls loadTrends(true), which moves to the next page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadTrends(true);
            }
        });

        trendAdapter = new TrendAdapter4(getActivity(), this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        trendRecyclerView.setHasFixedSize(false);
        trendRecyclerView.setLayoutManager(manager);
        trendRecyclerView.setAdapter(trendAdapter);
    }

    /**
     * 1正确获取
     *
     * @param in
     */
    @RxSubscribe(code = 38, observeOnThread = EventThread.MAIN)
    public void write_neicun_permission(String in) {
        // The trend lists share code 38; only the list on screen whose trend was tapped acts.
        if (!visible || selectedTrend == null) {
            return;
        }
        // "1" is the value for granted. Any other value offers a trip to settings through code 39
        // with result "2", which locationFaile1 checks for.
        if ("1".equals(in)) {
            downloadImages(0, selectedTrend.getDynamic_title());
        } else {
            showConfirmDialog(39, "存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, 8);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_trend;
    }

    @Override
    public void onItemClick(View view, Object obj) {
        // Dispatches by the id of the tapped view. Every branch except the empty view first stores
        // the tapped trend in selectedTrend, so later RxBus events can use it.
        int id = view.getId();
        if (id == R.id.public_empty_view) {
            onRefresh(refreshLayout);
        } else if (id == R.id.contact_tv) {//联系方式
            selectedTrend = (Trend) obj;
            if (selectedTrend == null) {
                return;
            }
            // For this one channel, contacting requires membership. Every other channel goes
            // straight to the contact dialog.
            if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
                // 判断用户是否为会员,不是就跳转开通会员
                if (AMTApplication.getUserInfo().getIs_member() == 1) {
                    // The current user is compared with the id stored under "SPECIAL_ID_NUM". A
                    // match opens a chat with the trend's author instead of the copy dialog.
                    if (TextUtils.equals(AMTApplication.getUserInfo().getUserId(), (String) PreferenceUtils.getValue("SPECIAL_ID_NUM", ""))) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("name", selectedTrend.getNickname());
                        intent.putExtra("userId", selectedTrend.getUser_id());
                        startActivity(intent);
                    } else {
                        ContactCopyDialog dialog = new ContactCopyDialog(getActivity(), selectedTrend.getUser_id(), selectedTrend.getHead_img(), selectedTrend.getNickname(), selectedTrend.getSign(), selectedTrend.getWx(), selectedTrend.getTel(), selectedTrend.getQq());
                        dialog.show();
                    }
                } else {
                    ActivityUtils.startActivity(getActivity(), VipCenterActivity.class, false);
                }
            } else {
                ContactCopyDialog dialog = new ContactCopyDialog(getActivity(), selectedTrend.getUser_id(), selectedTrend.getHead_img(), selectedTrend.getNickname(), selectedTrend.getSign(), selectedTrend.getWx(), selectedTrend.getTel(), selectedTrend.getQq());
                dialog.show();
            }
        } else if (id == R.id.share_tv) {//分享
            selectedTrend = (Trend) obj;
            if (selectedTrend == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), OneKeyShareActivity.class);
            intent.putExtra("trend", selectedTrend);
            startActivity(intent);
        } else if (id == R.id.head_iv || id == R.id.name_tv) {//点击头像跳转
            selectedTrend = (Trend) obj;
            Intent intent = new Intent(getActivity(), UserDetailActivity.class);
            intent.putExtra("userId", selectedTrend.getUser_id());
            startActivity(intent);
        } else if (id == R.id.download_tv) {//下载图片
            selectedTrend = (Trend) obj;
            // The pipe is escaped because split takes a regex, and an unescaped | would be an
            // empty alternation that splits between every character.
            imageUrls = Arrays.asList(selectedTrend.getDynamic_img().split("\\|"));
            // The result is handled by write_neicun_permission, which subscribes to the same code,
            // 38.
            PermissionUtils.requestPermissions(getActivity(), 38, "android.permission.WRITE_EXTERNAL_STORAGE");
        } else if (id == R.id.trend_rl || id == R.id.content_tv) {//跳转到详情页面
            selectedTrend = (Trend) obj;
            Intent intent = new Intent(getActivity(), TrendDetailActivity.class);
            intent.putExtra("trendId", selectedTrend.getId());
            startActivity(intent);
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadTrends(false);
    }

    @Override
    public void hideLoading(String tag) {
        // Only responses for this list end the refresh animation. Other tags are ignored here.
        if (TextUtils.equals(tag, presenterTag)) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showLoading(String tag) {
        if (TextUtils.equals(tag, presenterTag)) {
        }
    }

    @Override
    public void onFailure(String tag, String code, String msg) {
        if (TextUtils.equals(presenterTag, tag)) {
            // A failed first page replaces the list with the empty view. A failed load-more keeps
            // the current list, steps the page back and shows the message.
            if (!loadingMore) {
                // finishRefresh(false) ends the header animation in its failed state.
                refreshLayout.finishRefresh(false);
                showEmptyView();
            } else {
                refreshLayout.finishLoadMore(false);
                page--;
                showToast(msg);
            }
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this fragment once it is
        // gone.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @RxSubscribe(code = 169, observeOnThread = EventThread.MAIN)
    public void oppenWxApp(String msg) {
        if (selectedTrend == null) {
            return;
        }
        if (!AppUtils.isWeChatInstalled(getActivity())) {
            ToastUtils.show(getResources().getString(R.string.install_wx_hint));
            return;
        }
        // createWXAPI is given the app id, and req.userName names the mini program to open. The
        // path carries the selected trend's id so the matching detail page opens.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        //填入自己的小程序原始id
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "pages/sub/detail/index?dynamicId=" + selectedTrend.getId();
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // The response can arrive after the fragment has been detached. Touching views or
        // getActivity() then would act on a fragment with no host.
        if (!isAdded()) {
            return;
        }
        if (TextUtils.equals(presenterTag, tag)) {
            final List<Trend> newTrends = (List<Trend>) data;
            // An empty first page shows the empty view and stops. An empty load-more steps page
            // back, for example from 3 to 2, so the next load-more asks for page 3 again.
            if (newTrends == null || newTrends.isEmpty()) {
                if (!loadingMore) {
                    refreshLayout.finishRefresh(true);
                    showEmptyView();
                    return;
                } else {
                    refreshLayout.finishLoadMore(true);
                    page--;
                }
            } else if (loadingMore) {
                refreshLayout.finishLoadMore(true);
            }

            //拿到的条数已小于页面条数则加载更多为无效 ，并设置屏幕无更多数据提示
            noMoreData = (newTrends != null && newTrends.size() < 10) && loadingMore;

            //加载更多添加数据，不是加载更多直接赋值。
            if (loadingMore && trends != null) {
                trends.addAll(newTrends);
            } else {
                trends = newTrends;
            }

            showTrendList();
            // When returning from an image viewer, this maps the transition back to the view that
            // was clicked. Without it, the return animation would target the wrong view or none.
            ActivityCompat.setExitSharedElementCallback(getActivity(), new SharedElementCallback() {

                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (sharedElementBundle != null && clickedView != null) {
                        int position = sharedElementBundle.getInt("index", 0);
                        sharedElements.clear();
                        names.clear();
                        if (clickedView.getParent() != null && clickedView.getParent().getParent() != null) {
                            // The transition name is the image URL at the returned index. For
                            // example, with dynamic_img "a|b|c" and index 1, the name is "b".
                            sharedElements.put(trends.get(clickedPosition).getDynamic_img().split("\\|")[position], clickedView);
                            // The bundle is cleared only after a successful mapping, so each
                            // return is mapped once.
                            sharedElementBundle = null;
                        }
                    }
                }

            });

            // The load-more footer is hidden only on a first page with fewer than 10 trends. For
            // example, page 1 with 4 items gives false, and page 2 with 4 items gives true.
            boolean isShowLoadMore = page == 1 && newTrends.size() < 10 ? false : true;
            boolean isLoadingMore = loadingMore;
            boolean isRefreshing = false;
            boolean enableLoadMore = !noMoreData;
            //初始化数据
            trendAdapter.setTrends(trends, isLoadingMore, isRefreshing, isShowLoadMore, enableLoadMore);
        }
    }

    @RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
    public void reenter(Intent intent) {
        // Copies the returning intent's extras so that their "index" survives until the exit
        // callback reads it.
        sharedElementBundle = new Bundle(intent.getExtras());
    }

    /**
     * 权限被拒绝后选择去设置时打开设置页面
     */
    @RxSubscribe(code = 39, observeOnThread = EventThread.MAIN)
    public void locationFaile1(String in) {
        // Every trend list hears code 39; only the one on screen asked.
        if (TextUtils.equals("2", in) && visible) {
            ActivityUtils.openAppSettings(getActivity());
        }
    }

    /**
     * Any code 30 event reloads page 1, whether or not this fragment is visible.
     */
    @RxSubscribe(code = 30, observeOnThread = EventThread.MAIN)
    public void refreshTrend(String msg) {
        onRefresh(refreshLayout);
    }
}
