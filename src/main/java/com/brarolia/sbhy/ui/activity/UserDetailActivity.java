package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.darsh.multipleimageselect.models.Image;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.FenLei;
import com.brarolia.sbhy.bean.ShareInfoBean;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.bean.UserHead;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.view.base.ResultCallback;
import com.brarolia.sbhy.database.UserInfoDao;
import com.brarolia.sbhy.request.GetMerchantHome;
import com.brarolia.sbhy.request.UserTrendListRequest;
import com.brarolia.sbhy.request.LoginRequest;
import com.brarolia.sbhy.request.UserAttentionRequest;
import com.brarolia.sbhy.request.DynamicFavoritesRequest;
import com.brarolia.sbhy.request.DynamicClassListLoader;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.adapter.TrendAdapter4;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.WxCopySuccessDialog;
import com.brarolia.sbhy.dialog.AuthDialog;
import com.brarolia.sbhy.dialog.RightsDialog;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.PickerListDialog;
import com.brarolia.sbhy.dialog.DownloadSuccessDialog;
import com.brarolia.sbhy.dialog.FenLeiDialog;
import com.brarolia.sbhy.dialog.RemarkDialog;
import com.brarolia.sbhy.attention.UserTrendListFragment;
import com.brarolia.sbhy.util.ShareHelperFactory;
import com.brarolia.sbhy.util.ImageShareHelper;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.NetworkUtil;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.uitl.TUtils;

/**
 * @description: 商家主页
 **/
public class UserDetailActivity extends BaseActivity2 implements ResultCallback, OnRefreshListener {
    RecyclerView recyclerView;
    TextView emptyView;
    NestedScrollView emptyScrollView;
    /**
     * Read from the launching intent in initData and sent with the header request, every merchant
     * post page, the search screens and the report screen.
     */
    private String userId;//userId
    /**
     * Null or empty means "all posts" mode; any other value makes refresh, load-more and the
     * empty-view retry use the category loader instead of the merchant loader.
     */
    private String fenLeiId;//分类Id
    private String fenLeiName;//分类名字
    GetMerchantHome userHeadRequest;
    private UserHead userHead;//用户信息
    /**
     * Set by a row click or the download button; write_neicun_permission later reads its title, so
     * it must be set before storage permission is requested.
     */
    private Trend currentTrend;
    UserAttentionRequest attentionRequest;
    /**
     * Filled in onActivityReenter from the returning screen's extras and read once by the exit
     * shared-element callback, which sets it back to null after mapping.
     */
    private Bundle reenterState;
    private int clickPosition;//点击位置
    /**
     * Together with clickPosition it picks the image the return transition maps back to; the
     * callback does nothing while this is null.
     */
    private View clickedView;//被点击的view
    /**
     * URLs of the post being saved, split from its dynamic_img field; downloadImages walks this
     * list by index.
     */
    List<String> imageUrls;
    /**
     * Kept so that a new permission dialog is only built when none is showing, which stops a
     * second request from stacking another dialog.
     */
    private BaseDialog permissionDialog;
    DynamicFavoritesRequest dynamicFavoritesRequest;
    LoginRequest loginRequest;
    private String searchImagePath;//搜图图片的路径
    /**
     * The list given to the adapter: replaced by the returned page on a first-page load and
     * extended on load-more.
     */
    List<Trend> trendList = new ArrayList<>();
    /**
     * Pages are 1-based; each is raised before a load-more request and lowered again when that
     * request fails or returns nothing, so the next attempt asks for the same page.
     */
    int userPage = 1;
    int fenLeiPage = 1;
    /**
     * True while the pending request is a load-more; set by the load method and read when its
     * result arrives, so one request must finish before its flags are overwritten by the next.
     */
    boolean loadingMoreUser = false;
    boolean loadingMoreFenLei = false;
    boolean appendUser = false;
    boolean appendFenLei = false;
    /**
     * These tags are passed to the request constructors and compared in onSuccess and onFailure,
     * so each must stay unique and match the request it was given to.
     */
    String userTrendTag = "UserTrendListPresenter";
    String fenLeiTrendTag = "FenLeiTrendListPresenter";
    String userHeadTag = "UserHeadPresenter";
    String attentionTag = "AttentionPresenter";
    UserTrendListRequest userTrendRequest;
    /**
     * True only after a load-more page came back with fewer than 10 items, the page size every
     * request asks for.
     */
    boolean noMoreData;//是否全部加载完毕
    /**
     * Mirrors the follow state shown on the button; set from the header and flipped after each
     * successful follow or unfollow.
     */
    boolean isAttention = false;
    TextView signText;
    ImageView expandImage;
    boolean signExpanded = false;
    RelativeLayout signLayout;
    String dynamicFavoritesTag = "DynamicFavoritesPresenter";
    private ImageShareHelper imageShareHelper;
    DynamicClassListLoader fenLeiTrendRequest;
    String loginTag = "login";//登录检查
    /**
     * True when the launching intent carried isSplash; then there is no earlier screen, so leaving
     * goes to exitOrRelogin instead of just finishing.
     */
    boolean fromSplash = false;//是否是splash页面跳转过来
    ImageView headImage;
    TextView nameText;
    TextView idText;
    TextView newCountText;
    TextView browseCountText;
    TextView attentionCountText;
    TextView fenLeiText;
    TextView attentionText;
    RelativeLayout fenLeiLayout;
    TextView fenLeiNameText;
    ImageView clearFenLeiImage;
    SmartRefreshLayout refreshLayout;
    TrendAdapter4 adapter;
    ImageView vipIcon;
    RelativeLayout rightsLayout;
    TextView contactText;
    ImageView guaranteeImage;
    ImageView rightsImage;
    ImageView authImage;
    private ImageView backImage;
    private ImageView moreImage;
    RelativeLayout vipLayout;
    TextView titleText;
    /**
     * Starts false, so the first image-search tap always goes through the permission chain; only
     * the camera-granted handler sets it to true.
     */
    private boolean hasCameraPermission = false;
    boolean unusedFlag;

    /**
     * Single click dispatcher keyed on view id, fed by the listeners set in initListener, the
     * empty view and the adapter; t is the item the adapter passes for row clicks and is only cast
     * on the row and download branches.
     */
    @Override
    public void onItemClick(View view, Object t) {
        // The empty view works as a retry button and reloads page 1 of whichever mode is active.
        if (view.getId() == R.id.public_empty_view) {
            if (TextUtils.isEmpty(fenLeiId)) {
                loadUserTrends(false, false);
            } else {
                loadFenLeiTrends(false, false);
            }
        } else if (view.getId() ==  R.id.trend_rl || view.getId() ==  R.id.content_tv) {
            currentTrend = (Trend) t;
            Intent intent = new Intent(this, TrendDetailActivity.class);
            intent.putExtra("trendId", currentTrend.getId());
            startActivity(intent);
        }else if(view.getId() ==  R.id.title_back_iv){//返回
            // Without a screen below this one, backing out either shows the login screen or starts
            // a silent re-login.
            if(fromSplash){
                exitOrRelogin();
            }else{
                finish();
            }
        } else if (view.getId() ==  R.id.search_ll) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("isShop", true);
            intent.putExtra("userId", userId);
            startActivity(intent);
        } else if (view.getId() ==  R.id.search_pic_iv || view.getId() ==  R.id.search_pic_hint_iv) {
            // Without the flag a chain starts: storage request 80 reaches ime_permission, which
            // asks for the camera with 83; camera_permission then opens the picker with rxBusCode
            // 79, whose result reaches photoSelect.
            if (hasCameraPermission) {
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("num", 1);
                intent.putExtra("isSearch", true);
                intent.putExtra("rxBusCode", 79);
                startActivity(intent);

            } else {
                PermissionUtils.requestPermissions(this, 80, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }else if(view.getId() ==  R.id.title_more_iv){//更多
            // userHead stays null until the header request succeeds, so actions that need merchant
            // data are ignored until then.
            if (userHead == null) {
                return;
            }
            showComplainMenu();
        }else if(view.getId() ==  R.id.attention_tv){
            if (userHead == null) {
                return;
            }
            // The same request toggles the follow state; the reply arrives under attentionTag in
            // onSuccess, which updates the button and flips isAttention.
            attentionRequest.fetch(userId);
        }else if(view.getId() ==  R.id.fenlei_tv){
            // Code 158 matches the refreshSelectList subscriber that receives the chosen category;
            // the current fenLeiId is passed along with the merchant id.
            FenLeiDialog fenLeiDialog = new FenLeiDialog(this, 158, userId, fenLeiId);
            fenLeiDialog.show();
        }else if(view.getId() ==  R.id.clear_fenlei_iv){
            // Emptying fenLeiId before onRefresh switches the list back to all of the merchant's
            // posts, starting at page 1.
            fenLeiLayout.setVisibility(View.GONE);
            fenLeiId = "";
            onRefresh(refreshLayout);
        }else if(view.getId() ==  R.id.contact_tv){
            if (userHead == null) {
                return;
            }
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // A 5 ms pulse serves as tap feedback.
            vibrator.vibrate((long) 5);

            // Contact depends on the build channel: on the first channel compared, members
            // (is_member 1) get chat only if their id equals the stored SPECIAL_ID_NUM and
            // otherwise get the WeChat id copied, while non-members go to the VIP screen; on the
            // second, chat opens when the app version equals the stored VERSION_SERVICE; every
            // other channel copies the WeChat id.
            if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {//OPPO
                if (AMTApplication.getUserInfo().getIs_member() == 1) {//vip会员
                    if (TextUtils.equals(AMTApplication.getUserInfo().getUserId(), (String) PreferenceUtils.getValue("SPECIAL_ID_NUM", ""))) {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("name", userHead.getNickname());
                        intent.putExtra("userId", userHead.getUser_id());
                        startActivity(intent);
                    } else {
                        ClipboardUtil.copyText(this, userHead.getWx());
                        // The merchant's user id is posted on code 295 right after the WeChat id
                        // is copied, for any subscriber that tracks contact actions.
                        RxBus.getDefault().post(295, userHead.getUser_id());
                        WxCopySuccessDialog wxCopySuccessDialog = new WxCopySuccessDialog(this, "商家微信号已复制成功", "立即前往微信添加");
                        wxCopySuccessDialog.show();
                    }
                } else {//非VIP，跳到开通VIP
                    ActivityUtils.startActivity(this, VipCenterActivity.class, false);
                }
            } else if (TextUtils.equals(ChannelUtil.getChannel(), "vivo")) {//vivo
                if (TextUtils.equals(ScreenUtils.getVersionName(this), (String) PreferenceUtils.getValue("VERSION_SERVICE", ""))) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("name", userHead.getNickname());
                    intent.putExtra("userId", userHead.getUser_id());
                    startActivity(intent);
                } else {
                    ClipboardUtil.copyText(this, userHead.getWx());
                    RxBus.getDefault().post(295, userHead.getUser_id());
                    WxCopySuccessDialog wxCopySuccessDialog = new WxCopySuccessDialog(this, "商家微信号已复制成功", "立即前往微信添加");
                    wxCopySuccessDialog.show();
                }
            } else {
                ClipboardUtil.copyText(this, userHead.getWx());
                RxBus.getDefault().post(295, userHead.getUser_id());
                WxCopySuccessDialog wxCopySuccessDialog = new WxCopySuccessDialog(this, "商家微信号已复制成功", "立即前往微信添加");
                wxCopySuccessDialog.show();
            }
        }else if(view.getId() ==  R.id.share_tv){
            if (userHead == null) {
                return;
            }
            if (!AppUtils.isWeChatInstalled(this)) {//判断微信是否安装
                ToastUtils.show(getResources().getString(R.string.install_wx_hint));
                return;
            }
            // Captures the window's current content from the decor view's drawing cache and scales
            // it to the window size; the result goes out as the share thumbnail with the
            // merchant's name, intro and user id.
            int width = getWindow().getDecorView().getRootView().getWidth();
            int height = getWindow().getDecorView().getRootView().getHeight();
            Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            View decorview = getWindow().getDecorView().getRootView();
            decorview.setDrawingCacheEnabled(true);
            decorview.buildDrawingCache();
            Bitmap bmp = decorview.getDrawingCache();
            Bitmap buglescreen = Bitmap.createScaledBitmap(bmp, width, height, true);
            ShareInfoBean shareInfoBean = new ShareInfoBean();
            shareInfoBean.share_img = userHead.getHead_img();
            shareInfoBean.share_intr = userHead.getContent();
            shareInfoBean.share_title = userHead.getNickname();
            shareInfoBean.share_url = "http://www.baidu.com";
            shareInfoBean.share_bitmap = buglescreen;
            shareInfoBean.userId = userHead.getUser_id();
            shareToWeChat(shareInfoBean);
        }else if(view.getId() ==  R.id.surpport_tv){
              RightsDialog rightsDialog = new RightsDialog(this, 1);
                rightsDialog.show();
        }else if(view.getId() ==  R.id.quanyi_2_tv){
            if (userHead == null) {
                return;
            }
                // The badge text selects the rights dialog type: containing one phrase gives 2,
                // two exact texts give 4 and 3, and any other text opens nothing; onSuccess uses
                // the same three cases to pick the badge image.
                if(userHead.getContent().contains("天无理由")){
                    RightsDialog rightsDialog = new RightsDialog(this, 2);
                    rightsDialog.show();
                }else if("支持换码".equals(userHead.getContent())){
                    RightsDialog rightsDialog = new RightsDialog(this, 4);
                    rightsDialog.show();
                }else if("支持换款".equals(userHead.getContent())) {
                    RightsDialog rightsDialog = new RightsDialog(this, 3);
                    rightsDialog.show();
                }
        }else if(view.getId() ==  R.id.auth_tv){
            if (userHead == null) {
                return;
            }
            AuthDialog authDialog = new AuthDialog(this, userHead, null);
            authDialog.show();
        }else if(view.getId() ==  R.id.id_expand_imageview){
            toggleSignExpand();
        }else if(view.getId() ==  R.id.name_tv){//备注
            if (userHead == null) {
                return;
            }
            new RemarkDialog(this, userId, userHead.getRemark_name()).show();
        }else if(view.getId() ==  R.id.tab1_tv){//上新
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            bundle.putString("userId", userId);
            UserTrendListFragment fragment = new UserTrendListFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.user_trend_fl, fragment).addToBackStack(null).commit();
        }else if(view.getId() ==  R.id.download_tv){//下载图片
            currentTrend = (Trend) t;
            // dynamic_img holds image URLs joined by '|', so "a.jpg|b.jpg" yields two entries; the
            // storage answer comes back as code 43 to write_neicun_permission, which starts the
            // download.
            imageUrls = Arrays.asList(currentTrend.getDynamic_img().split("\\|"));
            PermissionUtils.requestPermissions(this, 43, "android.permission.WRITE_EXTERNAL_STORAGE");
        }


    }

    //权限提示弹窗
    public void showPermissionDialog(int code, String content, String canelStr, String sureStr, Object t, boolean isSetting, int txmgersource) {
        // A dialog is only built when none is showing; the code and result passed pair with
        // subscribers such as cameraFaile (code 82), which open app settings when they receive
        // "2".
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = new BaseDialog(this, code, content, canelStr, sureStr, isSetting);
            permissionDialog.setResult(t);
            permissionDialog.setTitleVisibility(txmgersource);
            permissionDialog.show();
        }
    }

    //相机权限被拒绝
    @RxSubscribe(code = 82, observeOnThread = EventThread.MAIN)
    public void cameraFaile(String type) {
        if (TextUtils.equals("2", type)) {
            ActivityUtils.openAppSettings(this);
        }
    }

    /**
     * Answer to the camera request made with code 83 in ime_permission; "1" is handled as granted,
     * and any other value offers settings through code 82.
     */
    @RxSubscribe(code = 83, observeOnThread = EventThread.MAIN)
    public void camera_permission(String type) {
        if ("1".equals(type)) {
            hasCameraPermission = true;
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("num", 1);
            intent.putExtra("isSearch", true);
            intent.putExtra("rxBusCode", 79);
            startActivity(intent);
        } else {
            showPermissionDialog(82, "相机权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, 8);
        }
    }
    /**
     * Every entry of the complaint menu opened with code 159 leads here, and index is not read;
     * userHead is set because that menu only opens after the header loaded.
     */
    @RxSubscribe(code = 159, observeOnThread = EventThread.MAIN)
    public void complain(int index) {
        Intent intent2 = new Intent(this, UserReportActivity.class);
        intent2.putExtra("userId", userId);
        intent2.putExtra("head", userHead.getHead_img());
        intent2.putExtra("name", TextUtils.isEmpty(userHead.getRemark_name()) ? userHead.getNickname() : userHead.getRemark_name());
        startActivity(intent2);
    }
    /**
     * Always reloads page 1 of the active mode; also called when the category is cleared and on
     * code 30.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (TextUtils.isEmpty(fenLeiId)) {
            loadUserTrends(false, false);
        } else {
            loadFenLeiTrends(false, false);
        }
    }

    /**
     * Only stops the pull-to-refresh animation; the warning text is not shown.
     */
    @Override
    public void hideLoading(String warnMsg) {
        refreshLayout.finishRefresh();
    }

    /**
     * Answer to the storage request with code 80: "1" goes on to the camera request with code 83,
     * and anything else offers settings through code 81.
     */
    @RxSubscribe(code = 80, observeOnThread = EventThread.MAIN)
    public void ime_permission(String type) {
        if ("1".equals(type)) {
            PermissionUtils.requestPermissions(this, 83, "android.permission.CAMERA");
        } else {
            showPermissionDialog(81, "读写手机内部存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, 8);
        }
    }
    /**
     * Receives code 42, the code of the storage-denied dialog shown from write_neicun_permission,
     * and opens settings when it gets "2".
     */
    @RxSubscribe(code = 42, observeOnThread = EventThread.MAIN)
    public void locationFaile1(String message) {
        if (TextUtils.equals("2", message)) {
            ActivityUtils.openAppSettings(this);
        }
    }
    @Override
    public void onFailure(String tag, String code, String msg) {
        // Results can arrive after the screen began closing; returning early keeps them from
        // touching its views.
        if (isFinishing()) return;
        if (TextUtils.equals(tag, userTrendTag)) {
            // A failed first page shows the empty view. A failed load-more keeps the list on
            // screen, steps the page back and shows a toast.
            if (!loadingMoreUser) {
                showEmptyView(tag);
                refreshLayout.finishRefresh(false);
            } else {
                refreshLayout.finishLoadMore(false);
                // For example, if the request for page 3 fails, userPage goes back to 2, so the
                // next load-more asks for page 3 again.
                userPage--;
                showToast(msg);
            }
        } else if (TextUtils.equals(tag, fenLeiTrendTag)) {
            if (!loadingMoreFenLei) {
                showEmptyView(tag);
                refreshLayout.finishRefresh(false);
            } else {
                refreshLayout.finishLoadMore(false);
                fenLeiPage--;
                showToast(msg);
            }
        } else if (TextUtils.equals(tag, userHeadTag)) {
            // Without the header none of the merchant actions work, so a header failure leaves the
            // page after the toast.
            ToastUtils.show("网络异常,请检查网络连接");
            if (fromSplash) {
                exitOrRelogin();
            } else {
                finish();
            }
        } else if (TextUtils.equals(tag, loginTag)) {
            // A failed re-login clears the in-memory user and the stored login id and flag, then
            // opens the login screen.
            AMTApplication.setUserInfo(null);
            PreferenceUtils.putValue("KEY_LOGIN_USERID", "0");
            ActivityUtils.startActivity(this, LoginActivity.class, true);
            PreferenceUtils.putValue("KEY_IS_LOGIN", false);
        } else {
            showToast(msg);
        }
    }

    @Override
    public void showLoading(String errorMsg) {
    }

    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    /**
     * Keeps a copy of the returning screen's extras so the "index" value is still there when the
     * shared-element callback runs; this needs data and its extras to be non-null.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        reenterState = new Bundle(data.getExtras());
    }

    @Override
    protected int getTitleBarType() {
        return 0;
    }
    /**
     * A pushed fragment such as the new-posts list is closed first; only with an empty back stack
     * does back leave the page.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().popBackStackImmediate()) return;
        if(fromSplash){
            exitOrRelogin();
        }else{
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed activity.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Code 172 opens the merchant's page inside the WeChat mini program, passing the user id as a
     * query parameter; nothing happens before the header is loaded or when WeChat is not
     * installed.
     */
    @RxSubscribe(code = 172, observeOnThread = EventThread.MAIN)
    public void oppenWxApp(String message) {
        if (userHead == null) {
            return;
        }
        if (!AppUtils.isWeChatInstalled(this)) {//判断微信是否安装
            ToastUtils.show(getResources().getString(R.string.install_wx_hint));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        req.path = "pages/sub/business/index?userId="+userHead.getUser_id();
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    @Override
    public void onSuccess(String tag, Object object) {
        if (isFinishing()) return;
        if (TextUtils.equals(tag, userTrendTag)) {
            List<Trend> list = (List<Trend>) object;
            // An empty first page shows the empty view and returns; an empty load-more page only
            // lowers userPage and continues with an empty list.
            if (list == null || list.isEmpty()) {
                if (!loadingMoreUser) {
                    showEmptyView(tag);
                    return;
                } else {
                    userPage--;
                }
            }
            if(!loadingMoreUser){
                refreshLayout.finishRefresh(true);
            }else{
                refreshLayout.finishLoadMore(true);
            }

            //不在第一页，也就是在上拉加载更多 判断是否是全部加载完毕
            noMoreData = list != null && list.size() < 10 && loadingMoreUser;
            // Load-more without fullPage appends; every other case makes trendList the returned
            // list object itself rather than a copy.
            if (loadingMoreUser && !appendUser) {//上拉加载更多
                trendList.addAll(list);
            } else {
                trendList = list;
            }
            //开始做点击图片的共享元素操作
            ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (reenterState != null && clickedView != null) {//有点击的图片
                        int index = reenterState.getInt("index", 0);//返回的索引
                        sharedElements.clear();
                        names.clear();
                        if (clickedView.getParent() != null && clickedView.getParent().getParent() != null) {//如果recycleview还可见
                            sharedElements.put(trendList.get(clickPosition).getDynamic_img().split("\\|")[index], clickedView);
                            reenterState = null;
                        }
                    }
                }
            });
            if (userPage == 1) {
                list.size();
            }
            // In merchant mode only the load-more flag is passed on; the other three adapter flags
            // stay false.
            showTrends(trendList, loadingMoreUser, false, false, false);
        }

        else if (TextUtils.equals(tag, fenLeiTrendTag)) {
            List<Trend> list = (List<Trend>) object;
            if (list == null || list.isEmpty()) {
                if (!loadingMoreFenLei) {
                    showEmptyView(tag);
                    return;
                } else {
                    fenLeiPage--;
                }
            }
            // In category mode only a load-more is finished here; a first-page result does not
            // call finishRefresh.
            if (loadingMoreFenLei) {
                refreshLayout.finishLoadMore(true);
            }
            //不在第一页，也就是在上拉加载更多 判断是否是全部加载完毕
            noMoreData = list != null && list.size() < 10 && loadingMoreFenLei;
            if (loadingMoreFenLei && !appendFenLei) {//上拉加载更多
                trendList.addAll(list);
            } else {
                trendList = list;
            }
            //开始做点击图片的共享元素操作
            ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (reenterState != null && clickedView != null) {//有点击的图片
                        int index = reenterState.getInt("index", 0);//返回的索引
                        sharedElements.clear();
                        names.clear();
                        if (clickedView.getParent() != null && clickedView.getParent().getParent() != null) {//如果recycleview还可见
                            sharedElements.put(trendList.get(clickPosition).getDynamic_img().split("\\|")[index], clickedView);
                            reenterState = null;
                        }
                    }
                }
            });
            // Load-more is enabled after page 1, or on page 1 when it came back full: page 1 with
            // 6 items gives false, with 10 gives true.
            boolean loadMoreEnabled = fenLeiPage != 1 || list.size() >= 10;
            showTrends(trendList, loadingMoreFenLei, false, loadMoreEnabled, !noMoreData);
        } else if(TextUtils.equals(tag,userHeadTag)){
            userHead = (UserHead) object;
            titleText.setText(userHead.getNickname());
            ImageLoader.getInstance().loadImage(vipIcon, userHead.getImg_url(), 0);
            // The rights row hides only when there is no badge text, the guarantee status is "0"
            // or empty, and pass_status is not 2; any one badge keeps it visible.
            if(TextUtils.isEmpty(userHead.getContent()) && (TextUtils.equals(userHead.getGuarantee_status(),"0") || TextUtils.isEmpty(userHead.getGuarantee_status())) && userHead.getPass_status() != 2){
                rightsLayout.setVisibility(View.GONE);
            }else{
                rightsLayout.setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(userHead.getContent())){
                rightsImage.setVisibility(View.GONE);
            }else{
                rightsImage.setVisibility(View.VISIBLE);
                // Badge image URLs are read from preferences under a key chosen by the badge text,
                // using the same three cases as the rights dialog.
                if (userHead.getContent().contains("天无理由")) {
                    ImageLoader.getInstance().loadImage(rightsImage, PreferenceUtils.getValue("KEY_SEVEN_IMG", ""), 0);
                } else {
                    if ("支持换码".equals(userHead.getContent())) {
                        ImageLoader.getInstance().loadImage(rightsImage, PreferenceUtils.getValue("KEY_HUANMA_IMG", ""), 0);
                    } else {
                        if ("支持换款".equals(userHead.getContent())) {
                            ImageLoader.getInstance().loadImage(rightsImage, PreferenceUtils.getValue("KEY_HUANKUAN_IMG", ""), 0);
                        }
                    }
                }

            }
            // pass_status 2 shows the verification badge, and the same value keeps the rights row
            // visible above.
            if (userHead.getPass_status() == 2) {
                ImageLoader.getInstance().loadImage(authImage, (String) PreferenceUtils.getValue("KEY_AUTH_IMG", ""), 0);
                authImage.setVisibility(View.VISIBLE);
            } else {
                authImage.setVisibility(View.GONE);
            }

            // Only guarantee status "1" shows the guarantee badge.
            if (TextUtils.equals(userHead.getGuarantee_status(), "1")) {
                ImageLoader.getInstance().loadImage(guaranteeImage, (String) PreferenceUtils.getValue("KEY_DANBAO_IMG", ""), 0);
                guaranteeImage.setVisibility(View.VISIBLE);
            } else {
                guaranteeImage.setVisibility(View.GONE);
            }
            if (userHead.getIs_attention() == 0) {//未关注
                isAttention = false;
            } else {
                isAttention = true;
            }
            if (isAttention) {
                attentionText.setText("已关注");
                attentionText.setTextColor(getResources().getColor(R.color.color_666666));
                ViewBackgroundUtils.setRoundBackground(attentionText, 0, 0, 5, R.color.color_f7f7f7);
            } else {
                attentionText.setText("关注");
                attentionText.setTextColor(getResources().getColor(R.color.color_ffffff));
                ViewBackgroundUtils.setRoundBackground(attentionText, 0, 0,  5, R.color.color_d89f79);

            }
            ImageLoader.getInstance().loadImage(headImage, userHead.getHead_img(), 0);
            // A remark name set by the viewer takes priority over the merchant's own nickname.
            if (TextUtils.isEmpty(userHead.getRemark_name())) {
                nameText.setText(userHead.getNickname());
            } else {
                nameText.setText(userHead.getRemark_name());
            }

            idText.setText("手表货源"+":" + userHead.getUser_id());
            // The sign line is hidden on the first channel, and on the second when the app version
            // equals the stored VERSION_SERVICE; otherwise it shows when the sign is non-empty
            // after trimming.
            if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
                signLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(ChannelUtil.getChannel(), "vivo")) {
                if (TextUtils.equals(ScreenUtils.getVersionName(this), (String) PreferenceUtils.getValue("VERSION_SERVICE", ""))) {
                    signLayout.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(userHead.getSign().trim())) {
                        signLayout.setVisibility(View.GONE);
                    } else {
                        signLayout.setVisibility(View.VISIBLE);
                        signText.setText(userHead.getSign().trim());
                        signText.setSingleLine(true);
                        signText.setEllipsize(TextUtils.TruncateAt.END);
                    }

                    // The listener is never removed, so it reruns on each layout pass; it measures
                    // the full trimmed sign with the view's own paint and shows the expand arrow
                    // only when that width exceeds the view width, that is when the single line is
                    // cut off.
                    signText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            TextPaint textPaint = signText.getPaint();
                            textPaint.setTextSize(signText.getTextSize());
                            int i = (int) textPaint.measureText(userHead.getSign().trim());
                            signText.setText(userHead.getSign().trim());
                            if (i > signText.getWidth()) {
                                expandImage.setVisibility(View.VISIBLE);
                            } else {
                                expandImage.setVisibility(View.GONE);
                            }
                            if (signExpanded) {
                                expandImage.setImageResource(R.mipmap.content_up);
                            } else {
                                expandImage.setImageResource(R.mipmap.content_down);

                            }
                        }
                    });
                }
            } else {
                if (TextUtils.isEmpty(userHead.getSign().trim())) {
                    signLayout.setVisibility(View.GONE);
                } else {
                    signLayout.setVisibility(View.VISIBLE);
                    signText.setText(userHead.getSign().trim());
                    signText.setSingleLine(true);
                    signText.setEllipsize(TextUtils.TruncateAt.END);
                }

                // Same measuring listener as above: the arrow shows only if the text is wider than
                // the view, and its icon follows signExpanded.
                signText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        TextPaint textPaint = signText.getPaint();
                        textPaint.setTextSize(signText.getTextSize());
                        int i = (int) textPaint.measureText(userHead.getSign().trim());
                        signText.setText(userHead.getSign().trim());
                        if (i > signText.getWidth()) {
                            expandImage.setVisibility(View.VISIBLE);
                        } else {
                            expandImage.setVisibility(View.GONE);
                        }
                        if (signExpanded) {
                            expandImage.setImageResource(R.mipmap.content_up);
                        } else {
                            expandImage.setImageResource(R.mipmap.content_down);
                        }
                    }
                });
            }

            // Counts below 1000 show as is; larger ones show whole thousands with K, found by
            // integer division, so 2500 shows "2K" and 999 shows "999".
            if (userHead.getStart_new_dynamic_num() < 1000) {
                newCountText.setText(userHead.getStart_new_dynamic_num()+"");

            } else {
                newCountText.setText((userHead.getStart_new_dynamic_num() / 1000) + "K");

            }
            if (userHead.getStart_browse_num() < 1000) {
                browseCountText.setText(userHead.getStart_browse_num()+"");

            } else {
                browseCountText.setText((userHead.getStart_browse_num() / 1000) + "K");

            }
            if (userHead.getStart_total_attention_num() < 1000) {
                attentionCountText.setText(userHead.getStart_total_attention_num()+"");

            } else {
                attentionCountText.setText((userHead.getStart_total_attention_num() / 1000) + "K");

            }
        }else if (TextUtils.equals(tag, attentionTag)) {
            // The toast and button follow the state before the toggle, and isAttention flips
            // afterwards; code 15 tells other screens the follow state changed.
            if(isAttention){
                ToastUtils.show("取消关注成功");
                attentionText.setText("关注");
                attentionText.setTextColor(getResources().getColor(R.color.color_ffffff));
                ViewBackgroundUtils.setRoundBackground(attentionText, 0, 0,  5, R.color.color_d89f79);
            }else{
                ToastUtils.show("关注成功");
                attentionText.setText("已关注");
                attentionText.setTextColor(getResources().getColor(R.color.color_666666));
                ViewBackgroundUtils.setRoundBackground(attentionText, 0, 0,  5, R.color.color_f7f7f7);
            }
            isAttention = !isAttention;
            RxBus.getDefault().post(15, "");
        } else if (TextUtils.equals(dynamicFavoritesTag, tag)) {
            ToastUtils.show("取消收藏成功");
            // Code 30 is also subscribed to here by refreshList, so the list reloads after the
            // change.
            RxBus.getDefault().post(30, "");
        }else if (TextUtils.equals(loginTag, tag)) {
            // A silent re-login stores the token, user, database row, VIP and login flags, posts
            // code 14, then opens the main screen.
            UserInfo userInfo = (UserInfo) object;
            PreferenceUtils.putValue("KEY_TOKEN",userInfo.getToken());
            AMTApplication.setUserInfo(userInfo);
            //存入数据库
            UserInfoDao.getInstance().insert(userInfo);
            //登录成功
            PreferenceUtils.putValue("KEY_IS_VIP",userInfo.getIs_vip());
            PreferenceUtils.putValue("KEY_IS_LOGIN", true);
            PreferenceUtils.putValue("KEY_LOGIN_USERID", userInfo.getUserId());
            RxBus.getDefault().post(14, "");
            ActivityUtils.startActivity(this, MainActivity.class, true);
            ToastUtils.show("登录成功");

        }
    }

    //照片选择回调
    @RxSubscribe(code = 79, observeOnThread = EventThread.MAIN)
    public void photoSelect(final ArrayList<Image> images) {
        // Only the first picked image is used, since the picker was opened with num 1.
        showLoading(R.string.search_img_loading_hint, false);
        final ArrayList<TImage> tImages = TUtils.getTImagesWithImages(images, TImage.FromType.OTHER);
        //压缩图片
        int outH = ScreenUtils.getScreenWidth();
        int outW = ScreenUtils.getScreenHeight();
        // setMaxSize is in bytes, 200 * 1024 = 204800, and enableReserveRaw(true) keeps the
        // original file.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(200 * 1024)
                .setMaxPixel(outH < outW ? outW : outH)
                .enableReserveRaw(true)
                .create();
        CompressImageImpl.of(this, config, tImages, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                // Reads the list built above rather than the callback argument; when no compressed
                // path is set, the original path is used for the search.
                if (TextUtils.isEmpty(tImages.get(0).getCompressPath())) {
                    searchImagePath = tImages.get(0).getOriginalPath();
                } else {
                    searchImagePath = tImages.get(0).getCompressPath();
                }
                Intent intent = new Intent(UserDetailActivity.this, SearchImgActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("isShop", true);
                intent.putExtra("imgPath", searchImagePath);
                startActivity(intent);
                hideLoading();
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                hideLoading();
                ToastUtils.show("图片有误，请重新选择");
            }
        }).compress();
    }
    @RxSubscribe(code = 30, observeOnThread = EventThread.MAIN)
    public void refreshList(String message) {
        // Code 30 reloads page 1 of the active mode.
        onRefresh(refreshLayout);
    }
    @RxSubscribe(code = 50, observeOnThread = EventThread.MAIN)
    public void refreshRemark(String remarkName) {
        // Code 50 carries the new remark name and only replaces the text on the name line.
        nameText.setText(remarkName);
    }
    //分类选择回调用
    @RxSubscribe(code = 158, observeOnThread = EventThread.MAIN)
    public void refreshSelectList(FenLei fenLei) {
        // A new empty list is set before the category is applied, so results from the previous
        // mode are not appended to.
        trendList = new ArrayList<>();
        fenLeiId = fenLei.getId();
        fenLeiName = fenLei.getClass_name();
        fenLeiLayout.setVisibility(View.VISIBLE);
        fenLeiNameText.setText(fenLeiName);
        // The new category always starts at page 1 because both flags are false.
        loadFenLeiTrends(false, false);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        fromSplash = intent.getBooleanExtra("isSplash",false);
        userHeadRequest = new GetMerchantHome(userHeadTag, this);
        attentionRequest = new UserAttentionRequest(attentionTag, this);
        userHeadRequest.submit(userId);

        userTrendRequest = new UserTrendListRequest(userTrendTag, this);
        fenLeiTrendRequest = new DynamicClassListLoader(fenLeiTrendTag, this);
        refreshLayout.setRefreshHeader(new TitledRefreshHeader(this));
        com.scwang.smart.refresh.layout.api.RefreshHeader header = refreshLayout.getRefreshHeader();
        if (header instanceof TitledRefreshHeader) {
            ((TitledRefreshHeader) header).setTitle("SBHY");
        }
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(this);
        // Load-more asks for the next page of whichever mode is active, chosen by fenLeiId at the
        // time of the pull.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (TextUtils.isEmpty(fenLeiId)) {
                    loadUserTrends(true, false);
                } else {
                    loadFenLeiTrends(true, false);
                }
            }
        });
        adapter = new TrendAdapter4(this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        loadUserTrends(false, false);
    }

    //加载用户动态
    private void loadUserTrends(boolean canAppend, boolean fullPage) {
        loadingMoreUser = canAppend;
        appendUser = fullPage;
        if (loadingMoreUser) {
            userPage++;
        } else {
            if (!appendUser) {//用户手动下拉刷新
                userPage = 1;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", userPage + "");
        // The limit of 10 matches the fewer-than-10 check that decides noMoreData.
        params.put("limit", "10");
        params.put("user_id", userId);
        // The channel name is added for two of the channels; other builds send no channel.
        if (TextUtils.equals(ChannelUtil.getChannel(), "huawei") || TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            params.put("channal_name", ChannelUtil.getChannel());
        }
        userTrendRequest.loadUserTrendList(params);
    }
    //加载分类动态
    private void loadFenLeiTrends(boolean append, boolean fullPage) {
        loadingMoreFenLei = append;
        appendFenLei = fullPage;
        if (loadingMoreFenLei) {
            fenLeiPage++;
        } else {
            if (!appendFenLei) {//用户手动下拉刷新
                fenLeiPage = 1;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", fenLeiPage + "");
        params.put("limit", "10");
        params.put("dynamic_class_label_id", fenLeiId);
        if (TextUtils.equals(ChannelUtil.getChannel(), "huawei") || TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            params.put("channal_name", ChannelUtil.getChannel());
        }
        fenLeiTrendRequest.loadDynamicClassList(params);
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick( moreImage, this);
        ViewClickUtils.setOnClick( backImage, this);
        ViewClickUtils.setOnClick(attentionText, this);
        ViewClickUtils.setOnClick( fenLeiText, this);
        ViewClickUtils.setOnClick( contactText, this);
        ViewClickUtils.setOnClick(rightsImage, this);
        ViewClickUtils.setOnClick(guaranteeImage, this);
        ViewClickUtils.setOnClick( clearFenLeiImage, this);
        ViewClickUtils.setOnClick(authImage, this);
        ViewClickUtils.setOnClick(expandImage, this);
        ViewClickUtils.setOnClick(findViewById(R.id.search_ll), this);
        ViewClickUtils.setOnClick(findViewById(R.id.search_pic_iv), this);
        ViewClickUtils.setOnClick(findViewById(R.id.search_pic_hint_iv), this);
        ViewClickUtils.setOnClick(findViewById(R.id.share_tv), this);
        ViewClickUtils.setOnClick(nameText, this);
        ViewClickUtils.setOnClick(newCountText, this);
        // Returning true consumes the long click. The remark name, when set, is copied
        // instead of the nickname.
        nameText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (userHead == null) {
                    return false;
                }
                if (TextUtils.isEmpty(userHead.getRemark_name())) {
                    ActivityUtils.copyText(UserDetailActivity.this, userHead.getNickname(), "商家名称复制成功", view);

                } else {
                    ActivityUtils.copyText(UserDetailActivity.this, userHead.getRemark_name(), "商家名称复制成功", view);

                }
                return true;
            }
        });
        // Copies the merchant id with its own toast; nothing is copied before the header loads.
        idText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (userHead == null) {
                    return false;
                }

                ActivityUtils.copyText(UserDetailActivity.this, userHead.getUser_id(), "商家ID复制成功", view);

                return false;
            }
        });

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initStatusBar(true, true, findViewById(R.id.vStatusBar));
        RxBus.getDefault().register(this);
        refreshLayout = findViewById(R.id.myswiperefresh);
        recyclerView = findViewById(R.id.user_trend_rv);
        emptyScrollView = findViewById(R.id.nestedscrollview_empty);
        emptyView = findViewById(R.id.public_empty_view);
        // Several image views use ids ending in _tv, and onItemClick compares against these same
        // ids.
        authImage = findViewById(R.id.auth_tv);
        attentionText = findViewById(R.id.attention_tv);
        headImage = findViewById(R.id.head_iv);
        nameText = findViewById(R.id.name_tv);
        idText = findViewById(R.id.id_tv);
        newCountText = findViewById(R.id.tab1_tv);//上新
        browseCountText = findViewById(R.id.tab2_tv);//浏览
        attentionCountText = findViewById(R.id.tab3_tv);//关注
        fenLeiText = findViewById(R.id.fenlei_tv);
        clearFenLeiImage = findViewById(R.id.clear_fenlei_iv);
        fenLeiNameText = findViewById(R.id.fenlei_name_tv);
        fenLeiLayout = findViewById(R.id.fenlei_rl);
        contactText = findViewById(R.id.contact_tv);
        rightsLayout = findViewById(R.id.quanyi_ll);//权益
        moreImage = findViewById(R.id.title_more_iv);//更多
        backImage = findViewById(R.id.title_back_iv);//返回
        titleText = findViewById(R.id.title_tv);//标题
        vipIcon = findViewById(R.id.vip_icon);//vip
        vipLayout = findViewById(R.id.vip_rl);//vip
        guaranteeImage = findViewById(R.id.surpport_tv);
        rightsImage = findViewById(R.id.quanyi_2_tv);
        signLayout = findViewById(R.id.expandable_text);
        signText = findViewById(R.id.id_source_textview);
        expandImage = findViewById(R.id.id_expand_imageview);
        // The follow and contact buttons get a 5 rounded fill, and the category chip a 1-wide
        // outline with radius 4.
        ViewBackgroundUtils.setRoundBackground(attentionText, 0, 0,  5, R.color.color_d89f79);
        ViewBackgroundUtils.setRoundBackground(contactText, 0, 0,  5, R.color.color_d89f79);
        ViewBackgroundUtils.setRoundBackground(fenLeiNameText, 1, R.color.color_f44c4c,  4, 0);



       }

    @RxSubscribe(code = 81, observeOnThread = EventThread.MAIN)
    public void writeFaile(String type) {
        if (TextUtils.equals("2", type)) {
            ActivityUtils.openAppSettings(this);
        }
    }
    @RxSubscribe(code = 43, observeOnThread = EventThread.MAIN)
    public void write_neicun_permission(String type) {
        // Every merchant page on the stack hears code 43; only the one on screen asked.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        if ("1".equals(type)) {
            // Downloads start at index 0, and the post's title is copied to the clipboard after
            // the last image.
            downloadImages(0,currentTrend.getDynamic_title());
        } else {
            showPermissionDialog(42, "存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, 8);
        }
    }
    /**
     * Downloads imageUrls[i] with Glide on an io thread and copies it on a new thread into a dbshy
     * folder under external storage, named by the current milliseconds with .png, then asks the
     * media scanner to index it; each step calls itself with i+1, so three URLs run 0, 1, 2, and
     * only the last shows the success dialog.
     */
    private void   downloadImages(int i,String dynamic_text){
        // The loading indicator is shown once for the whole chain, at the first index.
        if (i == 0) showLoading(R.string.loading_hint,false);
        Observable.create(e -> {
                try {
                    // downloadOnly with SIZE_ORIGINAL keeps the image at full size, and get()
                    // blocks this io thread until the file is in Glide's cache.
                    File file = Glide.with(UserDetailActivity.this).load(imageUrls.get(i)).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    e.onNext(file);
                    e.onComplete();
                }catch (Exception ex){
                    ToastUtils.show("下载失败,请稍后再试");
                    hideLoading();
                    ex.printStackTrace();
                    e.onError(ex);
                }

            }
        ).subscribeOn( Schedulers.io( ) ).
                observeOn( Schedulers.newThread( ) ).subscribe(result -> {
            File file = (File) result;
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, "dbshy");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String name = System.currentTimeMillis() + ".png";
            File targetFile = new File(dir, name);
            copyFile(file, targetFile);
            // The scan broadcast makes the saved file visible to gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile)));
            if (i==imageUrls.size()-1){
                hideLoading();
                // This worker thread has no Looper, so the toast and dialog are shown on the
                // main thread.
                runOnUiThread(() -> {
                    ToastUtils.show("下载成功并复制文字到剪贴板");
                    new DownloadSuccessDialog(UserDetailActivity.this).show();
                    ClipboardUtil.copyText(this,dynamic_text);
                });
            }else{
                downloadImages(i+1,dynamic_text);
            }
        }, throwable -> {
            // A failed image is skipped and the chain moves to the next index; a failure on the
            // last index only hides the loading indicator, without the success dialog.
            if (i==imageUrls.size()-1) {
                hideLoading();
            }else{
                downloadImages(i+1,dynamic_text);
            }
        });
    }



    /**
     * Copies in 1 KiB chunks until read returns 0 or less; any error is rethrown as a
     * RuntimeException, which RxJava hands from the success consumer to the error consumer in
     * downloadImages, so that image is skipped.
     */
    public void copyFile(File sourceFile, File targetFile) {
        FileInputStream inputStream  = null;
        FileOutputStream outputStream  = null;
        try {
            inputStream  = new FileInputStream(sourceFile);
            outputStream  = new FileOutputStream( targetFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    //显示空View
    public void showEmptyView(String tag) {
        // The tag argument is not read; both modes show the same empty text and icon.
        emptyView.setText(R.string.no_trend);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_data, 0, 0);
        emptyScrollView.setVisibility(View.VISIBLE);
        // The click listener turns the empty view into a retry control handled at the top of
        // onItemClick.
        ViewClickUtils.setOnClick(emptyView, this);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Undoes showEmptyView by swapping which container is visible, then passes the list and its
     * four flags to the adapter.
     */
    private void showTrends(List<Trend> dolist, boolean isLoadMore, boolean isLoadLastPage, boolean isRefresh, boolean needGoTrade) {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyScrollView.setVisibility(View.GONE);
        adapter.setTrends(dolist, isLoadMore, isLoadLastPage, isRefresh, needGoTrade);

    }



    /**
     * Loads a badge URL stored under key into rightsImage and fixes it at 22 dp high, kuandu dp
     * wide and an 8 dp left margin; the cast needs a LinearLayout parent.
     */
    private void loadRightsIcon(String key,int kuandu){
        ImageLoader.getInstance().loadImage(rightsImage, (String) PreferenceUtils.getValue(key, ""), 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightsImage.getLayoutParams();
        layoutParams.setMargins(ScreenUtils.dp2px(8), 0, 0, 0);
        layoutParams.height = ScreenUtils.dp2px(22);
        layoutParams.width = ScreenUtils.dp2px(kuandu);
        rightsImage.setLayoutParams(layoutParams);
    }
    private void shareToWeChat(ShareInfoBean shareInfoBean) {
        // The share helper is created on first use and reused for later shares.
        if (imageShareHelper == null) {
            imageShareHelper = ShareHelperFactory.create(this);
        }
        imageShareHelper.shareWebPage(shareInfoBean.share_title, shareInfoBean.share_intr, shareInfoBean.share_url, shareInfoBean.share_bitmap, shareInfoBean.userId);
    }
    private void showComplainMenu() {
        String[] complains = getResources().getStringArray(R.array.complain);
        // Code 159 matches the complain subscriber, which opens the report screen.
        PickerListDialog dialog = new PickerListDialog(this, complains, 4, 159);
        dialog.show();
    }
    /**
     * Parses a yyyy-MM-dd date at local midnight and returns the days from now to it, rounded up:
     * 0.5 days ahead gives 1, and 1.5 days ago gives -1; an unparsable string gives 0.
     */
    public  double daysUntil(String birth){
        double between_days=0;
        // 格式化日期的时候，注意格式前部分字母的大小写
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(birth);
            double days=(date.getTime()-System.currentTimeMillis())/(1000*3600*24.0);
            between_days=Math.ceil(days);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return between_days;



    }
    /**
     * 距离next 还有多少个月
     * @param next
     * @return  距离next 还有多少个月
     */
    public int  monthsUntil(String next){
        int between_days=0;
        // 格式化日期的时候，注意格式前部分字母的大小写
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(next);
            Calendar c_next = Calendar.getInstance();//获得一个日历的实例
            Calendar get = Calendar.getInstance();//当前时间的日历实例

            c_next.setTime(date);//初始日期
            int  year_next=  c_next.get(Calendar.YEAR);
            int year_get= get.get(Calendar.YEAR);

            int  month_next=  c_next.get(Calendar.MONTH);
            int  month_get= get.get(Calendar.MONTH);

            int day_next = c_next.get(Calendar.DAY_OF_MONTH) ;//获取日
            int day_get = get.get(Calendar.DAY_OF_MONTH) ;//获取日

            int year=year_next-year_get;
                // The year difference is lowered when the target falls earlier in its year than
                // today does, so the months added below never overshoot.
                if(month_next<month_get||(month_next==month_get&&day_next<day_get)){
                        year-=1;
            }
          int month=month_next+12-month_get;if(day_next<day_get){month-=1;}
         // The absolute value makes past dates count as positive months too; an unparsable string
         // returns 0.
         return Math.abs(year*12+month%12);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return between_days;
    }
    /**
     * Expanding lifts the single-line limit; collapsing restores one line with an end ellipsis,
     * and the layout listener set in onSuccess keeps the arrow in step afterwards.
     */
    private void toggleSignExpand() {
        signExpanded = !signExpanded;
        if (signExpanded) {
            signText.setSingleLine(false);
            expandImage.setImageResource(R.mipmap.content_up);
        } else {
            signText.setSingleLine(true);
            signText.setEllipsize(TextUtils.TruncateAt.END);
            expandImage.setImageResource(R.mipmap.content_down);
        }
    }
    /**
     * Looks up the saved user by the stored login id; with no row, an empty id or the login flag
     * off, the session is cleared and the login screen opens.
     */
    private void exitOrRelogin(){
        UserInfo userInfo = null;
        if (UserInfoDao.getInstance().findByUserId((String) PreferenceUtils.getValue("KEY_LOGIN_USERID", "0")).size() > 0) {
            userInfo = (UserInfo) UserInfoDao.getInstance().findByUserId((String) PreferenceUtils.getValue("KEY_LOGIN_USERID", "0")).get(0);
        }
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId()) || !(Boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", Boolean.FALSE)) {//没有登录，跳到登录
            AMTApplication.setUserInfo(null);
            PreferenceUtils.putValue("KEY_LOGIN_USERID", "0");
            ActivityUtils.startActivity(this, LoginActivity.class, true);
            PreferenceUtils.putValue("KEY_IS_LOGIN", false);
        } else {//重新登录
            // With a network connection a login request is sent with an empty parameter map, and
            // its result comes back under loginTag in onSuccess or onFailure; without one the
            // session is cleared as in the logged-out case.
            if (NetworkUtil.isNetworkAvailable(this)) {
                loginRequest = new LoginRequest(loginTag, this);
                HashMap<String, String> params = new HashMap<>();
                loginRequest.login(params);
            } else {
                PreferenceUtils.putValue("KEY_LOGIN_USERID", "0");
                AMTApplication.setUserInfo(null);
                ActivityUtils.startActivity(this, LoginActivity.class, true);
                PreferenceUtils.putValue("KEY_IS_LOGIN", false);
            }
        }
    }






}
