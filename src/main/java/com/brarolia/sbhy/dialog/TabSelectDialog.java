/*
 * Shows a full-width panel pinned to the top of the screen, with every Goods row from GoodsDao in
 * a three-column grid. Tapping a tab posts the object supplied by ShopTabAdapter under tabAction,
 * then closes the panel; the close icon only closes it. The constructor also changes the host's
 * status bar, so the context must be an Activity.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Goods;
import com.brarolia.sbhy.database.GoodsDao;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.adapter.ShopTabAdapter;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.StatusBarUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: tab选择弹
 */
public class TabSelectDialog implements ItemClickListener {

    private Dialog dialog;
    private Context context;
    private View rootView;
    private RecyclerView tabRecycler;
    private ImageView closeImage;
    ShopTabAdapter adapter;
    /**
     * Replaced by the query result in initView; the empty list is only the starting value.
     */
    private List<Goods> goodsList = new ArrayList<>();

    /**
     * Passed straight to ShopTabAdapter.
     */
    int adapterType;
    /**
     * RxBus event code the chosen tab's object is posted under.
     */
    int tabAction;

    public TabSelectDialog(Context context, int tabAction, int adapterType) {
        this.context = context;
        this.tabAction = tabAction;
        this.adapterType = adapterType;
        initView();
    }

    private void initView() {

        // The goods are read once, at construction, so rows added later appear only in a new
        // instance.
        goodsList = GoodsDao.getInstance().queryAll();
        // Uses the dialogTancStyle theme.
        dialog = new Dialog(context, R.style.dialogTancStyle);
        rootView = LinearLayout.inflate(context, R.layout.dialog_tab_select, null);
        closeImage = rootView.findViewById(R.id.close_iv);
        tabRecycler = rootView.findViewById(R.id.tab_rv);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        tabRecycler.setLayoutManager(manager);
        adapter = new ShopTabAdapter(context, this,adapterType);
        tabRecycler.setAdapter(adapter);
        adapter.setGoods(goodsList);
        // Close clicks reach onItemClick because this class is passed as the ItemClickListener.
        ViewClickUtils.setOnClick(closeImage, this);
        //判断android版本
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cast throws ClassCastException if the context is not an Activity; the same
            // applies to the calls below.
            StatusBarUtils.setTransparentStatusBar((Activity) context);
            ((Activity) context).getWindow().setBackgroundDrawable(null);
        }
        // The spacer height is the status bar height plus 20 dp. For example, a 72 px status bar
        // at density 3 gives 72 + 60 = 132 px, keeping the content below the status bar.
        rootView.findViewById(R.id.vStatusBar).getLayoutParams().height = StatusBarUtils.getStatusBarHeight(context) + ScreenUtils.dp2px(20);
        // Runs on every API level, unlike the transparency change above.
        StatusBarUtils.setDarkStatusBarText((Activity) context, true);
    }

    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    public boolean isDialogShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setDialogNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }


    public void showDialog() {
        try {
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height wrapped to the grid.
            window.setLayout(-1, -2);
            window.setGravity(Gravity.TOP);
            dialog.show();
        } catch (Throwable e) {

        }
    }

    @Override
    public void onItemClick(View itemView, Object object) {
        // The close icon and the adapter's tab rows share this callback and are told apart by view
        // id.
        switch (itemView.getId()) {
            case R.id.close_iv:
                dismissDialog();
                break;
            case R.id.tab_rl:
                // The posted object is whatever the adapter hands over for the tapped row.
                RxBus.getDefault().post(tabAction, object);
                dismissDialog();
                break;
        }
    }

}
