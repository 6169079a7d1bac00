/*
 * Manages the merchant's trend categories on one screen: a list with drag-to-reorder, a form that
 * both adds and renames, and a dialog that moves trends in and out of the category being edited.
 * Each server call has its own request object and tag, and every answer returns to onSuccess,
 * which branches on the tag. The field editing switches the form between adding and renaming, and
 * it must be set before the trends dialog is used, since those requests send its id. Cover picks
 * and drag drops arrive as RxBus events 1204 and 147.
 */
package com.brarolia.sbhy.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.AddTrendAdapter;
import com.brarolia.sbhy.adapter.FenLeiAdapter;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.FenLei;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.AddDynamicClass;
import com.brarolia.sbhy.request.DelDynamicClass;
import com.brarolia.sbhy.request.DelDynamicClassLabel;
import com.brarolia.sbhy.request.DynamicClassLabelListRequest;
import com.brarolia.sbhy.request.DynamicClassLabelSortRequest;
import com.brarolia.sbhy.request.EditDynamicClassLabelRequest;
import com.brarolia.sbhy.request.GetDynamicClassList;
import com.brarolia.sbhy.request.SetDynamicClassLabel;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.DragTouchCallback;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.darsh.multipleimageselect.models.Image;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类管理: the merchant's trend categories. Name plus cover adds one; tapping a row loads it into
 * the same form to rename it (the request always uploads a cover, so one is picked again). A row's
 * menu puts it on top or deletes it; dragging a row (FenLeiAdapter posts 147 when it drops) saves
 * the new order. While a row is loaded, 动态 opens the merchant's trends: checked ones are added to
 * the category, tapping one already in it (gray check) takes it out.
 */
public class FenLeiManagerActivity extends BaseActivity2 implements FenLeiAdapter.DragStartListener {

    PublicTitle titleBar;
    ImageView coverIv;
    EditText nameEt;
    TextView addTv;
    RecyclerView fenLeiRv;
    FenLeiAdapter adapter;
    /**
     * Drives the drags; onDragStart hands it the row the adapter reports.
     */
    ItemTouchHelper touchHelper;
    /**
     * onSuccess gives this same list object to the adapter, so saveOrder sees reorders made by the
     * adapter or by the top action.
     */
    List<FenLei> fenLeis = new ArrayList<>();
    /**
     * The category being renamed, or null while the form adds a new one.
     */
    FenLei editing;
    /**
     * The picked cover file, required for both add and rename and cleared after each add, rename
     * or delete.
     */
    File cover;
    DynamicClassLabelListRequest listPresenter;
    /**
     * onSuccess names each request by its tag; any tag it does not list (add, edit, delete) falls
     * to the final branch, which resets the form.
     */
    String listTag = "DynamicClassLabelListPresenter";
    SetDynamicClassLabel addPresenter;
    String addTag = "SetDynamicClassLabelPresenter";
    EditDynamicClassLabelRequest editPresenter;
    String editTag = "EditDynamicClassLabelPresenter";
    DelDynamicClassLabel delPresenter;
    String delTag = "DelDynamicClassLabelPresenter";
    DynamicClassLabelSortRequest sortPresenter;
    String sortTag = "DynamicClassLabelSortPresenter";
    TextView trendTv;
    Dialog trendDialog;
    AddTrendAdapter trendAdapter;
    /**
     * Trends from the last dialog load; the positions AddTrendAdapter reports in check_iv clicks
     * index into it.
     */
    List<Trend> trends = new ArrayList<>();
    GetDynamicClassList trendPresenter;
    String trendTag = "GetDynamicClassListPresenter";
    AddDynamicClass joinPresenter;
    String joinTag = "AddDynamicClassPresenter";
    DelDynamicClass outPresenter;
    String outTag = "DelDynamicClassPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fenlei_manager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("分类管理");
        coverIv = findViewById(R.id.cover_iv);
        nameEt = findViewById(R.id.name_et);
        addTv = findViewById(R.id.add_tv);
        fenLeiRv = findViewById(R.id.fenlei_rv);
        trendTv = findViewById(R.id.trend_tv);
        adapter = new FenLeiAdapter(this, this);
        adapter.setDragListener(this);
        // The callback forwards moves to the adapter, and drags can start only once the helper is
        // attached to the RecyclerView.
        DragTouchCallback callback = new DragTouchCallback();
        callback.setListener(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(fenLeiRv);
        fenLeiRv.setLayoutManager(new LinearLayoutManager(this));
        fenLeiRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        listPresenter = new DynamicClassLabelListRequest(listTag, this);
        addPresenter = new SetDynamicClassLabel(addTag, this);
        editPresenter = new EditDynamicClassLabelRequest(editTag, this);
        delPresenter = new DelDynamicClassLabel(delTag, this);
        sortPresenter = new DynamicClassLabelSortRequest(sortTag, this);
        trendPresenter = new GetDynamicClassList(trendTag, this);
        joinPresenter = new AddDynamicClass(joinTag, this);
        outPresenter = new DelDynamicClass(outTag, this);
        loadList();
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(coverIv, this);
        ViewClickUtils.setOnClick(addTv, this);
        ViewClickUtils.setOnClick(trendTv, this);
    }

    private void loadList() {
        // The request is keyed by the logged-in user, so AMTApplication must hold user info while
        // this screen is open.
        listPresenter.loadDynamicClassLabelList(AMTApplication.getUserInfo().getUserId());
    }

    /**
     * All of my trends, is_add marking those already in the category being edited.
     */
    private void loadTrends() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AMTApplication.getUserInfo().getUserId());
        // editing must be non-null here; the trends button only becomes visible after a row is
        // loaded into the form.
        params.put("dynamic_class_label_id", editing.getId());
        // Only the first page of at most 100 trends is requested, so trends beyond that are not
        // listed.
        params.put("page", "1");
        params.put("limit", "100");
        trendPresenter.submit(params);
    }

    @Override
    public void onDragStart(FenLeiAdapter.FenLeiHolder viewHolder) {
        // The adapter calls this through DragStartListener, and the helper then drags the given
        // row.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.cover_iv) {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("num", 1);
            // PhotoActivity returns its choice on RxBus code 1204, which coverSelect takes.
            intent.putExtra("rxBusCode", 1204);
            startActivity(intent);
        } else if (id == R.id.add_tv) {
            // The cover is checked before anything else, so a rename without a fresh cover pick is
            // refused too.
            if (cover == null) {
                showToast("请选择分类封面");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("class_name", nameEt.getText().toString().trim());
            // editing picks the request: null adds a new category, and otherwise the same name and
            // cover rename the loaded one.
            if (editing == null) {
                addPresenter.submit(cover, params);
            } else {
                params.put("dynamic_class_label_id", editing.getId());
                editPresenter.fetch(cover, params);
            }
        } else if (id == R.id.fenlei_rl) {
            // Loading a row fills only the name; the cover is not loaded, so one must still be
            // picked before saving.
            editing = (FenLei) data;
            nameEt.setText(editing.getClass_name());
            addTv.setText("保存");
            trendTv.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_top) {
            // Removing the object and reinserting it moves the row to index 0: with rows A, B, C,
            // topping C gives C, A, B, and that order is saved at once.
            fenLeis.remove(data);
            fenLeis.add(0, (FenLei) data);
            adapter.notifyDataSetChanged();
            saveOrder();
        } else if (id == R.id.tv_delete) {
            // The list and form reset only after the server confirms, in onSuccess's final branch.
            delPresenter.submit(((FenLei) data).getId());
        } else if (id == R.id.trend_tv) {
            // The dialog and its adapter are built once and reused; each opening reloads the
            // trends for the category now being edited.
            if (trendDialog == null) {
                trendDialog = new Dialog(this);
                trendDialog.setContentView(R.layout.dialog_fenlei_trend);
                RecyclerView trendRv = trendDialog.findViewById(R.id.trend_rv);
                trendRv.setLayoutManager(new LinearLayoutManager(this));
                trendAdapter = new AddTrendAdapter(this, this);
                trendRv.setAdapter(trendAdapter);
                ViewClickUtils.setOnClick(trendDialog.findViewById(R.id.join_tv), this);
            }
            trendDialog.show();
            loadTrends();
        } else if (id == R.id.check_iv) {
            // Here data is the row position, not a Trend, and the check stays local until join_tv
            // sends it.
            Trend trend = trends.get((int) data);
            trend.setCheck(!trend.isCheck());
            trendAdapter.notifyItemChanged((int) data);
        } else if (id == R.id.trend_rl) {
            // Only trends already in the category (is_add 1) react; the removal is sent at once,
            // and both lists reload on success.
            if (((Trend) data).getIs_add() == 1) {
                outPresenter.submit(((Trend) data).getId(), editing.getId());
            }
        } else if (id == R.id.join_tv) {
            StringBuilder ids = new StringBuilder();
            for (Trend trend : trends) {
                if (trend.isCheck()) {
                    // Checked ids are joined with "|", so ids 12 and 40 give "12|40"; with nothing
                    // checked an empty string is sent.
                    ids.append(ids.length() == 0 ? "" : "|").append(trend.getId());
                }
            }
            joinPresenter.submit(ids.toString(), editing.getId());
        }
    }

    /**
     * FenLeiAdapter has already moved the row in the list it shares with this screen, so the list
     * order is sent as it stands.
     */
    @RxSubscribe(code = 147, observeOnThread = EventThread.MAIN)
    public void dragged(String fromTo) {
        saveOrder();
    }

    private void saveOrder() {
        // Holds the category ids in the list's current order, e.g. ["5","2","9"] after 5 is
        // dragged to the front.
        JSONArray ids = new JSONArray();
        for (FenLei fenLei : fenLeis) {
            ids.put(fenLei.getId());
        }
        sortPresenter.fetch(ids.toString());
    }

    @RxSubscribe(code = 1204, observeOnThread = EventThread.MAIN)
    public void coverSelect(ArrayList<Image> images) {
        // Only the first image is used; the file is kept for the next add or rename.
        cover = new File(images.get(0).path);
        ImageLoader.getInstance().loadImage(coverIv, cover, 0);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, listTag)) {
            // Replacing the field with the new list keeps the adapter and saveOrder working on the
            // same object.
            fenLeis = (List<FenLei>) data;
            adapter.setItems(fenLeis);
        } else if (TextUtils.equals(tag, sortTag)) {
            showToast("排序已保存");
        } else if (TextUtils.equals(tag, trendTag)) {
            trends = (List<Trend>) data;
            // trendAdapter exists by now because trend loads start only after the dialog has been
            // built.
            trendAdapter.setData(trends, true, false, false, false);
        } else if (TextUtils.equals(tag, joinTag) || TextUtils.equals(tag, outTag)) {
            // The category's count changes, and the trends list shows the new gray checks.
            loadTrends();
            loadList();
        } else {
            // Added, renamed or deleted: the form goes back to adding and the list reloads.
            editing = null;
            cover = null;
            nameEt.setText("");
            addTv.setText("添加");
            trendTv.setVisibility(View.GONE);
            // The placeholder image shows the form has no cover, matching cover being null.
            coverIv.setImageResource(android.R.drawable.ic_menu_gallery);
            loadList();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // A failure leaves the form and lists as they were and only shows the message.
        showToast(message);
    }
}
