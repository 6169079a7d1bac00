/*
 * Builds a tab row from the help catalogs of the given type and shows the tapped catalog's article
 * list in a fragment below. The catalog request starts in initData. Its answer creates one
 * TextView per catalog, each carrying its Agreement as both tag and click data, and opens the
 * first one. showCatalog then recolors the tabs by comparing those tags with the chosen Agreement
 * object.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.attention.HelpListFragment;
import com.brarolia.sbhy.bean.Agreement;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.request.GetCatalogList;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

/**
 * 帮助中心. The extra "type" (1 user help, 2 merchant help) picks the help catalogs; each catalog
 * is a tab, and the tapped one's articles are listed by a HelpListFragment (arguments "id" = the
 * catalog, "type").
 */
public class HelpActivity extends BaseActivity2 {

    PublicTitle titleBar;
    LinearLayout tabLayout;
    /**
     * Sent as the catalog request's argument and passed on to every article fragment; it is 0 when
     * the extra is missing.
     */
    int type;
    GetCatalogList catalogPresenter;
    String catalogTag = "GetCatalogListPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        tabLayout = findViewById(R.id.tab_ll);
        titleBar.setTitleTv("帮助中心");
        type = getIntent().getIntExtra("type", 0);
        catalogPresenter = new GetCatalogList(catalogTag, this);
    }

    @Override
    public void initData() {
        catalogPresenter.submit("" + type);
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (data instanceof Agreement) {
            showCatalog((Agreement) data);
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // Only the catalog request reports here, so the tag is not checked.
        List<Agreement> catalogs = (List<Agreement>) data;
        for (Agreement catalog : catalogs) {
            TextView tab = new TextView(this);
            tab.setText(catalog.getTitle());
            tab.setTag(catalog);
            tab.setPadding(ScreenUtils.dp2px(14), ScreenUtils.dp2px(10), ScreenUtils.dp2px(14), ScreenUtils.dp2px(10));
            ViewClickUtils.setOnClick(tab, this, catalog);
            tabLayout.addView(tab);
        }
        // With no catalogs the tab row stays empty and no list is shown.
        if (!catalogs.isEmpty()) {
            showCatalog(catalogs.get(0));
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        showToast(message);
    }

    /**
     * Marks the catalog's tab and puts its article list in place of the one shown.
     */
    private void showCatalog(Agreement catalog) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // The identity comparison works because each tab's tag is the very Agreement object
            // passed in from its click.
            tab.setTextColor(ActivityUtils.getColor(tab.getTag() == catalog ? R.color.color_007eff : R.color.color_222222));
        }
        Bundle args = new Bundle();
        args.putString("id", catalog.getId());
        args.putInt("type", type);
        HelpListFragment fragment = new HelpListFragment();
        fragment.setArguments(args);
        // replace removes the list shown before, so the container holds one catalog's list; a new
        // fragment is made even when the same tab is tapped again.
        getSupportFragmentManager().beginTransaction().replace(R.id.help_fl, fragment).commit();
    }
}
