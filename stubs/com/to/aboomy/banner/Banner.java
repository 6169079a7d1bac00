// Stand-in for the aboomy Banner (com.to.aboomy.banner), which can't be had here: no registry serves it.
// Written from the app's call sites: a RelativeLayout holding a ViewPager that pages through the
// views its HolderCreator makes for the items given to setPages, with an optional Indicator on
// top, side margins that show the neighbouring pages, and auto-play (on by default) that moves to
// the next page every few seconds, wrapping from the last page to the first, and pauses while
// the banner is touched or detached. Clicks belong to the page views the HolderCreator makes.
package com.to.aboomy.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout {
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final List<Object> items = new ArrayList<>();
    private HolderCreator holderCreator;
    private ViewPager.OnPageChangeListener outerPageChangeListener;
    private Indicator indicator;
    private boolean autoPlay = true;
    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            playing = false;
            if (items.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
            }
            startPlay();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setClipToPadding(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                dispatchPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) {
                    indicator.onPageScrollStateChanged(state);
                }
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Banner setHolderCreator(HolderCreator holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager.OnPageChangeListener listener) {
        outerPageChangeListener = listener;
        return this;
    }

    /** Puts the indicator's view over the pages, replacing any indicator set before. */
    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getView());
        }
        this.indicator = indicator;
        if (indicator != null) {
            addView(indicator.getView(), indicator.getParams());
            indicator.initIndicatorCount(items.size());
        }
        return this;
    }

    /**
     * leftWidth and rightWidth (px) are left free beside the current page, where the neighbouring
     * pages show; pageMargin (px) is the gap between pages.
     */
    public Banner setPageMargin(int leftWidth, int rightWidth, int pageMargin) {
        viewPager.setPadding(leftWidth, 0, rightWidth, 0);
        viewPager.setPageMargin(pageMargin);
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startPlay();
        } else {
            stopPlay();
        }
        return this;
    }

    /** Shows one page per item, from the first page, each made by the HolderCreator. */
    public void setPages(List<?> pages) {
        stopPlay();
        items.clear();
        items.addAll(pages);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = holderCreator.createView(container.getContext(), position, items.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (indicator != null) {
            indicator.initIndicatorCount(items.size());
        }
        // ViewPager does not report its first page; tell the listeners here.
        if (!items.isEmpty()) {
            dispatchPageSelected(0);
        }
        startPlay();
    }

    private void dispatchPageSelected(int position) {
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (outerPageChangeListener != null) {
            outerPageChangeListener.onPageSelected(position);
        }
    }

    private void startPlay() {
        if (autoPlay && !playing && items.size() > 1 && isAttachedToWindow()) {
            playing = true;
            postDelayed(nextPage, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopPlay() {
        playing = false;
        removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }
}
