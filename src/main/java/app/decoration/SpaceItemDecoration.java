/*
 * Sets per-item offsets so that neighbouring grid columns are always separated by the full gap and
 * each item gives up about the same width. The dp gap is turned into pixels once, in the
 * constructor; getItemOffsets then finds the item's column and splits the gap between its left and
 * right offsets.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps of spaceDp between the columns of a spanCount-column grid and under every item. The
 * outer edges are left to the RecyclerView's padding.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixels. The int cast drops any fraction.
     */
    private final int space;
    /**
     * Used as a divisor below, so it must be above zero.
     */
    private final int spanCount;

    public SpaceItemDecoration(Context context, float spaceDp, int spanCount) {
        this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics());
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int column;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Grid managers report the span index directly. Any other manager falls back to the
        // adapter position modulo spanCount.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
        } else if (params instanceof GridLayoutManager.LayoutParams) {
            column = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
        } else {
            column = parent.getChildAdapterPosition(view) % spanCount;
        }
        // With space 30 and spanCount 3, columns 0, 1 and 2 get left 0, 10, 20 and right 20, 10,
        // 0. Each right plus the next column's left is 30.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Added under every item, including the last row.
        outRect.bottom = space;
    }
}
