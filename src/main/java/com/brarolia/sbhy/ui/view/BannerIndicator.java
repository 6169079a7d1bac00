/*
 * Shows one thin bar per banner page in a horizontal row and marks the current page. The banner
 * calls initIndicatorCount to rebuild the bars. After that, onPageSelected passes the position to
 * selectItem, which sets the selected state on each child so the background selector draws the
 * active bar differently. getParams places the row at the bottom centre of a RelativeLayout host.
 */
package com.brarolia.sbhy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.util.ScreenUtils;

/*
 * 默认指示器
 * */
public class BannerIndicator extends LinearLayout implements com.to.aboomy.banner.Indicator {

    /**
     * This margin is applied on each side of every bar, so neighbouring bars end up twice this far
     * apart. It is read only while bars are built, so setPointSpacing must be called before
     * initIndicatorCount to have any effect.
     */
    private int pointSpacing = dpToPx(10);


    public BannerIndicator(Context context) {
        super(context);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Multiplies by display density and truncates the result; for example, 10 dp at density 2.75
     * gives 27 px.
     */
    private int dpToPx(float value) {

        return (int) (getContext().getResources().getDisplayMetrics().density * value);
    }

    private void select(TextView radioButton) {
        if (radioButton != null && !radioButton.isSelected()) {
            radioButton.setSelected(true);
        }

    }


    private void deselect(TextView radioButton) {
        if (radioButton != null && radioButton.isSelected()) {
            radioButton.setSelected(false);
        }
    }


    @Override
    public void initIndicatorCount(int count) {
        // With one page or none the row is hidden, but the bars are still rebuilt.
        setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        removeAllViews();
        // Each bar is 42 dp wide and 1 dp tall, and every bar shares this one params object.
        LayoutParams params = new LayoutParams(ScreenUtils.dp2px(42f), ScreenUtils.dp2px(1f));
        params.leftMargin = params.rightMargin = pointSpacing;
        for (int i = 0; i < count; i++) {
            addView(getPointView(), params);
        }
    }


    public void selectItem(int next) {
        int childCount = getChildCount();

        // A position outside the range is ignored and leaves the current selection unchanged;
        // otherwise exactly one child ends up selected.
        if (next >= 0 && next < childCount) {

            for (int i = 0; i < childCount; i++) {
                TextView childAt = (TextView) getChildAt(i);
                if (next == i) {
                    select(childAt);
                } else {
                    deselect(childAt);
                }
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = dpToPx(7);
        return lp;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private View getPointView() {

        TextView view = new TextView(getContext());
        view.setBackgroundResource(R.drawable.selector_banner_indicator);
        return view;
    }

    public void setPointSpacing(int spacingPx) {
        pointSpacing = spacingPx;
    }


}
