package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Agreement;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.AgreementPresenter;
import com.brarolia.sbhy.request.ArticleDetailsRequest;
import com.brarolia.sbhy.request.NoticeDetailPresenter;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

/**
 * Shows one text of the server as HTML, chosen by the extra "type": 1 the user agreement and 2
 * the privacy policy (AgreementDialog, LoginAgreementDialog), 10 a notice (ShopItemFragment, with
 * "title" and "id"), 11 a help article (HelpListFragment, with "helpType", "title" and "id").
 */
public class WebViewActivity2 extends BaseActivity2 {

    PublicTitle titleBar;
    WebView webView;
    int type;
    String contentTag = "WebContentPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view2;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        webView = findViewById(R.id.web_view);
        type = getIntent().getIntExtra("type", 0);
        titleBar.setTitleTv(getIntent().getStringExtra("title"));
    }

    @Override
    public void initData() {
        if (type == 10) {
            new NoticeDetailPresenter(contentTag, this).getNoticeDetail(getIntent().getStringExtra("id"));
        } else if (type == 11) {
            new ArticleDetailsRequest(contentTag, this).loadArticleDetails(getIntent().getStringExtra("id"),
                    "" + getIntent().getIntExtra("helpType", 0));
        } else {
            new AgreementPresenter(contentTag, this).getAgreement2("" + type);
        }
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.public_title_left) {
            finish();
        }
    }

    /**
     * The agreements come without a title extra, so their title is the one the server sends.
     */
    @Override
    public void onSuccess(String tag, Object data) {
        Agreement agreement = (Agreement) data;
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleBar.setTitleTv(agreement.getTitle());
        }
        webView.loadDataWithBaseURL(null, agreement.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }
}
