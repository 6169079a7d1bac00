/*
 * Builds shop rows from UserInfo entries. Each row has a cover image sized from the screen width,
 * a name styled by the entry's own color and font size, and a badge image whose loading path
 * depends on the URL suffix. GIF and other images go through ImageLoader, whose callbacks resize
 * the badge container and icon once loaded. WebP goes straight to Glide, with a listener that
 * rewrites the decoder's frame durations and loops the animation. Taps on the row and the name
 * reach the ItemClickListener, and a long press on the name copies the shown name.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.lang.reflect.Field;
import java.util.List;

public class ShopAdapter extends HeaderFooterAdapter<UserInfo> {

    private List<UserInfo> users;
    private ItemClickListener listener;
    private int gridRow = 0;
    private int gridColumn = 0;
    private final LayoutInflater inflater;
    private final Context context;

    public ShopAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes users directly, so it must lie below getDataCount().
        UserInfo info = users.get(position);
        ShopViewHolder viewHolder = (ShopViewHolder) holder;

        RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
        // Cover side = (screen width - 60dp in px) / 3 with integer division. For example, a 1080
        // px screen where dp2px(60) returns 180 gives 900 / 3 = 300 px, used for both width and
        // height so the cover is square.
        cParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60)) / 3;
        cParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60)) / 3;
        viewHolder.coverImage.setLayoutParams(cParams);

        // Only a non-empty 7-character value containing '#', such as "#1A2B3C", reaches
        // Color.parseColor. Any other value, including short or alpha forms, falls back to the
        // color_000000 resource.
        if (!TextUtils.isEmpty(info.getColor()) && info.getColor().length() == 7 && info.getColor().contains("#")) {
            viewHolder.nameText.setTextColor(Color.parseColor(info.getColor()));
        } else {
            viewHolder.nameText.setTextColor(ActivityUtils.getColor(R.color.color_000000));
        }

        // A non-empty font size is parsed as a float and given to setTextSize, which reads it as
        // sp, so "14" gives 14 sp. An empty or null value gives 12.
        if (!TextUtils.isEmpty(info.getFont_size())) {
            viewHolder.nameText.setTextSize(Float.parseFloat((info.getFont_size())));
        } else {
            viewHolder.nameText.setTextSize(12);
        }

        // The suffix test is case-sensitive and looks at the end of the whole URL. So ".GIF", or a
        // URL with a query string after ".gif", falls through to the later branches.
        if (!TextUtils.isEmpty(info.getImg_url()) && info.getImg_url().endsWith(".gif")) {
            ImageLoader.getInstance().loadGif(viewHolder.vipIcon, info.getImg_url(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Object o) {
                    GifDrawable gifDrawable = (GifDrawable) o;
                    RelativeLayout.LayoutParams gParams = (RelativeLayout.LayoutParams) viewHolder.vipLayout.getLayoutParams();
                    // Badge side = (screen width - 46dp in px) / 3 / 3, truncated at each
                    // division. With a 1080 px screen and dp2px(46) returning 138, that is 942 / 3
                    // = 314, then 314 / 3 = 104 px. The container and the icon get the same square
                    // size.
                    gParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(46)) / 3 / 3;
                    gParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(46)) / 3 / 3;
                    viewHolder.vipLayout.setLayoutParams(gParams);

                    RelativeLayout.LayoutParams iParams = (RelativeLayout.LayoutParams) viewHolder.vipIcon.getLayoutParams();
                    iParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(46)) / 3 / 3;
                    iParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(46)) / 3 / 3;
                    viewHolder.vipIcon.setLayoutParams(iParams);
                }
            });
        } else if (!TextUtils.isEmpty(info.getImg_url()) && info.getImg_url().endsWith(".webp")) {
            // One CenterInside instance serves both the static-image transform and the animated
            // WebP transform, where it is wrapped in WebpDrawableTransformation, so both kinds of
            // result scale the same way.
            final CenterInside ci = new CenterInside();
            // A one-element array lets the anonymous listener assign the drawable, because
            // captured locals must be effectively final.
            final WebpDrawable[] wp = {null};
            Glide.with(context)
                    .load(info.getImg_url())
                    .optionalTransform(ci)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(ci))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Only animated WebP results are changed, and any other Drawable
                            // passes through untouched.
                            if (resource instanceof WebpDrawable) {
                                wp[0] = (WebpDrawable) resource;

                                // Shorten the decoder's frame durations through reflection
                                try {
                                    // The chain walks WebpDrawable.state, then its frameLoader,
                                    // then that loader's webpDecoder, opening each private field
                                    // with setAccessible. If any field or class name differs in
                                    // the Glide WebP library, a lookup throws and control lands in
                                    // the catch below.
                                    Field mStateField = wp[0].getClass().getDeclaredField("state");
                                    mStateField.setAccessible(true);
                                    Class webpStateClass = Class.forName("com.bumptech.glide.integration.webp.decoder.WebpDrawable$WebpState");
                                    Field mFrameLoaderField = webpStateClass.getDeclaredField("frameLoader");
                                    mFrameLoaderField.setAccessible(true);
                                    Class WebpFrameLoaderClass = Class.forName("com.bumptech.glide.integration.webp.decoder.WebpFrameLoader");
                                    Field mWebpDecoderField = WebpFrameLoaderClass.getDeclaredField("webpDecoder");
                                    mWebpDecoderField.setAccessible(true);
                                    WebpDecoder mWebpDecoder = (WebpDecoder) mWebpDecoderField.get(mFrameLoaderField.get(mStateField.get(resource)));
                                    Field mFrameDurationsField = mWebpDecoder.getClass().getDeclaredField("mFrameDurations");
                                    mFrameDurationsField.setAccessible(true);
                                    Object o = mFrameDurationsField.get(mWebpDecoder);
                                    // The array is edited in place: each duration above 15 loses
                                    // 14, so 100 becomes 86 and 16 becomes 2, while 15 or less
                                    // stays as it is. The set call afterwards writes back the same
                                    // array reference.
                                    int[] time = (int[]) o;
                                    if (time.length > 0) {
                                        for (int h = 0; h < time.length; h++) {
                                            if (time[h] > 15) {
                                                time[h] -= 14;
                                            }
                                        }
                                    }
                                    mFrameDurationsField.set(mWebpDecoder, time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                wp[0].setLoopCount(Integer.MAX_VALUE);
                            }
                            // Returning false lets Glide still place the resource into vipIcon.
                            return false;
                        }
                    }).into(viewHolder.vipIcon);
        } else {
            // Any URL that is neither .gif nor .webp, null and empty included, is loaded as a
            // bitmap. The callback applies the same badge sizing as the GIF branch.
            ImageLoader.getInstance().loadBitmap(viewHolder.vipIcon, info.getImg_url(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Object o) {
                    Bitmap bitmap = (Bitmap) o;
                    RelativeLayout.LayoutParams gParams = (RelativeLayout.LayoutParams) viewHolder.vipLayout.getLayoutParams();
                    gParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(46)) / 3 / 3;
                    gParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(46)) / 3 / 3;
                    viewHolder.vipLayout.setLayoutParams(gParams);

                    RelativeLayout.LayoutParams iParams = (RelativeLayout.LayoutParams) viewHolder.vipIcon.getLayoutParams();
                    iParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(46)) / 3 / 3;
                    iParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(46)) / 3 / 3;
                    viewHolder.vipIcon.setLayoutParams(iParams);
                }
            });
        }

        // A remark name, when set, takes precedence over the nickname, both here and in the
        // long-press copy below.
        if (TextUtils.isEmpty(info.getRemark_name())) {
            viewHolder.nameText.setText(info.getNickName());
        } else {
            viewHolder.nameText.setText(info.getRemark_name());
        }
        ImageLoader.getInstance().loadImage(viewHolder.coverImage, info.getHeadImg(), 0);
        // The row and the name both send the same UserInfo to the listener. The handlers are reset
        // on every bind, so a recycled row reports its current entry.
        ViewClickUtils.setOnClick(viewHolder.shopLayout, listener, info);
        ViewClickUtils.setOnClick(viewHolder.nameText, listener, info);
        ViewBackgroundUtils.setRoundBackground(viewHolder.shopLayout, 1, R.color.color_05000000, 0, 0);

        // Returning true consumes the long press, so no click fires on the name after it.
        viewHolder.nameText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TextUtils.isEmpty(info.getRemark_name())) {
                    ActivityUtils.copyText(context, info.getNickName(), "商家名称复制成功", v);
                } else {
                    ActivityUtils.copyText(context, info.getRemark_name(), "商家名称复制成功", v);
                }
                return true;
            }
        });
    }

    @Override
    public int getDataCount() {
        return users == null || users.size() <= 0 ? 0 : users.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new ShopViewHolder(inflater.inflate(R.layout.item_shop,
                parent, false));
    }

    /**
     * Keeps the caller's list by reference after handing it to the base class, then redraws every
     * row.
     */
    public void setData(List<UserInfo> users, boolean dataChanged, boolean loading, boolean hasMore, boolean loadMore) {
        super.setData(users, loading, hasMore, loadMore, 0);
        this.users = users;
        notifyDataSetChanged();
    }

    protected static class ShopViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout shopLayout;
        ImageView vipIcon;
        ImageView coverImage;
        RelativeLayout vipLayout;
        TextView nameText;
        RelativeLayout cornerLayout;

        public ShopViewHolder(View itemView) {
            super(itemView);

            shopLayout = itemView.findViewById(R.id.shop_rl);
            vipIcon = itemView.findViewById(R.id.vip_icon);
            vipLayout = itemView.findViewById(R.id.vip_rl);
            nameText = itemView.findViewById(R.id.name_tv);
            cornerLayout = itemView.findViewById(R.id.c_rl);
            coverImage = itemView.findViewById(R.id.cover_iv);
        }
    }
}
