/*
 * An ItemTouchHelper callback that turns on long-press dragging, reports each move to an
 * OnDragListener and tells it when a dragged item is released. Grid and staggered-grid layouts can
 * be dragged in all four directions; other layouts can be dragged only up and down. The listener
 * must be set before a drag begins, because the callbacks call it directly.
 */
package com.brarolia.sbhy.ui.widget;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DragTouchCallback extends ItemTouchHelper.Callback {
    private static final String TAG = "drag";

    /**
     * Receives moves, releases and swipes as adapter positions.
     */
    private OnDragListener listener;

    public interface OnDragListener {
        void onMove(int start, int end);

        void onItemCleared(int position);

        void onItemSwiped(int position);
    }

    public void setListener(OnDragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        //返回true表示长按开启拖动，false表示手动拖动。
        // mItemTouchHelper.startDrag(holder)手动触发拖动
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        //是否支持滑动功能
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //拖动结束

        int position = viewHolder.getAdapterPosition();
        // The released item's position goes to the listener before the base class handles the
        // view.
        listener.onItemCleared(position);
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //设置拖动的方向
        //设置支持的方向，返回的两个参数值呢就表示支持的手势方向，两个值中间或者关系。这里就设置的拖拽
        //当recyclerview类型是GridLayoutManager 的时候可以上下左右方向的拖拽
        Log.i(TAG, "getMovementFlags");
        // Swipe flags are 0 here, so grids can only be dragged.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | 
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        // Other layouts declare RIGHT as a swipe direction, but isItemViewSwipeEnabled returns
        // false, so a user swipe cannot start one; onSwiped runs only for a swipe started another
        // way.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        Log.i(TAG, "onMove");
        //当拖动的时候的回调方法
        //拿到当前拖拽的viewHolder的position
        int sourcePosition = source.getAdapterPosition();
        //拿到当前拖拽到的item的position
        int targetPosition = target.getAdapterPosition();

        // This class only tells the listener; the listener must reorder the data and notify the
        // adapter.
        listener.onMove(sourcePosition, targetPosition);

        // Returning true tells ItemTouchHelper that the item now sits at the target position.
        return true;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        //当前的ViewHolder是否可以拖动到目标ViewHolder上
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //当Item拖动的时候会回调
        Log.i(TAG, "onSelectedChanged");
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipDir) {
        //当侧滑移除消失后会回调
        Log.i(TAG, "onSwiped");
        //假如是侧滑消失了应该会回调这个方法，可以根据需求处理
        int position = viewHolder.getAdapterPosition();
        listener.onItemSwiped(position);
    }
}
