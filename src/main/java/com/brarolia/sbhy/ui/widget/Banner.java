/*
 * Builds a ViewPager with a dot row laid over its bottom edge, and start() rebuilds the dots and
 * the adapter from the current settings, so the setters take effect only on the next start(). A
 * self-reposting runnable drives the auto turn. The pager's page-selected callback keeps the dot
 * selection in step with both swipes and auto turns. The adapter reads the shared images list,
 * imageLoader and click listener at the time each page is created.
 */
package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarolia.sbhy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: set the images, the loader and the options, then start(). Pages turn by
 * themselves every delay while auto play is on, and after the last page comes the first.
 * Style 1 shows a row of dots at the bottom (0 shows none); the row sits left (5), in the
 * middle (6) or right (7). A tap on a page reaches the item click listener with its index.
 */
public class Banner extends RelativeLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<String> images = new ArrayList<>();
    /**
     * Must be set before start(), because each page creation calls it to fill its ImageView.
     */
    private ViewPagerLoad imageLoader;
    private OnItemClickListener onItemClickListener;
    private int bannerStyle;
    private boolean autoPlay;
    /**
     * Milliseconds between auto turns, and also the wait before the first turn.
     */
    private int delayTime = 2000;

    /**
     * Advances one page and reposts itself; with 3 images, page 2 goes to (2 + 1) % 3 = 0. With
     * one image or none it stops and does not repost, so only start() runs it again.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Added before the indicator so the dot row is drawn above the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        // 10dp as pixels; at density 2.0 that is 20px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicator, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setImageLoader(ViewPagerLoad imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the pager.
     */
    public void setImages(List<String> images) {
        this.images.clear();
        this.images.addAll(images);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * 5 gives left, 7 gives right, and any other value centers the dots.
     */
    public void setIndicatorGravity(int gravity) {
        if (gravity == 5) {
            indicator.setGravity(Gravity.LEFT);
        } else if (gravity == 7) {
            indicator.setGravity(Gravity.RIGHT);
        } else {
            indicator.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the images from the first one and, with auto play, starts turning the pages.
     */
    public void start() {
        // Drops any pending turn first; calling start() twice would otherwise run two chains and
        // turn pages twice as often.
        removeCallbacks(turnPage);
        indicator.removeAllViews();
        if (bannerStyle == 1) {
            int margin = (int) (4 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                dot.setBackgroundResource(R.drawable.selector_banner_indicator);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                dotParams.setMargins(margin, 0, margin, 0);
                indicator.addView(dot, dotParams);
            }
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(0);
        // When the pager is already at page 0, setCurrentItem(0) fires no onPageSelected, so the
        // first dot is selected directly.
        selectDot(0);
        if (autoPlay) {
            postDelayed(turnPage, delayTime);
        }
    }

    /**
     * Selects the dot at position and clears the rest; with no dots (style other than 1) it does
     * nothing.
     */
    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the auto turn so no callback stays queued for a detached view.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are their own keys: instantiateItem returns the ImageView itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(container.getContext(), images.get(position), imageView);
            // Each page is a fresh ImageView; position is captured so a tap reports the index of
            // the page it shows.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
