/*
 * Shows an editable, reorderable list of PrizeJieSao entries, choosing one of five row layouts
 * from each entry's getType(). A caller passes the list to setItems. getItemViewType and
 * onCreateViewHolder then pick and inflate the layout for each row, and onBindViewHolder fills it
 * and wires the up, down and delete icons to the shared ItemClickListener with the row position.
 * The list is kept by reference, so text typed into title rows is written straight back into the
 * caller's entries. Small-image rows host a nested PhotoEditAdapter whose clicks are forwarded
 * with the outer position appended.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.PrizeJieSao;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.NoScrollGridLayoutManager;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TImage;

public class PrizeEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private ItemClickListener listener;
    /**
     * Kept by reference from setItems. Every bind reads its size to decide which arrows are
     * enabled, and title rows write edited text back into these entries.
     */
    private List<PrizeJieSao> items;
    /**
     * Compared against each entry's getType() in onCreateViewHolder; an entry whose type is
     * outside 1 to 5 gets no holder built for it.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_SMALL_IMG = 2;
    private static final int TYPE_BIG_IMG = 3;
    private static final int TYPE_WX = 4;
    private static final int TYPE_QQ = 5;

    public PrizeEditAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged rebinds every row. This is needed after reordering or deleting, because
     * each row's arrow state and its captured click position depend on its index and on the list
     * size.
     */
    public void setItems(List<PrizeJieSao> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be attached before setItems is
        // called.
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With no items there is no entry to ask for a type; -1 matches none of the TYPE_
        // constants.
        if (this.items == null || this.items.isEmpty()) {
            return -1;
        }
        return items.get(position).getType();
    }

    /**
     * Dispatches on the holder class built by onCreateViewHolder. Every branch sets the same arrow
     * state from the position and list size, then fills the views for its type and attaches the
     * up, down and delete clicks.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            final PrizeJieSao bean = items.get(position);
            final TitleViewHolder viewHolder = (TitleViewHolder) holder;
            // Keeps the holder out of the recycled pool, so a view that has a TextWatcher or a
            // nested adapter attached for one entry is not handed to a different position while
            // scrolling.
            viewHolder.setIsRecyclable(false);
            // Arrow state for a list of 3: position 0 has up greyed and disabled and down enabled,
            // position 2 has down greyed and disabled and up enabled, and position 1 has both
            // enabled. A single entry can move neither way.
            if (this.items.size() == 1) {
                //有且只有1个
                viewHolder.upIcon.setImageResource(R.mipmap.up_gray);
                viewHolder.downIcon.setImageResource(R.mipmap.down_gray);
                viewHolder.downIcon.setEnabled(false);
                viewHolder.upIcon.setEnabled(false);
            } else if (position == 0) {
                //第1个
                viewHolder.upIcon.setImageResource(R.mipmap.up_gray);
                viewHolder.downIcon.setImageResource(R.mipmap.down);
                viewHolder.downIcon.setEnabled(true);
                viewHolder.upIcon.setEnabled(false);
            } else if (position == this.items.size() - 1) {
                //最后1个
                viewHolder.upIcon.setImageResource(R.mipmap.up);
                viewHolder.downIcon.setImageResource(R.mipmap.down_gray);
                viewHolder.downIcon.setEnabled(false);
                viewHolder.upIcon.setEnabled(true);
            } else {
                //中间的
                viewHolder.upIcon.setImageResource(R.mipmap.up);
                viewHolder.downIcon.setImageResource(R.mipmap.down);
                viewHolder.downIcon.setEnabled(true);
                viewHolder.upIcon.setEnabled(true);
            }


            // Text is set before the watcher below is added, so this setText does not trigger the
            // write-back from this bind.
            viewHolder.titleEdit.setText(bean.getData());

            ViewBackgroundUtils.setRoundBackground(viewHolder.container, 0f, 0, 5, R.color.color_ffffff);
            // All three icons report the same bind-time position as data. Positions only become
            // correct again after a rebind such as setItems.
            ViewClickUtils.setOnClick(viewHolder.upIcon, listener, position);
            ViewClickUtils.setOnClick(viewHolder.downIcon, listener, position);
            ViewClickUtils.setOnClick(viewHolder.delIcon, listener, position);
            viewHolder.titleEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position was captured when the row was bound. If entries were removed
                    // without a rebind it can point past the end, and this return avoids an
                    // out-of-range get.
                    if (position >= items.size()) {
                        return;
                    }
                    // Stores the trimmed text, so "  Gift  " is saved as "Gift" while the field
                    // still shows the spaces.
                    items.get(position).setData(viewHolder.titleEdit.getText().toString().trim());
                }
            });
        } else if (holder instanceof BigImgViewHolder) {
            final PrizeJieSao bean = items.get(position);
            final BigImgViewHolder viewHolder = (BigImgViewHolder) holder;
            viewHolder.setIsRecyclable(false);
            if (this.items.size() == 1) {
                //有且只有1个
                viewHolder.upIcon.setImageResource(R.mipmap.up_gray);
                viewHolder.downIcon.setImageResource(R.mipmap.down_gray);
                viewHolder.downIcon.setEnabled(false);
                viewHolder.upIcon.setEnabled(false);
            } else if (position == 0) {
                //第1个
                viewHolder.upIcon.setImageResource(R.mipmap.up_gray);
                viewHolder.downIcon.setImageResource(R.mipmap.down);
                viewHolder.downIcon.setEnabled(true);
                viewHolder.upIcon.setEnabled(false);
            } else if (position == this.items.size() - 1) {
                //最后1个
                viewHolder.upIcon.setImageResource(R.mipmap.up);
                viewHolder.downIcon.setImageResource(R.mipmap.down_gray);
                viewHolder.downIcon.setEnabled(false);
                viewHolder.upIcon.setEnabled(true);
            } else {
                //中间的
                viewHolder.upIcon.setImageResource(R.mipmap.up);
                viewHolder.downIcon.setImageResource(R.mipmap.down);
                viewHolder.downIcon.setEnabled(true);
                viewHolder.upIcon.setEnabled(true);
            }

            // A file set on the entry takes precedence; otherwise the image is loaded from the
            // string in getData().
            if (bean.getFile() == null) {
                ImageLoader.getInstance().loadRoundImage(viewHolder.bigImage, bean.getData(), 0, 4);
            } else {
                ImageLoader.getInstance().loadRoundImage(viewHolder.bigImage, bean.getFile(), 0, 4);
            }


            ViewClickUtils.setOnClick(viewHolder.upIcon, listener, position);
            ViewClickUtils.setOnClick(viewHolder.downIcon, listener, position);
            ViewClickUtils.setOnClick(viewHolder.delIcon, listener, position);

            RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) viewHolder.bigImage.getLayoutParams();
            // Sets the image height to the full screen width, whatever the row's actual width.
            imgLp.height = ScreenUtils.getScreenWidth();
            viewHolder.bigImage.setLayoutParams(imgLp);
            ViewBackgroundUtils.setRoundBackground(viewHolder.container, 0f, 0, 5, R.color.color_ffffff);
        } else if (holder instanceof SmallImgViewHolder) {
            final PrizeJieSao bean = items.get(position);
            final SmallImgViewHolder viewHolder = (SmallImgViewHolder) holder;
            viewHolder.setIsRecyclable(false);
            if (this.items.size() == 1) {
                //有且只有1个
                viewHolder.upIcon.setImageResource(R.mipmap.up_gray);
                viewHolder.downIcon.setImageResource(R.mipmap.down_gray);
                viewHolder.downIcon.setEnabled(false);
                viewHolder.upIcon.setEnabled(false);
            } else if (position == 0) {
                //第1个
                viewHolder.upIcon.setImageResource(R.mipmap.up_gray);
                viewHolder.downIcon.setImageResource(R.mipmap.down);
                viewHolder.downIcon.setEnabled(true);
                viewHolder.upIcon.setEnabled(false);
            } else if (position == this.items.size() - 1) {
                //最后1个
                viewHolder.upIcon.setImageResource(R.mipmap.up);
                viewHolder.downIcon.setImageResource(R.mipmap.down_gray);
                viewHolder.downIcon.setEnabled(false);
                viewHolder.upIcon.setEnabled(true);
            } else {
                //中间的
                viewHolder.upIcon.setImageResource(R.mipmap.up);
                viewHolder.downIcon.setImageResource(R.mipmap.down);
                viewHolder.downIcon.setEnabled(true);
                viewHolder.upIcon.setEnabled(true);
            }

            // A new three-column layout manager and a new nested adapter are built on every bind
            // of this row.
            NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(this.context, 3);
            viewHolder.smallRecycler.setHasFixedSize(true);
            viewHolder.smallRecycler.setLayoutManager(manager);
            final PhotoEditAdapter adapter = new PhotoEditAdapter(this.context, new ItemClickListener() {
                @Override
                public void onItemClick(View view, Object data) {
                    // Tags the nested click data with this row's position as "<data>|<position>".
                    // For example, data 2 in row 4 reaches the listener as "2|4", which the
                    // receiver has to split on "|".
                    listener.onItemClick(view, data + "|" + position);
                }
            });
            viewHolder.smallRecycler.setAdapter(adapter);

            // With no picked file list, the images come from the stored string instead.
            if (bean.getFileList() == null) {
                // 图片地址以 | 分隔
                String[] datas = bean.getData().split("\\|");
                List<TImage> images = new ArrayList<>();
                for (int i = 0; i < datas.length; i++) {
                    images.add(TImage.of(datas[i], TImage.FromType.OTHER));
                }
                adapter.setImages(images);
            } else {
                // A file list set on the entry takes precedence over the stored string.
                adapter.setImages(bean.getFileList());
            }
            ViewBackgroundUtils.setRoundBackground(viewHolder.container, 0f, 0, 5, R.color.color_ffffff);
            ViewClickUtils.setOnClick(viewHolder.upIcon, listener, position);
            ViewClickUtils.setOnClick(viewHolder.downIcon, listener, position);
            ViewClickUtils.setOnClick(viewHolder.delIcon, listener, position);

        } else if (holder instanceof WxViewHolder) {
            final PrizeJieSao bean = items.get(position);
            final WxViewHolder viewHolder = (WxViewHolder) holder;
            viewHolder.setIsRecyclable(false);

            if (this.items.size() == 1) {
                //有且只有1个
                viewHolder.upIcon.setImageResource(R.mipmap.up_gray);
                viewHolder.downIcon.setImageResource(R.mipmap.down_gray);
                viewHolder.downIcon.setEnabled(false);
                viewHolder.upIcon.setEnabled(false);
            } else if (position == 0) {
                //第1个
                viewHolder.upIcon.setImageResource(R.mipmap.up_gray);
                viewHolder.downIcon.setImageResource(R.mipmap.down);
                viewHolder.downIcon.setEnabled(true);
                viewHolder.upIcon.setEnabled(false);
            } else if (position == this.items.size() - 1) {
                //最后1个
                viewHolder.upIcon.setImageResource(R.mipmap.up);
                viewHolder.downIcon.setImageResource(R.mipmap.down_gray);
                viewHolder.downIcon.setEnabled(false);
                viewHolder.upIcon.setEnabled(true);
            } else {
                //中间的
                viewHolder.upIcon.setImageResource(R.mipmap.up);
                viewHolder.downIcon.setImageResource(R.mipmap.down);
                viewHolder.downIcon.setEnabled(true);
                viewHolder.upIcon.setEnabled(true);
            }
            // These rows only show the stored number; unlike title rows, nothing typed here is
            // written back to the entry.
            viewHolder.wxNum.setText(bean.getData());

            ViewBackgroundUtils.setRoundBackground(viewHolder.contentContainer, 0f, 0, 5, R.color.color_f6f6f6);
            ViewBackgroundUtils.setRoundBackground(viewHolder.copyText, 0f, 0, 15, R.color.color_09bb07);
            ViewBackgroundUtils.setRoundBackground(viewHolder.rowContainer, 0f, 0, 5, R.color.color_ffffff);
            ViewClickUtils.setOnClick(viewHolder.upIcon, listener, position);
            ViewClickUtils.setOnClick(viewHolder.downIcon, listener, position);
            ViewClickUtils.setOnClick(viewHolder.delIcon, listener, position);
        } else if (holder instanceof QqViewHolder) {
            final PrizeJieSao bean = items.get(position);
            final QqViewHolder viewHolder = (QqViewHolder) holder;
            viewHolder.setIsRecyclable(false);

            if (this.items.size() == 1) {
                //有且只有1个
                viewHolder.upIcon.setImageResource(R.mipmap.up_gray);
                viewHolder.downIcon.setImageResource(R.mipmap.down_gray);
                viewHolder.downIcon.setEnabled(false);
                viewHolder.upIcon.setEnabled(false);
            } else if (position == 0) {
                //第1个
                viewHolder.upIcon.setImageResource(R.mipmap.up_gray);
                viewHolder.downIcon.setImageResource(R.mipmap.down);
                viewHolder.downIcon.setEnabled(true);
                viewHolder.upIcon.setEnabled(false);
            } else if (position == this.items.size() - 1) {
                //最后1个
                viewHolder.upIcon.setImageResource(R.mipmap.up);
                viewHolder.downIcon.setImageResource(R.mipmap.down_gray);
                viewHolder.downIcon.setEnabled(false);
                viewHolder.upIcon.setEnabled(true);
            } else {
                //中间的
                viewHolder.upIcon.setImageResource(R.mipmap.up);
                viewHolder.downIcon.setImageResource(R.mipmap.down);
                viewHolder.downIcon.setEnabled(true);
                viewHolder.upIcon.setEnabled(true);
            }
            viewHolder.qqNum.setText(bean.getData());

            ViewBackgroundUtils.setRoundBackground(viewHolder.copyText, 0f, 0, 15, R.color.color_00baff);
            ViewBackgroundUtils.setRoundBackground(viewHolder.contentContainer, 0f, 0, 5, R.color.color_f6f6f6);
            ViewBackgroundUtils.setRoundBackground(viewHolder.rowContainer, 0f, 0, 5, R.color.color_ffffff);
            ViewClickUtils.setOnClick(viewHolder.upIcon, listener, position);
            ViewClickUtils.setOnClick(viewHolder.downIcon, listener, position);
            ViewClickUtils.setOnClick(viewHolder.delIcon, listener, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each TYPE_ constant maps to its own layout. Any other value falls through to the null
        // return.
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_prize_title_edit, parent, false));
        } else if (viewType == TYPE_SMALL_IMG) {
            return new SmallImgViewHolder(inflater.inflate(R.layout.item_prize_small_img_edit, parent, false));
        } else if (viewType == TYPE_BIG_IMG) {
            return new BigImgViewHolder(inflater.inflate(R.layout.item_prize_big_img_edit, parent, false));
        } else if (viewType == TYPE_WX) {
            return new WxViewHolder(inflater.inflate(R.layout.item_prize_wx_edit, parent, false));
        } else if (viewType == TYPE_QQ) {
            return new QqViewHolder(inflater.inflate(R.layout.item_prize_qq_edit, parent, false));
        }
        return null;
    }


    /**
     * Holds the title row's views, looked up once when the holder is created. titleEdit is what
     * the bind-time TextWatcher reads from.
     */
    protected static class TitleViewHolder extends RecyclerView.ViewHolder {
        EditText titleEdit;
        ImageView upIcon;
        ImageView downIcon;
        ImageView delIcon;

        RelativeLayout container;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            titleEdit = itemView.findViewById(R.id.title_et);
            upIcon = itemView.findViewById(R.id.up_iv);
            downIcon = itemView.findViewById(R.id.down_iv);
            delIcon = itemView.findViewById(R.id.del_iv);
            container = itemView.findViewById(R.id.title_rl);
        }
    }

    /**
     * smallRecycler receives a fresh grid layout manager and a PhotoEditAdapter on each bind.
     */
    protected static class SmallImgViewHolder extends RecyclerView.ViewHolder {
        ImageView upIcon;
        ImageView downIcon;
        ImageView delIcon;

        RecyclerView smallRecycler;
        RelativeLayout container;

        public SmallImgViewHolder(@NonNull View itemView) {
            super(itemView);
            smallRecycler = itemView.findViewById(R.id.small_rv);
            upIcon = itemView.findViewById(R.id.up_iv);
            downIcon = itemView.findViewById(R.id.down_iv);
            delIcon = itemView.findViewById(R.id.del_iv);
            container = itemView.findViewById(R.id.small_img_rl);
        }
    }

    /**
     * bigImage's layout params are cast to RelativeLayout.LayoutParams during binding, so its
     * parent in item_prize_big_img_edit must be a RelativeLayout.
     */
    protected static class BigImgViewHolder extends RecyclerView.ViewHolder {
        ImageView bigImage;
        ImageView upIcon;
        ImageView downIcon;
        ImageView delIcon;

        RelativeLayout container;

        public BigImgViewHolder(@NonNull View itemView) {
            super(itemView);
            bigImage = itemView.findViewById(R.id.big_iv);
            upIcon = itemView.findViewById(R.id.up_iv);
            downIcon = itemView.findViewById(R.id.down_iv);
            delIcon = itemView.findViewById(R.id.del_iv);
            container = itemView.findViewById(R.id.big_img_rl);
        }
    }

    /**
     * The WX and QQ holders share a shape: a number, an icon, a copy label, a content block, and
     * the same arrow and delete icons inside an outer row.
     */
    protected static class WxViewHolder extends RecyclerView.ViewHolder {
        TextView wxNum;
        ImageView wxIcon;
        TextView copyText;
        RelativeLayout contentContainer;

        ImageView upIcon;
        ImageView downIcon;
        ImageView delIcon;
        RelativeLayout rowContainer;

        public WxViewHolder(@NonNull View itemView) {
            super(itemView);
            wxNum = itemView.findViewById(R.id.wx_num);
            wxIcon = itemView.findViewById(R.id.wx_iv);
            copyText = itemView.findViewById(R.id.wx_copy_tv);
            contentContainer = itemView.findViewById(R.id.wx_content_rl);
            upIcon = itemView.findViewById(R.id.up_iv);
            downIcon = itemView.findViewById(R.id.down_iv);
            delIcon = itemView.findViewById(R.id.del_iv);
            rowContainer = itemView.findViewById(R.id.wx_rl);
        }
    }

    protected static class QqViewHolder extends RecyclerView.ViewHolder {
        TextView qqNum;
        ImageView qqIcon;
        TextView copyText;
        RelativeLayout contentContainer;

        ImageView upIcon;
        ImageView downIcon;
        ImageView delIcon;
        RelativeLayout rowContainer;


        public QqViewHolder(@NonNull View itemView) {
            super(itemView);
            qqNum = itemView.findViewById(R.id.qq_num);
            qqIcon = itemView.findViewById(R.id.qq_iv);
            copyText = itemView.findViewById(R.id.qq_copy_tv);
            contentContainer = itemView.findViewById(R.id.qq_content_rl);

            upIcon = itemView.findViewById(R.id.up_iv);
            downIcon = itemView.findViewById(R.id.down_iv);
            delIcon = itemView.findViewById(R.id.del_iv);
            rowContainer = itemView.findViewById(R.id.qq_rl);
        }
    }
}
