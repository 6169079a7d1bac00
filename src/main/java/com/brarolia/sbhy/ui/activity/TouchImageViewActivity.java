/*
 * Full-screen image pager. The "images" extra is split into a URL list, a PagerAdapter creates one
 * ImageView per page, and a label shows the page as position/total. Leaving, by back or by tapping
 * an image, goes through onBackPressed. It returns the current page as result "index" and finishes
 * after the shared-element transition.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.util.ImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * Pages the images of extra "images" (URLs joined by "|"), starting at extra "position". Each
 * image's transition name is its URL, so the opener's shared image flies in; leaving (back or a
 * tap) sets the result "index", the image shown last, for the opener's return transition.
 */
public class TouchImageViewActivity extends BaseActivity2 {

    ViewPager viewPager;
    TextView indexText;
    List<String> images;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_touch_image_view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // For example, "a|b|c" gives three pages in that order.
        images = Arrays.asList(getIntent().getStringExtra("images").split("\\|"));
        viewPager = findViewById(R.id.image_vp);
        indexText = findViewById(R.id.index_tv);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // A page is identified by its ImageView itself, which instantiateItem returns as
                // the key.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(TouchImageViewActivity.this);
                // Using the URL as the transition name lets the opener's view with the same name
                // animate into this page.
                imageView.setTransitionName(images.get(position));
                ImageLoader.getInstance().loadImage(imageView, images.get(position), 0);
                // A tap leaves the same way back does, so the result is set either way.
                imageView.setOnClickListener(v -> onBackPressed());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages the pager drops are removed, so their views don't pile up in the
                // container.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from 0, so with three images the first page reads "1/3".
                indexText.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // The label is also set here, so it is right even if no page-change callback fires for the
        // starting page.
        indexText.setText((position + 1) + "/" + images.size());
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // For example, after swiping to the third image the result carries index 2.
        data.putExtra("index", viewPager.getCurrentItem());
        setResult(RESULT_OK, data);
        supportFinishAfterTransition();
    }
}
