/*
 * Shows a paged list of UserInfo rows in a pull-to-refresh RecyclerView, with an empty view when a
 * first load yields nothing, plus a search bar and an image-search button. requestPage stores the
 * page number and mode flags and asks AttentionListRequest for ten rows; onSuccess and onFailure
 * read those same flags back to replace or extend userList, step the page back, or show the empty
 * view. Image search first goes through a storage request and then a camera request, each handled
 * by an RxBus subscriber, after which PhotoActivity is started with code 74, the code photoSelect
 * subscribes to. Chosen images are compressed and then opened in SearchImgActivity.
 */
package com.brarolia.sbhy.attention;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.models.Image;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.request.AttentionListRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.PhotoActivity;
import com.brarolia.sbhy.ui.activity.SearchActivity;
import com.brarolia.sbhy.ui.activity.SearchImgActivity;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.AttentionAdapter;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.LoadingDialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.uitl.TUtils;

import com.brarolia.sbhy.ui.widget.ClassicsFooter;

public class AttentionListFragment extends BaseFragment2 implements OnRefreshListener {
    SmartRefreshLayout refreshLayout;
    AttentionAdapter userAdapter;
    boolean hasPendingLoad;
    /**
     * Set in onSuccess: true when the last reply held at least 10 rows, and forced to false when
     * page 1 came back short.
     */
    boolean hasMore;
    AttentionListRequest presenter;
    RecyclerView recyclerView;
    TextView emptyView;
    TextView emptyViewText;
    NestedScrollView nestedScrollView;
    LinearLayout searchLayout;
    private ImageView searchPicView;
    private ImageView searchPicHintView;
    private BaseDialog confirmDialog;

    List<UserInfo> userList = new ArrayList<>();
    /**
     * Starts at 1 and is sent as "page". requestPage increments it for load-more and resets it to
     * 1 for a fresh load; a failed or empty load-more decrements it, so the next attempt asks for
     * the same page again.
     */
    int page = 1;
    private String imagePath;
    /**
     * Describe the request in flight; requestPage writes them and the callbacks read them, so a
     * newer request overwrites the flags of an older one.
     */
    boolean isLoadingMore = false, isRefreshing = false;
    /**
     * Tag handed to the presenter; callbacks with any other tag are not treated as list results.
     */
    String presenterTag = "AttentionListPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void initView(@NonNull View rootView, Bundle savedInstanceState) {
        initStatusBar(true, true, rootView.findViewById(R.id.vStatusBar));
        RxBus.getDefault().register(this);
        refreshLayout = rootView.findViewById(R.id.myswiperefresh);
        recyclerView = rootView.findViewById(R.id.attention_rv);
        nestedScrollView = rootView.findViewById(R.id.nestedscrollview_empty);
        emptyView = rootView.findViewById(R.id.public_empty_view);
        emptyViewText = rootView.findViewById(R.id.public_empty_view_tv);
        searchLayout = rootView.findViewById(R.id.search_ll);
        searchPicView = rootView.findViewById(R.id.search_pic_iv);
        searchPicHintView = rootView.findViewById(R.id.search_pic_hint_iv);
        ViewBackgroundUtils.setRoundBackground(searchLayout, 0.0f, 0, 4, R.color.color_f4f4f8);
        setPicHintAnim();
    }

    /**
     * 设置图片提示动画
     */
    private void setPicHintAnim() {
        // Grows the hint from nothing to full size about its bottom-right corner (pivot 1,1
        // relative to itself) over 2 seconds.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(2000);
        // Alpha from 1 to 1 changes nothing visible, so it only serves as a 4-second hold between
        // scale runs.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
        alphaAnimation.setDuration(4000);
        // The two listeners start each other's animation, so grow-then-hold repeats for as long as
        // the view keeps running animations.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchPicHintView.startAnimation(alphaAnimation);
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
                searchPicHintView.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        searchPicHintView.startAnimation(scaleAnimation);
    }

    private void requestPage(boolean isLoadMore, boolean isRefresh) {
        isLoadingMore = isLoadMore;
        isRefreshing = isRefresh;
        // Load-more takes priority over isRefresh; isRefresh alone leaves the page unchanged; with
        // neither flag set, page resets to 1. Example: from page 3, load-more asks for 4, while
        // onRefresh passes false twice and asks for 1.
        if (isLoadingMore) page++;
        else if (!isRefresh) page = 1;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // A page size of 10 matches the checks in onSuccess that decide hasMore.
        params.put("limit", "10");
        presenter.fetch(params);
    }

    private void showList(List<UserInfo> list, boolean loadMore, boolean isRefresh, boolean isSuc, boolean hasMore) {
        // Hides the empty view and shows the list before passing the data to the adapter.
        refreshLayout.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.GONE);
        userAdapter.setUsers(list, loadMore, isRefresh, isSuc, hasMore);
    }

    @Override
    protected void initListener() {
        ViewClickUtils.setOnClick(searchLayout, AttentionListFragment.this);
        ViewClickUtils.setOnClick(searchPicView, AttentionListFragment.this);
        ViewClickUtils.setOnClick(searchPicHintView, AttentionListFragment.this);
    }

    @Override
    protected void initData() {
        presenter = new AttentionListRequest(presenterTag, this);
        refreshLayout.setRefreshHeader(new TitledRefreshHeader(getActivity()));
        RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
        if (refreshHeader instanceof TitledRefreshHeader) {
            ((TitledRefreshHeader) refreshHeader).setTitle("SBHY");
        }
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                requestPage(true, false);
            }
        });
        userAdapter = new AttentionAdapter(getActivity(), this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(userAdapter);
    }

    @Override
    protected void onFirstVisible() {
        // visible and needReload come from BaseFragment2; the first showing always loads page 1,
        // and later showings reload only when needReload is set.
        visible = true;
        this.requestPage(false, false);
    }

    @Override
    protected void onInvisible() {
        visible = false;
    }

    @Override
    protected void onVisible() {
        visible = true;
        if (needReload) {
            needReload = false;
            this.requestPage(false, false);
        }
    }

    public void dismissDialog() {
        // Any throwable from dismiss is caught, and loadingDialog is cleared only when dismiss
        // returns normally, so otherwise showLoadingDialog reuses the same instance.
        if (isAdded() && loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Throwable e) {

            }
        }
    }

    public void showEmptyView(String tag) {
        // Replaces the list with a tappable no-data view; a tap reaches onItemClick and then
        // onRefresh.
        emptyView.setText("暂无数据");
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0
                , R.mipmap.no_data, 0, 0);
        nestedScrollView.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(emptyView, AttentionListFragment.this);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, @Nullable Object obj) {
        switch (view.getId()) {
            case R.id.public_empty_view:
                onRefresh(refreshLayout);
                break;
            case R.id.cover_iv:
            case R.id.name_tv:
            case R.id.shop_rl:
            case R.id.attention_rl:
            case R.id.tvName:
            case R.id.tvDes:
                // For these row views obj is the clicked row's UserInfo, whose id is sent to
                // UserDetailActivity.
                UserInfo userInfo = (UserInfo) obj;
                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra("userId", userInfo.getUserId());
                startActivity(intent);
                break;
            case R.id.search_ll:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.search_pic_iv:
            case R.id.search_pic_hint_iv:
                // Only camera_permission sets this flag, so the first tap starts the storage
                // request with code 75; ime_permission subscribes to 75 and moves on to the camera
                // request.
                if (cameraPermissionGranted) {
                    Intent intent1 = new Intent(getActivity(), PhotoActivity.class);
                    // Asks for one image in search mode and passes code 74, which photoSelect
                    // subscribes to.
                    intent1.putExtra("num", 1);
                    intent1.putExtra("isSearch", true);
                    intent1.putExtra("rxBusCode", 74);
                    startActivity(intent1);
                } else {
                    PermissionUtils.requestPermissions(getActivity(), 75, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.requestPage(false, false);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading(String msg) {
        // Only ends the pull-to-refresh animation; the load-more footer is finished in onSuccess
        // and onFailure.
        refreshLayout.finishRefresh();
    }

    public void showConfirmDialog(int code, String msg, String cancelMsg, String okMsg, Object result, boolean cancelable) {
        // Shows at most one confirm dialog at a time: a call made while one is showing is dropped,
        // and a dismissed dialog is replaced by a new one.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new BaseDialog(getActivity(), code, msg, cancelMsg, okMsg, cancelable);
            confirmDialog.setResult(result);
            confirmDialog.show();
        }
    }

    private boolean cameraPermissionGranted = false;

    private Dialog loadingDialog;

    public void showLoadingDialog(int resId, boolean isFullScreen) {
        if (isAdded()) {
            // The dialog is created once and reused until dismissDialog clears it, so resId and
            // isFullScreen from later calls have no effect while it exists.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogFactory.createLoadingDialog(getActivity(), resId, isFullScreen);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void onFailure(String tag, String status, String msg) {
        if (isAdded()) {
            if (TextUtils.equals(tag, presenterTag)) {
                // A failed fresh load ends the refresh as failed and shows the empty view. A
                // failed load-more undoes the increment from requestPage, so a failed request for
                // page 4 leaves page at 3.
                if (!isLoadingMore) {
                    refreshLayout.finishRefresh(false);
                    showEmptyView(tag);
                } else {
                    refreshLayout.finishLoadMore(false);
                    page--;
                    showToast(msg);
                }
            } else {
                // Callbacks with any other tag only toast the message.
                showToast(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (!isAdded()) {
            return;
        }
        if (TextUtils.equals(tag, presenterTag)) {
            List<UserInfo> list = (List<UserInfo>) data;
            // An empty fresh load shows the empty view and stops here. An empty load-more steps
            // page back and continues, appending nothing, with hasMore false.
            if (list == null || list.isEmpty()) {
                if (!isLoadingMore) {
                    refreshLayout.finishRefresh(true);
                    showEmptyView(tag);
                    return;
                } else {
                    refreshLayout.finishLoadMore(true);
                    page--;
                }
            }
            // A full page of 10 or more rows means another page may exist.
            hasMore = list != null && list.size() >= 10;
            boolean loadMoreIsSuc = true;
            // A fresh load or refresh replaces userList with the presenter's list object; a
            // load-more appends to it and closes the footer.
            if (!isLoadingMore || isRefreshing) {
                userList = list;
            } else {
                userList.addAll(list);
                refreshLayout.finishLoadMore(true);
            }
            //如果第一页就没有完整的分页数据,则最好不加载了
            if (page == 1 && list.size() < 10) {
                loadMoreIsSuc = false;
                hasMore = false;
            }

            // The isRefresh argument is always false here, so the adapter tells append from
            // replace by isLoadingMore alone.
            showList(userList, isLoadingMore, false, loadMoreIsSuc, hasMore);
        }
    }


    @RxSubscribe(code = 74, observeOnThread = EventThread.MAIN)
    public void photoSelect(ArrayList<Image> list) {
        showLoadingDialog(R.string.search_img_loading_hint, false);
        // Converts the picked images to TImage entries for TakePhoto's compressor.
        ArrayList<TImage> tImages = TUtils.getTImagesWithImages(list, TImage.FromType.OTHER);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();

        // Aims for at most 200 KB and a longest edge equal to the larger screen side, so a
        // 1080x2340 screen gives 2340; enableReserveRaw keeps the original file.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(200 * 1024)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(true)
                .create();
        CompressImageImpl.of(getActivity(), config, tImages, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                dismissDialog();
                // Only the first image is used, and when compression left no compressed path the
                // original path is sent instead.
                if (TextUtils.isEmpty(tImages.get(0).getCompressPath())) {
                    imagePath = tImages.get(0).getOriginalPath();
                } else {
                    imagePath = tImages.get(0).getCompressPath();
                }
                Intent intent = new Intent(getActivity(), SearchImgActivity.class);
                intent.putExtra("userId", "");
                intent.putExtra("isShop", false);
                intent.putExtra("imgPath", imagePath);
                startActivity(intent);
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                dismissDialog();
                ToastUtils.show("图片有误，请重新选择");
            }
        }).compress();

    }

    @RxSubscribe(code = 75, observeOnThread = EventThread.MAIN)
    public void ime_permission(String value) {
        // "1" moves on to the camera request with code 78; any other value opens a dialog built
        // with code 76 and result "2", and writeFaile subscribes to 76.
        if ("1".equals(value)) {
            PermissionUtils.requestPermissions(getActivity(), 78, Manifest.permission.CAMERA);
        } else {
            showConfirmDialog(76, "读写手机内部存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true);
        }
    }

    @RxSubscribe(code = 76, observeOnThread = EventThread.MAIN)
    public void writeFaile(String faile) {
        // Opens app settings only when the value is "2", the result given to the storage-denied
        // dialog.
        if (TextUtils.equals("2", faile))
            ActivityUtils.openAppSettings(getActivity());
    }

    @RxSubscribe(code = 77, observeOnThread = EventThread.MAIN)
    public void cameraFaile(String faile) {
        // Handles code 77, the code of the camera-denied dialog, and likewise opens app settings
        // only for "2".
        if (TextUtils.equals("2", faile))
            ActivityUtils.openAppSettings(getActivity());
    }

    @RxSubscribe(code = 78, observeOnThread = EventThread.MAIN)
    public void camera_permission(String value) {
        if ("1".equals(value)) {
            // Remembers the grant, so later taps skip the permission requests and open
            // PhotoActivity with the same extras as onItemClick.
            cameraPermissionGranted = true;
            Intent intent1 = new Intent(getActivity(), PhotoActivity.class);
            intent1.putExtra("num", 1);
            intent1.putExtra("isSearch", true);
            intent1.putExtra("rxBusCode", 74);
            startActivity(intent1);
        } else {
            showConfirmDialog(77, "相机权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true);
        }
    }

    @RxSubscribe(code = 15, observeOnThread = EventThread.MAIN)
    public void refreshList(String msg) {
        // Any event on code 15 reloads the list from page 1; the message is not used.
        onRefresh(refreshLayout);
    }
}
