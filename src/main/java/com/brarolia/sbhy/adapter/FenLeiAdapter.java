/*
 * Backs a reorderable, swipeable list of FenLei entries, each showing its class name followed by
 * its dynamic count. Pressing the move icon hands the holder to DragStartListener, so the owner
 * can begin a drag. onMove and onItemCleared share the dragging flag and fromPosition: onMove sets
 * them on the first step of a drag, and onItemCleared reads and resets them when the item is
 * released. Row, top and delete taps go to the ItemClickListener with the row's FenLei.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.FenLei;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.DragTouchCallback;
import com.brarolia.sbhy.ui.widget.SwipeMenuLayout;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.Collections;
import java.util.List;

public class FenLeiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragTouchCallback.OnDragListener {
    private final LayoutInflater inflater;
    private final Context context;
    private List<FenLei> items;
    private ItemClickListener listener;
    private DragStartListener dragListener;
    /**
     * True from the first onMove of a drag until onItemCleared. While it is set, later onMove
     * steps leave fromPosition alone.
     */
    boolean dragging = false;

    @Override
    public void onItemSwiped(int position) {

    }

    @Override
    public void onItemCleared(int position) {
        // Posts "from,to" only when a drag moved something and ended at a position other than
        // fromPosition. fromPosition holds the source of the first onMove step, where
        // the drag began. For example, steps 2→3 then 3→4 leave it at 2.
        if (dragging) {
            dragging = false;
            if (fromPosition != position) {
                // The payload is a plain string such as "2,4", so a receiver has to split it on
                // the comma.
                RxBus.getDefault().post(147, fromPosition + "," + position);
            }
        }

    }

    public void setDragListener(DragStartListener dragListener) {
        this.dragListener = dragListener;
    }

    public FenLeiAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a reference to the caller's list, so the swaps in onMove reorder that same list.
     */
    public void setItems(List<FenLei> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FenLeiHolder fenLeiHolder = (FenLeiHolder) holder;
        final FenLei data = items.get(position);
        ((SwipeMenuLayout) fenLeiHolder.itemView).setIos(false).setLeftSwipe(true).setSwipeEnable(true);
        ViewClickUtils.setOnClick(fenLeiHolder.layout, listener, data);
        ViewClickUtils.setOnClick(fenLeiHolder.topText, listener, data);
        ViewClickUtils.setOnClick(fenLeiHolder.deleteText, listener, data);
        // Example: a class name Work with a count of 5 shows as "Work    (5)".
        fenLeiHolder.nameText.setText(data.getClass_name() + "    (" + data.getDynamic_count() + ")");
        // Only ACTION_DOWN triggers onDragStart. Returning false leaves the event unconsumed.
        fenLeiHolder.moveIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (dragListener != null) {
                        dragListener.onDragStart(fenLeiHolder);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FenLeiHolder(inflater.inflate(R.layout.item_fenlei, parent, false));
    }

    /**
     * Source index of the first step in the current drag. It is only meaningful while dragging and
     * in the onItemCleared that ends the drag.
     */
    int fromPosition;

    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (!dragging) {
            this.fromPosition = fromPosition;
        }
        dragging = true;
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // Matches the swap loop: one item leaves fromPosition and lands at toPosition.
        notifyItemMoved(fromPosition, toPosition);

    }

    /**
     * Receives the holder whose move icon was pressed down.
     */
    public interface DragStartListener {
        /**
         * 从item上开始拖动
         *
         * @param viewHolder
         */
        void onDragStart(FenLeiHolder viewHolder);
    }

    /**
     * Looks up the move icon, the name, the top and delete actions, and the row layout once per
     * inflated item_fenlei view.
     */
    public static class FenLeiHolder extends RecyclerView.ViewHolder {

        ImageView moveIcon;
        TextView nameText, topText, deleteText;
        RelativeLayout layout;

        public FenLeiHolder(View inflate) {
            super(inflate);
            moveIcon = (ImageView) inflate.findViewById(R.id.move_iv);
            nameText = (TextView) inflate.findViewById(R.id.name_tv);
            topText = (TextView) inflate.findViewById(R.id.tv_top);
            deleteText = (TextView) inflate.findViewById(R.id.tv_delete);
            layout = (RelativeLayout) inflate.findViewById(R.id.fenlei_rl);
        }
    }
}
