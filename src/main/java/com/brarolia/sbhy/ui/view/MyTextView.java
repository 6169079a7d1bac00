/*
 * A text view whose setters take resource ids and convert them before calling the platform
 * setters: dimensions become pixel offsets or pixel sizes, and colours go through
 * ActivityUtils.getColor.
 */
package com.brarolia.sbhy.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brarolia.sbhy.util.ActivityUtils;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }



    public void setDrawables(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setPaddingRes(int l, int t, int r, int b) {
        Resources resources = getResources();
        // Each nonzero id is turned into a pixel offset, while 0 is passed on as 0 pixels of
        // padding; for example, (0, id, 0, 0) pads only the top.
        super.setPadding(l != 0 ? resources.getDimensionPixelOffset(l) : l,
                t != 0 ? resources.getDimensionPixelOffset(t) : t,
                r != 0 ? resources.getDimensionPixelOffset(r) : r,
                b != 0 ? resources.getDimensionPixelOffset(b) : b);
    }

    public void setDrawablePadding(int left) {
        // The argument is a dimension resource id, not a pixel value.
        super.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(left));
    }

    public void setGravityTv(int g){
        super.setGravity(g);
    }
    public void setMaxLinesTv(int l){
        super.setMaxLines(l);
    }

    public void setTextColorTv(int color) {
        super.setTextColor(ActivityUtils.getColor(color));
    }
    public void setTextSizeTv(int s) {
        // getDimension already returns pixels, so using COMPLEX_UNIT_PX keeps the size from being
        // scaled a second time.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(s));
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
