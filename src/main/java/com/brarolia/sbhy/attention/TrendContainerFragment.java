/*
 * Shows a tab strip and a ViewPager with one ShopTrendFragment page per goods class row read from
 * GoodsDao, plus a text-search bar and a picture-search entry. Tabs, pages and tabViews are
 * appended in the same loop, so index i in each refers to the same row, and page swipes, tab taps
 * and bus code 161 all call updateTabStyles to restyle the strip. Picture search is a chain of
 * RxBus events: code 65 carries the storage permission result, code 68 the camera result, and code
 * 64 the chosen images, which are compressed and passed to SearchImgActivity. The fragment
 * registers with RxBus in initView and unregisters in onDestroy.
 */
package com.brarolia.sbhy.attention;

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
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.darsh.multipleimageselect.models.Image;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Goods;
import com.brarolia.sbhy.request.SyncGoodsClass;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.LoadingDialogFactory;
import com.brarolia.sbhy.dialog.TabSelectDialog;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.database.GoodsDao;
import com.brarolia.sbhy.view.adapter.GoodsPagerAdapter;
import com.brarolia.sbhy.view.base.BaseFragment;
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

public class TrendContainerFragment extends BaseFragment {
    XTabLayout tabLayout;//选项卡
    ViewPager viewPager;

    /**
     * Pages are added in the same order as tabs, so a tab's position is also its page index.
     */
    GoodsPagerAdapter pagerAdapter;//适配器

    /**
     * Created only when a code 1 event arrives and the sync preference flag is still false; its
     * result comes back through onSuccess because this fragment is passed as the callback.
     */
    private SyncGoodsClass goodsLoader;

    LinearLayout searchLayout;

    ImageView searchPicIv;

    ImageView searchPicHintIv;
    /**
     * Kept so showMessageDialog can see whether a dialog is already on screen.
     */
    private BaseDialog messageDialog;
    ImageView tabSelectIv;

    /**
     * Created lazily by showLoading and set back to null by dismissLoading.
     */
    private Dialog loadingDialog;
    private String imagePath;

    private List<Goods> goodsList = new ArrayList<>();
    int selectedIndex = 0;

    String goodClassType = "goodClass";//商品分类
    /**
     * Custom tab views, indexed like the tabs; updateTabStyles walks this list rather than the tab
     * layout.
     */
    List<View> tabViews = new ArrayList<View>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the bus stops invoking the subscriber methods
        // on a destroyed fragment.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Set only when the camera result on code 68 is "1"; it lives in this instance only, so a new
     * fragment asks for permissions again.
     */
    private boolean cameraGranted = false;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trend_container;
    }

    @Override
    public void onSuccess(String tag, Object result) {
        //更新
        goodsList = GoodsDao.getInstance().queryAll();
        for (int i = 0; i < goodsList.size(); i++) {
            Bundle bundle = new Bundle();
            // The alias is preferred and the class name is the fallback; TextUtils.isEmpty treats
            // both null and "" as empty.
            if (TextUtils.isEmpty(goodsList.get(i).getAlias_name())) {
                bundle.putString("goodName", goodsList.get(i).getClass_name());
                bundle.putString("catename", goodsList.get(i).getClass_name());
            } else {
                bundle.putString("goodName", goodsList.get(i).getAlias_name());
                bundle.putString("catename", goodsList.get(i).getAlias_name());
            }
            bundle.putString("goodId", goodsList.get(i).getId());
            pagerAdapter.addFragment(ShopTrendFragment.class, bundle);
            XTabLayout.Tab newTab = tabLayout.newTab();
            // Inflated with a null parent, so layout params set on the root of item_tab_main are
            // not applied.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_main, null);
            TextView viewById = (TextView) view.findViewById(R.id.title_tv);
            newTab.setCustomView(view);
            if (TextUtils.isEmpty(goodsList.get(i).getAlias_name())) {
                viewById.setText(goodsList.get(i).getClass_name());
            } else {
                viewById.setText(goodsList.get(i).getAlias_name());
            }
            tabLayout.addTab(newTab);
            // Appended at the same index as the tab just added, which updateTabStyles depends on.
            tabViews.add(view);
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        initStatusBar(true, true, rootView.findViewById(R.id.vStatusBar));

        // Must happen before any bus event can reach the subscriber methods below.
        RxBus.getDefault().register(this);

        tabLayout = rootView.findViewById(R.id.activity_type_layout);
        viewPager = rootView.findViewById(R.id.vp);
        searchLayout = rootView.findViewById(R.id.search_ll);
        searchPicIv = rootView.findViewById(R.id.search_pic_iv);
        searchPicHintIv = rootView.findViewById(R.id.search_pic_hint_iv);
        tabSelectIv = rootView.findViewById(R.id.tab_select);
        // Grows the hint from zero to full size over 2 seconds, pivoting on its bottom-right
        // corner (1.0, 1.0 relative to itself).
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(2000);
        // From 1.0 to 1.0, so nothing visibly changes; it works as a 4-second pause at full size,
        // giving a 6-second cycle of grow then hold.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        alphaAnimation.setDuration(4000);
        // The scale and alpha animations restart each other in a loop
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchPicHintIv.startAnimation(alphaAnimation);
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
            public void onAnimationEnd(Animation anim) {
                searchPicHintIv.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Starts the cycle; after this the two listeners keep it going.
        searchPicHintIv.startAnimation(animation);

        // Read synchronously; with no rows the loop adds nothing and the strip and pager stay
        // empty.
        goodsList = GoodsDao.getInstance().queryAll();
        pagerAdapter = new GoodsPagerAdapter(this, viewPager);
        //搜索框圆角
        ViewBackgroundUtils.setRoundBackground(searchLayout, 0.0f, 0, 50, R.color.color_f7f8fa);
        for (int i = 0; i < goodsList.size(); i++) {
            Bundle bundle1 = new Bundle();
            if (TextUtils.isEmpty(goodsList.get(i).getAlias_name())) {
                bundle1.putString("goodName", goodsList.get(i).getClass_name());
                bundle1.putString("catename", goodsList.get(i).getClass_name());
            } else {
                bundle1.putString("goodName", goodsList.get(i).getAlias_name());
                bundle1.putString("catename", goodsList.get(i).getAlias_name());
            }
            bundle1.putString("goodId", goodsList.get(i).getId());
            // Each page gets type 0 and its own index as "position", e.g. the third row gets
            // position 2.
            bundle1.putInt("type", 0);

            bundle1.putInt("position", i);
            pagerAdapter.addFragment(ShopTrendFragment.class, bundle1);
            XTabLayout.Tab newTab = tabLayout.newTab();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_main, null);
            TextView viewById = (TextView) view.findViewById(R.id.title_tv);
            newTab.setCustomView(view);
            if (TextUtils.isEmpty(goodsList.get(i).getAlias_name())) {
                viewById.setText(goodsList.get(i).getClass_name());
            } else {
                viewById.setText(goodsList.get(i).getAlias_name());
            }
            tabLayout.addTab(newTab);
            tabViews.add(view);
        }
        // Highlights the first tab; with an empty tabViews list it does nothing.
        updateTabStyles(0);
        viewPager.setCurrentItem(selectedIndex);
        // Keeps every page alive, e.g. with 8 classes up to 8 pages on each side stay loaded;
        // ViewPager raises values below 1 to its default of 1, so no rows still gives 1.
        viewPager.setOffscreenPageLimit(goodsList.size());
    }

    @Override
    protected void initListener() {
        // The four clickable views hand their clicks to this fragment, and onItemClick tells them
        // apart by view id.
        ViewClickUtils.setOnClick(searchLayout, this);
        ViewClickUtils.setOnClick(searchPicIv, this);
        ViewClickUtils.setOnClick(searchPicHintIv, this);
        ViewClickUtils.setOnClick(tabSelectIv, this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                // Swiping changes the page first, so the tab strip is restyled and its indicator
                // scrolled here to follow.
                updateTabStyles(position);
                tabLayout.setScrollPosition(position, 0, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // A tab's position matches its page index because both were appended in the same
                // loop.
                viewPager.setCurrentItem(tab.getPosition());
                updateTabStyles(tab.getPosition());
            }

            @Override

            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                // Reselecting reapplies the page and the styles, which also restores the highlight
                // if it was changed elsewhere.
                viewPager.setCurrentItem(tab.getPosition());
                updateTabStyles(tab.getPosition());
            }
        });
    }

    @Override
    public void onItemClick(View view, Object extra) {
        switch (view.getId()) {
            case R.id.search_ll:
                ActivityUtils.startActivity(getActivity(), SearchActivity.class, false);
                break;
            case R.id.tab_select:
                // The dialog is given bus code 161 and the current page; selectTab subscribes to
                // 161.
                new TabSelectDialog(getActivity(), 161, viewPager.getCurrentItem()).showDialog();
                break;
            case R.id.search_pic_iv:
            case R.id.search_pic_hint_iv:
                // Once the camera was granted in this instance, the permission chain is skipped
                // and the single-image picker opens directly.
                if (cameraGranted) {
                    Intent intent = new Intent(getActivity(), PhotoActivity.class);
                    intent.putExtra("num", 1);
                    intent.putExtra("isSearch", true);
                    //rxbus调用
                    intent.putExtra("rxBusCode", 64);
                    startActivity(intent);
                    return;
                } else {
                    // Storage is requested first with code 65; ime_permission asks for the camera
                    // only after storage is granted.
                    PermissionUtils.requestPermissions(getActivity(), 65, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
                break;
        }
    }

    @Override
    public void showLoading(String tab) {

    }

    @Override
    public void hideLoading(String tag) {
    }

    @Override
    public void onFailure(String url, String action, String tag) {

    }

    @RxSubscribe(code = 1, observeOnThread = EventThread.MAIN)
    public void getGood(String retCode) {
        if (!(boolean) PreferenceUtils.getValue("KEY_GET_GOOD_SUCCESS", false)) {//同步商品
            goodsLoader = new SyncGoodsClass(goodClassType, this);
            goodsLoader.submit();
        }
    }

    @RxSubscribe(code = 65, observeOnThread = EventThread.MAIN)
    public void ime_permission(String retCode) {
        // "1" means granted and moves on to the camera request with code 68; any other value opens
        // the settings prompt.
        if ("1".equals(retCode)) {
            PermissionUtils.requestPermissions(getActivity(), 68, "android.permission.CAMERA");
        } else {
            // Built with code 66 and result "2", the pair that writeFaile subscribes to and tests
            // before opening app settings.
            showMessageDialog(66, "读写手机内部存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true);
        }
    }

    @RxSubscribe(code = 66, observeOnThread = EventThread.MAIN)
    public void writeFaile(String retCode) {
        // Only "2" opens settings; any other value does nothing.
        if (TextUtils.equals("2", retCode)) {
            ActivityUtils.openAppSettings(getActivity());
        }
    }
    @RxSubscribe(code = 67, observeOnThread = EventThread.MAIN)
    public void cameraFaile(String retCode) {
        // Same rule as writeFaile, for the camera prompt built with code 67.
        if (TextUtils.equals("2", retCode)) {
            ActivityUtils.openAppSettings(getActivity());
        }
    }

    @RxSubscribe(code = 68, observeOnThread = EventThread.MAIN)
    public void camera_permission(String retCode) {
        // Records the grant so later clicks skip the permission chain, then opens the picker with
        // the same extras as the click path, including rxBusCode 64 for photoSelect.
        if ("1".equals(retCode)) {
            cameraGranted = true;
            Intent intent = new Intent(getActivity(), PhotoActivity.class);
            intent.putExtra("num", 1);
            intent.putExtra("isSearch", true);
            //rxbus调用
            intent.putExtra("rxBusCode", 64);
            startActivity(intent);
        } else {
            showMessageDialog(67, "相机权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true);
        }
    }

    /**
     * Returns early while a dialog is showing, so a second denial does not stack another prompt;
     * otherwise a new dialog is built each time with the given code and result.
     */
    public void showMessageDialog(int code, String content, String left, String right, Object result, boolean cancle) {
        if (messageDialog != null && messageDialog.isShowing()) {
            return;
        } else {
            messageDialog = new BaseDialog(getActivity(), code, content, left, right, cancle);
        }
        messageDialog.setResult(result);
        messageDialog.show();
    }

    /**
     * Runs only while the fragment is added, since getActivity is needed; an existing dialog is
     * reused, so resId and cancle only take effect when a new one is created.
     */
    public void showLoading(int resId, boolean cancle) {
        if (isAdded()) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogFactory.createLoadingDialog(getActivity(), resId, cancle);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Setting the field to null makes the next showLoading build a fresh dialog; if dismiss
     * throws, the error is swallowed and the old dialog stays in the field.
     */
    public void dismissLoading() {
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

    @RxSubscribe(code = 64, observeOnThread = EventThread.MAIN)
    public void photoSelect(final ArrayList<Image> images1) {
        // Not cancellable, so the user waits for compression to finish or fail.
        showLoading(R.string.search_img_loading_hint, false);
        final ArrayList<TImage> images = TUtils.getTImagesWithImages(images1, TImage.FromType.OTHER);
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // Caps output at 200 * 1024 = 204800 bytes, with the pixel limit set to the longer screen
        // side, e.g. 2340 on a 1080 x 2340 screen; reserveRaw keeps the original file.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(200 * 1024)
                .setMaxPixel(screenWidth >= screenHeight ? screenWidth : screenHeight)
                .enableReserveRaw(true)
                .create();
        CompressImageImpl.of(getActivity(), config, images, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> result) {
                dismissLoading();
                // Only the first image is used; its compressed path is preferred and the original
                // path is the fallback when compression left it empty.
                if (TextUtils.isEmpty(images.get(0).getCompressPath())) {
                    imagePath = images.get(0).getOriginalPath();
                } else {
                    imagePath = images.get(0).getCompressPath();
                }
                Intent intent = new Intent(getActivity(), SearchImgActivity.class);
                // An empty user id and isShop false mark this as a general picture search.
                intent.putExtra("userId", "");
                intent.putExtra("isShop", false);
                intent.putExtra("imgPath", imagePath);
                startActivity(intent);
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                // The loading dialog is closed before the error toast, so the user can pick again.
                dismissLoading();
                ToastUtils.show("图片有误，请重新选择");
            }
        }).compress();
    }

    @RxSubscribe(code = 161, observeOnThread = EventThread.MAIN)
    public void selectTab(int pos) {
        viewPager.setCurrentItem(pos);
        tabLayout.setScrollPosition(pos, 0, false);
        updateTabStyles(pos);
    }

    /**
     * The tab at position gets bold black text and the title_bg_help drawable below it; every
     * other tab gets regular grey text and the transparent drawable, both at size 13. With 3 tabs
     * and position 1, only the middle tab is highlighted; a position outside the list leaves every
     * tab unhighlighted.
     */
    private void updateTabStyles(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            View view = tabViews.get(i);
            if (i == position) {
                ((TextView) view.findViewById(R.id.title_tv)).setTextSize(13);
                ((TextView) view.findViewById(R.id.title_tv)).getPaint().setFakeBoldText(true);
                // Changing the paint directly does not schedule a redraw, so the view is
                // invalidated to show the bold change.
                view.findViewById(R.id.title_tv).invalidate();
                ((TextView) view.findViewById(R.id.title_tv)).setTextColor(getResources().getColor(R.color.color_000000));
                ((TextView) view.findViewById(R.id.title_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.title_bg_help);
            } else {
                ((TextView) view.findViewById(R.id.title_tv)).setTextSize(13);
                ((TextView) view.findViewById(R.id.title_tv)).getPaint().setFakeBoldText(false);
                view.findViewById(R.id.title_tv).invalidate();
                ((TextView) view.findViewById(R.id.title_tv)).setTextColor(getResources().getColor(R.color.color_7c7a85));
                ((TextView) view.findViewById(R.id.title_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.title_bg_trans_help);
            }
        }
    }
}
