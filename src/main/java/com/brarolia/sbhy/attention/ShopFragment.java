/*
 * Builds a shop screen with a category tab strip over a ViewPager that holds one ShopItemFragment
 * page per goods category read from GoodsDao, plus a search bar, an image-search button and a
 * notice banner. initView builds the pages and tabs from the stored categories and registers with
 * RxBus, and initData asks for the notice list. Presenter results come back through onSuccess and
 * are routed by tag. RxBus events, keyed by integer code, drive the storage-then-camera permission
 * chain (70, then 73), photo selection and compression (69), tab choice from a dialog (84) and
 * category resync (1). tabViews keeps tab i's custom view at index i, and highlightTab relies on
 * that.
 */
package com.brarolia.sbhy.attention;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.darsh.multipleimageselect.models.Image;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.view.base.BaseFragment;
import com.brarolia.sbhy.bean.Agreement;
import com.brarolia.sbhy.bean.Goods;
import com.brarolia.sbhy.database.GoodsDao;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.LoadingDialogFactory;
import com.brarolia.sbhy.dialog.TabSelectDialog;
import com.brarolia.sbhy.view.adapter.GoodsPagerAdapter;
import com.brarolia.sbhy.request.NoticeListPresenter;
import com.brarolia.sbhy.request.SyncGoodsClass;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.PhotoActivity;
import com.brarolia.sbhy.ui.activity.SearchActivity;
import com.brarolia.sbhy.ui.activity.SearchImgActivity;

import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.uitl.TUtils;

public class ShopFragment extends BaseFragment {
    XTabLayout tabLayout;
    ViewPager viewPager;
    GoodsPagerAdapter pagerAdapter;
    SyncGoodsClass goodClassPresenter;
    LinearLayout searchLayout;
    ImageView searchPicView;
    ImageView searchPicHintView;
    private BaseDialog confirmDialog;//提示对话框
    ImageView tabSelectView;
    private Dialog progressDialog;//进度条
    private String imagePath;//搜图用的图片路径
    RelativeLayout adLayout;
    TextView adText;
    NoticeListPresenter noticePresenter;
    private String agreementTitle, agreementId;
    private List<Goods> goods = new ArrayList<>();
    /**
     * Page that initView selects after building the tabs; nothing else in this class assigns it,
     * so it stays 0.
     */
    int tabIndex = 0;
    /**
     * Tag given to SyncGoodsClass; onSuccess compares the incoming tag with it to know the result
     * is the category list.
     */
    String goodClassTag = "goodClass";
    /**
     * Custom tab views in the order their tabs were added, so index i matches tab i and pager page
     * i.
     */
    List<View> tabViews = new ArrayList<>();
    /**
     * Tag given to NoticeListPresenter; onSuccess uses it to route the notice result.
     */
    String noticeTag = "GetNoticeListPresenter";

    /**
     * Restyles every tab on each call, bold black with the highlight drawable for index and grey
     * with the transparent drawable for the rest; an index outside the list leaves all tabs grey.
     * Text size is 13 in both branches, so only weight, colour and bottom drawable change.
     */
    private void highlightTab(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            View view = tabViews.get(i);
            if (i == index) {
                ((TextView) view.findViewById(R.id.title_tv)).setTextSize(13);
                ((TextView) view.findViewById(R.id.title_tv)).getPaint().setFakeBoldText(true);
                ((TextView) view.findViewById(R.id.title_tv)).setTextColor(getResources().getColor(R.color.color_000000));
                ((TextView) view.findViewById(R.id.title_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.title_bg_help);
            } else {
                ((TextView) view.findViewById(R.id.title_tv)).setTextSize(13);
                ((TextView) view.findViewById(R.id.title_tv)).getPaint().setFakeBoldText(false);
                ((TextView) view.findViewById(R.id.title_tv)).setTextColor(getResources().getColor(R.color.color_7c7a85));
                ((TextView) view.findViewById(R.id.title_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.title_bg_trans_help);
            }
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        // Skipped when the fragment is not attached; any exception from dismiss is swallowed, and
        // nulling the field makes the next showProgress build a new dialog.
        if (isAdded()) {
            if (progressDialog != null)
                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (Throwable throwable) {

                }
        }
    }

    /**
     * 显示确认或取消对话框
     */
    public void showConfirmDialog(int type, String content, String cancel, String sure, Object result, boolean isGiveScore) {
        // Only one confirm dialog at a time: a call made while one is still showing is dropped.
        // The type values used here, 71 and 72, equal the RxSubscribe codes of writeFaile and
        // cameraFaile, which act on the result "2".
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new BaseDialog(getActivity(), type, content, cancel, sure, isGiveScore);
            confirmDialog.setResult(result);
            confirmDialog.show();
        }
    }

    /**
     * 显示进度条
     */
    public void showProgress(int msg, boolean cancelAble) {
        if (isAdded()) {
            // The dialog is reused while it exists, so msg and cancelAble take effect only when it
            // is created after hideProgress has cleared it.
            if (progressDialog == null)
                progressDialog = LoadingDialogFactory.createLoadingDialog(getActivity(), msg, cancelAble);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    @Override
    public void onItemClick(View v, Object tag) {
        switch (v.getId()) {
            case R.id.search_ll:
                ActivityUtils.startActivity(getActivity(), SearchActivity.class, false);
                break;
            case R.id.tab_select:
                // Code 84 is also the RxSubscribe code of selectTab; the dialog gets the current
                // page so it can mark it.
                new TabSelectDialog(getActivity(), 84, viewPager.getCurrentItem()).showDialog();
                break;
            case R.id.search_pic_iv:
            case R.id.search_pic_hint_iv:
                //相机权限
                if (hasCameraPermission) {
                    Intent intent = new Intent(getActivity(), PhotoActivity.class);
                    // One image is requested, and rxBusCode 69 is the code photoSelect listens on
                    // for the chosen images.
                    intent.putExtra("num", 1);
                    intent.putExtra("isSearch", true);
                    intent.putExtra("rxBusCode", 69);
                    startActivity(intent);
                } else {
                    //请求获取手机存储权限
                    PermissionUtils.requestPermissions(getActivity(), 70, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }

    /**
     * 相机权限打开失败的情况
     */
    @RxSubscribe(code = 72, observeOnThread = EventThread.MAIN)
    public void cameraFaile(String buttonId) {
        // Only the result "2" opens the app settings page; any other value does nothing.
        if (TextUtils.equals("2", buttonId))
            ActivityUtils.openAppSettings(getActivity());
    }

    //是否有相机权限
    private boolean hasCameraPermission = false;

    /**
     * 相机权限的状态
     */
    @RxSubscribe(code = 73, observeOnThread = EventThread.MAIN)
    public void camera_permission(String status) {
        // "1" means the camera was granted. The flag lives only in this fragment instance, so a
        // new instance starts the permission chain again.
        if ("1".equals(status)) {//请求成功，去选择照片
            hasCameraPermission = true;
            Intent intent = new Intent(getActivity(), PhotoActivity.class);
            intent.putExtra("num", 1);
            intent.putExtra("isSearch", true);
            intent.putExtra("rxBusCode", 69);
            startActivity(intent);
        } else {
            showConfirmDialog(72, "相机权限被拒绝,是否去设置", getString(R.string.dialog_cancel),
                    getString(R.string.admin_setting), "2", true);
        }
    }

    /**
     * 商品分类未同步成功时，重新同步
     */
    @RxSubscribe(code = 1, observeOnThread = EventThread.MAIN)
    public void getGood(String from) {
        // The preference defaults to false, so a missing key still leads to a sync; once it is
        // true, later events on code 1 are ignored.
        if ((Boolean) PreferenceUtils.getValue("KEY_GET_GOOD_SUCCESS", false))
            return;
        goodClassPresenter = new SyncGoodsClass(goodClassTag, this);
        goodClassPresenter.submit();
    }

    /**
     * 存储权限的状态
     */
    @RxSubscribe(code = 70, observeOnThread = EventThread.MAIN)
    public void ime_permission(String status) {
        // Storage was granted, so the chain goes on to the camera request, whose answer arrives on
        // code 73.
        if ("1".equals(status)) {
            PermissionUtils.requestPermissions(getActivity(), 73, Manifest.permission.CAMERA);
        } else {
            showConfirmDialog(71, "读写手机内部存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel),
                    getString(R.string.admin_setting), "2", true);
        }
    }

    /**
     * Loading callbacks from the presenters do nothing in this screen.
     */
    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void hideLoading(String tag) {

    }

    /**
     * Failures from both presenters are ignored, so a failed notice or category request leaves the
     * screen as it was.
     */
    @Override
    public void onFailure(String tag, String errorCode, String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initView. Events on the subscribed codes reach
        // this fragment until it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String tag, Object o) {
        //商品一级分类
        if (TextUtils.equals(goodClassTag, tag)) {
            // The tab label, like the page bundle, prefers the
            // alias. Pages added here carry no type or position extras.
            goods = GoodsDao.getInstance().queryAll();
            // Each category is added after the pages and tabs initView already built; neither the
            // adapter nor tabViews is cleared first.
            for (int i = 0; i < goods.size(); i++) {
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(goods.get(i).getAlias_name())) {
                    bundle.putString("goodName", goods.get(i).getAlias_name());
                    bundle.putString("catename", goods.get(i).getAlias_name());
                } else {
                    bundle.putString("goodName", goods.get(i).getClass_name());
                    bundle.putString("catename", goods.get(i).getClass_name());
                }
                bundle.putString("goodId", goods.get(i).getId());
                pagerAdapter.addFragment(ShopItemFragment.class, bundle);
                XTabLayout.Tab tab = tabLayout.newTab();//生成Tab对象TabLayout.Tab
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_main, null);
                TextView textView = (TextView) view.findViewById(R.id.title_tv);
                tab.setCustomView(view);

                if (TextUtils.isEmpty(goods.get(i).getAlias_name()))
                    textView.setText(goods.get(i).getClass_name());
                else
                    textView.setText(goods.get(i).getAlias_name());

                tabLayout.addTab(tab);
                tabViews.add(view);
            }
        } else if (TextUtils.equals(noticeTag, tag)) {
            //获取公告的，有数据获取第一条
            List<Agreement> agreements = (List<Agreement>) o;
            // Only the first notice is shown and its title and id kept; a null or empty list hides
            // the banner.
            if (agreements != null && agreements.size() > 0) {
                agreementTitle = agreements.get(0).getTitle();
                agreementId = agreements.get(0).getId();
                adText.setText(agreements.get(0).getTitle());
                adLayout.setVisibility(View.VISIBLE);
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 图片选择后回调，压缩后去搜图
     */
    @RxSubscribe(code = 69, observeOnThread = EventThread.MAIN)
    public void photoSelect(final ArrayList<Image> list) {
        // Non-cancellable, and each compress callback calls hideProgress, so the dialog closes on
        // success and on failure.
        showProgress(R.string.search_img_loading_hint, false);
        final ArrayList<TImage> images = TUtils.getTImagesWithImages(list, TImage.FromType.OTHER);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        // Example: a 1080 x 2340 screen gives a max pixel of 2340, the longer side; max size is
        // 200 * 1024 = 204800. enableReserveRaw keeps the original file next to the compressed
        // one.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(200 * 1024)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(true)
                .create();
        CompressImageImpl.of(getActivity(), config, images, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> list) {
                hideProgress();
                // Reads the outer images list, not the callback's list, and uses only its first
                // entry, which matches the one-image request made to PhotoActivity. An empty
                // compress path falls back to the original file.
                if (TextUtils.isEmpty(images.get(0).getCompressPath())) {
                    imagePath = images.get(0).getOriginalPath();
                } else {
                    imagePath = images.get(0).getCompressPath();
                }
                // userId is empty and isShop is false here; only the image path carries data for
                // the search.
                Intent intent = new Intent(getActivity(), SearchImgActivity.class);
                intent.putExtra("userId", "");
                intent.putExtra("isShop", false);
                intent.putExtra("imgPath", imagePath);
                startActivity(intent);
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> list, String s) {
                hideProgress();
                ToastUtils.show("图片有误，请重新选择");
            }
        }).compress();
    }

    @Override
    protected void initData() {
        // The notice result comes back through onSuccess under noticeTag.
        noticePresenter = new NoticeListPresenter(noticeTag, this);
        noticePresenter.getNoticeList2();
    }

    /**
     * 选择tab页面
     */
    @RxSubscribe(code = 84, observeOnThread = EventThread.MAIN)
    public void selectTab(int index) {
        // The pager, the tab strip and the tab highlights are all moved, because a change coming
        // from the dialog does not pass through the listeners in initListener.
        viewPager.setCurrentItem(index);
        tabLayout.setScrollPosition(index, 0, false);
        highlightTab(index);
    }

    @Override
    protected void initListener() {
        ViewClickUtils.setOnClick(searchLayout, this);
        ViewClickUtils.setOnClick(searchPicView, this);
        ViewClickUtils.setOnClick(searchPicHintView, this);
        ViewClickUtils.setOnClick(tabSelectView, this);
        // Keeps the tab strip in step when the user swipes the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Sets the pager to the page it has just selected, then restyles the tabs and
                // moves the strip to that tab.
                viewPager.setCurrentItem(i);
                highlightTab(i);
                tabLayout.setScrollPosition(i, 0, false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Handles taps on the tab strip; reselecting the current tab runs the same steps, so its
        // highlight is reapplied.
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab hVar) {
                // Tab position is used as the page index, which holds because tabs and pages are
                // added in the same loop.
                viewPager.setCurrentItem(hVar.getPosition());
                highlightTab(hVar.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab hVar) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab hVar) {
                viewPager.setCurrentItem(hVar.getPosition());
                highlightTab(hVar.getPosition());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initStatusBar(true, true, view.findViewById(R.id.vStatusBar));
        adText = (TextView) view.findViewById(R.id.ad_tv);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_rl);
        // Registered before any event can arrive and unregistered in onDestroy, so the RxSubscribe
        // methods run only during this span.
        RxBus.getDefault().register(this);
        tabLayout = (XTabLayout) view.findViewById(R.id.activity_type_layout);
        viewPager = (ViewPager) view.findViewById(R.id.vp);
        searchLayout = (LinearLayout) view.findViewById(R.id.search_ll);
        searchPicView = (ImageView) view.findViewById(R.id.search_pic_iv);
        searchPicHintView = (ImageView) view.findViewById(R.id.search_pic_hint_iv);
        tabSelectView = (ImageView) view.findViewById(R.id.tab_select);
        //从0放大到1的缩放动画
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(2000);
        //透明度不变，作为两次缩放之间的停顿
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 1f);
        // Alpha stays 1 for the whole 4000 ms, so the view only holds still between two growths.
        alphaAnimation.setDuration(4000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The two listeners start each other's animation, giving an endless cycle of a 2 s
                // growth followed by a 4 s pause.
                searchPicHintView.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                searchPicHintView.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        searchPicHintView.startAnimation(animation);
        // Tabs come from whatever categories are stored locally; if none are stored, no tabs are
        // built until a sync result reaches onSuccess.
        goods = GoodsDao.getInstance().queryAll();

        pagerAdapter = new GoodsPagerAdapter(this, viewPager);
        ViewBackgroundUtils.setRoundBackground(searchLayout, 0f, 0, 50, R.color.color_f7f8fa);
        for (int i = 0; i < goods.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("goodId", goods.get(i).getId());
            if (!TextUtils.isEmpty(goods.get(i).getAlias_name())) {
                bundle.putString("goodName", goods.get(i).getAlias_name());
                bundle.putString("catename", goods.get(i).getAlias_name());
            } else {
                bundle.putString("goodName", goods.get(i).getClass_name());
                bundle.putString("catename", goods.get(i).getClass_name());
            }

            // Pages built here carry type 0 and their index as position; each page reads them from
            // its own arguments.
            bundle.putInt("type", 0);
            bundle.putInt("position", i);//给子fragment标识一下
            pagerAdapter.addFragment(ShopItemFragment.class, bundle);
            XTabLayout.Tab tab = tabLayout.newTab();//生成Tab对象TabLayout.Tab
            View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_main, null);
            TextView textView = (TextView) view1.findViewById(R.id.title_tv);
            tab.setCustomView(view1);
            if (TextUtils.isEmpty(goods.get(i).getAlias_name()))
                textView.setText(goods.get(i).getClass_name());
            else
                textView.setText(goods.get(i).getAlias_name());
            tabLayout.addTab(tab);
            tabViews.add(view1);
        }
        // Highlights tab 0 while the pager goes to tabIndex; the two agree because tabIndex stays
        // 0.
        highlightTab(0);
        viewPager.setCurrentItem(tabIndex);
        // The limit equals the category count, so every page is kept alive once created; with no
        // categories, ViewPager raises a limit below 1 to 1.
        viewPager.setOffscreenPageLimit(goods.size());
    }

    /**
     * 图片选择权限打开失败
     */
    @RxSubscribe(code = 71, observeOnThread = EventThread.MAIN)
    public void writeFaile(String buttonId) {
        // Same rule as cameraFaile, but for the storage prompt: only "2" opens the app settings.
        if (TextUtils.equals("2", buttonId))
            ActivityUtils.openAppSettings(getActivity());
    }
}
