/*
 * Shows one draw fetched by its id, lets a logged-in user join it, and offers the rules and
 * sharing, with the ranking and participant lists as child fragments. initData loads the detail,
 * and every request answers into onSuccess or onFailure, told apart by the tag each request was
 * built with. The detail result fills the header. For a drawn prize it also triggers a second
 * request for the won prizes, which can turn the join button into a redeem button. Share choices
 * come back as bus events from the share dialog, and each one turns the page into a bitmap or text
 * before handing it on.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.PrizeHitAdapter2;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.attention.PrizeJoinListFragment;
import com.brarolia.sbhy.attention.RankPrizeFragment;
import com.brarolia.sbhy.bean.HitPrizeBean;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.bean.PrizeCodeBean;
import com.brarolia.sbhy.bean.PrizeWebBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.PrizeDialog;
import com.brarolia.sbhy.dialog.PrizeDialog2;
import com.brarolia.sbhy.dialog.PrizeJoinSuccessDialog;
import com.brarolia.sbhy.dialog.PrizeShareDialog;
import com.brarolia.sbhy.dialog.PrizeWxDialog;
import com.brarolia.sbhy.request.ClickLotteryRequest;
import com.brarolia.sbhy.request.HitPrizeListRequest2;
import com.brarolia.sbhy.request.LotteryRuleLoader;
import com.brarolia.sbhy.request.PrizeDetailLoader;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ShareHelperFactory;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

/**
 * 抽奖详情: one draw (extra prizeId) with its first prize, its state, and once drawn the prizes I
 * won (from there to my prizes, to redeem them); join (the WeChat id for claiming is asked first when the user has none), read the rules,
 * share. Below it the draw-code ranking and the participants. A join posts 260 so the ranking
 * reloads.
 */
public class PrizeDetailActivity extends BaseActivity2 {
    private String prizeId;
    /**
     * Null until the first detail response arrives. The click and join handlers read it, and each
     * detail reload replaces it.
     */
    private Prize prize;
    private TextView nameText, infoText, joinText;
    private ImageView prizeImage;
    /**
     * The share dialog currently registered on the bus, kept so it can be unregistered when it is
     * replaced or when the screen is destroyed.
     */
    private PrizeShareDialog shareDialog;
    private PrizeHitAdapter2 hitAdapter;

    private PrizeDetailLoader detailLoader;
    private ClickLotteryRequest joinRequest;
    private LotteryRuleLoader ruleLoader;
    private HitPrizeListRequest2 hitRequest;
    /**
     * Each request is built with one of these tags and echoes it back, which is how onSuccess
     * tells the four kinds of response apart.
     */
    private final String detailTag = "PrizeDetailLoader";
    private final String joinTag = "ClickLotteryRequest";
    private final String ruleTag = "LotteryRuleLoader";
    private final String hitTag = "HitPrizeListRequest2";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        prizeId = getIntent().getStringExtra("prizeId");
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("抽奖详情");
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        prizeImage = findViewById(R.id.prize_iv);
        nameText = findViewById(R.id.prize_name_tv);
        infoText = findViewById(R.id.info_tv);
        joinText = findViewById(R.id.join_tv);
        RecyclerView hitList = findViewById(R.id.hit_rv);
        hitAdapter = new PrizeHitAdapter2(this, this);
        hitList.setLayoutManager(new LinearLayoutManager(this));
        hitList.setAdapter(hitAdapter);

        // A recreated screen gets back the fragments added below from its saved state.
        if (savedInstanceState != null) return;
        // The two fragments get separate Bundles holding the same prizeId, so neither shares the
        // other's arguments object.
        Bundle args = new Bundle();
        args.putString("prizeId", prizeId);
        RankPrizeFragment rankFragment = new RankPrizeFragment();
        rankFragment.setArguments(args);
        PrizeJoinListFragment joinFragment = new PrizeJoinListFragment();
        joinFragment.setArguments(new Bundle(args));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rank_fl, rankFragment)
                .add(R.id.join_fl, joinFragment)
                .commit();
    }

    @Override
    public void initData() {
        detailLoader = new PrizeDetailLoader(detailTag, this);
        joinRequest = new ClickLotteryRequest(joinTag, this);
        ruleLoader = new LotteryRuleLoader(ruleTag, this);
        hitRequest = new HitPrizeListRequest2(hitTag, this);
        // Only the detail is fetched at start. Joining and the rules are requested on demand, and
        // the won-prize list only after the detail arrives.
        detailLoader.loadPrizeDetail(prizeId);
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(joinText, this);
        ViewClickUtils.setOnClick(findViewById(R.id.rule_tv), this);
        ViewClickUtils.setOnClick(findViewById(R.id.share_tv), this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.join_tv && prize.getStatus() == 2) {
            startActivity(new Intent(this, PrizeManagerShopActivity.class).putExtra("isUser", true));
        } else if (id == R.id.join_tv) {
            // A join needs a login and a WeChat id. Without an id, the dialog asks for one and the
            // join continues in joinWithWx on event 259.
            if (!(boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else if (TextUtils.isEmpty(AMTApplication.getUserInfo().getWx())) {
                new PrizeWxDialog(this).show();
            } else {
                joinRequest.fetch(prizeId, AMTApplication.getUserInfo().getWx());
            }
        } else if (id == R.id.rule_tv) {
            ruleLoader.loadLotteryRuleExplain();
        } else if (id == R.id.share_tv) {
            // Unregistering the previous dialog first means only the newest dialog hears bus
            // events.
            if (shareDialog != null) {
                RxBus.getDefault().unregister(shareDialog);
            }
            shareDialog = new PrizeShareDialog(this);
            shareDialog.initView();
            // It hears the storage permission's answer (52) before 保存图片 posts 280.
            RxBus.getDefault().register(shareDialog);
            shareDialog.show();
        }
    }

    /** PrizeWxDialog saved the WeChat id: join with it. */
    @RxSubscribe(code = 259, observeOnThread = EventThread.MAIN)
    public void joinWithWx(String wx) {
        joinRequest.fetch(prizeId, wx);
    }

    @Override
    protected void onDestroy() {
        // Drops the share dialog's bus registration together with the screen.
        if (shareDialog != null) {
            RxBus.getDefault().unregister(shareDialog);
        }
        super.onDestroy();
    }

    private Bitmap page() {
        // Turning on the content root's drawing cache makes getDrawingCache return a bitmap of
        // what is currently drawn, header and fragments included. Both picture shares and the
        // gallery save use it.
        View content = findViewById(android.R.id.content);
        content.setDrawingCacheEnabled(true);
        return content.getDrawingCache();
    }

    /** PrizeShareDialog: send this page to a WeChat chat as a picture. */
    @RxSubscribe(code = 283, observeOnThread = EventThread.MAIN)
    public void shareWx(String tag) {
        ShareHelperFactory.create(this).shareImage(page());
    }

    /** PrizeShareDialog: the same picture to the WeChat timeline (朋友圈). */
    @RxSubscribe(code = 282, observeOnThread = EventThread.MAIN)
    public void shareTimeline(String tag) {
        ShareHelperFactory.create(this).timeline().shareImage(page());
    }

    /** PrizeShareDialog: the draw to QQ as text, as OneKeyShareActivity shares a trend. */
    @RxSubscribe(code = 281, observeOnThread = EventThread.MAIN)
    public void shareQq(String tag) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the prize name and the state line as shown, for example "…\n满100人开奖  37人参与".
        // Setting the package addresses the intent to QQ alone rather than offering a chooser.
        intent.putExtra(Intent.EXTRA_TEXT, nameText.getText() + "\n" + infoText.getText());
        intent.setPackage("com.tencent.mobileqq");
        startActivity(intent);
    }

    /** PrizeShareDialog, storage granted: the page into the gallery. */
    @RxSubscribe(code = 280, observeOnThread = EventThread.MAIN)
    public void savePicture(String tag) {
        // The dialog that saves is the one opened last from the share button.
        shareDialog.saveBitmap(page());
    }

    private void showPrize() {
        nameText.setText(prize.getPrize_name());
        ImageLoader.getInstance().loadImage(prizeImage, prize.getCover_img(), 0);
        String state;
        // Status 1 is an open draw: draw type 1 draws at a set time, and any other type draws when
        // enough people have joined. Example: status 1, type 2, draw_count 100 and join_count 37
        // give "满100人开奖  37人参与". Status 2 reads 已开奖, and any other status reads 已关闭.
        if (prize.getStatus() == 1) {
            state = prize.getDraw_type() == 1 ? prize.getDraw_time() + " 开奖" : "满" + prize.getDraw_count() + "人开奖";
        } else {
            state = prize.getStatus() == 2 ? "已开奖" : "已关闭";
        }
        infoText.setText(state + "  " + prize.getJoin_count() + "人参与");
        // The join button shows only for an open draw the user has not joined. For a drawn prize,
        // the won-prize response may show it again as 去兑奖.
        joinText.setVisibility(prize.getStatus() == 1 && prize.getIs_join() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // Responses can arrive after the user has left, and this guard keeps them from opening
        // dialogs on a closing screen.
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals(tag, detailTag)) {
            prize = (Prize) data;
            showPrize();
            // Only a drawn prize has winners, so the won-prize list is requested just for status
            // 2, after showPrize has already hidden the button.
            if (prize.getStatus() == 2) {
                hitRequest.fetch(prizeId);
            }
        } else if (TextUtils.equals(tag, joinTag)) {
            PrizeCodeBean code = (PrizeCodeBean) data;
            // Type 1 opens the success dialog with the code. The count it shows is the one loaded
            // before the join plus this user, so 37 becomes 38. Any other type shows code_num in
            // PrizeDialog.
            if (code.getType() == 1) {
                new PrizeJoinSuccessDialog(this, prize.getDraw_type(), prize.getDraw_time(), prize.getJoin_count() + 1,
                        code.getCode(), AMTApplication.getUserInfo().getHeadImg()).showDialog();
            } else {
                new PrizeDialog(this, code.getCode_num() + "").show();
            }
            // Event 260 tells listeners such as the ranking to reload. The detail reload brings a
            // fresh join count and is_join, so showPrize can reflect the join.
            RxBus.getDefault().post(260, "");
            detailLoader.loadPrizeDetail(prizeId);
        } else if (TextUtils.equals(tag, ruleTag)) {
            List<PrizeWebBean> rules = (List<PrizeWebBean>) data;
            // Only the first rule entry is shown, and an empty or missing list opens nothing.
            if (rules != null && !rules.isEmpty()) {
                new PrizeDialog2(this, rules.get(0).getTitle(), rules.get(0).getContent()).show();
            }
        } else if (TextUtils.equals(tag, hitTag)) {
            List<HitPrizeBean.IsPrizeBean> won = ((HitPrizeBean) data).getIs_prize();
            // The adapter gets the list even when it is empty or null. The button becomes 去兑奖 only
            // when something was won, and the status-2 branch of onItemClick then handles its tap.
            hitAdapter.setPrizes(won);
            if (won != null && !won.isEmpty()) {
                joinText.setText("去兑奖");
                joinText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // Every failed request, whatever its tag, ends in a toast of the server message.
        showToast(message);
    }
}
