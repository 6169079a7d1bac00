/*
 * Collects a draw's prize ids, draw mode and that mode's time or count, and sends them through
 * ReleasePrize either as a publish or as a draft. The prizes arrive on RxBus 228 as a comma-joined
 * id string. That string drives PrizeJiangListLoader, which fetches the full prizes for the
 * adapter. The mode, time and count come back from their dialogs on 235, 236 and 238. prizeIds,
 * drawType, drawTime and drawCount are the shared state that onItemClick turns into request
 * parameters, and onSuccess tells the two requests' answers apart by tag.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.PrizeAdapter6;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.DrawCountDialog;
import com.brarolia.sbhy.dialog.SelectPrizeTypeDialog;
import com.brarolia.sbhy.dialog.TimePrizeDialog;
import com.brarolia.sbhy.request.PrizeJiangListLoader;
import com.brarolia.sbhy.request.ReleasePrize;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布抽奖: the prizes (set in PrizeGoodSetActivity, which answers on 228 with the saved prize
 * ids), the draw mode (at a time, or when a number of people joined) and its time or count, then
 * publish. Opened empty from PublishDialog, or with extras prize and isCopy to publish a copy of a
 * draw (its prizes, mode and count), or a draft again. It can also be kept as a draft
 * (PrizeCaoGaoActivity). A publish posts 234 so the draw lists reload.
 */
public class ReleasePrizeActivity extends BaseActivity2 {
    /**
     * The prizes shown. They are replaced whole by a copied draw's list or by the loader's result,
     * and passed to PrizeGoodSetActivity so it starts from the current selection.
     */
    private List<Prize> prizes = new ArrayList<>();
    /**
     * Comma-joined prize ids sent as "ids". It starts empty, so a publish before any prize is set
     * sends an empty string.
     */
    private String prizeIds = "";
    /**
     * 1 is a timed draw and 2 a draw once enough people joined. Any other value from a copied draw
     * falls back to 1.
     */
    private int drawType = 1;
    /**
     * Filled only by timeSelected, so a copied timed draw keeps this empty until a time is picked
     * again.
     */
    private String drawTime = "";
    private String drawCount = "";
    /**
     * Records which button started the request, so onSuccess can choose between the draft and
     * publish toasts.
     */
    private boolean savingDraft;
    private TextView typeText, timeText, countText;
    private PrizeAdapter6 prizeAdapter;
    private PrizeJiangListLoader jiangLoader;
    private ReleasePrize releaseRequest;
    /**
     * The tags route onSuccess between the prize-list load and the publish.
     */
    private final String jiangTag = "PrizeJiangListLoader";
    private final String releaseTag = "ReleasePrize";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_prize;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("发布抽奖");
        titleBar.setRightText(0, "存草稿");
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(titleBar.getRightTv(), this);
        typeText = findViewById(R.id.draw_type_tv);
        timeText = findViewById(R.id.draw_time_tv);
        countText = findViewById(R.id.draw_count_tv);
        RecyclerView prizeList = findViewById(R.id.prize_rv);
        prizeAdapter = new PrizeAdapter6(this, this);
        prizeList.setLayoutManager(new LinearLayoutManager(this));
        prizeList.setAdapter(prizeAdapter);

        // A copied draw or draft hands over its prize list, and its ids are joined from it; for
        // example, prizes with ids 5 and 9 give prizeIds "5,9".
        Prize copy = (Prize) getIntent().getSerializableExtra("prize");
        if (copy != null) {
            if (copy.getPrize_list() != null) {
                prizes = copy.getPrize_list();
                for (Prize prize : prizes) {
                    prizeIds += (prizeIds.isEmpty() ? "" : ",") + prize.getId();
                }
            }
            // Only the count is restored; a timed draw's time is not carried over.
            drawType = copy.getDraw_type() == 2 ? 2 : 1;
            if (drawType == 2) {
                countText.setText("满" + copy.getDraw_count() + "人开奖");
                drawCount = copy.getDraw_count();
            }
        }
        // Runs after drawType is settled, so the row matching the mode is the visible one.
        showType();
        prizeAdapter.setPrizes(prizes, false, false, false, false);
    }

    @Override
    public void initData() {
        jiangLoader = new PrizeJiangListLoader(jiangTag, this);
        releaseRequest = new ReleasePrize(releaseTag, this);
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(findViewById(R.id.set_prize_tv), this);
        ViewClickUtils.setOnClick(typeText, this);
        ViewClickUtils.setOnClick(timeText, this);
        ViewClickUtils.setOnClick(countText, this);
        ViewClickUtils.setOnClick(findViewById(R.id.release_tv), this);
    }

    /**
     * Mode 1 shows the time row and mode 2 the count row; the hidden row's value is kept but not
     * sent.
     */
    private void showType() {
        typeText.setText(drawType == 1 ? "定时开奖" : "满人开奖");
        timeText.setVisibility(drawType == 1 ? View.VISIBLE : View.GONE);
        countText.setVisibility(drawType == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.set_prize_tv || id == R.id.caogao_rl) {
            Intent intent = new Intent(this, PrizeGoodSetActivity.class);
            if (!prizes.isEmpty()) {
                intent.putExtra("list", (Serializable) prizes);
            }
            startActivity(intent);
        } else if (id == R.id.draw_type_tv) {
            // Each code given to a dialog is the RxBus code its answer comes back on, handled by
            // typeSelected, timeSelected and countSelected.
            new SelectPrizeTypeDialog(this, 235, drawType).show();
        } else if (id == R.id.draw_time_tv) {
            new TimePrizeDialog(this, 236).show();
        } else if (id == R.id.draw_count_tv) {
            new DrawCountDialog(this, 238, drawCount).showDialog();
        } else if (id == R.id.release_tv || id == R.id.public_title_right) {
            // Publish and draft share one request; a draft adds is_draft=1.
            Map<String, String> params = new HashMap<>();
            savingDraft = id == R.id.public_title_right;
            if (savingDraft) {
                params.put("is_draft", "1");
            }
            params.put("ids", prizeIds);
            params.put("draw_type", drawType + "");
            // Only the current mode's value is sent; for example, drawType 2 with count "50" sends
            // draw_type=2 and draw_count=50 and no draw_time.
            params.put(drawType == 1 ? "draw_time" : "draw_count", drawType == 1 ? drawTime : drawCount);
            releaseRequest.submit(params);
        }
    }

    /** PrizeGoodSetActivity saved the prizes: their ids, comma-joined. */
    @RxSubscribe(code = 228, observeOnThread = EventThread.MAIN)
    public void prizesSet(String ids) {
        // The ids are kept at once, while the prize details replace the list only when the loader
        // answers in onSuccess.
        prizeIds = ids;
        jiangLoader.loadPrizeJiangList(ids);
    }

    @RxSubscribe(code = 235, observeOnThread = EventThread.MAIN)
    public void typeSelected(String type) {
        // Any label other than the timed one selects mode 2.
        drawType = TextUtils.equals("定时开奖", type) ? 1 : 2;
        showType();
    }

    /** TimePrizeDialog: the label before "|" is shown, the time itself is in KEY_PRIZE_TIME. */
    @RxSubscribe(code = 236, observeOnThread = EventThread.MAIN)
    public void timeSelected(String label) {
        // Only the part before the first "|" is shown; for example, "a|b" shows "a", and a label
        // without "|" is shown whole.
        timeText.setText(label.split("\\|")[0]);
        // The time is read from preferences, where the dialog stored it, and is empty if nothing
        // was stored.
        drawTime = (String) PreferenceUtils.getValue("KEY_PRIZE_TIME", "");
    }

    @RxSubscribe(code = 238, observeOnThread = EventThread.MAIN)
    public void countSelected(String count) {
        drawCount = count;
        countText.setText("满" + count + "人开奖");
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, jiangTag)) {
            // The list is replaced by the loaded prizes, while prizeIds stays as received on 228.
            prizes = (List<Prize>) data;
            prizeAdapter.setPrizes(prizes, false, false, false, false);
        } else if (TextUtils.equals(tag, releaseTag)) {
            showToast(savingDraft ? "已存草稿" : "发布成功");
            // Posted for drafts as well as publishes, before this screen closes.
            RxBus.getDefault().post(234, "");
            finish();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }
}
