/*
 * Binds a RecyclerView list of column rows in two layouts, "my topic" rows that are fixed or
 * movable and plain rows to add, and lets movable rows be dragged to reorder or slid left by 74dp
 * to show a delete action. A row's open state lives in two places that must stay in step: the
 * isOpen flag on each ColumnData and the openPositions list of adapter positions, of which
 * closeOpenItem and onMove read only the first entry. Click handlers call setItemOpen to animate
 * and record an opening, and call closeOpenItem or removeOpenPosition to undo one, while onMove
 * rewrites the stored position during drags. Closing a row looks up views through the RecyclerView
 * captured in onAttachedToRecyclerView, and drags start only after setItemTouchHelper has been
 * called.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import app.drag.ColumnDragCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.Logger;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.mvp.model.entity.ColumnData;

/**
 * Implements the drag callback's MoveListener so that reorder events arrive at onMove and
 * onItemRemoved.
 */
public class ColumnManagerAdapter extends BaseMultiItemQuickAdapter<ColumnData, BaseViewHolder> implements ColumnDragCallback.MoveListener {
    private static final String TAG = "ColumnManagerAdapter";

    /**
     * While this is null, delete taps and row taps do nothing, including closing an open row.
     */
    private OnDeleteClickListener deleteClickListener;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Adapter positions of rows slid open. setItemOpen appends without checking for duplicates,
     * and entries are removed by value, not by index.
     */
    private List<Integer> openPositions = new ArrayList<>() ;
    /**
     * Set only while attached; getVisibleItemView and isPositionVisible read the layout manager
     * through it.
     */
    private RecyclerView recyclerView;
    /**
     * Most recent slide animation; its end listener sets this back to null.
     */
    private ObjectAnimator animator;

    public ColumnManagerAdapter(Context context) {
        super(null);
        // ColumnData items must report type 1 or 2 for convert to bind them; any other type falls
        // to the default branch and stays unbound.
        addItemType(1, R.layout.item_my_topic);
        addItemType(2, R.layout.item_add_topic);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ColumnData item) {
        // The instanceof test is false only for a null item, so a null entry is skipped instead of
        // being bound.
        if (!(item instanceof ColumnData)) {
            return;
        }
        ColumnData entity = item;
        switch (viewHolder.getItemViewType()) {
            case 1:
                convertMyTopic(viewHolder, entity);
                break;
            case 2:
                convertOtherItem(viewHolder, entity);
                break;
            default:
                break;
        }
    }

    /**
     * Add rows only show a title and get no click handlers here.
     */
    private void convertOtherItem(BaseViewHolder viewHolder, ColumnData item) {
        viewHolder.setText(R.id.tv_title, item.title);
    }

    private void convertMyTopic(final BaseViewHolder viewHolder, final ColumnData item) {
        // 不可移动的项隐藏拖动和删除按钮，不能左滑
        if (item.isForbidMove) {
            viewHolder.setGone(R.id.iv_delete_icon, false);
            viewHolder.setGone(R.id.iv_drag, false);
            viewHolder.setGone(R.id.tv_delete, false);
            // Fixed rows are exactly screen wide, so there is no hidden strip to slide into view.
            setItemWidth(viewHolder, false);
            // Adapter position 1 gets the highlight colour whatever the theme; other fixed rows
            // use a theme-dependent grey.
            if (viewHolder.getAdapterPosition() == 1) {
                viewHolder.setTextColor(R.id.tv_title, Color.parseColor("#4AABFF"));
            } else {
                if (ThemeUtils.isLightPattern() ) {
                    viewHolder.setTextColor(R.id.tv_title, Color.parseColor("#999999"));
                } else {

                    viewHolder.setTextColor(R.id.tv_title, getContext().getResources().getColor(R.color.white_65));
                }
            }
        } else {
            viewHolder.setVisible(R.id.iv_delete_icon, true);
            viewHolder.setVisible(R.id.iv_drag, true);
            viewHolder.setVisible(R.id.tv_delete, true);
            // Movable rows are 74dp wider than the screen; that extra strip on the right is what
            // slides into view when the row opens.
            setItemWidth(viewHolder, true);
            if (ThemeUtils.isLightPattern() ) {
                viewHolder.setTextColor(R.id.tv_title, Color.parseColor("#333333"));
            } else {

                viewHolder.setTextColor(R.id.tv_title, getContext().getResources().getColor(R.color.white_65));
            }
        }
        viewHolder.setText(R.id.tv_title, item.title);
        ((ImageView) viewHolder.getView(R.id.iv_drag)).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // If no ItemTouchHelper has been set, long-pressing the handle starts no drag.
                if (itemTouchHelper != null) {
                    itemTouchHelper.startDrag(viewHolder);
                }
                // 返回false交给系统去处理，返回true您的setOnLongClickListener将处理拖动事件
                return false;
            }
        });

        viewHolder.getView(R.id.iv_drag).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // Tapping the handle closes this row: setItemOpen ignores the request unless the
                // row is open, and the position is then dropped from openPositions.
                setItemOpen(viewHolder.getAdapterPosition(),
                        viewHolder.getView(R.id.rl_parent),
                        false);
                removeOpenPosition(viewHolder.getAdapterPosition());
            }
        });

        viewHolder.getView(R.id.iv_delete_icon).setOnClickListener(new View.OnClickListener() {//左滑图标点击

            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // With a row already open, this tap only closes that row, and a further tap is
                // needed to open this one, so this icon never opens a second row.
                if (openPositions.size() > 0) {
                    closeOpenItem();
                } else {
                    setItemOpen(viewHolder.getAdapterPosition(), viewHolder.getView(R.id.rl_parent), true);
                }

            }
        });

        viewHolder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (deleteClickListener != null) {
                    // The open record is cleared before the listener is told, so openPositions
                    // keeps no entry for the deleted row.
                    removeOpenPosition(viewHolder.getAdapterPosition());
                    Logger.debug(TAG, "执行删除 position:  " + viewHolder.getAdapterPosition());
                    deleteClickListener.onDelete(viewHolder.getAdapterPosition());
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    if (openPositions.size() > 0) {
                        closeOpenItem();// 如果有折叠项 ,点击非折叠的项，折叠项都关闭
                    } else {
                        // An open row is closed by reusing the handle's click path instead of
                        // reporting an item click.
                        if (item.isOpen) {
                            viewHolder.getView(R.id.iv_drag).performClick();
                        } else {
                            deleteClickListener.onItemClick(viewHolder.getAdapterPosition());

                        }
                    }
                }
            }
        });
        // Views are recycled, so translation is restored from isOpen on every bind without
        // animation: 0 when closed, -74dp when open, matching where animateTranslation leaves it.
        if (!item.isOpen) {
            viewHolder.getView(R.id.rl_parent).setTranslationX(0);
        } else {
            viewHolder.getView(R.id.rl_parent).setTranslationX(DensityUtil.dp2px(-74));
        }

        Logger.debug(TAG, "title: " + item.title + "   isOpen:" + item.isOpen);
    }

    /**
     * 把某项从展开集合中移除
     */
    private void removeOpenPosition(Integer position) {
        // Negative positions, such as the -1 a holder reports once it is no longer bound, are
        // ignored.
        if (position < 0) {
            return;
        }
        if (openPositions.contains(position)) {
            // The parameter is an Integer, so this calls List.remove(Object) and deletes the
            // matching value; with an int it would remove by index.
            openPositions.remove(position);
        }
    }

    /**
     * 关闭位置最前 的某项
     */
    private void closeOpenItem() {

        // Callers check that openPositions is not empty first. An open row scrolled off screen is
        // not animated; its flag is cleared below and the next bind draws it closed.
        if (isPositionVisible(openPositions.get(0))) {
            View view = getVisibleItemView(openPositions.get(0));
            // If the row counts as visible but no view is found, as with a non-linear layout
            // manager, nothing is cleared and the row stays recorded as open.
            if (view == null) {
                Logger.debug(TAG, " inWidowItem is null  error");
                return;
            }
            setItemOpen(openPositions.get(0),
                    view.findViewById(R.id.rl_parent),
                    false);
        }
        // Runs after the animation starts, so the data flag and the openPositions entry are both
        // cleared even when setItemOpen did nothing.
        closeItemAt(openPositions.get(0), getData());
    }

    /**
     * 重置某个位置的样式
     */
    private void closeItemAt(Integer closePosition, List<ColumnData> datas) {
        if (closePosition < 0) {
            return;
        }
        // A position past the end of the data skips the flag reset but is still removed from
        // openPositions.
        if (datas != null && datas.size() > closePosition) {
            datas.get(closePosition).isOpen = false;
        }
        removeOpenPosition(closePosition);
    }

    @Override
    public void onItemRemoved(int position) {
        // Only logs; rows are deleted through the delete listener instead.
        Logger.info("drag", "onSwiped");
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        //如果开启的item处于fromPosition
        ColumnData columnData = getData().get(fromPosition);
        if (columnData != null) {
            if (columnData.isOpen && openPositions.size() > 0) {
                if (openPositions.get(0) == fromPosition) {
                    //将记录的展开position更改为对应的toPosition
                    openPositions.remove(0);
                    openPositions.add(toPosition);
                }

            } else if (openPositions.size() > 0) {
                // An open item between the two positions shifts by one toward fromPosition.
                int open = openPositions.get(0);
                // Example: moving 2 to 5 while row 4 is open shifts rows 3 to 5 up by one, so the
                // record becomes 3; moving 5 to 2 while row 3 is open makes it 4.
                if (fromPosition < toPosition && open > fromPosition && open <= toPosition) {
                    openPositions.set(0, open - 1);
                } else if (fromPosition > toPosition && open >= toPosition && open < fromPosition) {
                    openPositions.set(0, open + 1);
                }
            }
        }

        // Swapping neighbours one step at a time carries the dragged item to toPosition and shifts
        // every row in between by one, which matches what notifyItemMoved reports; a single swap
        // would exchange only the two ends.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }



    /**
     * 取第X个item的view，滑动出屏幕以外的无法获取
     *
     * @param lastOpenedPosition 第X个
     * @return item的view
     */
    private View getVisibleItemView(int lastOpenedPosition) {
        View item = null;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            // Returns null when the layout manager is not linear or when the position lies outside
            // the visible range.
            if (lastOpenedPosition >= first && lastOpenedPosition <= last) {
                item = layoutManager.findViewByPosition(lastOpenedPosition);
            }
        }
        return item;
    }

    /**
     * 判断索引的item是否可见，非LinearLayoutManager时视为可见
     */
    private boolean isPositionVisible(int lastOpenedPosition) {
        // Defaults to visible for other layout managers, so closeOpenItem then asks
        // getVisibleItemView, which returns null for them.
        boolean visible = true;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            if (lastOpenedPosition < first || lastOpenedPosition > last) {
                visible = false;
            }
        }
        return visible;
    }

    /**
     * 展开或收起某项的删除按钮，并播放平移动画
     */
    private void setItemOpen(int adapterPosition, View inWidowItem, boolean isOpen) {
        if (adapterPosition < 0) {
            return;
        }
        ColumnData columnData = null;
        if (this.getData().size() > adapterPosition) {
            columnData = this.getData().get(adapterPosition);
        }
        // Stops for a missing view, a position past the end, or a close request for a row that is
        // not open; only an open request, or closing an open row, goes on.
        if (inWidowItem == null || columnData == null || !(columnData.isOpen || isOpen)) {
            return;
        }
        inWidowItem.clearAnimation();
        columnData.isOpen = isOpen;
        if (isOpen) {
            // Only openings are recorded here; for a close, the caller removes the entry through
            // removeOpenPosition or closeItemAt.
            openPositions.add(adapterPosition);
        }
        inWidowItem.clearAnimation();
        animateTranslation(inWidowItem, isOpen);
    }

    /**
     * 设置动画
     */
    private void animateTranslation(View parentItem, final boolean open) {
        final int translation = DensityUtil.dp2px(74); //滑动 74dp
        // Opening runs translationX from 0 to -74dp and closing from -74dp to 0, over 100 ms; at
        // density 3 that is 0 to -222px.
        animator = ObjectAnimator.ofFloat(parentItem, "translationX", open ? 0 : -translation, open ? -translation : 0);
        animator.addListener(new Animator.AnimatorListener() {
                                 @Override
                                 public void onAnimationStart(Animator animation) {

                                 }

                                 @Override
                                 public void onAnimationEnd(Animator animation) {
                                     animator = null;
                                 }

                                 @Override
                                 public void onAnimationCancel(Animator animation) {

                                 }

                                 @Override
                                 public void onAnimationRepeat(Animator animation) {

                                 }
                             }
        );
        animator.setDuration(100);
        animator.start();
    }

    private void setItemWidth(BaseViewHolder viewHolder, boolean slidingEnabled) {
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        RelativeLayout layoutView = viewHolder.getView(R.id.rl);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
        if (params == null || rlParams == null) {
            return;
        }
        // The inner layout always takes the screen width, and the row itself is widened only when
        // sliding is enabled: a 1080px screen at density 3 gives 1080px of content in a 1302px
        // row. If either view has no layout params yet, no width changes.
        rlParams.width = (int) ScreenUtils2.getScreenWidth(getContext());
        layoutView.setLayoutParams(rlParams);

        if (slidingEnabled) {
            params.width = (int) ScreenUtils2.getScreenWidth(getContext()) + DensityUtil.dp2px(74);
        } else {
            params.width = (int) ScreenUtils2.getScreenWidth(getContext());
        }

        viewHolder.itemView.setLayoutParams(params);
    }

    /**
     * The listener receives the holder's adapter position as read at tap time.
     */
    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.deleteClickListener = onDeleteClickListener;
    }

    /**
     * 删除按钮的点击监听
     */
    public interface OnDeleteClickListener {
        /**
         * Called with the row's adapter position after its open record is removed; this adapter
         * does not remove the row from its data itself.
         */
        void onDelete(int position);

        /**
         * Called for a tap on a closed row while no row is open.
         */
        void onItemClick(int position);
    }


 
    /**
     * Returns the live list, so changes made by callers alter the adapter's open state.
     */
    public List<Integer> getOpenPositions() {
        return openPositions;
    }

    /**
     * The handle's long-press handler starts drags through this helper.
     */
    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * Non-null from the start of a slide until its end listener clears it.
     */
    public ObjectAnimator getAnimator() {
        return animator;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the visibility lookups used when an open row is closed.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared on detach so the adapter holds no RecyclerView it has been removed from.
        this.recyclerView = null;
    }
}
