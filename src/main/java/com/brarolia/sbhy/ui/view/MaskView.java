/*
 * Draws a white overlay with a transparent hole in it, either a circle or a rounded rectangle, so
 * content behind the view shows only through that shape. onMeasure allocates an offscreen bitmap
 * the size of the view. onDraw paints the shape into that bitmap, XORs a full white rectangle over
 * it so the shape turns transparent and the rest stays opaque, then copies the bitmap to the
 * screen.
 */
package com.brarolia.sbhy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint bitmapPaint, shapePaint, maskPaint;
    private int width, height;
    private int radius = 0;
    private int type = 0;

    boolean drawn = false;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bitmapPaint = new Paint();
        shapePaint = new Paint();
        shapePaint.setAntiAlias(true);
        shapePaint.setColor(Color.parseColor("#ffffff"));

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.parseColor("#ffffff"));
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawn = true;
        // Clearing the bitmap first stops shapes from earlier draws from piling up under the XOR.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Type 0 draws a circle whose diameter equals the width, centred in the view; any other
        // type draws a rounded rectangle using the corner radius from setRadius.
        if (type == 0) {
            this.canvas.drawCircle(width / 2, height / 2, width / 2, shapePaint);
        } else {
            this.canvas.drawRoundRect(0, 0, width, height, radius, radius, shapePaint);
        }
        this.canvas.drawRect(0, 0, width, height, maskPaint);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        drawn = false;
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The bitmap is at least 1x1 because createBitmap rejects zero sizes, which can occur
        // before layout assigns real dimensions.
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setType(int type) {
        this.type = type;
    }

}
