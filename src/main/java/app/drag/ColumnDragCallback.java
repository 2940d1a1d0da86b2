/*
 * Drives long-press drag of column entries, with locking taken from each ColumnData's isForbidMove
 * flag. It does not change the list itself: accepted moves and swipes go to MoveListener, which
 * owns the data and the adapter updates. setColumns supplies the list, which is used only for lock
 * checks. setDragEnabled turns long-press dragging on or off. The listener must be set before any
 * drag reaches onMove or onSwiped.
 */
package app.drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import net.dravator.common.utils.Logger;
import net.dravator.dao.model.entity.column.ColumnData;

public class ColumnDragCallback extends ItemTouchHelper.Callback {

    private static String TAG = "drag";

    /**
     * Returned from isLongPressDragEnabled; starts as true.
     */
    private boolean dragEnabled = true;

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /**
     * Read only for isForbidMove checks; when it is null, nothing is locked.
     */
    private List<ColumnData> columns;

    public interface MoveListener {
        void onMove(int srcPosition, int dstPosition);

        void onItemRemoved(int position);
    }

    private MoveListener listener;

    public void setListener(MoveListener listener) {
        this.listener = listener;
    }

    public void setColumns(List<ColumnData> columns) {
        this.columns = columns;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Logger.info(TAG, "clearView");
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Logger.info(TAG, "getMovementFlags");

        // Only positions above 0 are checked for locks, so row 0 stays draggable. The size check
        // keeps a stale position from indexing past the list: with 5 columns, position 5 is not
        // looked up and gets the normal flags.
        if (viewHolder.getAdapterPosition() > 0) {
            if (columns != null) {
                if (columns.size() > viewHolder.getAdapterPosition() && columns.get(viewHolder.getAdapterPosition()).isForbidMove) {
                    //表示禁用
                    return makeMovementFlags(0, 0);
                }
            }
        }

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            //表示四个方向都可以上下左右拖动
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            //直接将合并好的标志作为参数传递给makeMovementFlags()方法并返回
            return makeMovementFlags(dragFlags, 0);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            //直接将合并好的标志作为参数传递给makeMovementFlags()方法并返回
            return makeMovementFlags(dragFlags, 0);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        Logger.info(TAG, "onMove");

        int sourcePosition = sourceViewHolder.getAdapterPosition();
        int targetPosition = targetViewHolder.getAdapterPosition();

        // A locked target refuses the move, so other items cannot displace a locked column; a
        // locked source was already blocked by getMovementFlags.
        if (targetPosition > 0) {
            if (columns != null) {
                if (columns.size() > targetPosition && columns.get(targetPosition).isForbidMove) {
                    //表示禁用
                    return false;
                }
            }
        }

        // The listener must update the data and notify the adapter; returning true tells
        // ItemTouchHelper that the move happened.
        listener.onMove(sourcePosition, targetPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        Logger.info(TAG, "onSelectedChanged");
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Forwards the removal position. Because getMovementFlags grants zero swipe directions, no
        // swipe gesture reaches this.
        Logger.info(TAG, "onSwiped");
        int position = viewHolder.getAdapterPosition();
        listener.onItemRemoved(position);
    }

}
