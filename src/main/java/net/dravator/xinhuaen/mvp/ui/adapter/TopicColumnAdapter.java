/*
 * Drives an editable column list with two row types. "My" rows can be dragged and swiped open to
 * reveal a delete area, while "add" rows only show a title. Opening a row slides rl_parent left by
 * 74dp inside an item that is 74dp wider than the screen. ColumnData.isOpen records the state, and
 * openPositions lists the rows opened through setItemOpen. A long press on the drag handle starts
 * a drag through the supplied ItemTouchHelper, and onMove reorders the data while keeping the open
 * position in step. Deletes and plain clicks go to the ColumnActionListener.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.drag.ColumnDragCallback;
import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.Logger;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.xinhuaen.R;

public class TopicColumnAdapter extends BaseMultiItemQuickAdapter<ColumnData, BaseViewHolderKt> implements ColumnDragCallback.MoveListener, DraggableModule {
    /**
     * These must equal the item types the ColumnData entries report, because
     * BaseMultiItemQuickAdapter picks the layout by that value.
     */
    private static final int TYPE_ADD = 2;
    private static final int TYPE_MY = 1;
    private static final int ANIM_DURATION = 100;
    /**
     * The distance a row slides when opened, equal to the extra width given to movable rows.
     */
    private static final float SWIPE_OFFSET_DP = 74f;
    private ItemTouchHelper itemTouchHelper;
    private ObjectAnimator translateAnimator;
    /**
     * The close paths treat index 0 as the row that is open.
     */
    private final List<Integer> openPositions = new ArrayList<>();
    private RecyclerView recyclerView;
    private ColumnActionListener actionListener;

    public interface ColumnActionListener {
        void onDeleteItem(int position);
        void onItemClick(int position);
    }

    public void setActionListener(ColumnActionListener listener) {
        this.actionListener = listener;
    }

    public TopicColumnAdapter() {
        super(null);
        addItemType(TYPE_MY, R.layout.item_my_topic);
        addItemType(TYPE_ADD, R.layout.item_add_topic);
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    protected void convert(BaseViewHolderKt helper, ColumnData item) {
        if (item == null) return;
        switch (helper.getViewType()) {
            case TYPE_ADD:
                bindAddItem(helper, item);
                break;
            case TYPE_MY:
                bindMyItem(helper, item);
                break;
        }
    }

    private void bindAddItem(BaseViewHolderKt helper, ColumnData item) {
        helper.setText(R.id.tv_title, item.title);
    }

    private void setItemWidth(BaseViewHolderKt helper, boolean isOpen) {
        ViewGroup.LayoutParams layoutParams = helper.getItemView().getLayoutParams();
        RelativeLayout rlLayout = helper.getView(R.id.rl);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlLayout.getLayoutParams();

        if (layoutParams == null || rlParams == null) {
            return;
        }

        // The content is pinned to the screen width while the item may be wider, so the extra 74dp
        // lies past the right edge until the row is translated left.
        rlParams.width = (int) ScreenUtils2.getScreenWidth(getContext());
        rlLayout.setLayoutParams(rlParams);

        // Here isOpen means the row can be swiped, not that it is open now. Movable rows are
        // always widened.
        if (isOpen) {
            layoutParams.width = (int) ScreenUtils2.getScreenWidth(getContext()) + SmartUtil.dp2px(SWIPE_OFFSET_DP);
        } else {
            layoutParams.width = (int) ScreenUtils2.getScreenWidth(getContext());
        }

        helper.getItemView().setLayoutParams(layoutParams);
    }

    private void bindMyItem(BaseViewHolderKt helper, ColumnData item) {
        // Fixed rows hide the delete, drag and delete-text views and keep the plain screen width,
        // so they offer no control to open or drag them.
        if (item.isForbidMove) {
            helper.setGone(R.id.iv_delete_icon, true);
            helper.setGone(R.id.iv_drag, true);
            helper.setGone(R.id.tv_delete, true);
            setItemWidth(helper, false);

            // Among fixed rows, the one at adapter position 1 gets the highlight colour, and the
            // others get a muted colour chosen by theme.
            if (helper.getItemPosition() == 1) {
                helper.setTextColor(R.id.tv_title, Color.parseColor("#4AABFF"));
            } else {
                helper.setTextColor(R.id.tv_title, ThemeUtils.isLightPattern() ? Color.parseColor("#999999") : getContext().getResources().getColor(net.dravator.core.R.color.white_65));
            }
        } else {
            helper.setVisible(R.id.iv_delete_icon, true);
            helper.setVisible(R.id.iv_drag, true);
            helper.setVisible(R.id.tv_delete, true);
            setItemWidth(helper, true);
            helper.setTextColor(R.id.tv_title, ThemeUtils.isLightPattern() ? Color.parseColor("#333333") : getContext().getResources().getColor(net.dravator.core.R.color.white_65));
        }

        helper.setText(R.id.tv_title, item.title);

        ((ImageView) helper.getView(R.id.iv_drag)).setOnLongClickListener(view -> onDragHandleLongClick(helper, view));
        // All listeners are reattached on every bind because holders are recycled. They read
        // getItemPosition() at click time, so they act on the row's current position after moves.
        helper.getView(R.id.iv_drag).setOnClickListener(view -> onDragIconClick(helper, view));
        helper.getView(R.id.iv_delete_icon).setOnClickListener(view -> onDeleteIconClick(helper, view));
        helper.getView(R.id.tv_delete).setOnClickListener(view -> onDeleteClick(helper, view));
        helper.getItemView().setOnClickListener(view -> onContentClick(item, helper, view));

        // The slide offset is restored from the data flag, because a recycled view may still carry
        // another row's translation.
        if (!item.isOpen) {
            helper.getView(R.id.rl_parent).setTranslationX(0);
        } else {
            helper.getView(R.id.rl_parent).setTranslationX(-SmartUtil.dp2px(SWIPE_OFFSET_DP));
        }
    }


    /**
     * Does nothing without an ItemTouchHelper. It returns false, so the long press is not
     * consumed.
     */
    private boolean onDragHandleLongClick(BaseViewHolderKt helper, View view) {
        if (itemTouchHelper != null) {
            itemTouchHelper.startDrag(helper);
        }
        return false;
    }

    /**
     * Closes this row if it is open (setItemOpen ignores rows that are already closed), then drops
     * its position from openPositions. Rapid repeat taps are ignored.
     */
    private void onDragIconClick(BaseViewHolderKt helper, View view) {
        if (ClickThrottle.isFastClick()) return;
        setItemOpen(helper.getItemPosition(), helper.getView(R.id.rl_parent), false);
        removeOpenPosition(helper.getItemPosition());
    }

    /**
     * Only one row is opened this way at a time. If any row is already tracked as open, the tap
     * closes that row instead of opening this one.
     */
    private void onDeleteIconClick(BaseViewHolderKt helper, View view) {
        if (ClickThrottle.isFastClick()) return;

        if (!openPositions.isEmpty()) {
            closeOpenItem();
        } else {
            setItemOpen(helper.getItemPosition(), helper.getView(R.id.rl_parent), true);
        }
    }

    /**
     * The position leaves openPositions before the listener deletes the row. Without a listener,
     * nothing happens.
     */
    private void onDeleteClick(BaseViewHolderKt helper, View view) {
        if (ClickThrottle.isFastClick()) return;
        if (actionListener != null) {
            removeOpenPosition(helper.getItemPosition());
            actionListener.onDeleteItem(helper.getItemPosition());
        }
    }

    /**
     * A tap first closes any tracked open row. If this row is flagged open but not tracked, it is
     * closed through the drag handle's click path. Only a tap with nothing open reaches
     * onItemClick.
     */
    private void onContentClick(ColumnData item, BaseViewHolderKt helper, View view) {
        if (actionListener != null) {
            if (!openPositions.isEmpty()) {
                closeOpenItem();
            } else if (item.isOpen) {
                helper.getView(R.id.iv_drag).performClick();
            } else {
                actionListener.onItemClick(helper.getItemPosition());
            }
        }
    }

    /**
     * Takes an Integer so that List.remove(Object) removes the matching value. An int argument
     * would remove by index instead.
     */
    private void removeOpenPosition(Integer position) {
        if (position < 0) return;
        if (openPositions != null && !openPositions.isEmpty()) {
            openPositions.remove(position);
        }
    }

    /**
     * openPositions must not be empty here, and both callers check this. A visible row is animated
     * closed, then the flag and the tracked position are cleared. This also happens for a row
     * scrolled out of view, which is drawn closed on its next bind.
     */
    private void closeOpenItem() {
        if (isPositionVisible(openPositions.get(0))) {
            View view = findViewAt(openPositions.get(0));
            if (view == null) return;
            setItemOpen(openPositions.get(0), view.findViewById(R.id.rl_parent), false);
        }
        clearOpenItem(openPositions.get(0), getData());
    }

    private void clearOpenItem(Integer position, List<ColumnData> data) {
        if (position < 0) return;
        if (data != null && data.size() > position) {
            data.get(position).isOpen = false;
        }
        removeOpenPosition(position);
    }

    /**
     * Reports true for any layout manager other than LinearLayoutManager, since the visible range
     * can't be checked there.
     */
    private boolean isPositionVisible(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean isVisible = true;

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

            if (position < firstVisiblePosition || position > lastVisiblePosition) {
                isVisible = false;
            }
        }

        return isVisible;
    }

    /**
     * Returns null unless the position lies within a LinearLayoutManager's visible range.
     */
    private View findViewAt(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View view = null;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                view = layoutManager.findViewByPosition(position);
            }
        }
        return view;
    }

    @Override
    public void onItemRemoved(int position) {
        Logger.info("drag", "onSwiped");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so visibility checks and view lookups can reach the layout manager.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Ignores a negative or out-of-range position, a null view, and a request to close a row not
     * flagged open. Opening records the position in openPositions. Closing only resets the flag
     * and leaves removal from openPositions to the caller.
     */
    private void setItemOpen(int position, View view, boolean isOpen) {
        if (position < 0) return;

        ColumnData item = null;
        if (getData().size() > position) {
            item = getData().get(position);
        }

        if (view == null || (item == null || (!item.isOpen && !isOpen))) {
            return;
        }

        view.clearAnimation();
        item.isOpen = isOpen;

        if (isOpen) {
            openPositions.add(position);
        }
        view.clearAnimation();
        animateSwipe(view, isOpen);
    }

    private void animateSwipe(View view, boolean isOpen) {
        int offset = SmartUtil.dp2px(SWIPE_OFFSET_DP);
        // Moves translationX from 0 to -offset when opening, and back to 0 when closing.
        translateAnimator = ObjectAnimator.ofFloat(view, "translationX", isOpen ? 0 : -offset, isOpen ? -offset : 0);
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel, so the field is cleared either
                // way.
                translateAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translateAnimator.setDuration(ANIM_DURATION);
        translateAnimator.start();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // If the dragged row is the tracked open row, its tracked position moves with it to
        // toPosition.
        ColumnData item = getData().get(fromPosition);
        if (item != null && item.isOpen && !openPositions.isEmpty() && openPositions.get(0) == fromPosition) {
            openPositions.remove(0);
            openPositions.add(toPosition);
        }

        // Swapping neighbours one step at a time shifts the rows in between by one place. Moving
        // from 1 to 3 in [A,B,C,D] first gives [A,C,B,D] and then [A,C,D,B].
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
     * Returns the live list, so changes made by callers also change this adapter's tracking.
     */
    public List<Integer> getOpenPositions() {
        return openPositions;
    }

    public ObjectAnimator getTranslateAnimator() {
        return translateAnimator;
    }

    /**
     * Stops a row animation still running when the screen goes away.
     */
    public void release() {
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
    }
}
