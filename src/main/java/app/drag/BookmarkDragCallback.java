/*
 * Lets users reorder a bookmark list by long-press drag while the first row stays fixed. During a
 * drag, onMove swaps entries in the shared bookmarks list and tells the adapter, so the list and
 * the screen stay in step. On release, clearView sends the dropped item's id and new index to the
 * presenter. Swipe is never enabled, since every flag set passes zero swipe directions.
 */
package app.drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Collections;
import java.util.List;

import net.dravator.common.utils.Logger;
import net.dravator.dao.model.entity.params.SaveBookmarkParam;
import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.xinhuaen.mvp.presenter.BookmarkPresenter;

public class BookmarkDragCallback extends ItemTouchHelper.Callback {

    private static final String TAG = "drag";

    /**
     * The same list instance the adapter shows; onMove reorders it in place, so adapter positions
     * map straight to indices here.
     */
    private List<BookmarkBean> bookmarks;

    private RecyclerView.Adapter<?> adapter;

    private final BookmarkPresenter presenter;

    public BookmarkDragCallback(List<BookmarkBean> items, RecyclerView.Adapter<?> adapter, BookmarkPresenter presenter) {
        this.bookmarks = items;
        this.adapter = adapter;
        this.presenter = presenter;
    }

    /**
     * 手指松开的时候，提交拖动后的新位置
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Logger.info(TAG, "clearView");
        super.clearView(recyclerView, viewHolder);
        // Position after the drag, or RecyclerView.NO_POSITION (-1) if the holder is no longer
        // bound.
        int dropPosition = viewHolder.getAdapterPosition();

        // Skips the fixed row 0 and the unbound -1 case. The saved index leaves out the fixed row:
        // an item released at adapter position 3 is sent with to = 2.
        if (dropPosition >= 1) {
            BookmarkBean dropBean = bookmarks.get(dropPosition);
            SaveBookmarkParam param = new SaveBookmarkParam();
            param.id = dropBean.getId();
            param.to = dropPosition - 1;
            presenter.updateBookmark(param);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Row 0 gets no drag directions, so it can never be picked up.
        if (viewHolder.getAdapterPosition() == 0) {
            //表示禁用
            return makeMovementFlags(0, 0);
        }

        // Grid layouts allow all four drag directions; a linear list allows only vertical ones.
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
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        Logger.info(TAG, "onMove");
        int sourcePosition = sourceViewHolder.getAdapterPosition();
        int targetPosition = targetViewHolder.getAdapterPosition();
        //判断不是第0项才能移动
        if (sourcePosition != 0 && targetPosition != 0) {
            // With an empty list the move is still reported as accepted, but nothing is swapped.
            if (!bookmarks.isEmpty()) {
                //交换数据
                Collections.swap(bookmarks, sourcePosition, targetPosition);
                adapter.notifyItemMoved(sourcePosition, targetPosition);
            }
        } else {
            // Refusing here keeps any item from being moved into or out of row 0.
            return false;
        }
        return true;
    }

    /**
     * 手指拖动选中当前Item项时
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        Logger.info(TAG, "onSelectedChanged");
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Not reached by a gesture, since getMovementFlags grants no swipe directions.
        Logger.info(TAG, "onSwiped");
    }

}
