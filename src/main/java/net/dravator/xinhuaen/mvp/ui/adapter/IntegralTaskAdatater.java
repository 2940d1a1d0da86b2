/*
 * Binds a mixed list of task entries into two kinds of row: header rows, which show a section
 * label with a leading icon, and detail rows, which show a task's description and its score. The
 * item type each entry reports (1 or 2) picks the layout registered in the constructor and the
 * binder that convert calls. A header's icon depends on two things: whether its description equals
 * DAILY_TASKS_LABEL, and whether the current theme is light or dark.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravator.xinhuanews.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.mvp.model.entity.IntegralTaskResult;

/**
 *  积分任务详情适配器
 *
 */

public class IntegralTaskAdatater extends BaseMultiItemQuickAdapter<IntegralTaskResult.BasicTasksBean,BaseViewHolder> {
    /**
     * Header descriptions are compared to this exact text to pick the daily-tasks icon; any other
     * header text gets the bonus icon.
     */
    public static String DAILY_TASKS_LABEL="Daily tasks";
    public static String BONUS_LABEL="Bouns";
    public IntegralTaskAdatater() {
        // Starts with no data; the entries are supplied to the adapter later.
        super(null);
        // These ids must match the item type each entry reports, or the entry has no layout.
        addItemType(1, R.layout.item_integraltask_title);
        addItemType(2, R.layout.item_integraltask_detail);
    }


    @Override
    protected void convert(BaseViewHolder helper, IntegralTaskResult.BasicTasksBean item) {
        // Any type other than 1 or 2 leaves the row unbound.
        switch (helper.getItemViewType()) {
            case 1:
                bindTitle(helper, item);
                break;
            case 2:
                bindDetail(helper, item);
                break;
        }
    }

    private void bindDetail(BaseViewHolder helper, IntegralTaskResult.BasicTasksBean item) {
        helper.setText(R.id.tv_des, item.getTask().getDesc());
        // Prefixes the score with a plus sign, so a score of 5 shows "+5".
        helper.setText(R.id.tv_score,"+"+item.getTask().getScore());
    }

    private void bindTitle(BaseViewHolder helper, IntegralTaskResult.BasicTasksBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        // The theme is read on every bind, so headers pick up a theme change whenever they are
        // rebound.
        boolean lightMode = ThemeUtils.isLightPattern();
        Drawable drawable;
        if (DAILY_TASKS_LABEL.equals(item.getTask().getDesc())) {
            drawable = lightMode ? getContext().getResources().getDrawable(R.drawable.integral_detail) : getContext().getResources().getDrawable(R.drawable.integral_detail_dark);
        } else {
            drawable = lightMode ? getContext().getResources().getDrawable(R.drawable.integral_bouns) : getContext().getResources().getDrawable(R.drawable.integral_bouns_dark);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here to
        // the drawable's own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(drawable, null, null, null);
        tvTitle.setCompoundDrawablePadding(DensityUtil.dp2px(7));
        tvTitle.setText(item.getTask().getDesc());
    }
}
