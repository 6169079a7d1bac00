/*
 * initView reads the trend from the intent, puts its title in the editable box and its images in a
 * three-column grid. Every click goes through onItemClick. Copy puts the image links on the
 * clipboard. Share opens ShareDialog, whose choice reaches share(). Forward sends
 * DynamicForwardRequest, which answers in onSuccess or onFailure. The forward and both share
 * routes use the box's current text, not the original title, so the user's edits go out.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.TrendImageAdapter;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.LinkCopySuccessDialog;
import com.brarolia.sbhy.dialog.PictureAddSuccessDialog;
import com.brarolia.sbhy.dialog.ShareDialog;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.request.DynamicForwardRequest;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.ImageShareHelper;
import com.brarolia.sbhy.util.ShareHelperFactory;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 一键转发: the trend of extra "trend", its text editable. Forward it into my own trends
 * (DynamicForwardRequest, then PictureAddSuccessDialog, whose button closes this screen), share it
 * to WeChat / Moments / QQ / QZone (ShareDialog), or copy its image links (LinkCopySuccessDialog).
 */
public class OneKeyShareActivity extends BaseActivity2 {

    PublicTitle titleBar;
    EditText contentEdit;
    RecyclerView photoList;
    TextView copyLinkText;
    TextView shareText;
    TextView forwardText;
    TrendImageAdapter imageAdapter;
    DynamicForwardRequest forwardRequest;
    /**
     * Forward is the only request this screen sends, so onSuccess and onFailure do not check the
     * tag.
     */
    String forwardTag = "DynamicForwardPresenter";
    Trend trend;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_key_share;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The "trend" extra is required, because the lines below use it without a null check.
        trend = (Trend) getIntent().getSerializableExtra("trend");
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("一键转发");
        contentEdit = findViewById(R.id.content_et);
        photoList = findViewById(R.id.photo_rv);
        copyLinkText = findViewById(R.id.copy_link_tv);
        shareText = findViewById(R.id.share_tv);
        forwardText = findViewById(R.id.forward_tv);
        contentEdit.setText(trend.getDynamic_title());
        imageAdapter = new TrendImageAdapter(this, this, 2, 3, 70);
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setAdapter(imageAdapter);
        // A null or empty image string leaves the grid empty.
        if (!TextUtils.isEmpty(trend.getDynamic_img())) {
            // split takes a regex, so the pipe is escaped; a bare "|" would split between every
            // character. For example, "a.jpg|b.jpg" becomes two grid items.
            imageAdapter.setItems(Arrays.asList(trend.getDynamic_img().split("\\|")));
        }
    }

    @Override
    protected void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(copyLinkText, this);
        ViewClickUtils.setOnClick(shareText, this);
        ViewClickUtils.setOnClick(forwardText, this);
    }

    /**
     * The trend's image links, one a line.
     */
    private String links() {
        // replace is literal, unlike split. "a.jpg|b.jpg" becomes "a.jpg\nb.jpg", and a null
        // string becomes "".
        return trend.getDynamic_img() == null ? "" : trend.getDynamic_img().replace("|", "\n");
    }

    @Override
    public void onItemClick(View view, Object data) {
        switch (view.getId()) {
            case R.id.public_title_left:
                finish();
                break;
            case R.id.copy_link_tv:
                // The dialog is shown right after copying, whatever the link text is.
                ClipboardUtil.copyText(this, links());
                new LinkCopySuccessDialog(this).showDialog();
                break;
            case R.id.share_tv:
                ShareDialog shareDialog = new ShareDialog(this);
                // The dialog's views are built before the listener is set and the dialog is shown.
                shareDialog.initViews();
                shareDialog.setListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object o) {
                        // The id of the tapped target in the dialog picks the platform in share().
                        share(view.getId());
                    }
                });
                shareDialog.show();
                break;
            case R.id.forward_tv:
                // The request is made once, on the first tap, and reused on later taps.
                if (forwardRequest == null) {
                    forwardRequest = new DynamicForwardRequest(forwardTag, this);
                }
                Map<String, String> params = new HashMap<>();
                params.put("dynamic_id", trend.getId());
                params.put("dynamic_title", contentEdit.getText().toString());
                forwardRequest.fetch(null, params);
                break;
        }
    }

    private void share(int target) {
        // WeChat chat and Moments share one path. Any other id falls to the QQ branch below.
        if (target == R.id.rl_share_wx || target == R.id.rl_share_pyq) {
            if (!AppUtils.isWeChatInstalled(this)) {
                ToastUtils.show(getString(R.string.install_wx_hint));
                return;
            }
            // links() returns "" when there are no images, and "".split("\n") gives [""]. So
            // images[0] always exists, though it may be empty.
            String[] images = links().split("\n");
            // Moments uses helper.timeline() and chat uses the helper itself, and both share a web
            // card with the edited text and the poster's nickname.
            ImageShareHelper helper = ShareHelperFactory.create(this);
            (target == R.id.rl_share_pyq ? helper.timeline() : helper).shareWeb(contentEdit.getText().toString(), trend.getNickname(), images[0], null);
        } else {
            // QQ is checked by package name before sending.
            if (!AppUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                ToastUtils.show(getString(R.string.install_qq_hint));
                return;
            }
            // Setting the package sends the plain-text intent straight to QQ without a chooser.
            // The text is the edited content, then the links, one per line.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, contentEdit.getText().toString() + "\n" + links());
            intent.setPackage("com.tencent.mobileqq");
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        new PictureAddSuccessDialog(this).show();
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        ToastUtils.show(message);
    }
}
