/*
 * Shows the signed-in merchant's profile header, a menu of rows and one native ad slot, and runs
 * the app's share-by-link or share-by-image flow. Every view is bound in initView. Menu clicks
 * arrive in onItemClick, which sends most rows to LoginActivity unless the stored login flag is
 * true. RxBus events, registered in initView and unregistered in onDestroy, refresh the header on
 * login, logout and profile changes and drive sharing through more(). A storage-permission result
 * then leads to saveImageToGallery. setupAds decides per channel whether loadGmNativeAd fills
 * expressContainer, and each failure, dislike or close callback clears and hides that container.
 */
package com.brarolia.sbhy.attention;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.ShareInfoBean;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.request.AppShareSetRequest;
import com.brarolia.sbhy.request.GoodsAndIndexImgRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.ApplyGoodsActivity;
import com.brarolia.sbhy.ui.activity.CollectActivity;
import com.brarolia.sbhy.ui.activity.EditUserInfoTagActivity;
import com.brarolia.sbhy.ui.activity.HelpActivity;
import com.brarolia.sbhy.ui.activity.LoginActivity;
import com.brarolia.sbhy.ui.activity.SeeActivity;
import com.brarolia.sbhy.ui.activity.SettingActivity;
import com.brarolia.sbhy.ui.activity.ShopManagerActivity;
import com.brarolia.sbhy.ui.activity.VipCenterActivity;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ImageShareHelper;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ShareHelperFactory;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.view.base.BaseFragment2;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.ShareAppDialog;
import com.brarolia.sbhy.dialog.ShareAppDialog2;
import com.brarolia.sbhy.dialog.WxCopySuccessDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class MineFragment extends BaseFragment2 implements NativeExpressAD.NativeExpressADListener {
    /**
     * Holds the last view placed by onADLoaded, so that view can be destroyed before a newer one
     * replaces it.
     */
    private NativeExpressADView expressView;
    /**
     * Ad slot. The load callbacks remove its children before adding one, so it holds at most one
     * ad view. It is set GONE whenever a load fails, an ad is disliked or an ad is closed.
     */
    private FrameLayout expressContainer;
    /**
     * Created once in initView. sendWxMessage dereferences it, so a WeChat send before initView
     * would fail.
     */
    private IWXAPI wxApi;
    /**
     * Created on the first click of the apply, kefu or control row, then reused by all three.
     */
    private GoodsAndIndexImgRequest presenter;
    private String presenterTag = "IndexImgPresenter";
    //信息
    RelativeLayout headRow, applyRow, controlRow, kefuRow, collectRow, seeRow, helpRow, settingRow, shareRow, vipRow, hoderRow;
    ImageView headImage;
    TextView nameText, accountText;
    RelativeLayout userHeadLayout;
    /**
     * Created lazily by shareApp on its first call.
     */
    private ImageShareHelper shareManager;
    /**
     * Read when the storage-permission result arrives, not when it is set. With 1,
     * saveImageToGallery ends with a "saved" toast. Any other value shares the bitmap instead.
     * more() writes 2 for action 1 and 1 for action 2 just before it requests the permission.
     */
    int shareAction = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The third argument makes the WeChat SDK check the app signature.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        initStatusBar(true, true, view.findViewById(R.id.vStatusBar));
        // The @RxSubscribe methods below receive events only between this call and the unregister
        // in onDestroy.
        RxBus.getDefault().register(this);
        // The share row reads the server's share settings, which this request stores.
        new AppShareSetRequest("AppShareSetPresenter", this).loadAppShareSet();
        // Every other method uses these fields, so all bindings must happen here before any click,
        // bus event or visibility callback. Only the ad callbacks guard expressContainer against
        // null.
        collectRow = view.findViewById(R.id.collect_rl);
        seeRow = view.findViewById(R.id.see_rl);
        expressContainer = view.findViewById(R.id.express_container);
        headRow = view.findViewById(R.id.head_rl);
        headImage = view.findViewById(R.id.head_iv);
        nameText = view.findViewById(R.id.name_tv);
        accountText = view.findViewById(R.id.account_tv);
        applyRow = view.findViewById(R.id.apply_rl);
        settingRow = view.findViewById(R.id.setting_rl);
        helpRow = view.findViewById(R.id.help_rl);
        vipRow = view.findViewById(R.id.vip_rl);
        kefuRow = view.findViewById(R.id.kefu_rl);
        shareRow = view.findViewById(R.id.share_rl);
        controlRow = view.findViewById(R.id.control_rl);
        hoderRow = view.findViewById(R.id.hoder_rl);
        userHeadLayout = view.findViewById(R.id.user_head_rl);
        // The VIP row shows only for one channel. INVISIBLE keeps the row's space in the layout,
        // and an invisible view is given no touches, so vipRow's click case cannot fire on other
        // channels.
        if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            vipRow.setVisibility(View.VISIBLE);
        } else {
            vipRow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // Each registered view routes its click to onItemClick, which switches on the view id.
        // headRow and hoderRow are bound but not registered, so they have no click case.
        ViewClickUtils.setOnClick(collectRow, this);
        ViewClickUtils.setOnClick(userHeadLayout, this);
        ViewClickUtils.setOnClick(seeRow, this);
        ViewClickUtils.setOnClick(controlRow, this);
        ViewClickUtils.setOnClick(vipRow, this);
        ViewClickUtils.setOnClick(helpRow, this);
        ViewClickUtils.setOnClick(kefuRow, this);
        ViewClickUtils.setOnClick(shareRow, this);
        ViewClickUtils.setOnClick(settingRow, this);
        ViewClickUtils.setOnClick(headImage, this);
        ViewClickUtils.setOnClick(nameText, this);
        ViewClickUtils.setOnClick(accountText, this);
        ViewClickUtils.setOnClick(applyRow, this);
        // Returning true consumes the long press, so Android's normal click handling
        // does not follow on release.
        nameText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ActivityUtils.copyText(getActivity(), AMTApplication.getUserInfo().getNickName(),"商家名称复制成功",view);
                return true;
            }
        });
        accountText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ActivityUtils.copyText(getActivity(),AMTApplication.getUserInfo().getUserId(),"商家ID已复制",view);
                return true;
            }
        });
    }

    /**
     * The login flag comes from preferences and defaults to false, so a missing key counts as
     * signed out. headRow is shown only when the flag is true.
     */
    @Override
    protected void onFirstVisible() {
        visible = true;
        if ((Boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false)) {
            UserInfo userInfo = AMTApplication.getUserInfo();
            // With an empty avatar URL no load is made, and the view keeps whatever it last
            // showed, such as the default set by exitLogin.
            if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
                ImageLoader.getInstance().loadImage(headImage, userInfo.getHeadImg(), R.mipmap.default_head);
            }
            nameText.setText(userInfo.getNickName());
            // The account line is the fixed prefix followed by the user id, the same format
            // loginSuc writes.
            accountText.setText("MZID: " + userInfo.getUserId());
            headRow.setVisibility(View.VISIBLE);
        } else {
            headRow.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onVisible() {
        // Same refresh as onFirstVisible. Both mark the fragment visible, and onInvisible clears
        // the mark.
        visible = true;
        if ((Boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false)) {
            UserInfo userInfo = AMTApplication.getUserInfo();
            if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
                ImageLoader.getInstance().loadImage(headImage, userInfo.getHeadImg(), R.mipmap.default_head);
            }
            nameText.setText(userInfo.getNickName());
            accountText.setText("MZID: " + userInfo.getUserId());
            headRow.setVisibility(View.VISIBLE);
        } else {
            headRow.setVisibility(View.GONE);
        }
    }

    /**
     * Only clears the flag. Ads and header text are left as they are.
     */
    @Override
    protected void onInvisible() {
        visible = false;
    }

    private GMUnifiedNativeAd gmNativeAd;

    /**
     * The only caller is setupAds. It runs the unified native load, not the express-ad path whose
     * callbacks appear further down.
     */
    private void initAd() {
        loadGmNativeAd();
    }

    /**
     * Null-checked because the container is assigned only in initView.
     */
    @Override
    public void onNoAD(com.qq.e.comm.util.AdError error) {
        if (expressContainer != null) {
            expressContainer.removeAllViews();
            expressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The ad unit id is read from preferences on every call, so a changed value is used on the
     * next load.
     */
    private void loadGmNativeAd() {
        String id = (String) PreferenceUtils.getValue("KEY_GM_MINE_AD_ID", "");
        //1.创建配置文件
        gmNativeAd = new GMUnifiedNativeAd(getActivity(), id);
        // Places the ad-source logo in a 40 × 13 dp box in the ad's top-right corner. dp2px
        // converts these sizes to pixels.
        FrameLayout.LayoutParams unifiedLayoutParams = new FrameLayout.LayoutParams(ScreenUtils.dp2px(40), ScreenUtils.dp2px(13), Gravity.RIGHT | Gravity.TOP);
        GMAdSlotGDTOption.Builder gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(unifiedLayoutParams);
        // Asks for up to three ads at style type 1. The image width is the screen width in dp
        // minus 30.
        final GMAdSlotNative adSlotAdManager = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOption.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(ScreenUtils.getScreenWidthDp() - 30, 0)
                .setAdCount(3).build();
        new AdSlot.Builder().setAdCount(2);
        gmNativeAd.loadAd(adSlotAdManager, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // An empty list leaves the container exactly as it was.
                if (ads.size() > 0) {
                    if (expressContainer.getVisibility() != View.VISIBLE) {
                        expressContainer.setVisibility(View.VISIBLE);
                    }
                    // Clearing first keeps the slot at one ad view when loads repeat.
                    if (expressContainer.getChildCount() > 0) {
                        expressContainer.removeAllViews();
                    }
                    // Only the first two ads are tried. If ads holds [A with no view, B with a
                    // view], B is shown. If neither has a view, no child is added and the
                    // container stays visible.
                    if (ads.get(0).getExpressView() != null) {
                        expressContainer.addView(ads.get(0).getExpressView());
                        // render is called after the view is attached to the container.
                        ads.get(0).render();

                        // Choosing a dislike reason clears and hides the slot. Cancel, refuse and
                        // show do nothing.
                        ads.get(0).setDislikeCallback(getActivity(), new GMDislikeCallback() {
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

                            @Override
                            public void onShow() {

                            }
                        });
                    } else {
                        if (ads.size() > 1 && ads.get(1).getExpressView() != null) {
                            expressContainer.addView(ads.get(1).getExpressView());
                            ads.get(1).render();
                            ads.get(1).setDislikeCallback(getActivity(), new GMDislikeCallback() {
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

                                @Override
                                public void onShow() {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                // The null check covers a failure reported before initView has bound the
                // container.
                if (expressContainer != null) {
                    expressContainer.removeAllViews();
                    expressContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setupAds() {
        if (TextUtils.equals(ChannelUtil.getChannel(), "huawei")) {
            if ((int) PreferenceUtils.getValue("KEY_IS_HUAWEI_AD_OPEN", 0) == 0) {
                expressContainer.setVisibility(View.GONE);
            } else {
                initAd();
            }
        } else if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            if ((int) PreferenceUtils.getValue("KEY_IS_OPPO_AD_OPEN", 0) == 0) {
                expressContainer.setVisibility(View.GONE);
            } else {
                initAd();
            }
        } else {
            initAd();
        }
    }

    /**
     * Destroys the previous view before taking the first view in the list. An empty list leaves
     * the old view destroyed but still attached.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (expressView != null) {
            expressView.destroy();
        }
        if (list.size() > 0) {
            if (expressContainer.getVisibility() != View.VISIBLE) {
                expressContainer.setVisibility(View.VISIBLE);
            }
            if (expressContainer.getChildCount() > 0) {
                expressContainer.removeAllViews();
            }
            expressView = list.get(0);
            expressContainer.addView(expressView);
            expressView.render();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    /**
     * Does nothing if the slot is already empty.
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (expressContainer != null && expressContainer.getChildCount() > 0) {
            expressContainer.removeAllViews();
            expressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    /**
     * Unregisters after super.onDestroy, so no more bus events reach views that are being torn
     * down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * The width is the screen width in pixels minus 30 dp converted to pixels. For example, on a
     * 1080 px screen at density 3 that is 1080 − 90 = 990 px, with the height left to the SDK's
     * auto value.
     */
    private ADSize buildExpressAdSize() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int adWidth = screenWidth - ScreenUtils.dp2px(30);
        return new ADSize(adWidth, ADSize.AUTO_HEIGHT);
    }

    /**
     * Copies bytes through a 1 KB buffer until read returns 0 or less. Any existing target is
     * overwritten. Exceptions are printed and never reported to the caller.
     */
    public void copyFile(File oldfile, File newPath) {
        int byteread; // 读取的字节数
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(oldfile);
            out = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ((byteread = in.read(buffer)) > 0) {
                out.write(buffer, 0, byteread);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Glide's get() blocks, so the download runs on the io scheduler and the copy runs on a fresh
     * thread. On a download failure the emitter completes without onNext, so the consumer never
     * runs. The empty error consumer receives nothing from this path.
     */
    private void saveImageToGallery() {
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                try {
                    // Fetches the share image at original size into Glide's cache and returns that
                    // cached file. The file is then copied, not moved.
                    File result = Glide.with(getActivity()).load(AMTApplication.getShareSettingBean().getImg_url()).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    ToastUtils.show("保存失败,请稍后再试");
                    e.printStackTrace();
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File cacheFile) {
                        // Saves into a folder under the external storage root, creating it if
                        // missing. The name is the current time in milliseconds with a .png
                        // suffix, and the bytes are copied unchanged.
                        File sdCard = Environment.getExternalStorageDirectory();
                        File dir = new File(sdCard, "dbshy");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        String fileName = System.currentTimeMillis() + ".png";
                        File file = new File(dir, fileName);
                        copyFile(cacheFile, file);
                        // The media-scanner broadcast makes the gallery list the new file.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        if (shareAction == 1) {
                            // This consumer runs on a fresh thread that has no Looper, and the
                            // toast needs one, so it is shown on the main thread.
                            getActivity().runOnUiThread(() -> ToastUtils.show("已保存图片至相册"));
                        } else {
                            // Decodes the cached download, not the gallery copy. The share
                            // callback ignores the result.
                            Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                            ImageShareHelper shareController = new ImageShareHelper(new ImageShareHelper.ImageShareCallback() {
                                @Override
                                public void onResult(int platform, Object result) {
                                }
                            }, getActivity());
                            shareController.shareImage(bitmap);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });

    }

    /**
     * Event 289. It opens WeChat's launcher activity by explicit component, in a new task. The
     * data argument is not used. Without WeChat installed, only a hint toast is shown.
     */
    @RxSubscribe(code = 289, observeOnThread = EventThread.MAIN)
    public void copyWX(String data) {
        if (AppUtils.isWeChatInstalled(getActivity())) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } else {
            ToastUtils.show(R.string.install_wx_hint);
        }
    }

    /**
     * Event 23. Resets the header to its signed-out labels and hides headRow. The avatar is
     * requested with an empty URL and the default head resource.
     */
    @RxSubscribe(code = 23, observeOnThread = EventThread.MAIN)
    public void exitLogin(String result) {
        nameText.setText("登录");
        accountText.setText("MZID:登录后生成");
        headRow.setVisibility(View.GONE);
        ImageLoader.getInstance().loadImage(headImage, "", R.mipmap.default_head);

    }

    /**
     * Event 293. write_neicun_permission opens the confirm dialog with action 293 and result "2",
     * the same code and value this method checks before opening the app settings.
     */
    @RxSubscribe(code = 293, observeOnThread = EventThread.MAIN)
    public void locationFaile1(String info) {
        if (TextUtils.equals("2", info)) {
            ActivityUtils.openAppSettings(getActivity());
        }
    }

    /**
     * Event 14. Fills the header the same way onVisible does, but without reading the login flag.
     */
    @RxSubscribe(code = 14, observeOnThread = EventThread.MAIN)
    public void loginSuc(String result) {
        UserInfo userInfo = AMTApplication.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
            ImageLoader.getInstance().loadImage(headImage, userInfo.getHeadImg(), R.mipmap.default_head);
        }
        nameText.setText(userInfo.getNickName());
        accountText.setText("MZID: " + userInfo.getUserId());
        headRow.setVisibility(View.VISIBLE);
    }

    /**
     * Event 290, the code that onItemClick hands to ShareAppDialog. With share type 1, both
     * actions request storage permission under code 292 and only set shareAction. Example: action
     * 1 sets shareAction 2, so a granted permission shares the image, while action 2 sets 1, so it
     * saves with a toast. With any other share type, action 1 sends the link to WeChat and action
     * 2 copies it.
     */
    @RxSubscribe(code = 290, observeOnThread = EventThread.MAIN)
    public void more(int action) {
        if (action == 1) {
            // The setting bean is dereferenced without a null check. share_rl opens the dialog
            // only when the bean is non-null.
            if (AMTApplication.getShareSettingBean().getShare_type() == 1) {
                shareAction = 2;
                PermissionUtils.requestPermissions(getActivity(), 292, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                WXTextObject textObject = new WXTextObject();
                textObject.text = AMTApplication.getShareSettingBean().getLink();
                // The link serves as text, title and description. There is no thumbnail. Scene 0
                // is the SDK's chat-session scene.
                sendWxMessage(textObject, AMTApplication.getShareSettingBean().getLink(), null, AMTApplication.getShareSettingBean().getLink(), 0);
            }

        } else if (action == 2) {
            if (AMTApplication.getShareSettingBean().getShare_type() == 1) {
                shareAction = 1;
                PermissionUtils.requestPermissions(getActivity(), 292, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                ClipboardUtil.copyText(getActivity(), AMTApplication.getShareSettingBean().getLink());
                ToastUtils.show("已复制链接");
            }
        }
    }

    /**
     * Event 61. Updates only the avatar and nickname. The account line and headRow visibility stay
     * as they were.
     */
    @RxSubscribe(code = 61, observeOnThread = EventThread.MAIN)
    public void refresh(String result) {
        UserInfo userInfo = AMTApplication.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
            ImageLoader.getInstance().loadImage(headImage, userInfo.getHeadImg(), R.mipmap.default_head);
        }
        nameText.setText(userInfo.getNickName());
    }

    /**
     * These request-view callbacks are empty, so nothing here reacts to the requests' loading,
     * failure or success.
     */
    @Override
    public void showLoading(String name) {
    }

    @Override
    public void hideLoading(String refreshType) {
    }

    @Override
    public void onFailure(String origin, String type, String value) {

    }

    @Override
    public void onSuccess(String refreshType, Object data) {
    }

    /**
     * Remembered only so showConfirmDialog can tell whether a dialog is still showing.
     */
    private BaseDialog confirmDialog;

    /**
     * A new dialog is built only when none is showing, so calls made while one is open are
     * ignored. line is passed to setTitleVisibility.
     */
    public void showConfirmDialog(int action, String title, String buttonLeft, String buttonRight, Object object, boolean close, int line) {
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new BaseDialog(getActivity(), action, title, buttonLeft, buttonRight, close);
            confirmDialog.setResult(object);
            confirmDialog.setTitleVisibility(line);
            confirmDialog.show();
        }
    }

    /**
     * Event 292, the code passed to the permission requests in more(). "1" continues to the save
     * or share. Any other value offers to open the settings.
     */
    @RxSubscribe(code = 292, observeOnThread = EventThread.MAIN)
    public void write_neicun_permission(String result) {
        if ("1".equals(result)) {
            saveImageToGallery();
        } else {
            showConfirmDialog(293, "存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, 8);
        }
    }

    /**
     * Builds the share helper once and shares a web page from the bean's title, intro, URL and
     * bitmap.
     */
    private void shareApp(ShareInfoBean bean) {
        if (shareManager == null) {
            shareManager = ShareHelperFactory.create(getActivity());
        }
        shareManager.shareWeb(bean.share_title, bean.share_intr, bean.share_url, bean.share_bitmap);
    }

    /**
     * A null title or description leaves that message field unset. A non-null thumb is turned into
     * square JPEG bytes and recycled, so the caller must not use it afterwards. The transaction is
     * the current time in milliseconds, and the return value is whatever sendReq reports.
     */
    private boolean sendWxMessage(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap thumb, String description, int type) {
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        if (title != null) {
            msg.title = title;
        }
        if (description != null) {
            msg.description = description;
        }
        if (thumb != null) {
            msg.thumbData = toSquareJpeg(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = type; // 朋友圈: WXSceneTimeline, 收藏: WXSceneFavorite
        return wxApi.sendReq(req);
    }

    /**
     * The side is the smaller dimension, and the top-left square of the source is drawn unscaled.
     * Example: a 300 × 200 bitmap gives a 200 × 200 copy of region (0,0)–(200,200). The result is
     * compressed as quality-100 JPEG, and both bitmaps are recycled, the source only when
     * needRecycle is true.
     */
    private byte[] toSquareJpeg(Bitmap bmp, boolean needRecycle) {
        int w = 0;
        int h = 0;
        if (bmp.getHeight() > bmp.getWidth()) {
            w = bmp.getWidth();
            h = bmp.getWidth();
        } else {
            w = bmp.getHeight();
            h = bmp.getHeight();
        }
        // RGB_565 has no alpha channel, so the JPEG carries no transparency.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
            if (needRecycle) {
                bmp.recycle();
            }
            // Closing a ByteArrayOutputStream has no effect, so the first pass returns its bytes.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            bitmap.recycle();
            byte[] result = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
                w = bmp.getHeight();
                h = bmp.getHeight();
                continue;
            }
            return result;
        }
    }

    /**
     * Each login-gated case reads the flag fresh on every click and sends signed-out users to
     * LoginActivity. Apply and kefu start loadGoodsAndIndexImg before that check, while control
     * starts it only when signed in.
     */
    @Override
    public void onItemClick(View view, Object o) {
        switch (view.getId()) {
            case R.id.apply_rl:
                // Lazy creation shared with the kefu and control cases, so the three clicks reuse
                // one request object.
                if (presenter==null){
                    presenter= new GoodsAndIndexImgRequest(presenterTag, MineFragment.this);
                }
                presenter.loadGoodsAndIndexImg();
                final boolean b = (boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false);
                if (b) {
                    Intent intent = new Intent(getActivity(), ApplyGoodsActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    ActivityUtils.startActivity(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.collect_rl:
                final boolean b1 = (boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false);
                if (b1) {
                    ActivityUtils.startActivity(getActivity(), CollectActivity.class, false);
                } else {
                    ActivityUtils.startActivity(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.setting_rl:
                final boolean b3 = (boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false);
                if (b3) {
                    ActivityUtils.startActivity(getActivity(), SettingActivity.class, false);
                } else {
                    ActivityUtils.startActivity(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.help_rl:
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.see_rl:
                final boolean b4 = (boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false);
                if (b4) {
                    ActivityUtils.startActivity(getActivity(), SeeActivity.class, false);
                } else {
                    ActivityUtils.startActivity(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.kefu_rl:
                if (presenter==null){
                    presenter= new GoodsAndIndexImgRequest(presenterTag, MineFragment.this);
                }
                presenter.loadGoodsAndIndexImg();
                final boolean b5 = (boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false);
                if (!b5) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                } else {
                    // Copies the customer-service WeChat id stored in preferences, then shows the
                    // dialog telling the user it was copied.
                    ClipboardUtil.copyText(getActivity(), (String) PreferenceUtils.getValue("KEY_WX_SERVICE", ""));
                    new WxCopySuccessDialog(getActivity(), "客服微信号已复制成功", "立即前往微信添加").show();
                }

                break;
            // All four header views lead to the same profile-edit screen.
            case R.id.head_iv:
            case R.id.name_tv:
            case R.id.user_head_rl:
            case R.id.account_tv:
                final boolean b6 = (boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false);
                if (b6) {
                    ActivityUtils.startActivity(getActivity(), EditUserInfoTagActivity.class, false);
                } else {
                    ActivityUtils.startActivity(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.vip_rl:
                final boolean b7 = (boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false);
                if (b7) {
                    ActivityUtils.startActivity(getActivity(), VipCenterActivity.class, false);
                } else {
                    ActivityUtils.startActivity(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.control_rl:
                final boolean b2 = (boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false);
                if (b2) {
                    if (presenter==null){
                        presenter= new GoodsAndIndexImgRequest(presenterTag, MineFragment.this);
                    }
                    presenter.loadGoodsAndIndexImg();
                    // A VIP flag of 0, which is also the default, counts as not being a merchant.
                    // The user then gets the service id copied and an explanatory dialog instead
                    // of ShopManagerActivity.
                    if (((int) PreferenceUtils.getValue("KEY_IS_VIP", 0)) == 0) {
                        ClipboardUtil.copyText(getActivity(), (String) PreferenceUtils.getValue("KEY_WX_SERVICE", ""));
                        new WxCopySuccessDialog(getActivity(), "您还没有开通店铺", "您不是本平台的入驻商家，无法进入控制台，请先联系客服办理入驻申请，客服微信号已复制成功。").show();
                    } else {
                        ActivityUtils.startActivity(getActivity(), ShopManagerActivity.class, false);
                    }
                } else {
                    ActivityUtils.startActivity(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.share_rl:
                // The click does nothing until the share settings are loaded. An open type of 2
                // shows ShareAppDialog with the share type and code 290, so the user's choice
                // comes back through more(). Any other open type shows ShareAppDialog2.
                if (AMTApplication.getShareSettingBean() != null) {
                    if (AMTApplication.getShareSettingBean().getOpen_type() == 2) {
                        ShareAppDialog dialog = new ShareAppDialog(getActivity(), AMTApplication.getShareSettingBean().getShare_type(), 290);
                        dialog.show();
                    } else {
                        ShareAppDialog2 dialog2 = new ShareAppDialog2(getActivity());
                        dialog2.show();
                    }

                }
                break;
            default:
                break;
        }
    }

}
