/*
 * Bottom sheet that lists the given strings, posts the tapped row's position over RxBus under the
 * caller's result code, then closes. The style number goes to TextAdapter for the row look and
 * tints and sizes the cancel text for styles 2 to 7. Styles 0 and 7 also make the first row inert.
 * Cancel only closes.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.DividerItemDecoration;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.adapter.TextAdapter;

public class PickerListDialog implements ItemClickListener {
    private Context context;
    private Dialog dialog;
    private View contentView;
    private TextView cancelText;

    TextAdapter adapter;
    String[] items;
    RecyclerView recyclerView;
    int style = 0;
    int resultCode;

    /**
     * items, style and resultCode are fixed at construction; initView builds the adapter from
     * them.
     */
    public PickerListDialog(Context context, String[] items, int style, int resultCode) {
        this.context = context;
        this.items = items;
        this.style = style;
        this.resultCode = resultCode;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialogTancStyle);
        contentView = LinearLayout.inflate(context, R.layout.dialog_recyclerview, null);
        recyclerView = contentView.findViewById(R.id.public_recyclerview_rv);
        cancelText = contentView.findViewById(R.id.dialog_exit_cancel);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        // Dividers are drawn between rows but not after the last one.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, 0, 1, ActivityUtils.getColor(R.color.color_eeeeee));
        dividerItemDecoration.setShowLastDivider(false);
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new TextAdapter(context, items, style, this);
        recyclerView.setAdapter(adapter);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Styles 2 and 3 give the cancel label the color_1e83ff colour at size 14, styles 4 to 7
        // color_000000 at size 14; other styles keep the layout's own look.
        if (style == 2) {
            cancelText.setTextColor(context.getResources().getColor(R.color.color_1e83ff));
            cancelText.setTextSize(14);
        }
        if (style == 3) {
            cancelText.setTextColor(context.getResources().getColor(R.color.color_1e83ff));
            cancelText.setTextSize(14);
        }
        if (style == 4) {
            cancelText.setTextColor(context.getResources().getColor(R.color.color_000000));
            cancelText.setTextSize(14);
        }
        if (style == 5) {
            cancelText.setTextColor(context.getResources().getColor(R.color.color_000000));
            cancelText.setTextSize(14);
        }
        if (style == 6) {
            cancelText.setTextColor(context.getResources().getColor(R.color.color_000000));
            cancelText.setTextSize(14);
        }
        if (style == 7) {
            cancelText.setTextColor(context.getResources().getColor(R.color.color_000000));
            cancelText.setTextSize(14);
        }
    }


    @Override
    public void onItemClick(View v, Object data) {
        // data is cast to int, so the adapter must pass the row position as an Integer.
        int poaition = (int) data;
        //样式0和7下第一项不响应点击
        if (style == 0) {
            if (poaition == 0) {
                return;
            }
        }  else if (style == 7) {
            if (poaition == 0) {
                return;
            }
        }
        // Only taps on the row view itself post; clicks from views with other ids do nothing.
        if (v.getId() == R.id.item_dialog_recyclerview) {
            RxBus.getDefault().post(resultCode, (int) data);
            dismiss();
        }
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void setNotCancelable() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * Full width, wrap-content height, anchored to the bottom with a slide animation; failures are
     * swallowed.
     */
    public void show() {
        try {
            dialog.setContentView(contentView);
            Window win = dialog.getWindow();
            ScreenUtils.getScreenWidth();
            ScreenUtils.dp2px(10);
            win.setLayout(-1, -2);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {
        }
    }

}
