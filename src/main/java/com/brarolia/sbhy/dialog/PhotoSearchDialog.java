/*
 * Shows a full-screen dialog of trends matching a photo-search keyword. The trends come from one
 * user's list or from the shop list, chosen by isUserList. Construction registers the object on
 * RxBus and requests the first page. Results come back through onSuccess and onFailure, and
 * pull-to-refresh and load-more both go through loadTrends, which shares page and loadingMore with
 * those callbacks. Item clicks open detail, chat, share or VIP screens. RxBus events drive
 * permission replies, image downloads, a WeChat mini-program launch and refreshes. Call showDialog
 * to display the list and release to unregister from RxBus and close it.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.request.DynamicFavoritesRequest;
import com.brarolia.sbhy.request.ShopTrendListRequest;
import com.brarolia.sbhy.request.UserTrendListRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.ChatActivity;
import com.brarolia.sbhy.ui.activity.OneKeyShareActivity;
import com.brarolia.sbhy.ui.activity.TrendDetailActivity;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.ui.activity.VipCenterActivity;
import com.brarolia.sbhy.ui.widget.PublicSwipeRecyclerView;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.TrendAdapter;
import com.brarolia.sbhy.view.base.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoSearchDialog implements ItemClickListener, ResultCallback, com.scwang.smart.refresh.layout.listener.OnRefreshListener {
        PublicSwipeRecyclerView recyclerView;
        TrendAdapter adapter;
        /**
         * True while the request in flight is a load-more. onSuccess and onFailure read it to
         * decide whether to append or replace, and whether to finish load-more or refresh.
         */
        boolean loadingMore = false;
        /**
         * List backing the adapter: it is replaced on a first-page result and appended to on
         * load-more. The shared-element callback indexes into it with selectedIndex.
         */
        List<Trend> trends;
        /**
         * Tags handed to the request objects. onSuccess and onFailure receive a tag but never
         * branch on it, so the user and shop lists share the same handling.
         */
        String shopTag = "ShopTrendListPresenter";
        String userTag = "UserTrendListPresenter";
        boolean pendingReload = false;
        String favoritesTag = "DynamicFavoritesPresenter";
        UserTrendListRequest userPresenter;
        ShopTrendListRequest shopPresenter;
        DynamicFavoritesRequest favoritesPresenter;
        /**
         * Trend from the last item click. Event 171 (mini-program launch) and event 44
         * (storage-permission download) act on it, so both rely on an earlier click.
         */
        private Trend selectedTrend;
        private View sharedView;
        /**
         * Set by the reenter event (code 5) and cleared by the shared-element callback once it has
         * mapped a view, so each return maps at most once.
         */
        private Bundle sharedBundle;
        private int selectedIndex;
        /**
         * Several paths cast this to Activity: the loading spinner, the VIP screen, the
         * shared-element callback and app settings. A non-Activity context makes those paths throw
         * ClassCastException.
         */
        private Context context;
        private View contentView;
        private Dialog dialog;
        private Dialog secondDialog;
        PublicTitle titleBar;
        private LinearLayout contentLayout;
        private boolean isUserList = false;
        private String userId;
        private String keyword;
        private BaseDialog alertDialog;
        /**
         * downloadImages walks this list by index and treats size()-1 as the last item.
         */
        List<String> imageUrls;
        private Dialog loadingDialog;
        /**
         * Tells the adapter whether to offer another page. It is true only when the latest batch
         * held at least the page size of 10.
         */
        boolean hasMore;

        public PhotoSearchDialog(Context context, boolean isUserList, String userId, String keyword){
            this.context = context;
            this.userId = userId;
            this.isUserList = isUserList;
            this.keyword = keyword;
            initView();
        }
        /**
         * 1-based page number sent as the "page" parameter. It is incremented before a load-more
         * and stepped back when a load-more fails or returns nothing.
         */
        int page = 1;
        /**
         * Registering on RxBus first lets events reach this object at once. The adapter and grid
         * must be attached before loadTrends, because results are delivered into the adapter.
         */
        private void initView() {
            RxBus.getDefault().register(this);
            dialog = new Dialog(context,R.style.dialogTancStyle3);
            contentView = LinearLayout.inflate(context, R.layout.dialog_search, null);
            contentLayout = (LinearLayout) contentView.findViewById(R.id.ll);
            titleBar = contentView.findViewById(R.id.public_title_fl);
            titleBar.setTitleTv("拍图找货");
            recyclerView = contentView.findViewById(R.id.public_swipe_recyclerview);
            adapter = new TrendAdapter(context, this);
            // Two-column grid. This object, which implements the refresh listener, is passed so
            // pull-to-refresh lands in onRefresh.
            recyclerView.setup(new GridLayoutManager(context, 2),this);
            recyclerView.setRecyclerViewAdapter(adapter);
            recyclerView.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                    loadTrends(true,false);
                }
            });
            ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
            // The first page is requested immediately, so results may fill the list before
            // showDialog is called.
            loadTrends(false,false);
        }

        /**
         * Hides the list and shows the no-search message. The empty view's clicks go to
         * onItemClick, where public_empty_view re-runs onRefresh.
         */
        private void showEmpty() {
            this.recyclerView.setRefreshLayoutVisibility(View.INVISIBLE);
            this.recyclerView.setEmptyView(0, this.context.getString(R.string.no_search));
            this.recyclerView.setEmptyViewOnClcik(this);
        }

        /**
         * Saves imageUrls one at a time, from index onward, into an "sbhy" folder on external
         * storage, calling itself with index+1 for the next item. Only the last index closes the
         * loading dialog and copies text to the clipboard. If Glide throws, the error is toasted
         * and loading is dismissed. The error consumer then moves on to the next index.
         */
        private void downloadImages(final int index,final String text) {
            // Runs again for every index. showLoading reuses the dialog while it exists and is
            // showing, so one spinner covers the whole sequence.
            showLoading(R.string.loading_hint,false);
                Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(final ObservableEmitter<File> emitter) {
                        try {
                            //这里传入了原图的url
                            File file = Glide.with(PhotoSearchDialog.this.context).load(imageUrls.get(index)).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            emitter.onNext(file);
                            emitter.onComplete();
                        } catch (Exception e) {
                            ToastUtils.show("下载失败,请稍后再试");
                            PhotoSearchDialog.this.dismissLoading();
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(final File file) {
                                //复制到自己保存的目录
                                File file1 = Environment.getExternalStorageDirectory();
                                File file2 = new File(file1, "sbhy");
                                if (!file2.exists()) {
                                    file2.mkdirs();
                                }
                                // Millisecond timestamp names stop successive downloads from
                                // overwriting each other, unless two saves fall in the same
                                // millisecond.
                                String filePath = System.currentTimeMillis() + ".png";
                                File file3 = new File(file2, filePath);
                                copyFile(file, file3);
                                // The scan broadcast for the new file lets gallery apps list it.
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                        .fromFile(file3)));
                                // This consumer runs on a new thread that has no Looper, so the
                                // toast and dialog are shown on the main thread.
                                if (index==imageUrls.size()-1){
                                    // Example with three URLs: indexes 0 and 1 recurse with
                                    // index+1, and only index 2 reaches this branch to close the
                                    // spinner, show success and copy the text.
                                    dismissLoading();
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        ToastUtils.show("下载成功并复制文字到剪贴板");
                                        new DownloadSuccessDialog(context).show();
                                        ClipboardUtil.copyText(context,text);
                                    });
                                }else{
                                    downloadImages(index+1,text);
                                }
                            }
                        },new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // If the last index fails, only the spinner is closed: no success
                                // toast, dialog or clipboard copy happens for that batch, even
                                // when earlier images saved.
                                if (index==imageUrls.size()-1){
                                    dismissLoading();
                                }else{
                                    downloadImages(index+1,text);
                                }
                            }
                        });
        }
        /**
         * loadMore moves page forward and a plain reload resets it to 1. isFromToAll with loadMore
         * false leaves page as it is, so the same page is fetched again. Example: with page 3,
         * loadMore asks for page 4, and loadTrends(false,false) asks for page 1.
         */
        private void loadTrends(boolean loadMore,boolean isFromToAll) {
            recyclerView.setVisibility(View.VISIBLE);
            loadingMore = loadMore;
            if (loadMore) {
                page++;
            } else if (!isFromToAll) {
                page = 1;
            }
            // Each request object is created once on first use and reused for later pages.
            if(userPresenter==null) {
                userPresenter = new UserTrendListRequest(userTag, this);
            }
            if(shopPresenter==null) {
                shopPresenter = new ShopTrendListRequest(shopTag, this);
            }
            // Both branches send a page size of 10 and keyword as "content". Only the user list
            // adds user_id to filter by that user.
            if(isUserList){
                Map map = new HashMap();
                map.put("page", "" + page);
                map.put("limit", "10");
                map.put("user_id",userId);
                map.put("content",keyword);
                userPresenter.loadUserTrendList(map);
            }else{
                Map  map = new HashMap();
                map.put("page", "" + page);
                map.put("limit", "10");
                map.put("content",keyword);
                shopPresenter.fetch(map);
            }

        }
      public boolean isDialogShowing(){
            if(dialog!=null){
                return dialog.isShowing();
            }
            return false;
      }
      /**
       * Stops Back from closing the list dialog. The loading spinner keeps its own cancel setting.
       */
      public void disableCancel(){
            if(dialog!=null){
                dialog.setCancelable(false);
            }

      }
        /**
         * Reverses showEmpty by hiding the empty view and showing the list again.
         */
        public void showContent() {
            recyclerView.setEmptyViewVisibility(View.INVISIBLE);
            recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        }
        /**
         * Sets the content view before configuring the window, then shows it full screen with a
         * transparent background and navigation bar. Any Throwable is swallowed, so a failed show
         * is silent to the caller.
         */
        public void showDialog() {
            try {
                dialog.setContentView(contentView);
                Window window = dialog.getWindow();
                int totalH = ScreenUtils.getScreenHeight();
                int statusbarH = ScreenUtils.dp2px(60);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.BOTTOM);
                // Assigning flags replaces all existing window flags with FLAG_FULLSCREEN alone,
                // rather than adding it to them.
                window.getAttributes().flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;//设置全屏
                window.setBackgroundDrawableResource(R.color.color_00000000 );//设置 Dialog 背景透明
                 //底部导航栏透明
                    window.setNavigationBarColor(Color.TRANSPARENT);
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                dialog.show();
            }catch (Throwable throwable){}

        }

        /**
         * Keeps one alert at a time. A new BaseDialog is built only when none exists or the last
         * one is closed; otherwise the call is dropped. For example, write_neicun_permission
         * passes code 45 and "2", the same code and value locationFaile1 listens for.
         */
        public void showAlert(int resultCode, String content,String hint,String doHint, Object object,boolean isCanceled, int type){
            if(alertDialog ==null||!alertDialog.isShowing()){
                alertDialog =new BaseDialog(context,resultCode,content,hint,doHint,isCanceled);
                alertDialog.setResult(object);
                alertDialog.setTitleVisibility(type);
                alertDialog.show();
            }
        }

        /**
         * The spinner is created once and reused. resId and isCanceled only take effect on the
         * first call after dismissLoading has nulled the field.
         */
        public void showLoading(int resId, boolean isCanceled) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.createLoadingDialog((Activity) context, resId, isCanceled);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }

        }
        /**
         * Routes by the clicked view's id. In the trend branches, object is taken as the Trend
         * bound to that item.
         */
        @Override
        public void onItemClick(View view, Object object) {
            int id = view.getId();
            if (id == R.id.public_empty_view) {
                onRefresh(recyclerView.getSmartRefreshLayout());
            } else if (id == R.id.public_title_left) {
                release();
            }else if (view.getId() == R.id.head_iv || view.getId() == R.id.name_tv) {
                selectedTrend = (Trend) object;
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("userId", selectedTrend.getUser_id());
                context.startActivity(intent);
            } else if (view.getId() == R.id.trend_rl) {
                selectedTrend = (Trend) object;
                Intent intent = new Intent(context, TrendDetailActivity.class);
                intent.putExtra("trendId", selectedTrend.getId());
                context.startActivity(intent);
            } else if (view.getId() == R.id.contact_tv) {
                selectedTrend = (Trend) object;
                // The contact flow depends on the distribution channel. On oppo, non-members go to
                // the VIP centre. Members whose user id matches the stored SPECIAL_ID_NUM open
                // in-app chat, and other members get the seller's WeChat id copied. On vivo, chat
                // opens only when the app version equals the stored VERSION_SERVICE. Every other
                // channel copies the WeChat id.
                if (TextUtils.equals(ChannelUtil.getChannel(),"oppo")) {
                    if (AMTApplication.getUserInfo().getIs_member()==1){
                        if(TextUtils.equals(AMTApplication.getUserInfo().getUserId(), (String) PreferenceUtils.getValue("SPECIAL_ID_NUM", ""))){
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("name", selectedTrend.getNickname());
                            intent.putExtra("userId", selectedTrend.getUser_id());
                            context.startActivity(intent);
                        }else{
                            // The copy path also posts event 295 with the seller's user id and
                            // shows a confirmation dialog.
                            ClipboardUtil.copyText(context,selectedTrend.getWx());
                            RxBus.getDefault().post(295,selectedTrend.getUser_id());
                            new WxCopySuccessDialog(context,"商家微信号已复制成功","立即前往微信添加").show();
                        }

                    }else{
                        ActivityUtils.startActivity((Activity)context, VipCenterActivity.class,false);
                    }

                }else if (TextUtils.equals(ChannelUtil.getChannel(),"vivo")) {
                    if(TextUtils.equals(ScreenUtils.getVersionName(context),(String) PreferenceUtils.getValue("VERSION_SERVICE", ""))){
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("name", selectedTrend.getNickname());
                        intent.putExtra("userId", selectedTrend.getUser_id());
                        context.startActivity(intent);
                    }else{
                        ClipboardUtil.copyText(context,selectedTrend.getWx());
                        RxBus.getDefault().post(295,selectedTrend.getUser_id());
                        new WxCopySuccessDialog(context,"商家微信号已复制成功","立即前往微信添加").show();
                    }
                }else{
                    ClipboardUtil.copyText(context,selectedTrend.getWx());
                    RxBus.getDefault().post(295,selectedTrend.getUser_id());
                    new WxCopySuccessDialog(context,"商家微信号已复制成功","立即前往微信添加").show();
                }

            } else if (view.getId() == R.id.share_tv) {
                selectedTrend = (Trend) object;
                // The null check only guards sharing; the other trend branches use object
                // directly.
                if (selectedTrend == null) {
                    return;
                }
                Intent intent = new Intent(context, OneKeyShareActivity.class);
                intent.putExtra("trend", selectedTrend);
                context.startActivity(intent);
            }
        }

        /**
         * Also reached from the empty-view click and event 30; it always reloads from page 1.
         */
        @Override
        public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            loadTrends(false,false);
        }

        /**
         * Only stops the pull-to-refresh indicator. The loading spinner is closed separately by
         * dismissLoading.
         */
        @Override
        public void hideLoading(String msg) {
            recyclerView.setRefreshing(false);
        }

        @Override
        public void showLoading(String msg) {
        }

        /**
         * Event 45 with "2" opens this app's system settings page; other values are ignored.
         */
        @RxSubscribe(code = 45, observeOnThread = EventThread.MAIN)
        public void locationFaile1(String message) {
            if (TextUtils.equals("2", message)) {
                ActivityUtils.openAppSettings((Activity) context);

            }
        }
        /**
         * A first-page failure switches to the empty view; a load-more failure steps page back
         * and keeps the list. The toast shows errPos, not msg.
         */
        @Override
        public void onFailure(String tag, String msg, String errPos) {
            // Example: a load-more of page 3 fails, page drops back to 2, and the next load-more
            // asks for page 3 again.
            if (loadingMore) {
                page--;
                recyclerView.getSmartRefreshLayout().finishLoadMore(false);
                ToastUtils.show(errPos);
                return;
            }
            recyclerView.getSmartRefreshLayout().finishRefresh(false);
            showEmpty();
            ToastUtils.show(errPos);
        }

        /**
         * Event 171 opens the selected trend's detail page in the WeChat mini program, passing its
         * id as dynamicId. Nothing happens without a selected trend, and only a toast shows when
         * WeChat is missing.
         */
        @RxSubscribe(code = 171, observeOnThread = EventThread.MAIN)
        public void oppenWxApp(String message) {
            if(selectedTrend==null){
                return;
            }
            if(!AppUtils.isWeChatInstalled(context)){
                ToastUtils.show(context.getResources().getString(R.string.install_wx_hint));
                return;
            }
            IWXAPI  api = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req=new WXLaunchMiniProgram.Req();
            req.userName="YOUR_MINI_PROGRAM_ID";//原始ID
            req.path="pages/sub/detail/index?dynamicId="+selectedTrend.getId();//拉起小程序页面的可带参路径
            req.miniprogramType= WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }

        /**
         * An empty or null first page finishes the refresh, shows the empty view and stops. An
         * empty load-more finishes loading, steps page back and falls through with the list
         * unchanged.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(String tag, Object object) {
            List<Trend> trends = (List<Trend>) object;
            if (trends == null || trends.isEmpty()) {
                if (!loadingMore) {
                    recyclerView.getSmartRefreshLayout().finishRefresh(true);
                    showEmpty();
                    return;
                } else {
                    recyclerView.getSmartRefreshLayout().finishLoadMore(true);
                    page--;
                }
            }
            // Example: a batch of 10 gives true and a batch of 7 gives false. A full page can
            // still be the last one; the next load-more then comes back empty.
            hasMore = trends != null && trends.size() >= 10;
            // Appends on load-more, or replaces otherwise. After a replace, the list returned by
            // the request is the one later batches are added to.
            if (loadingMore && this.trends != null) {
                this.trends.addAll(trends);
            } else {
                this.trends = trends;
            }
            showContent();
            // Registered again on every success. On return from a detail screen, the callback maps
            // a shared-element name to sharedView. The name is the index-th '|'-separated image
            // URL of the trend at selectedIndex. It then clears sharedBundle.
            ActivityCompat.setExitSharedElementCallback((Activity) context, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (sharedBundle == null || sharedView == null) {
                        return;
                    }
                    int index = sharedBundle.getInt("index", 0);
                    sharedElements.clear();
                    names.clear();
                    if(sharedView.getParent() == null||sharedView.getParent().getParent()==null){
                        return;
                    }
                    sharedElements.put(PhotoSearchDialog.this.trends.get(selectedIndex).getDynamic_img().split("\\|")[index], sharedView);
                    sharedBundle = null;
                }
            });
            if(page==1){
                if(trends.size()<10){
                    hasMore=false;
                }
            }
            adapter.setTrends(this.trends, loadingMore, false, true,hasMore);
        }
        /**
         * Event 5 copies the returning screen's extras, including "index", for the shared-element
         * callback to read.
         */
        @RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
        public void reenter(Intent data) {
            sharedBundle = new Bundle(data.getExtras());
        }
        @RxSubscribe(code = 30, observeOnThread = EventThread.MAIN)
        public void refreshTrend(String data) {
            onRefresh(recyclerView.getSmartRefreshLayout());
        }
        /**
         * Nulling the field makes the next showLoading build a fresh dialog with its own message
         * and cancel setting. Any Throwable from dismiss is swallowed.
         */
        public void dismissLoading() {
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                    loadingDialog = null;

                } catch (Throwable throwable) {
                }
            }
        }
      /**
       * Copies in 1 KB chunks. Errors are printed and rethrown unchecked, so callers can tell a
       * partial copy from success.
       */
      public void copyFile(File sourceFile, File newFile) {
            FileInputStream inputStream = null;
            //下面这个newFile是你要创建的文件
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(sourceFile);
                outputStream = new FileOutputStream(newFile);
                byte b[] = new byte[1024];
                int len;
                // Each pass writes exactly the len bytes read, so a short final chunk is not
                // padded to 1024.
                while ((len = inputStream.read(b)) > 0) {
                    outputStream.write(b, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                // Both streams are closed in finally, including after the rethrow in the catch
                // block.
                try {
                    inputStream.close();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Event 44 carries the storage-permission answer. "1" starts downloading imageUrls from
         * index 0, with the selected trend's title as the clipboard text. Any other value shows
         * the alert that offers app settings.
         */
        @RxSubscribe(code = 44, observeOnThread = EventThread.MAIN)
        public void write_neicun_permission(String message) {
            if("1".equals(message)){
                downloadImages(0,selectedTrend.getDynamic_title());
            }else{
                showAlert(45,"存储权限被拒绝,是否去设置",context.getString(R.string.dialog_cancel),context.getString(R.string.admin_setting),"2",true,View.GONE);
            }
        }
        /**
         * Unregistering first stops RxBus events from reaching this object after the dialog is
         * gone. Failures from dismiss are swallowed.
         */
        public void release() {
            RxBus.getDefault().unregister(this);
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Throwable throwable) {
            }

        }

}
