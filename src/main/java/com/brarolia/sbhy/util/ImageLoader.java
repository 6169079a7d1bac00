/*
 * Wraps Glide requests for image views and plain views: each load method builds RequestOptions
 * (placeholder, crop, corner rounding, size) and hands the request to Glide, bound to the view
 * through Glide.with. Radii and border widths arrive in dp and are turned into pixels by
 * ScreenUtils.dp2px before Glide sees them. The private BorderTransformation draws the rounded
 * crop and its border, and its equals, hashCode and disk cache key are all built from its three
 * fields so Glide can match cached results. The callback variants hand over the decoded
 * GifDrawable or Bitmap, and downloadImage waits for a cached file.
 */
package com.brarolia.sbhy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.brarolia.sbhy.app.AMTApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Image loading through Glide. A source is anything Glide loads: a URL or path String, a File or
 * a drawable resource id. A placeholder of 0 means none; radii and widths are in dp.
 */
public class ImageLoader {
    /**
     * One shared instance; the class keeps no other fields, so every caller uses the same object.
     */
    private static final ImageLoader instance = new ImageLoader();

    /**
     * Receives the loaded resource: a GifDrawable from loadGif, a Bitmap from loadBitmap.
     */
    public interface ImageLoadCallback {
        void onLoaded(Object resource);
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Loading into the ImageView makes Glide cancel any earlier request on that view, so a newer
     * load replaces the older one.
     */
    public void loadImage(ImageView imageView, Object source, int placeholder) {
        Glide.with(imageView).load(source)
                .apply(new RequestOptions().placeholder(placeholder))
                .into(imageView);
    }

    /**
     * circleCrop keeps the largest centred circle, so a non-square image loses its sides or its
     * top and bottom.
     */
    public void loadCircleImage(ImageView imageView, Object source, int placeholder) {
        Glide.with(imageView).load(source)
                .apply(new RequestOptions().placeholder(placeholder).circleCrop())
                .into(imageView);
    }

    /**
     * Centre-cropped, with all four corners rounded.
     */
    public void loadRoundImage(ImageView imageView, Object source, int placeholder, int radius) {
        // CenterCrop runs before RoundedCorners so the corners are cut from the bitmap already
        // cropped to view size; the other order would round first and then crop part of the
        // rounding away.
        Glide.with(imageView).load(source)
                .apply(new RequestOptions().placeholder(placeholder)
                        .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(radius))))
                .into(imageView);
    }

    /**
     * loadRoundImage without a placeholder.
     */
    public void loadRound(ImageView imageView, Object source, int radius) {
        loadRoundImage(imageView, source, 0, radius);
    }

    /**
     * Centre-cropped, with the chosen corners rounded.
     */
    public void loadImage(ImageView imageView, Object source, int placeholder, int radius, boolean topLeft,
                          boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // The radius is converted once; each corner that isn't chosen gets 0, so with all four
        // false only the centre crop remains.
        float r = ScreenUtils.dp2px(radius);
        // GranularRoundedCorners takes its corners clockwise from the top left (top left, top
        // right, bottom right, bottom left), which is why the two bottom arguments come in the
        // reverse of this method's parameter order.
        Glide.with(imageView).load(source)
                .apply(new RequestOptions().placeholder(placeholder).transform(new CenterCrop(),
                        new GranularRoundedCorners(topLeft ? r : 0, topRight ? r : 0, bottomRight ? r : 0,
                                bottomLeft ? r : 0)))
                .into(imageView);
    }

    /**
     * Decoded at the given pixel size.
     */
    public void loadResized(ImageView imageView, String url, int width, int height) {
        // override makes Glide decode for width by height pixels instead of waiting for the view's
        // measured size.
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().override(width, height))
                .into(imageView);
    }

    /**
     * Cropped to a rounded square (a circle when radius is 0) inside a border of borderWidth dp
     * in borderColor (a colour value, not a resource).
     */
    public void loadImage(ImageView imageView, int radius, Object source, int placeholder, int borderColor,
                          int borderWidth, RequestListener<Drawable> listener) {
        // Radius and border width are converted here, so BorderTransformation only works in
        // pixels; the listener sees the load's outcome before it reaches the view.
        Glide.with(imageView).load(source)
                .apply(new RequestOptions().placeholder(placeholder).transform(new BorderTransformation(
                        ScreenUtils.dp2px(radius), borderColor, ScreenUtils.dp2px(borderWidth))))
                .listener(listener)
                .into(imageView);
    }

    /**
     * loadImage with a border, showing errorRes when the load fails.
     */
    public void loadSelected(ImageView imageView, int radius, Object source, int placeholder, int borderColor,
                             int borderWidth, int errorRes, RequestListener<Drawable> listener) {
        // Glide does not pass placeholder or error drawables through the transformation, so
        // errorRes appears without rounding or border.
        Glide.with(imageView).load(source)
                .apply(new RequestOptions().placeholder(placeholder).error(errorRes).transform(new BorderTransformation(
                        ScreenUtils.dp2px(radius), borderColor, ScreenUtils.dp2px(borderWidth))))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Loads the image as the view's background, showing the colour placeholder until then.
     */
    public void loadPlaceholderImage(View view, Object source, int placeholderColor) {
        // A CustomViewTarget is used because the drawable goes to the background rather than into
        // an ImageView; the request is still tied to the view.
        Glide.with(view).load(source)
                .apply(new RequestOptions().placeholder(placeholderColor))
                .into(new CustomViewTarget<View, Drawable>(view) {
                    @Override
                    protected void onResourceLoading(@Nullable Drawable placeholder) {
                        // While the request runs, the placeholder is the background.
                        view.setBackground(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }

                    // A failed load leaves the background as it was, so the placeholder set while
                    // loading stays.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // When Glide clears the request, the background goes back to the
                        // placeholder so the released drawable is no longer drawn.
                        view.setBackground(placeholder);
                    }
                });
    }

    /**
     * Loads an animated GIF; the callback gets the GifDrawable before it is shown.
     */
    public void loadGif(ImageView imageView, Object source, final ImageLoadCallback callback) {
        // asGif makes Glide decode the source only as a GIF; a source that is not a GIF fails the
        // load.
        Glide.with(imageView).asGif().load(source)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false keeps Glide's own failure handling; the callback is not
                        // told of failures.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The callback runs before the view gets the drawable; returning false
                        // then lets Glide hand it to the ImageView as usual.
                        callback.onLoaded(resource);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Loads a still image; the callback gets the Bitmap before it is shown.
     */
    public void loadBitmap(ImageView imageView, Object source, final ImageLoadCallback callback) {
        // asBitmap decodes even an animated source to a single still Bitmap.
        Glide.with(imageView).asBitmap().load(source)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoaded(resource);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Downloads the image into Glide's cache and returns the cached file, or null when the
     * download fails. Blocks, so it must not run on the main thread.
     */
    public File downloadImage(String url) {
        try {
            // submit() with no size fetches the original bytes, and get() blocks the calling
            // thread until the file is in the cache or the request fails.
            return Glide.with(AMTApplication.getInstance()).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            // Any failure, including an interrupted wait, comes back as null.
            return null;
        }
    }

    /**
     * Crops to the output size with rounded corners (radius 0: a circle or, for a non-square
     * output, a pill) and draws a border inside the edge. Sizes are in pixels.
     */
    private static final class BorderTransformation extends BitmapTransformation {
        /**
         * Corner radius in pixels; 0 selects half the shorter side.
         */
        private final int radius;
        private final int borderColor;
        /**
         * Stroke width in pixels; 0 or less draws no border.
         */
        private final int borderWidth;

        BorderTransformation(int radius, int borderColor, int borderWidth) {
            this.radius = radius;
            this.borderColor = borderColor;
            this.borderWidth = borderWidth;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Cropping first makes the bitmap exactly the output size, so the shader maps one
            // source pixel to one output pixel without scaling.
            Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            // The area outside the rounded corners must stay transparent, which needs a bitmap
            // with alpha.
            result.setHasAlpha(true);
            Canvas canvas = new Canvas(result);
            // Example: a 200x120 output with radius 0 gets r = 60 and becomes a pill; a 120x120
            // output gets r = 60 and becomes a circle.
            float r = radius == 0 ? Math.min(outWidth, outHeight) / 2f : radius;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP would repeat edge pixels beyond the bitmap, but the rect drawn matches the
            // cropped size, so only real pixels are used.
            paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, outWidth, outHeight), r, r, paint);
            if (borderWidth > 0) {
                // A stroke is centred on its path, so the rect is inset by half the width to keep
                // the whole border inside the bitmap; width 4 insets by 2, and the radius shrinks
                // by 2 to stay concentric with the image edge.
                float half = borderWidth / 2f;
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setColor(borderColor);
                border.setStrokeWidth(borderWidth);
                canvas.drawRoundRect(new RectF(half, half, outWidth - half, outHeight - half), r - half, r - half, border);
            }
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // All three fields go into the key so results with a different radius, colour or width
            // never share a disk cache entry.
            messageDigest.update(("ImageLoader.Border" + radius + "," + borderColor + "," + borderWidth)
                    .getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BorderTransformation)) {
                return false;
            }
            BorderTransformation other = (BorderTransformation) o;
            // Equality covers the same three fields as the disk key and hashCode, so Glide matches
            // memory cache entries the same way it matches disk ones.
            return radius == other.radius && borderColor == other.borderColor && borderWidth == other.borderWidth;
        }

        @Override
        public int hashCode() {
            // Hashes the same string the disk key is built from, so equal transformations hash
            // alike.
            return ("ImageLoader.Border" + radius + "," + borderColor + "," + borderWidth).hashCode();
        }
    }
}
