/*
 * Shows a vertical list of image URLs, each as a square as wide as the screen, and may replace the
 * last row with a native express ad. For two named app channels, a preference switch decides. When
 * the switch is 0, the ad appears only if the app's version number, with its dots removed, is
 * below a stored service version. Otherwise, and for every other channel, the last row always
 * hosts the ad. Binding that row stores its holder and starts a new ad load. The asynchronous
 * callbacks then fill or hide that holder's container.
 */
package com.brarolia.sbhy.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class TrendDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<String> items;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    /**
     * The row most recently bound as the ad slot. It is written by bindAdHolder and read later by
     * the load and dislike callbacks, so those callbacks act on whichever holder was bound last.
     */
    PhotoViewHolder holder;
    // 广点通SDK原生模板广告View
    private NativeExpressADView expressView;
    /**
     * Only one loader is kept. Each new load destroys the previous one first.
     */
    private GMUnifiedNativeAd nativeAd;

    public TrendDetailAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * GDT 广告尺寸使用宽度自适应方式
     */
    private ADSize createAdSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * 绑定广告ViewHolder
     */
    private void bindAdHolder(PhotoViewHolder holder) {
        // The holder must be stored before loading, because the callback reads this field. Every
        // bind of the last row therefore starts a fresh request.
        this.holder = holder;
        loadNativeAd();
    }

    private void loadNativeAd() {
        // The ad unit id is read from preferences on each load, not fixed in the adapter.
        String nativeId = (String) PreferenceUtils.getValue("KEY_GM_TREND_DETAIL_AD_ID", "");
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = new GMUnifiedNativeAd(context, nativeId);
        //logo区域布局参数，若有修改请注意logo区域是否能被遮挡。
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dp2px(40.0F),
                ScreenUtils.dp2px(13.0F), Gravity.TOP | Gravity.RIGHT);
        GMAdSlotGDTOption.Builder builder = GMAdOptionUtil.getGMAdSlotGDTOption()
                .setNativeAdLogoParams(params);

        // Up to three ads are requested at full screen width, but the callback only ever uses the
        // first one.
        GMAdSlotNative slot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(builder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(UIUtils.getScreenWidth(context), 0)
                .setAdCount(3)
                .build();
        new AdSlot.Builder().setAdCount(2);


//      监听
        nativeAd.loadAd(slot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // The ad is placed only if at least one ad came back with an express view, and the
                // stored holder is still at the last adapter position. With five items, that is
                // position 4. If the row has moved by then, the result is dropped.
                if (ads.size() > 0 && ads.get(0).getExpressView() != null && holder.getAdapterPosition() == getItemCount() - 1) {
                    if (holder.container.getVisibility() != View.VISIBLE) {
                        holder.container.setVisibility(View.VISIBLE);
                    }
                    // Any earlier ad view is removed first, so a reload never stacks two ads in
                    // the same container.
                    if (holder.container.getChildCount() > 0) {
                        holder.container.removeAllViews();
                    }
                    holder.container.addView(ads.get(0).getExpressView());
                    ads.get(0).render();
                    // The cast requires the adapter to be created with an Activity context
                    // whenever ads load. Choosing a dislike option empties and hides the
                    // container.
                    ads.get(0).setDislikeCallback((Activity) context, new GMDislikeCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, @Nullable String value) {
                            // 广告被关闭了，移除广告View
                            if (holder != null &&holder.container != null){
                                holder.container.removeAllViews();
                                holder.container.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onRefuse() {
                        }
                    });
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                // On failure the container is hidden. The image was already set to GONE in bind,
                // so the last row shows nothing.
                if (holder != null && holder.container != null) {
                    holder.container.removeAllViews();
                    holder.container.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        // An image tap sends the row position, not the URL, to the listener.
        ViewClickUtils.setOnClick(photoViewHolder.image, listener, position);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) photoViewHolder.image.getLayoutParams();
        // Both sides are set to the screen width, so every image is a square as wide as the
        // screen.
        imageLayoutParams.height = ScreenUtils.getScreenWidth();
        imageLayoutParams.width = ScreenUtils.getScreenWidth();
        photoViewHolder.image.setLayoutParams(imageLayoutParams);
        if (TextUtils.equals(ChannelUtil.getChannel(), "huawei")) {
            if ((int) PreferenceUtils.getValue("KEY_IS_HUAWEI_AD_OPEN", 0) == 0) {
                String versionName = ScreenUtils.getVersionName(context);
                // The version check compares digits with the dots removed. For example, "1.2.3"
                // becomes 123, and a stored service version of "124" makes 123 < 124 true, so the
                // last row becomes the ad.
                versionName = versionName.replaceAll("\\.", "");
                String strRemoteVersion = (String) PreferenceUtils.getValue("KEY_SERVICE_VERSION", "");
                // An empty stored service version skips the comparison, and every row, including
                // the last, shows its image.
                if (!TextUtils.isEmpty(strRemoteVersion) && Integer.parseInt(versionName) < Integer.parseInt(strRemoteVersion)) {
                    if (position == items.size() - 1) {
                        bindAdHolder(photoViewHolder);
                        photoViewHolder.image.setVisibility(View.GONE);
                        photoViewHolder.container.setVisibility(View.VISIBLE);
                    } else {
                        photoViewHolder.image.setVisibility(View.VISIBLE);
                        photoViewHolder.container.setVisibility(View.GONE);
                        ImageLoader.getInstance().loadImage(photoViewHolder.image, items.get(position), 0);
                    }
                } else {
                    photoViewHolder.image.setVisibility(View.VISIBLE);
                    photoViewHolder.container.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadImage(photoViewHolder.image, items.get(position), 0);
                }
            } else {
                // When this channel's switch is not 0, the version is not checked, and the last
                // row always becomes the ad slot.
                if (position == items.size() - 1) {
                    bindAdHolder(photoViewHolder);
                    photoViewHolder.image.setVisibility(View.GONE);
                    photoViewHolder.container.setVisibility(View.VISIBLE);
                } else {
                    photoViewHolder.image.setVisibility(View.VISIBLE);
                    photoViewHolder.container.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadImage(photoViewHolder.image, items.get(position), 0);
                }
            }
        } else if (TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            // Same rule as the branch above, but gated by this channel's own preference key.
            if ((int) PreferenceUtils.getValue("KEY_IS_OPPO_AD_OPEN", 0) == 0) {
                String versionName = ScreenUtils.getVersionName(context);
                versionName = versionName.replaceAll("\\.", "");
                String strRemoteVersion = (String) PreferenceUtils.getValue("KEY_SERVICE_VERSION", "");
                if (!TextUtils.isEmpty(strRemoteVersion) && Integer.parseInt(versionName) < Integer.parseInt(strRemoteVersion)) {
                    if (position == items.size() - 1) {
                        bindAdHolder(photoViewHolder);
                        photoViewHolder.image.setVisibility(View.GONE);
                        photoViewHolder.container.setVisibility(View.VISIBLE);
                    } else {
                        photoViewHolder.image.setVisibility(View.VISIBLE);
                        photoViewHolder.container.setVisibility(View.GONE);
                        ImageLoader.getInstance().loadImage(photoViewHolder.image, items.get(position), 0);
                    }
                } else {
                    photoViewHolder.image.setVisibility(View.VISIBLE);
                    photoViewHolder.container.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadImage(photoViewHolder.image, items.get(position), 0);
                }
            } else {
                if (position == items.size() - 1) {
                    bindAdHolder(photoViewHolder);
                    photoViewHolder.image.setVisibility(View.GONE);
                    photoViewHolder.container.setVisibility(View.VISIBLE);
                } else {
                    photoViewHolder.image.setVisibility(View.VISIBLE);
                    photoViewHolder.container.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadImage(photoViewHolder.image, items.get(position), 0);
                }
            }
        } else {
            // Channels outside the two named ones always turn the last row into the ad slot. The
            // last URL in items is then never loaded as an image.
            if (position == items.size() - 1) {
                bindAdHolder(photoViewHolder);
                photoViewHolder.image.setVisibility(View.GONE);
                photoViewHolder.container.setVisibility(View.VISIBLE);
            } else {
                photoViewHolder.image.setVisibility(View.VISIBLE);
                photoViewHolder.container.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(photoViewHolder.image, items.get(position), 0);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_trend_detail_photo, parent, false));
    }

    /**
     * The image and the ad container share one row layout. Bind makes exactly one of them visible,
     * depending on whether the row is the ad slot.
     */
    protected static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        FrameLayout container;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.trend_detail_iv);
            container = itemView.findViewById(R.id.express_container);
        }
    }
}
