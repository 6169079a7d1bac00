package com.brarolia.sbhy.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Gives a view a rectangle background drawn in code. Widths and radii are in dp; colours are
 * colour resources, where 0 means none (no stroke, or a transparent fill).
 */
public class ViewBackgroundUtils {

    /**
     * One radius for all four corners, e.g. (view, 1f, R.color.x, 4, 0) for a 1dp outline with
     * 4dp corners and no fill.
     */
    public static void setRoundBackground(View view, float strokeWidth, int strokeColor, float radius, int fillColor) {
        GradientDrawable drawable = shape(strokeWidth, strokeColor, fillColor);
        drawable.setCornerRadius(ScreenUtils.dp2px(radius));
        view.setBackground(drawable);
    }

    /**
     * A radius per corner, in the order top-left, top-right, bottom-left, bottom-right.
     */
    public static void setCornerBackground(View view, float strokeWidth, int strokeColor, float topLeft,
                                           float topRight, float bottomLeft, float bottomRight, int fillColor) {
        GradientDrawable drawable = shape(strokeWidth, strokeColor, fillColor);
        float tl = ScreenUtils.dp2px(topLeft);
        float tr = ScreenUtils.dp2px(topRight);
        float bl = ScreenUtils.dp2px(bottomLeft);
        float br = ScreenUtils.dp2px(bottomRight);
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        view.setBackground(drawable);
    }

    /**
     * Like setRoundBackground, filled with a gradient through the three colours in the given
     * orientation instead of fillColor.
     */
    public static void setGradientBackground(View view, float strokeWidth, int strokeColor, float radius, int fillColor,
                                             int startColor, int centerColor, int endColor,
                                             GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = shape(strokeWidth, strokeColor, fillColor);
        drawable.setCornerRadius(ScreenUtils.dp2px(radius));
        drawable.setOrientation(orientation);
        drawable.setColors(new int[]{ActivityUtils.getColor(startColor), ActivityUtils.getColor(centerColor),
                ActivityUtils.getColor(endColor)});
        view.setBackground(drawable);
    }

    private static GradientDrawable shape(float strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (fillColor != 0) {
            drawable.setColor(ActivityUtils.getColor(fillColor));
        }
        if (strokeWidth > 0 && strokeColor != 0) {
            drawable.setStroke(ScreenUtils.dp2px(strokeWidth), ActivityUtils.getColor(strokeColor));
        }
        return drawable;
    }
}
