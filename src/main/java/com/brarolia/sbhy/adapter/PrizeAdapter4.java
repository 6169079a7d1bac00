/*
 * Renders a prize template as a mixed list. Each Prize.TemplateBean carries a type code and a data
 * string. The code picks the row kind: a title, a grid of small images, one large image, or a
 * WeChat or QQ number with a copy button. getItemViewType passes the bean's code to
 * onCreateViewHolder, which inflates the matching layout. onBindViewHolder then dispatches on the
 * holder class to fill the row. Clicks from every row kind funnel into the one ItemClickListener,
 * which setItems does not replace.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.NoScrollGridLayoutManager;
import com.brarolia.sbhy.util.ClipboardUtil;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.Arrays;
import java.util.List;

public class PrizeAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. They must equal the values TemplateBean.getType returns, because
     * getItemViewType passes that value on unchanged.
     */
    private final static int TYPE_TITLE = 1;
    private final static int TYPE_SMALL_IMG = 2;
    private final static int TYPE_BIG_IMG = 3;
    private final static int TYPE_WX = 4;
    private final static int TYPE_QQ = 5;

    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    /**
     * Set only through setItems. Null counts as an empty list.
     */
    private List<Prize.TemplateBean> items;

    public PrizeAdapter4(Context context,ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items!=null && items.size()>0) return items.size();
        return 0;
    }

    /**
     * Returns the bean's own type code, so rows with the same code share recycled holders. -1
     * comes back only when there are no items, and then no row is laid out anyway.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null && !items.isEmpty()) {
            int type = items.get(position).getType();
            return type;
        }
        return -1;
    }

    /**
     * The branch is chosen by holder class, not by type code, so the code-to-holder pairing in
     * onCreateViewHolder decides which branch runs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            Prize.TemplateBean item = this.items.get(position);
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;

            titleViewHolder.titleText.setText(item.getData());
        } else if (holder instanceof BigImgViewHolder) {
            Prize.TemplateBean item = this.items.get(position);
            BigImgViewHolder bigImgViewHolder = (BigImgViewHolder) holder;
            ImageLoader.getInstance().loadRoundImage(bigImgViewHolder.bigImage, item.getData(), 0, 4);
            ViewClickUtils.setOnClick(bigImgViewHolder.bigImage, listener, item);
            // Sets the height to the full screen width in pixels, e.g. 1080 px on a 1080 px wide
            // screen, whatever size the loaded image has.
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) bigImgViewHolder.bigImage.getLayoutParams();
            imgParams.height = ScreenUtils.getScreenWidth();
            bigImgViewHolder.bigImage.setLayoutParams(imgParams);
        } else if (holder instanceof SmallImgViewHolder) {
            Prize.TemplateBean item = this.items.get(position);
            SmallImgViewHolder smallImgViewHolder = (SmallImgViewHolder) holder;

            // A fresh grid manager and PhotoAdapter are built on every bind. This way a recycled
            // row does not keep the previous row's images or click handler.
            NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 3);
            smallImgViewHolder.smallRecycler.setHasFixedSize(true);
            smallImgViewHolder.smallRecycler.setLayoutManager(gridLayoutManager);
            PhotoAdapter photoAdapter = new PhotoAdapter(context, new ItemClickListener() {
                @Override
                public void onItemClick(View view, Object obj) {
                    // Appends a pipe and the row position to whatever PhotoAdapter reports. A
                    // payload p from row 2 reaches the listener as p followed by "|2".
                    listener.onItemClick(view, obj+"|"+position);
                }
            });
            smallImgViewHolder.smallRecycler.setAdapter(photoAdapter);
            // The data string holds image paths separated by pipes. "a|b|c|d" yields four paths,
            // laid out three per grid row.
            photoAdapter.setPaths(Arrays.asList(item.getData().split("\\|")));

        } else if (holder instanceof WxViewHolder) {
            final Prize.TemplateBean item = this.items.get(position);
            WxViewHolder wxViewHolder = (WxViewHolder) holder;

            wxViewHolder.wxNum.setText(item.getData());
            // The copy button first reports the number to the listener, then puts the same number
            // on the clipboard. item is final so the anonymous listener can capture it.
            ViewClickUtils.setOnClick(wxViewHolder.wxCopyText, new ItemClickListener() {
                @Override
                public void onItemClick(View view, Object str) {
                    listener.onItemClick(view, item.getData());
                    ClipboardUtil.copyText(context, item.getData());
                }
            });

            // Backgrounds for the number strip and the copy button are reapplied on every bind, so
            // a recycled holder always gets them.
            ViewBackgroundUtils.setRoundBackground(wxViewHolder.wxLayout, 0, 0, 5, R.color.color_f6f6f6);
            ViewBackgroundUtils.setRoundBackground(wxViewHolder.wxCopyText, 0, 0, 22, R.color.color_09bb07);

        } else if (holder instanceof QqViewHolder) {
            final Prize.TemplateBean item = this.items.get(position);
            QqViewHolder qqViewHolder = (QqViewHolder) holder;

            qqViewHolder.qqNum.setText(item.getData());
            // Same two-step copy as the WeChat row: notify the listener, then copy the number.
            ViewClickUtils.setOnClick(qqViewHolder.qqCopyText, new ItemClickListener() {
                @Override
                public void onItemClick(View view, Object str) {
                    listener.onItemClick(view, item.getData());
                    ClipboardUtil.copyText(context, item.getData());
                }
            });

            ViewBackgroundUtils.setRoundBackground(qqViewHolder.qqCopyText, 0, 0, 22, R.color.color_00baff);
            ViewBackgroundUtils.setRoundBackground(qqViewHolder.qqLayout, 0, 0, 5, R.color.color_f6f6f6);
        }
    }

    /**
     * Maps each of the five type codes to its layout and holder. Any other code leaves viewHolder
     * as null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_TITLE) {
            viewHolder = new TitleViewHolder(inflater.inflate(R.layout.item_prize_title, parent, false));
        } else if (viewType == TYPE_SMALL_IMG) {
            viewHolder=new SmallImgViewHolder(inflater.inflate(R.layout.item_prize_small_img, parent, false));
        } else if (viewType == TYPE_BIG_IMG) {
            viewHolder=new BigImgViewHolder(inflater.inflate(R.layout.item_prize_big_img, parent, false));
        } else if (viewType == TYPE_WX) {
            viewHolder=new WxViewHolder(inflater.inflate(R.layout.item_prize_wx, parent, false));
        } else if (viewType == TYPE_QQ) {
            viewHolder=new QqViewHolder(inflater.inflate(R.layout.item_prize_qq, parent, false));
        }

        return viewHolder;
    }

    /**
     * Replaces the list reference and rebinds every row through notifyDataSetChanged.
     */
    public void setItems(List<Prize.TemplateBean> items){
        this.items=items;
        notifyDataSetChanged();
    }

    protected static class TitleViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
        }
    }

    /**
     * The small-image row holds a nested RecyclerView, whose manager and adapter are replaced on
     * every bind.
     */
    protected static class SmallImgViewHolder extends RecyclerView.ViewHolder{
        RecyclerView smallRecycler;
        public SmallImgViewHolder(View itemView) {
            super(itemView);
            smallRecycler = itemView.findViewById(R.id.small_rv);
        }
    }

    protected static class BigImgViewHolder extends RecyclerView.ViewHolder{
        ImageView bigImage;
        public BigImgViewHolder(View itemView) {
            super(itemView);
            bigImage = itemView.findViewById(R.id.big_iv);
        }
    }

    protected static class WxViewHolder extends RecyclerView.ViewHolder{
        TextView wxNum;
        ImageView wxImage;
        TextView wxCopyText;
        RelativeLayout wxLayout;
        public WxViewHolder(View itemView) {
            super(itemView);
            wxNum = itemView.findViewById(R.id.wx_num);
            wxImage = itemView.findViewById(R.id.wx_iv);
            wxCopyText = itemView.findViewById(R.id.wx_copy_tv);
            wxLayout = itemView.findViewById(R.id.wx_rl);
        }
    }

    protected static class QqViewHolder extends RecyclerView.ViewHolder{
        TextView qqNum;
        ImageView qqImage;
        TextView qqCopyText;
        RelativeLayout qqLayout;
        public QqViewHolder(View itemView) {
            super(itemView);
            qqNum = itemView.findViewById(R.id.qq_num);
            qqImage = itemView.findViewById(R.id.qq_iv);
            qqCopyText = itemView.findViewById(R.id.qq_copy_tv);
            qqLayout = itemView.findViewById(R.id.qq_rl);
        }
    }
}
