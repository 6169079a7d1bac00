/*
 * Runs a search screen for trend posts: keyword search with saved history tags, photo search, and
 * a paged result list with per-post actions. A typed query or a history tag goes through
 * searchKeyword into loadTrends. loadTrends sends a paged request, and onSuccess or onFailure
 * updates the list based on the shared page and isLoadMore fields. Permission results, picked
 * photos and refresh requests arrive as RxBus events keyed by integer codes. For photo search the
 * chain is storage permission (21), then camera permission (20), then the picker result (17), then
 * compression, then SearchImgActivity. Saving a post's images walks its URL list one index at a
 * time and copies the post title to the clipboard at the end.
 */
package com.brarolia.sbhy.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.darsh.multipleimageselect.models.Image;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.SearchBean;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.database.SearchHistoryDao;
import com.brarolia.sbhy.request.ShopTrendListRequest;
import com.brarolia.sbhy.request.UserTrendListRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicSwipeRecyclerView;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.KeyboardUtils;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.TrendAdapter;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.DownloadSuccessDialog;
import com.brarolia.sbhy.dialog.LoadingDialogFactory;
import com.brarolia.sbhy.dialog.WxCopySuccessDialog;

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

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.uitl.TUtils;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity2 implements OnRefreshListener {

    PublicTitle titleBar;
    LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView clearIcon;
    private ImageView searchPicIcon;
    ImageView searchPicHintIcon;
    /**
     * Updated on every edit by the text watcher and by history tag taps, and saved to history by
     * searchKeyword. loadTrends reads the edit text directly instead, trimmed.
     */
    private String keyword;
    private LinearLayout historyLayout;
    TagContainerLayout historyTags;
    TextView trashView;

    /**
     * The last post the user acted on. The handlers for codes 179 and 44 read it later, so a row
     * action must set it before those events arrive.
     */
    private Trend selectedTrend;
    /**
     * Extras saved in onActivityReenter. The exit shared-element callback uses them once and then
     * sets this back to null.
     */
    private Bundle savedReenterBundle;

    /**
     * Read only by the exit shared-element callback to pick which post's image key to map.
     */
    private int selectedPosition;

    /**
     * View mapped by the exit shared-element callback. While it is null the callback maps nothing.
     */
    private View sharedView;

    PublicSwipeRecyclerView recyclerView;
    TrendAdapter adapter;
    /**
     * The list given to the adapter. The first page replaces it, and each load-more page is
     * appended to it.
     */
    List<Trend> trends;

    private Dialog loadingDialog;

    /**
     * True only when a load-more page comes back with fewer than 10 posts. The adapter receives
     * the negated value.
     */
    boolean noMoreData;

    /**
     * Image URLs of the selected post, split on '|'. downloadImage walks this list by index.
     */
    List<String> imageUrls;

    /**
     * Both request objects are created lazily in loadTrends, each with its own tag. isShop decides
     * which one is used.
     */
    ShopTrendListRequest shopPresenter;
    UserTrendListRequest userPresenter;
    /**
     * Taken from the launching intent. It is sent as user_id in merchant mode and passed on to
     * photo search.
     */
    private String userId;

    private String imgPath;

    /**
     * Only one confirm dialog is visible at a time. A new one is created only when the last one is
     * null or no longer showing.
     */
    private BaseDialog confirmDialog;
    /**
     * One-based page number. It is raised before a load-more request and lowered again after a
     * failed or empty load-more, so the next attempt asks for the same page.
     */
    int page = 1;
    /**
     * 加载更多还是初次加载
     */
    boolean isLoadMore = false;
    /**
     * 自定义请求标签
     */
    String shopPresenterTag = "ShopTrendListPresenter";
    String userPresenterTag = "UserTrendListPresenter";

    /**
     * Makes showLoading and hideLoading use a dialog instead of the refresh spinner. Picture icon
     * taps set it, and onRefresh clears it.
     */
    boolean isPicSearch=false;
    /*是否是关键词搜索*/
    boolean isKeywordSearch=false;
    /**
     * 相机权限
     */
    boolean cameraGranted = false;

    List<String> hotSearchWords = new ArrayList<>(Arrays.asList(
            "行李箱", "紫色aj", "板鞋", "耐克", "女aj", "匡威", "椰子", "短袖", "空军", "欧文", "北卡蓝", "篮球", "拖鞋", "aj男"));
    /**
     * Read from the "isShop" intent extra in initData. When true, results are limited to posts
     * with user_id equal to userId.
     */
    boolean isShop = false;

    /**
     * Saves the images in imageUrls in order, one per call, then calls itself with index + 1. With
     * three URLs the calls run 0, 1, 2, and only index 2 shows the success dialog and copies the
     * title. A failure at any index moves on to the next one.
     */
    private void downloadImage(final int index, final String title) {
        // The loading indicator stays up across the whole chain. It is hidden at the last index,
        // or by the catch block when a download fails.
        showLoading(R.string.loading_hint, false);
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                try {
                    // Glide's get() blocks until the file is cached, which is why this runs under
                    // subscribeOn(Schedulers.io()).
                    emitter
                            .onNext(Glide.with(SearchActivity.this)
                                    .load(imageUrls.get(index))
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get());
                    emitter.onComplete();
                } catch (Exception e) {
                    // A failed download goes to the error consumer below, which moves on to the
                    // next index.
                    ToastUtils.show("下载失败,请稍后再试");
                    hideLoading();
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File source) {
                        File sdRoot = Environment.getExternalStorageDirectory();
                        // Images go into an "sbhy" folder at the root of external storage, which
                        // is created on first use.
                        File dirRoot = new File(sdRoot, "sbhy");
                        if (!dirRoot.exists()) {
                            dirRoot.mkdirs();
                        }
                        // The name is the current time in milliseconds with a .png extension,
                        // whatever the source format is.
                        String fullFileName = System.currentTimeMillis() + ".png";
                        File destFile = new File(dirRoot, fullFileName);
                        copyFile(source, destFile);
                        // The media-scanner broadcast makes the saved file show up in gallery
                        // apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                        // Only the last index ends the chain. Any earlier index starts the next
                        // download, so images are saved one at a time in list order.
                        if (index == imageUrls.size() - 1) {
                            hideLoading();
                            // The subscriber runs on a fresh thread from Schedulers.newThread(),
                            // which has no Looper, so the toast and dialog are shown on the main
                            // thread and the worker ends with the download.
                            runOnUiThread(() -> {
                                ToastUtils.show("下载成功并复制文字到剪贴板");
                                new DownloadSuccessDialog(SearchActivity.this).show();
                                ClipboardUtil.copyText(SearchActivity.this, title);
                            });
                        } else {
                            downloadImage(index + 1, title);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // After an error the chain goes on the same way, but if the last index
                        // fails only the loading indicator is hidden and no success message is
                        // shown.
                        if (index == imageUrls.size() - 1) {
                            hideLoading();
                        } else {
                            downloadImage(index + 1, title);
                        }
                    }
                });
    }

    /**
     * 下载图片在这里调用
     *
     * @param sourceFilePath 源文件
     * @param targetFilePath 目标图片 文件
     */
    public void copyFile(File sourceFilePath, File targetFilePath) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(sourceFilePath);
            outStream = new FileOutputStream(targetFilePath);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop.
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * For example, with page at 3, a load-more call makes it 4, and a plain reload with isClear
     * false sets it back to 1. With isClear true and no load-more, page keeps its value. Each
     * caller in this class passes false.
     */
    private void loadTrends(boolean isLoadMore, boolean isClear) {
        // Stored in the field because onSuccess and onFailure read it to choose between appending
        // and replacing, and between finishLoadMore and finishRefresh.
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            page++;
        } else {
            //第一页数据
            if (!isClear) {
                page = 1;
            }
        }
        if (userPresenter == null) {
            userPresenter = new UserTrendListRequest(userPresenterTag, this);
        }
        if (shopPresenter == null) {
            shopPresenter = new ShopTrendListRequest(shopPresenterTag, this);
        }
        // In merchant mode, posts come from userPresenter filtered by user_id. Otherwise
        // shopPresenter lists posts without a user filter.
        if (isShop) {
            Map<String, String> params = new HashMap<>();
            params.put("page", page + "");
            // A page size of 10 is the threshold that onSuccess checks to detect the last page.
            params.put("limit", "10");
            params.put("user_id", userId);
            // content is added only for keyword searches. After the clear button turns keyword
            // search off, refreshes list posts without a text filter.
            if (isKeywordSearch) {
                params.put("content", searchEditText.getText().toString().trim());
            }
            userPresenter.loadUserTrendList(params);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("page", page + "");
            params.put("limit", "10");
            if (isKeywordSearch) {
                params.put("content", searchEditText.getText().toString().trim());
            }
            shopPresenter.fetch(params);
        }
    }

    /**
     * 根据关键词搜索
     */
    private void searchKeyword() {
        // Switches from the history view to the result list, stores the keyword with the current
        // time, and loads page 1.
        historyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        SearchBean searchBean = new SearchBean();
        searchBean.setKeywords(keyword);
        searchBean.setTime(System.currentTimeMillis());
        SearchHistoryDao.getInstance().insert(searchBean);
        loadTrends(false,false);
    }

    /**
     * 展示空页面
     */
    private void showEmptyView() {
        // Hides the refresh layout and shows the empty image. Tapping it comes back through
        // onItemClick as public_empty_view, which starts a refresh.
        recyclerView.setRefreshLayoutVisibility(View.INVISIBLE);
        recyclerView.setEmptyView(R.mipmap.no_search, "没有搜索到您想要的内容，请换个词试试");
        recyclerView.setEmptyViewOnClcik(this);
    }

    /**
     * 展示内容布局
     */
    public void showContent() {
        // Undoes showEmptyView: hides the empty view and shows the refresh layout again.
        recyclerView.setEmptyViewVisibility(View.INVISIBLE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected int getTitleBarType() {
        return 0;
    }

    /**
     * Each event type passed here by this class (18, 19, 45) matches an RxBus handler below, and
     * each caller passes "2" as the result. On receiving "2", those handlers open the app
     * settings.
     */
    public void showConfirmDialog(final int eventType, String title, String negative, String negativeColor, Object result, boolean dialogCancelable, int negativeVisibility) {
        // Repeated denials while a dialog is open do not stack a second dialog.
        if (confirmDialog == null || (!confirmDialog.isShowing())) {
            confirmDialog = new BaseDialog(this, eventType, title, negative, negativeColor, dialogCancelable);
            confirmDialog.setTitleVisibility(negativeVisibility);
            confirmDialog.setResult(result);
            confirmDialog.show();
        }
    }

    @Override
    public void onItemClick(View view, Object result) {
        switch (view.getId()) {
            case R.id.public_title_left:
                finish();
                break;
            case R.id.head_iv:
            case R.id.name_tv:
                selectedTrend = (Trend) result;
                Intent intent=new Intent(SearchActivity.this,UserDetailActivity.class);
                intent.putExtra("userId",selectedTrend.getUser_id());
                startActivity(intent);
                break;
            // Goes back to the history view. History is read from the database again each time, so
            // keywords saved since the screen opened show up as tags.
            case R.id.iv_search_clear:
                searchEditText.setText("");
                isKeywordSearch=false;
                searchPicIcon.setVisibility(View.VISIBLE);
                searchPicHintIcon.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                List<SearchBean> searchBeans=SearchHistoryDao.getInstance().queryAllAsc();
                if (searchBeans.size()>0) {
                    historyLayout.setVisibility(View.VISIBLE);
                    List<String>searchList=new ArrayList<>();
                    for (int i = 0; i < searchBeans.size(); i++) {
                        searchList.add(searchBeans.get(i).getKeywords());
                    }
                    historyTags.setTags(searchList);
                    // This tag listener does not hide the keyboard, unlike the one set in
                    // initData.
                    historyTags.setOnTagClickListener(new TagView.OnTagClickListener() {
                        @Override
                        public void onTagClick(int position, String text) {
                            keyword=text;
                            searchEditText.setText(keyword);
                            searchEditText.setSelection(keyword.length());
                            isKeywordSearch=true;
                            searchKeyword();
                        }

                        @Override
                        public void onTagCrossClick(int position) {

                        }

                        @Override
                        public void onTagLongClick(int position, String text) {

                        }
                    });
                }else {
                    historyLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.search_pic_iv:
            case R.id.search_pic_hint_iv:
                // The permission chain starts with storage (code 21). Its handler then asks for
                // camera (code 20), and that handler opens the picker. Once the camera has been
                // granted, later taps go straight to the picker.
                isPicSearch=true;
                if (cameraGranted){
                    intent = new Intent(SearchActivity.this, PhotoActivity.class);
                    // One image only, and the picker reports back on RxBus code 17, which
                    // photoSelect handles.
                    intent.putExtra("num", 1);
                    intent.putExtra("rxBusCode", 17);
                    startActivity(intent);
                }else {
                    PermissionUtils.requestPermissions(SearchActivity.this, 21, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                break;
            case R.id.iv_search_trash:
                // Deletes every saved keyword and hides the section. The existing tags stay in the
                // view until the next time it is filled.
                SearchHistoryDao.getInstance().clearAll();
                historyLayout.setVisibility(View.GONE);
                break;
            case R.id.trend_rl:
            case R.id.content_tv:
                selectedTrend = (Trend) result;
                intent = new Intent(SearchActivity.this, TrendDetailActivity.class);
                intent.putExtra("trendId", selectedTrend.getId());
                startActivity(intent);
                break;
            case R.id.public_empty_view:
                onRefresh(recyclerView.getSmartRefreshLayout());
                break;
            // The outcome depends on the build channel. For the first named channel, non-members
            // go to the VIP center; a member whose user id equals the stored SPECIAL_ID_NUM value
            // opens in-app chat, and other members get the merchant's WeChat id copied. For the
            // second named channel, chat opens only when the app's version name equals the stored
            // VERSION_SERVICE value. Every other channel copies the WeChat id.
            case R.id.contact_tv:
                selectedTrend = (Trend) result;
                if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
                    if (AMTApplication.getUserInfo().getIs_member() == 1) {
                        if (TextUtils.equals(AMTApplication.getUserInfo().getUserId(), (String) PreferenceUtils.getValue("SPECIAL_ID_NUM", ""))) {
                            Intent ealeseIntent = new Intent(this, ChatActivity.class);
                            ealeseIntent.putExtra("name", selectedTrend.getNickname());
                            ealeseIntent.putExtra("userId", selectedTrend.getUser_id());
                            startActivity(ealeseIntent);
                        } else {
                            ClipboardUtil.copyText(this, selectedTrend.getWx());
                            // Posts code 295 on RxBus with the merchant's user id alongside the
                            // copy.
                            RxBus.getDefault().post(295, selectedTrend.getUser_id());
                            new WxCopySuccessDialog(SearchActivity.this, "商家微信号已复制成功", "立即前往微信添加").show();
                        }
                    } else {
                        ActivityUtils.startActivity(SearchActivity.this, VipCenterActivity.class, false);
                    }
                } else if (TextUtils.equals(ChannelUtil.getChannel(), "vivo")) {
                    if (TextUtils.equals(ScreenUtils.getVersionName(this), (String) PreferenceUtils.getValue("VERSION_SERVICE", ""))) {
                        Intent ealeseIntent = new Intent(this, ChatActivity.class);
                        ealeseIntent.putExtra("name", selectedTrend.getNickname());
                        ealeseIntent.putExtra("userId", selectedTrend.getUser_id());
                        startActivity(ealeseIntent);
                    } else {
                        ClipboardUtil.copyText(this, selectedTrend.getWx());
                        RxBus.getDefault().post(295, selectedTrend.getUser_id());
                        new WxCopySuccessDialog(SearchActivity.this, "商家微信号已复制成功", "立即前往微信添加").show();
                    }
                } else {
                    ClipboardUtil.copyText(this, selectedTrend.getWx());
                    RxBus.getDefault().post(295, selectedTrend.getUser_id());
                    new WxCopySuccessDialog(SearchActivity.this, "商家微信号已复制成功", "立即前往微信添加").show();
                }
                break;
            case R.id.share_tv:
                selectedTrend = (Trend) result;
                if (selectedTrend == null) {
                    return;
                }
                intent = new Intent(SearchActivity.this, OneKeyShareActivity.class);
                intent.putExtra("trend", selectedTrend);
                startActivity(intent);
                break;
            case R.id.download_tv:
                selectedTrend = (Trend) result;
                // Images are stored as one '|'-separated string. The list is built before storage
                // permission is requested with code 44, whose handler starts the download at index
                // 0.
                imageUrls = Arrays.asList(selectedTrend.getDynamic_img().split("\\|"));
                PermissionUtils.requestPermissions(SearchActivity.this, 44, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * Handles the camera-denied dialog (event 19). A "2" result opens the app settings.
     */
    @RxSubscribe(code = 19, observeOnThread = EventThread.MAIN)
    public void cameraFaile(String code) {
        if (TextUtils.equals("2", code)) {
            ActivityUtils.openAppSettings(this);
        }
    }

    /**
     * Result of the camera request from the code-21 handler. "1" is recorded in cameraGranted and
     * opens the single-image picker. Anything else shows the settings dialog with event 19.
     */
    @RxSubscribe(code = 20, observeOnThread = EventThread.MAIN)
    public void camera_permission(String code) {
        if ("1".equals(code)) {
            cameraGranted = true;
            Intent intent = new Intent(SearchActivity.this, PhotoActivity.class);
            intent.putExtra("num", 1);
            intent.putExtra("rxBusCode", 17);
            startActivity(intent);
        } else {
            showConfirmDialog(19, "相机权限被拒绝,是否去设置", getString(R.string.dialog_cancel),
                    getString(R.string.admin_setting), "2", true, View.GONE);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isPicSearch=false;
        loadTrends(false,false);
    }

    @Override
    public void hideLoading(String msg) {
        // In picture-search mode, progress is shown as a dialog. Otherwise it is shown by the
        // refresh layout. showLoading shows the progress and hideLoading hides it.
        if (isPicSearch) {
            // Skipped while the activity is finishing. The reference is cleared after dismissing,
            // so the next showLoading creates a new dialog.
            if (!isFinishing() && loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                } catch (Throwable ignored) {

                }
            }
        }else {
            recyclerView.stopRefresh();
        }
    }

    @Override
    public void showLoading(String msg) {
        if (isPicSearch) {
            // Created once and reused while it stays referenced. Showing it twice is avoided with
            // the isShowing check.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogFactory.createLoadingDialog(SearchActivity.this, R.string.search_img_loading_hint, false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }else {
            recyclerView.setRefreshing(true);
        }
    }
    /**
     * Result of the storage request made by the picture icons. "1" goes on to ask for the camera
     * with code 20. Anything else shows the settings dialog with event 18.
     */
    @RxSubscribe(code = 21, observeOnThread = EventThread.MAIN)
    public void ime_permission(String code) {
        if ("1".equals(code)) {
            PermissionUtils.requestPermissions(SearchActivity.this, 20, Manifest.permission.CAMERA);
        } else {
            showConfirmDialog(18, "读写手机内部存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel),
                    getString(R.string.admin_setting), "2", true, View.GONE);
        }
    }

    /**
     * Handles the dialog shown after a denied download permission (event 45). A "2" result opens
     * the app settings.
     */
    @RxSubscribe(code = 45, observeOnThread = EventThread.MAIN)
    public void locationFaile1(String code) {
        if (TextUtils.equals("2", code)) {
            ActivityUtils.openAppSettings(this);
        }
    }

    /**
     * For example, if page 2 is loaded and a load-more for page 3 fails, page goes back to 2 and
     * the list is kept. A failed first page shows the empty view instead.
     */
    @Override
    public void onFailure(String tag, String code, String msg) {
        if (isLoadMore) {
            recyclerView.getSmartRefreshLayout().finishLoadMore(false);
            page--;
        } else {
            recyclerView.getSmartRefreshLayout().finishRefresh(false);
            showEmptyView();
        }
        ToastUtils.show(msg);
    }

    @Override
    public void onActivityReenter(int requestCode, Intent intent) {
        super.onActivityReenter(requestCode, intent);
        // Copies the extras returned by the reentering activity so the exit callback can read the
        // image "index" from them.
        savedReenterBundle = new Bundle(intent.getExtras());
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView, so RxBus handlers stop running after destruction.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @RxSubscribe(code = 179, observeOnThread = EventThread.MAIN)
    public void oppenWxApp(String url) {
        if (selectedTrend == null) {
            return;
        }
        if (!AppUtils.isWeChatInstalled(this)) {
            ToastUtils.show(getResources().getString(R.string.install_wx_hint));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/sub/detail/index?dynamicId=" + selectedTrend.getId();
        req.miniprogramType = 0;//0  正式 1 开发 2 体验
        api.sendReq(req);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        List<Trend> trendList = (List<Trend>) data;
        if (trendList == null || trendList.isEmpty()) {
            if (!isLoadMore) {
                recyclerView.getSmartRefreshLayout().finishRefresh(true);
                showEmptyView();
                return;
            } else {
//                    如果加载更多时没有更多数据了，则把页码恢复到上一页
                recyclerView.getSmartRefreshLayout().finishLoadMore(true);
                page--;
            }
        } else if (isLoadMore) {
            recyclerView.getSmartRefreshLayout().finishLoadMore(true);
        }
        // For example, a load-more returning 4 posts sets this to true. A first page of 4 posts
        // leaves it false, because isLoadMore is false.
        noMoreData = trendList != null && trendList.size() < 10 && isLoadMore;
        // 下啦上拉刷新需要清空原有数据，然后添加最新获取的数据
        if (isLoadMore && (this.trends != null)) {
            trends.addAll(trendList);
        } else {
            trends = trendList;
        }
        showContent();
        // Registered again on every success. It maps the image key at the saved index of the post
        // at selectedPosition to sharedView, only while that view is still attached two levels up.
        // It clears the bundle so the mapping runs once for each reentry.
        ActivityCompat.setExitSharedElementCallback(SearchActivity.this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (savedReenterBundle != null && sharedView != null) {
                    int index = savedReenterBundle.getInt("index", 0);
                    sharedElements.clear();
                    names.clear();
                    if (sharedView.getParent() != null && sharedView.getParent().getParent() != null) {
                        sharedElements.put(trends.get(selectedPosition).getDynamic_img().split("\\|")[index], sharedView);
                        savedReenterBundle = null;
                    }
                }
            }
        });
        // False only for a short first page. Page 1 with 7 posts gives false, page 1 with 10 gives
        // true, and any later page gives true.
        boolean isHasSignBtn = !(page == 1 && trendList.size() < 10);
        adapter.setTrends(this.trends, isLoadMore, false, isHasSignBtn, !noMoreData);
    }

    @RxSubscribe(code = 17, observeOnThread = EventThread.MAIN)
    public void photoSelect(ArrayList<Image> result) {
        // Converts the picked images and compresses them before handing the first one to
        // SearchImgActivity.
        showLoading(R.string.loading_hint, true);
        final ArrayList<TImage> tImages = TUtils.getTImagesWithImages(result, TImage.FromType.OTHER);
        // The size limit is 1024 * 200 = 204800. The pixel limit is the longer screen side, so a
        // 1080 x 2340 screen gives 2340. enableReserveRaw keeps the original file.
        int maxSize = 1024;
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        int longSide = screenWidth;
        if (screenWidth < screenHeight) {
            longSide = screenHeight;
        }
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize * 200)
                .setMaxPixel(longSide)
                .enableReserveRaw(true)
                .create();
        CompressImageImpl.of(this, config, tImages, new CompressImage.CompressListener() {

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                hideLoading();
                ToastUtils.show("图片有误，请重新选择");
            }

            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                hideLoading();
                // Uses the original image when compression produced no path. Only the first image
                // is used, which matches the picker's limit of one.
                if (TextUtils.isEmpty(tImages.get(0).getCompressPath())) {
                    imgPath = tImages.get(0).getOriginalPath();
                } else {
                    imgPath = tImages.get(0).getCompressPath();
                }
                // Opened from a merchant's page, the photo search stays inside that merchant.
                Intent intent = new Intent(SearchActivity.this, SearchImgActivity.class);
                intent.putExtra("userId", isShop ? userId : "");
                intent.putExtra("isShop", isShop);
                intent.putExtra("imgPath", imgPath);
                startActivity(intent);
            }
        }).compress();
    }

    @RxSubscribe(code = 30, observeOnThread = EventThread.MAIN)
    public void refreshTrend(String str) {
        onRefresh(recyclerView.getSmartRefreshLayout());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        isShop = intent.getBooleanExtra("isShop", false);
        userId = intent.getStringExtra("userId");
        List<SearchBean> searchBeans=SearchHistoryDao.getInstance().queryAllAsc();
        if (searchBeans.size()>0) {
            historyLayout.setVisibility(View.VISIBLE);
            List<String>searchList=new ArrayList<>();
            for (int i = 0; i < searchBeans.size(); i++) {
                searchList.add(searchBeans.get(i).getKeywords());
            }
            historyTags.setTags(searchList);
            historyTags.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    // A tag tap does not go through the editor action, so the keyboard is hidden
                    // here.
                    KeyboardUtils.hideKeyboard(searchEditText);
                    keyword=text;
                    searchEditText.setText(keyword);
                    searchEditText.setSelection(keyword.length());
                    isKeywordSearch=true;
                    searchKeyword();
                }

                @Override
                public void onTagCrossClick(int position) {

                }

                @Override
                public void onTagLongClick(int position, String text) {

                }
            });
        }else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(searchPicIcon, this);
        ViewClickUtils.setOnClick(trashView, this);
        ViewClickUtils.setOnClick(searchPicHintIcon, this);
        ViewClickUtils.setOnClick(clearIcon, this);
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unspecified and send actions and the Enter key are also accepted, for keyboards
                // that never send the search action. Returning true consumes the event. Text made
                // only of spaces passes the empty check, and loadTrends then sends it trimmed.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                        ToastUtils.show(getResources().getString(R.string.input_keywords));
                    } else {
                        KeyboardUtils.hideKeyboard(searchEditText);
                        isKeywordSearch=true;
                        searchKeyword();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps keyword in step with the field. The picture icons show only while it is
                // empty and the clear icon only while it has text. INVISIBLE keeps the clear
                // icon's space in the layout.
                keyword = editable.toString();
                if (TextUtils.isEmpty(keyword)) {
                    searchPicIcon.setVisibility(View.VISIBLE);
                    searchPicHintIcon.setVisibility(View.VISIBLE);
                    clearIcon.setVisibility(View.INVISIBLE);
                } else {
                    searchPicIcon.setVisibility(View.GONE);
                    searchPicHintIcon.setVisibility(View.GONE);
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        // After a 200 ms delay, the field takes focus and the soft keyboard is toggled open. The
        // Handler is bound to the main thread's looper, since initListener runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RxBus.getDefault().register(this);
        initStatusBar(true, true,findViewById(R.id.vStatusBar));
        searchLayout = findViewById(R.id.search_ll);
        searchEditText = findViewById(R.id.search_et);
        searchPicIcon = findViewById(R.id.search_pic_iv);
        searchPicHintIcon = findViewById(R.id.search_pic_hint_iv);
        historyLayout = findViewById(R.id.ll_search_history);
        historyTags = findViewById(R.id.activity_mylabel_tag);
        trashView = findViewById(R.id.iv_search_trash);
        clearIcon = findViewById(R.id.iv_search_clear);

        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("搜索");
        // Grows from nothing to full size over 2 seconds, pivoting on the icon's bottom-right
        // corner.
        final Animation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(2000);
        // Alpha from 1 to 1 changes nothing visible and acts as a 4-second pause. Each end
        // listener starts the other animation, so one cycle lasts 6 seconds.
        final Animation alpha = new AlphaAnimation(1, 1);
        alpha.setDuration(4000);
        // 缩放动画与停留动画交替循环播放
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchPicHintIcon.startAnimation(alpha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation finishedAnimation) {

            }

            @Override
            public void onAnimationEnd(Animation finishedAnimation) {
                searchPicHintIcon.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation finishedAnimation) {

            }
        });
        searchPicHintIcon.startAnimation(animation);
        recyclerView = findViewById(R.id.public_swipe_recyclerview);
        adapter = new TrendAdapter(this, this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setRecyclerViewAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more raises page before the request, and onFailure or an empty result
                // lowers it again.
                loadTrends(true, false);
            }
        });
    }

    @RxSubscribe(code = 18, observeOnThread = EventThread.MAIN)
    public void writeFaile(String code) {
        if (TextUtils.equals("2", code)) {
            ActivityUtils.openAppSettings(this);
        }
    }

    @RxSubscribe(code = 44, observeOnThread = EventThread.MAIN)
    public void write_neicun_permission(String code) {
        if ("1".equals(code)) {
            downloadImage(0, selectedTrend.getDynamic_title());
        } else {
            showConfirmDialog(45, "存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel),
                    getString(R.string.admin_setting), "2", true, View.GONE);
        }
    }
}
