/*
 * Binds saved news records into swipeable history rows, each showing title, comment count,
 * relative time and column name, plus a delete button in the swipe menu. convert unwraps each
 * SaveNewsData and binds nothing when it holds no NewsData. Delete and column-label taps go to the
 * adapter's child-click listener, while content taps go through onItemContentClick to the
 * item-click listener. One expanded flag is shared by all rows: the swipe menus' listener sets it,
 * setExpanded can overwrite it, and any content tap is dropped while it is true.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravator.xinhuanews.R;

import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.model.entity.SaveNewsData;
import net.dravator.xinhuaen.mvp.ui.widget.CustomSwipeMenuLayout;

public class HistoryAdapter extends BaseQuickAdapter<SaveNewsData, BaseViewHolder> {

    /**
     * A single flag for the whole adapter, not one per row, so the last menu to report its state
     * decides whether taps on every row are ignored.
     */
    private boolean expanded;
    /**
     * Read only in the constructor, so a theme change made later does not alter the swipe-menu
     * colors.
     */
    private boolean lightMode;

    public HistoryAdapter() {
        super(R.layout.recycler_item_history);
        lightMode = ThemeUtils.isLightPattern();
    }

    @Override
    protected void convert(BaseViewHolder helper, SaveNewsData sNewsData) {
        final NewsData item = sNewsData.saveNewsData;
        if (item != null) {
            helper.setText(R.id.tv_home_title, item.title);

            TextView textView = ((TextView) helper.getView(R.id.include_bottom).findViewById(R.id.tv_home_comment_total));
            // An empty count or "0" hides the label; INVISIBLE keeps its space so the neighbouring
            // views do not shift.
            if (!TextUtils.isEmpty(item.commentCount) && !"0".equals(item.commentCount)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.commentCount);
            } else {
                textView.setVisibility(View.INVISIBLE);
            }
            TextView time = helper.getView(R.id.tv_home_comment_time);
            // An empty result from formatting the release time hides the time label in the same
            // way.
            String timeFormat = TimeFormatUtils.formatTimeAgo(item.releaseTimeDateType);
            if (!TextUtils.isEmpty(timeFormat)) {
                time.setVisibility(View.VISIBLE);
                time.setText(timeFormat);
            } else {
                time.setVisibility(View.INVISIBLE);
            }

            // 内容右边距清零
            resetRightMargin(helper.getView(R.id.include_bottom));
            // resetRightMargin casts to RelativeLayout.LayoutParams, so both of these views must
            // have a RelativeLayout parent or binding throws ClassCastException.
            resetRightMargin(helper.getView(R.id.ll));
            bindColumn(helper, item);

            // 删除按钮
            helper.addOnClickListener(R.id.fl_delete);

            // 侧滑菜单
            CustomSwipeMenuLayout menuLayout = helper.getView(R.id.view_swipe_menu);
            // Set again on every bind because holders are recycled; the lambda keeps the menu that
            // belongs to this holder.
            menuLayout.setListener(expanded -> setMenuBackground(menuLayout, expanded));

            // Item点击事件
            ConstraintLayout homeItem = helper.getView(R.id.home_item);
            // The holder is passed instead of a position, so the position is read when the tap
            // happens and stays correct after items move.
            homeItem.setOnClickListener(view -> onItemContentClick(helper,view));
        }
    }

    private void bindColumn(BaseViewHolder helper, NewsData item) {
        TextView columnName = helper.getView(R.id.iv_home_type);
        if (columnName != null) {
            ColumnData column = item.relativeColumn;
            if (column != null) {
                columnName.setText(column.title);
                // The column label becomes clickable only when the item has a column.
                helper.addOnClickListener(R.id.iv_home_type);
            } else {
                // Clearing the text stops a recycled row from showing the previous item's column.
                columnName.setText("");
            }
        }
    }

    /**
     * Stores the state first so content taps are blocked as soon as a menu opens, then picks the
     * background for the theme captured at construction.
     */
    private void setMenuBackground(CustomSwipeMenuLayout menuLayout, boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            menuLayout.setBackgroundColor(ContextCompat.getColor(getContext(), lightMode ? R.color.item_setting_bg : R.color.black_2D2E2F));
        } else {
            menuLayout.setBackgroundColor(ContextCompat.getColor(getContext(), lightMode ? R.color.bg_main_normal : R.color.bg_main_dark));
        }
    }

    /**
     * 菜单展开时忽略点击
     */
    private void onItemContentClick(BaseViewHolder helper, View view) {
        // An item-click listener must be set before rows are tapped, or the call below fails on
        // null.
        if (expanded) {
            return;
        }

        // 事件父级传递
        getOnItemClickListener().onItemClick(HistoryAdapter.this, helper.itemView, helper.getAdapterPosition());
    }

    private void resetRightMargin(View tag) {
        if (tag == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tag.getLayoutParams();
        if (lp != null) {
            lp.rightMargin = 0;
            tag.setLayoutParams(lp);
        }
    }


    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Changes only the flag; no menu's background or open state is touched.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
