package com.brarolia.sbhy.view.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A page that learns when the user sees it. A page counts as shown while it is resumed and not
 * hidden: in a GoodsPagerAdapter only the current page is resumed, and a page switched with
 * show/hide gets onHiddenChanged. The first time it is shown onFirstVisible runs (pages load their
 * first data there); afterwards each return runs onVisible, and each leave runs onInvisible. If
 * the view is built again, the next showing counts as the first again.
 * <p>
 * {@link #visible} is kept by the pages' own hooks; {@link #needReload} asks a page to reload on
 * its next onVisible, which clears it.
 */
public abstract class BaseFragment2 extends BaseFragment {

    protected boolean visible;
    protected boolean needReload;

    private boolean firstShow = true;
    private boolean shown;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            dispatchShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchHide();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchHide();
        } else if (isResumed()) {
            dispatchShow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstShow = true;
        shown = false;
    }

    private void dispatchShow() {
        if (shown) {
            return;
        }
        shown = true;
        if (firstShow) {
            firstShow = false;
            onFirstVisible();
        } else {
            onVisible();
        }
    }

    private void dispatchHide() {
        if (shown) {
            shown = false;
            onInvisible();
        }
    }

    protected void onFirstVisible() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /**
     * Runs once the view is set up (after initListener); pages with an ad slot load it here.
     */
    protected void setupAds() {
    }
}
