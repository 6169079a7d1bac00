/*
 * A load-more footer for the SmartRefreshLayout library that changes its title text and arrow and
 * progress visibility as the refresh layout reports state changes. The constructor inflates a
 * layout and reads styled attributes for sizes, drawables, colors and each state's text.
 * onStateChanged and onFinish update the views only while noMoreData is false. setNoMoreData
 * switches the footer to a fixed final message with the arrow hidden, and switches it back.
 */
package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.brarolia.sbhy.R;

public class ClassicsFooter extends com.scwang.smart.refresh.classics.ClassicsAbstract<ClassicsFooter> implements com.scwang.smart.refresh.layout.api.RefreshFooter {

    //<editor-fold desc="RefreshFooter">
    public static String DEFAULT_PULLING_TEXT = null;
    public static String DEFAULT_RELEASE_TEXT = null;
    public static String DEFAULT_LOADING_TEXT = null;
    public static String DEFAULT_REFRESHING_TEXT = null;
    public static String DEFAULT_FINISH_TEXT = null;
    public static String DEFAULT_FAILED_TEXT = null;
    public static String DEFAULT_NOTHING_TEXT = null;
    /**
     * While true, onStateChanged ignores every state and onFinish returns 0, so the final message
     * stays in place.
     */
    protected boolean noMoreData = false;
    /**
     * Each text is resolved once in the constructor: the XML attribute first, then the matching
     * static DEFAULT_ value if it is non-null, then the string resource. Changing a DEFAULT_ value
     * later affects only footers built afterwards.
     */
    protected String pullingText;
    protected String releaseText;
    protected String loadingText;
    protected String refreshingText;
    protected String finishText;
    protected String failedText;
    protected String nothingText;

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a real change touches the views, so repeated calls with the same value leave the
        // current text alone.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            View arrowView = mArrowView;
            if (noMoreData) {
                mTitleText.setText("已展示全部内容");
                arrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(pullingText); //这里的pullingText起到一个初始化的作用
                arrowView.setVisibility(VISIBLE); //恢复初始状态需要显示箭头,避免没有数据时不显示箭头
            }
        }
        // Returns true whether or not the flag changed.
        return true;
    }

    @Override
    public int onFinish(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);
        if (!noMoreData) {
            mTitleText.setText(success ? finishText : failedText);
            // mFinishDuration may have been overridden by attribute index 8 in the constructor.
            // The no-more-data branch returns 0, so it adds no delay and leaves the final message
            // untouched.
            return mFinishDuration;//延迟之后再弹回
        } else {
            return 0;
        }
    }

    @Override
    public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        View arrowView = mArrowView;
        // With noMoreData set, every state change is ignored and the final message stays.
        if (!noMoreData) {
            switch (newState) {
                // None has no break: it shows the arrow and then falls through to PullUpToLoad,
                // which sets the pulling text and rotates the arrow to 180 degrees.
                case None:
                    arrowView.setVisibility(VISIBLE);
                case PullUpToLoad:
                    mTitleText.setText(pullingText);
                    arrowView.animate().rotation(180);
                    break;
                // Loading and LoadReleased share one branch, which hides the arrow and shows the
                // loading text.
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    mTitleText.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    mTitleText.setText(releaseText);
                    // Rotating to 0 turns the arrow away from the 180 degrees used while pulling,
                    // which marks the release point.
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    mTitleText.setText(refreshingText);
                    arrowView.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colors reach the base class only when the spinner style is FixedBehind; any other style
        // ignores them.
        if (mSpinnerStyle == com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }

    //</editor-fold>
    //<editor-fold desc="View">

    public ClassicsFooter(Context context) {
        // Passing null attrs makes every attribute lookup below fall back to its default.
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The layout must be inflated into this view before the findViewById calls, which look up
        // the arrow, progress and title children in it.
        View.inflate(context, R.layout.srl_classics_footer, this);
        final ImageView arrowView;
        arrowView = mArrowView = findViewById(R.id.srl_classics_arrow);
        mProgressView = findViewById(R.id.srl_classics_progress);
        mTitleText = findViewById(R.id.srl_classics_title);

        // 下标对应 R.styleable.ClassicsFooter 中的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        // The casts need the arrow and progress views to sit in a RelativeLayout. Both share one
        // right margin from index 4, which defaults to 20dp.
        RelativeLayout.LayoutParams layoutFA = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams layoutFP = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
        layoutFA.rightMargin = layoutFP.rightMargin = ta.getDimensionPixelSize(4, com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(20.0F));
        // The sizes are applied in order, so when index 7 is set it overrides the arrow size from
        // index 3 and the progress size from index 6.
        layoutFA.width = ta.getLayoutDimension(3, layoutFA.width);
        layoutFA.height = ta.getLayoutDimension(3, layoutFA.height);
        layoutFP.width = ta.getLayoutDimension(6, layoutFP.width);
        layoutFP.height = ta.getLayoutDimension(6, layoutFP.height);
        layoutFA.width = ta.getLayoutDimension(7, layoutFA.width);
        layoutFA.height = ta.getLayoutDimension(7, layoutFA.height);
        layoutFP.width = ta.getLayoutDimension(7, layoutFP.width);
        layoutFP.height = ta.getLayoutDimension(7, layoutFP.height);

        mFinishDuration = ta.getInt(8, mFinishDuration);
        // Index 1 holds an ordinal into SpinnerStyle.values; without it the current style's
        // ordinal keeps the style unchanged.
        mSpinnerStyle = com.scwang.smart.refresh.layout.constant.SpinnerStyle.values[ta.getInt(1, mSpinnerStyle.ordinal)];

        // An arrow drawable from the attributes wins. Otherwise a gray ArrowDrawable is created,
        // but only if the inflated view has no drawable.
        if (ta.hasValue(2)) {
            arrowView.setImageDrawable(ta.getDrawable(2));
        } else if (mArrowView.getDrawable() == null) {
            mArrowDrawable = new com.scwang.smart.refresh.classics.ArrowDrawable();
            mArrowDrawable.setColor(0xff666666);
            arrowView.setImageDrawable(mArrowDrawable);
        }
        if (ta.hasValue(5)) {
            mProgressView.setImageDrawable(ta.getDrawable(5));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new com.scwang.smart.drawable.ProgressDrawable();
            mProgressDrawable.setColor(0xff666666);
            mProgressView.setImageDrawable(mProgressDrawable);
        }

        if (ta.hasValue(17)) {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(17, com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(16.0F)));
        }
        // Primary and accent colors are applied only when the attributes set them; otherwise the
        // base class values stay.
        if (ta.hasValue(9)) {
            super.setPrimaryColor(ta.getColor(9, 0));
        }
        if (ta.hasValue(0)) {
            super.setAccentColor(ta.getColor(0, 0));
        }

        if (ta.hasValue(14)) {
            pullingText = ta.getString(14);
        } else if (DEFAULT_PULLING_TEXT != null) {
            pullingText = DEFAULT_PULLING_TEXT;
        } else {
            pullingText = context.getString(R.string.srl_footer_pulling);
        }
        if (ta.hasValue(16)) {
            releaseText = ta.getString(16);
        } else if (DEFAULT_RELEASE_TEXT != null) {
            releaseText = DEFAULT_RELEASE_TEXT;
        } else {
            releaseText = context.getString(R.string.srl_footer_release);
        }
        if (ta.hasValue(12)) {
            loadingText = ta.getString(12);
        } else if (DEFAULT_LOADING_TEXT != null) {
            loadingText = DEFAULT_LOADING_TEXT;
        } else {
            loadingText = context.getString(R.string.srl_footer_loading);
        }
        if (ta.hasValue(15)) {
            refreshingText = ta.getString(15);
        } else if (DEFAULT_REFRESHING_TEXT != null) {
            refreshingText = DEFAULT_REFRESHING_TEXT;
        } else {
            refreshingText = context.getString(R.string.srl_footer_refreshing);
        }
        if (ta.hasValue(11)) {
            finishText = ta.getString(11);
        } else if (DEFAULT_FINISH_TEXT != null) {
            finishText = DEFAULT_FINISH_TEXT;
        } else {
            finishText = context.getString(R.string.srl_footer_finish);
        }
        if (ta.hasValue(10)) {
            failedText = ta.getString(10);
        } else if (DEFAULT_FAILED_TEXT != null) {
            failedText = DEFAULT_FAILED_TEXT;
        } else {
            failedText = context.getString(R.string.srl_footer_failed);
        }
        if (ta.hasValue(13)) {
            nothingText = ta.getString(13);
        } else if (DEFAULT_NOTHING_TEXT != null) {
            nothingText = DEFAULT_NOTHING_TEXT;
        } else {
            nothingText = context.getString(R.string.srl_footer_nothing);
        }

        // Recycled after the last read, so ta must not be used below this point.
        ta.recycle();
        mProgressView.animate().setInterpolator(null);
        // In the layout editor the footer previews the loading look, with the loading text and the
        // arrow hidden. At runtime it starts with the pulling text and the progress view hidden.
        mTitleText.setText(isInEditMode() ? loadingText : pullingText);
        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            mProgressView.setVisibility(GONE);
        }
    }

    //</editor-fold>
}
