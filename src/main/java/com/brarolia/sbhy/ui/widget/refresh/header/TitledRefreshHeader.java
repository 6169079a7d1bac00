/*
 * Inflates its own layout into the ClassicsAbstract base and fills the base's inherited title,
 * arrow and progress view fields. Its onStateChanged handles only the arrow: shown and upright
 * while pulling, turned half a turn when release would refresh, and hidden once refreshing starts.
 */
package com.brarolia.sbhy.ui.widget.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.brarolia.sbhy.R;
import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.classics.ArrowDrawable;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Pull-down header of the lists: a fixed title (setTitle, e.g. "SBHY") with an arrow that turns
 * over once releasing would refresh, and a spinning progress image while refreshing. The colors
 * follow setPrimaryColors of the refresh layout (background, then arrow, progress and text).
 */
public class TitledRefreshHeader extends ClassicsAbstract<TitledRefreshHeader> implements RefreshHeader {

    public TitledRefreshHeader(Context context) {
        this(context, null);
    }

    public TitledRefreshHeader(Context context, AttributeSet attrs) {
        // 0 passes no default style attribute.
        super(context, attrs, 0);
        View.inflate(context, R.layout.widget_refresh_header, this);
        mTitleText = findViewById(R.id.widget_refresh_header_title);
        mArrowView = findViewById(R.id.widget_refresh_header_arrow);
        mProgressView = findViewById(R.id.widget_refresh_header_progress);
        mArrowDrawable = new ArrowDrawable();
        // The arrow and progress drawables start with the same opaque gray.
        mArrowDrawable.setColor(0xff666666);
        mArrowView.setImageDrawable(mArrowDrawable);
        mProgressDrawable = new ProgressDrawable();
        mProgressDrawable.setColor(0xff666666);
        mProgressView.setImageDrawable(mProgressDrawable);
        // A null interpolator gives the progress view's animations linear timing.
        mProgressView.animate().setInterpolator(null);
    }

    public void setTitle(String title) {
        // The title stays as set here; onStateChanged never changes it.
        mTitleText.setText(title);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed, such as RefreshFinish, leave the arrow as it is. A new pull passes
        // through None or PullDownToRefresh, which shows the arrow again and turns it back to 0
        // degrees.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mArrowView.setVisibility(VISIBLE);
                mArrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                mArrowView.animate().rotation(180);
                break;
            case RefreshReleased:
            case Refreshing:
                mArrowView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
