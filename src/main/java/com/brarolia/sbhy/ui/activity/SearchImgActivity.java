/*
 * Runs an image search over trends: the image path from the launching intent becomes the search
 * content, which loadTrends sends 10 items per page through one of two list requests chosen by the
 * isShop extra. Results come back through onSuccess and onFailure, which use the pageNo and
 * loadingMore values set by loadTrends to finish the refresh or load-more, replace or extend
 * trendList, and pass it to TrendAdapter. Clicks from the adapter, the title bar and the empty
 * view all reach onItemClick, which opens a profile, a detail page, sharing, or a contact flow
 * that depends on the app channel.
 */
package com.brarolia.sbhy.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.request.DynamicFavoritesRequest;
import com.brarolia.sbhy.request.ShopTrendListRequest;
import com.brarolia.sbhy.request.UserTrendListRequest;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.PublicSwipeRecyclerView;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.TrendAdapter;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.WxCopySuccessDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that lists trends matching an image; initView must run first, because every other method
 * uses the views, adapter and keyword it sets up.
 */
public class SearchImgActivity extends BaseActivity2 implements OnRefreshListener {

    TrendAdapter trendAdapter;
    List<Trend> trendList;
    PublicTitle titleBar;
    PublicSwipeRecyclerView recyclerLayout;

    int pageNo = 1;
    /**
     * Records whether the request in flight is a load-more, so the shared success and failure
     * callbacks know whether to append and which refresh-layout action to finish.
     */
    boolean loadingMore = false;
    UserTrendListRequest userPresenter;
    ShopTrendListRequest shopPresenter;
    String shopPresenterName = "ShopTrendListPresenter";
    String userPresenterName = "UserTrendListPresenter";
    private String imagePath;
    boolean autoLoad = false;
    boolean noMoreData;
    private BaseDialog menuDialog;
    private Trend selectedTrend;
    String dynamicPresenterName = "DynamicFavoritesPresenter";
    DynamicFavoritesRequest favoritesPresenter;
    private Bundle sharedBundle;//保存共享图片的信息
    private View sharedView;//保存共享图片的View
    private int sharedIndex;//图片的位置

    private Dialog waitDialog;
    private String searchKeyword;
    private Dialog tipDialog;

    boolean isShop = false;
    List<String> sharedNames;
    private String userId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_img;
    }


    /**
     * A load-more moves to the next page, a plain load restarts at page 1, and a refresh
     * re-requests the current page; both requests are created once on first use and then reused.
     */
    private void loadTrends(boolean loadMore, boolean isRefresh) {
        recyclerLayout.setVisibility(View.VISIBLE);
        loadingMore = loadMore;
        if (loadMore) {
            pageNo++;
        } else if (!isRefresh) {
            pageNo = 1;
        }

        if(userPresenter == null){
            userPresenter = new UserTrendListRequest(userPresenterName, this);
        }
        if(shopPresenter == null){
            shopPresenter = new ShopTrendListRequest(shopPresenterName, this);
        }
        // When isShop is true the user request is used and user_id narrows the search; otherwise
        // the shop request runs without a user.
        if (isShop){
            Map<String,String>map = new HashMap<>();
            map.put("page",pageNo+"");
            map.put("limit","10");
            map.put("user_id",userId);
            map.put("content",searchKeyword);
            userPresenter.loadUserTrendList(map);
        }else{
            Map<String,String>map = new HashMap<>();
            map.put("page",pageNo+"");
            map.put("limit","10");
            map.put("content",searchKeyword);
            shopPresenter.fetch(map);
        }
    }

    private void showEmptyView() {
        recyclerLayout.setRefreshLayoutVisibility(View.INVISIBLE);
        recyclerLayout.setEmptyView(R.mipmap.no_search, "没有搜索到您想要的内容，请换个词试试");
        recyclerLayout.setEmptyViewOnClcik(this);
    }

    public void showContentView() {
        recyclerLayout.setEmptyViewVisibility(View.INVISIBLE);
        recyclerLayout.setRefreshLayoutVisibility(View.VISIBLE);
    }

    /**
     * A new dialog is built only when none is showing, so repeated calls while a menu is open do
     * nothing instead of stacking dialogs.
     */
    public void showMenu(int eventCode, String title, String msg, String okText, Object tag, boolean isCancel, int source) {
        if (menuDialog == null || !menuDialog.isShowing()) {
            menuDialog = new BaseDialog(this, eventCode, title, msg, okText, isCancel);
            menuDialog.setResult(tag);
            menuDialog.setTitleVisibility(source);
            menuDialog.show();
        }
    }

    @Override
    public void onItemClick(View view, Object obj) {
        switch (view.getId()) {
            case R.id.name_tv:
            case R.id.head_iv: {
                selectedTrend = ((Trend) obj);
                Intent intent = new Intent(this, UserDetailActivity.class);
                intent.putExtra("userId", selectedTrend.getUser_id());
                startActivity(intent);
            }
            break;
            case R.id.trend_rl: {
                selectedTrend = ((Trend) obj);
                Intent intent = new Intent(this, TrendDetailActivity.class);
                intent.putExtra("trendId",selectedTrend.getId());
                startActivity(intent);
            }
            break;
            case R.id.public_title_left: {
                finish();
            }
            break;
            case R.id.public_empty_view:
                // Tapping the empty view reruns the first-page search.
                onRefresh(recyclerLayout.getSmartRefreshLayout());
                break;
            case R.id.contact_tv: {//立即联系

                selectedTrend = ((Trend) obj);
                // The contact flow depends on the channel: on oppo only members get through, and a
                // member whose id equals the stored SPECIAL_ID_NUM opens chat instead of copying
                // the WeChat id.
                if (TextUtils.equals(ChannelUtil.getChannel(),"oppo")){
                    //判断是否已经购买会员

                    if (AMTApplication.getUserInfo().getIs_member() == 1) {
                        String serviceId = (String) PreferenceUtils.getValue("SPECIAL_ID_NUM", "");
                        if (TextUtils.equals(AMTApplication.getUserInfo().getUserId(), serviceId)){
                            Intent intent = new Intent(this, ChatActivity.class);
                            intent.putExtra("name", selectedTrend.getNickname());
                            intent.putExtra("userId", selectedTrend.getUser_id());
                            startActivity(intent);
                        }else{
                            // The copy path puts the trend's WeChat id on the clipboard, posts
                            // event 295 with the trend's user id on RxBus, then shows the
                            // copy-success dialog.
                            ClipboardUtil.copyText(this, selectedTrend.getWx());
                            RxBus.getDefault().post(295, selectedTrend.getUser_id());
                            WxCopySuccessDialog wxCopySuccessDialog = new WxCopySuccessDialog(this, "商家微信号已复制成功", "立即前往微信添加");
                            wxCopySuccessDialog.show();
                        }
                    } else {
                        ActivityUtils.startActivity(this, VipCenterActivity.class, false);
                    }
                }else if (TextUtils.equals(ChannelUtil.getChannel(),"vivo")){
                    // On vivo, chat opens only when the installed version name equals the stored
                    // VERSION_SERVICE value; any other version falls back to copying the WeChat
                    // id.
                    String versionName = ScreenUtils.getVersionName(this);
                    String versionService = (String) PreferenceUtils.getValue("VERSION_SERVICE", "");
                    if (TextUtils.equals(versionName, versionService)) {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("name", selectedTrend.getNickname());
                        intent.putExtra("userId", selectedTrend.getUser_id());
                        startActivity(intent);
                    } else {
                        ClipboardUtil.copyText(this, selectedTrend.getWx());
                        RxBus.getDefault().post(295, selectedTrend.getUser_id());
                        WxCopySuccessDialog wxCopySuccessDialog = new WxCopySuccessDialog(this, "商家微信号已复制成功", "立即前往微信添加");
                        wxCopySuccessDialog.show();
                    }
                }else{
                    ClipboardUtil.copyText(this, selectedTrend.getWx());
                    RxBus.getDefault().post(295, selectedTrend.getUser_id());
                    WxCopySuccessDialog wxCopySuccessDialog = new WxCopySuccessDialog(this, "商家微信号已复制成功", "立即前往微信添加");
                    wxCopySuccessDialog.show();
                }
            }
            break;
          case R.id.share_tv://分享好友
            {
                // The share case returns early on a null trend, so nothing is launched.
                selectedTrend = (Trend) obj;
                if (selectedTrend == null) {
                    return;
                }
                Intent intent = new Intent(this, OneKeyShareActivity.class);
                intent.putExtra("trend", selectedTrend);
                startActivity(intent);
            }
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Pull-to-refresh and the empty view both restart from page 1, not the current page.
        loadTrends(false, false);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading(String msg) {

    }


    @Override
    public void onRetry() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onFailure(String tag, String code, String msg) {
        // A failed load-more keeps the listed items and steps the page back; any other failure shows the empty view.
        if (loadingMore) {
            recyclerLayout.getSmartRefreshLayout().finishLoadMore(false);
            // Stepping back means the next load-more asks for the same page again; for example, if
            // page 3 fails, pageNo goes from 3 to 2 and the retry increments it back to 3.
            pageNo--;
        } else {
            recyclerLayout.getSmartRefreshLayout().finishRefresh(false);
            showEmptyView();
        }
        ToastUtils.show(msg);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        List<Trend> list = (List<Trend>) data;
        // An empty first page shows the empty view and stops; an empty load-more finishes normally
        // but steps pageNo back so the page is asked for again later.
        if (list == null || list.isEmpty()) {
            if (!loadingMore) {
                recyclerLayout.getSmartRefreshLayout().finishRefresh(true);
                showEmptyView();
                return;
            } else {
                recyclerLayout.getSmartRefreshLayout().finishLoadMore(true);
                pageNo--;
            }
        } else if (loadingMore) {
            recyclerLayout.getSmartRefreshLayout().finishLoadMore(true);
        } else {
            recyclerLayout.getSmartRefreshLayout().finishRefresh(true);
        }

        // A short load-more page marks the end of the data; for example, page 3 returning 4 items
        // sets noMoreData, while a full page of 10 clears it.
        if (list != null && list.size() < 10 && loadingMore) {
            noMoreData = true;
        } else {
            noMoreData = false;
        }

        // Load-more results are appended to the existing list, and first-page results replace it.
        if (loadingMore&&trendList!=null) {
            trendList.addAll(list);
        } else {
            trendList = list;
        }

        showContentView();
        // Registered again on every success, so the exit transition maps against the current
        // trendList.
        androidx.core.app.ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Mapping happens only while a shared image and bundle are recorded, and only if
                // the view is still attached two levels up; otherwise the transition runs with no
                // shared element.
                if(sharedBundle==null || sharedView==null)
                    return;
                int index = sharedBundle.getInt("index",0);
                sharedElements.clear();
                names.clear();
                if(sharedView.getParent()!=null){
                    if(sharedView.getParent().getParent()==null){
                        return;
                    }
                }else return;

                // The transition name is the entry at the bundle's index in the trend's
                // "|"-separated image list; for example, "a|b|c" with index 1 maps view to "b".
                // Clearing sharedBundle afterwards limits this to a single mapping.
                sharedElements.put(trendList.get(sharedIndex).getDynamic_img().split("\\|")[index], sharedView);
                sharedBundle=null;
            }
        });

        if (pageNo == 1 && list.size() < 10) {
            noMoreData = false;

        }

        // The adapter gets the whole list plus the append flag and end-of-data flag and decides
        // from them how to redraw.
        trendAdapter.setTrends(trendList, loadingMore, false, false, noMoreData);
    }

    @Override
    protected int getTitleBarType() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // The search reads userId, isShop and imgPath from the launching intent, and the image
        // becomes the search content through ActivityUtils.imageToBase64.
        userId = intent.getStringExtra("userId");
        isShop = intent.getBooleanExtra("isShop",false);

        imagePath = intent.getStringExtra("imgPath");

        searchKeyword = ActivityUtils.imageToBase64(imagePath);

        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("以图搜图");

        recyclerLayout = findViewById(R.id.public_swipe_recyclerview);

        trendAdapter = new TrendAdapter(this, this);

        recyclerLayout.setOnRefreshListener(this);
        recyclerLayout.setRecyclerViewAdapter(trendAdapter);

        recyclerLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadTrends(true,false);
            }
        });

        // The title's back icon reports to onItemClick, where public_title_left finishes the
        // activity.
        ViewClickUtils.setOnClick(titleBar.getLeftIv(),this);

        // The first page loads as soon as the views are ready.
        loadTrends(false,false);

    }


}
