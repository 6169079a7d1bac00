/*
 * Presents a bottom-sheet dialog where the user picks one category from a four-column grid and
 * sends the choice to other screens over RxBus. Building the dialog already fires the first
 * category request, so results may arrive before show() is called. FenLeiListRequest reports back
 * through the ResultCallback methods, and pull-to-refresh or a tap on the empty view repeats the
 * same request. A non-empty result fills the adapter and is kept in fenLeiList, while an empty
 * result or a failure swaps in the empty view and clears that list. The confirm button then either
 * posts the chosen category under the caller's resultCode or simply closes.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.FenLei;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.request.FenLeiListRequest;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.adapter.ShopCategoryAdapter;
import com.brarolia.sbhy.view.base.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenLeiDialog implements ItemClickListener, ResultCallback, com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    private Context context;
    private Dialog dialog;
    private View view;
    private RecyclerView recyclerView;
    ShopCategoryAdapter adapter;
    private ImageView closeImage;
    private TextView confirmTextView;
    SmartRefreshLayout refreshLayout;
    TextView emptyTextView;
    NestedScrollView emptyScrollView;
    private RelativeLayout contentLayout;
    /**
     * The category last tapped in the grid; it and selectedId stay set across reloads and are
     * replaced only by another tap.
     */
    private FenLei selectedFenLei;
    FenLeiListRequest presenter;
    /**
     * Mirrors what is on screen: non-empty only after a successful non-empty load and reset by
     * showEmptyView, which decides whether confirming posts a result or just closes.
     */
    private List<FenLei> fenLeiList = new ArrayList<>();
    String tag = "FenLeiListPresenter";
    String selectedId,categoryType,userId;
    /**
     * Supplied by the caller and used as the RxBus code for the confirmed category, so each caller
     * can listen on its own code.
     */
    int resultCode;
    public FenLeiDialog(Context context,int resultCode,String userId,String categoryType) {
        super();
        this.context = context;
        this.resultCode=resultCode;
        this.userId=userId;
        this.categoryType=categoryType;
        initView();
    }

    /**
     * The user id is the only parameter; the answer arrives asynchronously in onSuccess or
     * onFailure.
     */
    private void loadCategories() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        presenter.fetch(params);
    }


    private void initView() {
        presenter = new FenLeiListRequest(tag, this);
        dialog = new Dialog(context, R.style.dialogTancStyle);
        view = LinearLayout.inflate(context, R.layout.dialog_fenlei_select, null);
        closeImage=view.findViewById(R.id.close_iv);//关闭
        refreshLayout = view.findViewById(R.id.myswiperefresh);
        recyclerView = view.findViewById(R.id.fenlei_rv);
        emptyScrollView= view.findViewById(R.id.nestedscrollview_empty);//数据为空
        emptyTextView= view.findViewById(R.id.public_empty_view);//数据为空
        confirmTextView=view.findViewById(R.id.btn);
        contentLayout=view.findViewById(R.id.fenlei_rl);
        // The header is set and then read back, and the title is applied only if the layout really
        // returned that header type.
        refreshLayout.setRefreshHeader(new TitledRefreshHeader(context));
        RefreshHeader refreshHeader=refreshLayout.getRefreshHeader();
        if(refreshHeader instanceof TitledRefreshHeader){
            TitledRefreshHeader titledRefreshHeader=(TitledRefreshHeader) refreshHeader;
            titledRefreshHeader.setTitle("SBHY");
        }
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000); //设置主题颜色
        refreshLayout.setOnRefreshListener(this); //刷新
        //创建一个GridLayoutManager对象，每行显示4个ItemView
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        // 将LayoutManager设置到RecyclerView中
        recyclerView.setLayoutManager(layoutManager);
        // 创建一个适配器
        adapter = new ShopCategoryAdapter(context, this,categoryType);
        // 将适配器设置到RecyclerView中
        recyclerView.setAdapter(adapter);
        ViewBackgroundUtils.setCornerBackground(contentLayout,0,0,10,10,0,0, R.color.color_ffffff);
        ViewBackgroundUtils.setRoundBackground(confirmTextView,0,0,4, R.color.color_1d1d1d);
        // Both buttons route clicks into onItemClick, which tells them apart by view id.
        ViewClickUtils.setOnClick(closeImage,this);
        ViewClickUtils.setOnClick(confirmTextView,this);
        // The fetch starts during construction, so the grid can be filled before the dialog is
        // shown.
        loadCategories();
    }

    /**
     * Switches from the empty view back to the list and restores the confirm label, undoing what
     * showEmptyView changed after an earlier empty or failed load.
     */
    private void showCategories(List<FenLei> goods) {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyScrollView.setVisibility(View.GONE);
        adapter.setData(goods);
        confirmTextView.setText("确定");
    }
    @Override
    public void onItemClick(View view, Object data) {
        int i = view.getId();
        if (i == R.id.close_iv) {
            dismiss();
        } else if (i == R.id.public_empty_view) {//空界面
            // Reachable only after showEmptyView has made the empty text clickable; a tap retries
            // the same request as pull-to-refresh.
            onRefresh(refreshLayout);
        } else if (i == R.id.btn) {
            // With categories on screen a selection is required before posting; with none (the
            // button then reads 我知道了) confirming just closes the dialog.
            if(fenLeiList.size()>0){
                if(TextUtils.isEmpty(selectedId)){
                    ToastUtils.show("请选择商品分类");
                    return;
                }
                // Subscribers to resultCode receive the FenLei object itself, not only its id.
                RxBus.getDefault().post(resultCode, selectedFenLei );
                dismiss();
            }else{
                dismiss();
            }
        } else if (i == R.id.tab_rl) {
            // Grid items report here with their FenLei as data; passing the id to the adapter lets
            // it mark that item as selected.
            selectedFenLei =(FenLei) data;
            selectedId =selectedFenLei.getId();
            adapter.setSelectedId(selectedId);

        }
    }
    public void dismiss() {
        // Errors thrown while dismissing are caught and ignored, so callers never see them.
        try {
            if (dialog != null) dialog.dismiss();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        loadCategories();
    }

    @Override
    public void showLoading(String key) {

    }

    @Override
    public void hideLoading(String key) {
        // Ends the pull-to-refresh indicator whenever it is called; the failure and empty paths
        // also end it themselves, the failure path marking the refresh as unsuccessful.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onFailure(String code, String error, String key) {
        refreshLayout.finishRefresh(false);
        showEmptyView(code);
    }

    @Override
    public void onSuccess(String key, Object result) {
        // Unchecked cast of the result; a null list is handled the same way as an empty one, as
        // having no categories.
        List<FenLei> goods=(List<FenLei>)result;
        if(goods!=null && !goods.isEmpty()){
            fenLeiList =goods;
            showCategories(goods);
        }else {
            refreshLayout.finishRefresh(true);
            showEmptyView(key);
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void disableCancel() {
        if (dialog != null) dialog.setCancelable(false);
    }
    /**
     * Shows a fixed no-categories text and image and clears fenLeiList, so the confirm button now
     * only closes the dialog.
     */
    public void showEmptyView(String hint){
        fenLeiList = new ArrayList<>();
        confirmTextView.setText("我知道了");
        emptyTextView.setText(R.string.no_fenlei);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.no_data,0,0);
        emptyScrollView.setVisibility(View.VISIBLE);
        // Click handling is attached here rather than in initView, so the empty text becomes a
        // retry button only once it is displayed.
        ViewClickUtils.setOnClick(emptyTextView, this);
        refreshLayout.setVisibility(View.GONE);
    }
    public void show() {
        try {
            dialog.setContentView(view);
            Window wn = dialog.getWindow();
            // Full width and a fixed 400dp height, anchored to the bottom with a slide animation;
            // any error while showing is caught and the dialog simply stays hidden.
            wn.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(400.0F));
            wn.setGravity(Gravity.BOTTOM);
            wn.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable throwable) {
        }
    }
}
