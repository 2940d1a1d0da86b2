/*
 * Shows a task list made of two kinds of rows, told apart by item type. Type 1 is a section title
 * drawn with a daily-task icon on its left. Type 2 is a task with its description, an optional
 * progress counter, its score and a finished tick. No data is passed to the constructor, so the
 * list starts empty until data is set, and rows of any other type are not bound.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.dravator.dao.model.entity.response.BasicTasksBean;
import net.dravator.dao.model.entity.response.TaskBeanX;
import net.dravator.xinhuaen.R;

public class IntegralTaskAdapter extends BaseMultiItemQuickAdapter<BasicTasksBean, BaseViewHolder> {
    public static String dailyTasksTitle = "Daily tasks";
    public static String bonusTitle = "Bonus";

    public IntegralTaskAdapter() {
        super(null);
        addItemType(1, R.layout.item_integraltask_title);
        addItemType(2, R.layout.item_integraltask_detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, BasicTasksBean basicTasksBean) {

        if (basicTasksBean.getItemType() == 1) {//任务标题
            bindTaskTitle(holder, basicTasksBean);
        } else if (basicTasksBean.getItemType() == 2) {//任务内容
            bindTaskDetail(holder, basicTasksBean);
        }

    }

    /**
     * 标题
     */
    private void bindTaskTitle(BaseViewHolder holder, BasicTasksBean basicTasksBean) {
        TextView textView = holder.getView(R.id.tv_title);
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_daily_task);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first. Without this the icon would have empty bounds and would
            // not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(basicTasksBean.getTask().getDesc());
    }

    /**
     * 内容
     */
    private void bindTaskDetail(BaseViewHolder holder, BasicTasksBean basicTasksBean) {
        // A detail row with no task is left unbound.
        if (basicTasksBean == null || basicTasksBean.getTask() == null)
            return;
        TaskBeanX taskBeanX = basicTasksBean.getTask();
        int total = taskBeanX.getRepeatNum();

        // The done count is capped at the repeat total, so num 5 with repeatNum 3 shows "(3/3)"
        // and the tick. A counter is added only when the total exceeds 1, so a task with repeatNum
        // 1 shows just its description.
        int num = Math.min(basicTasksBean.getNum(), total);
        String text = taskBeanX.getDesc();
        if (total > 1) {
            text += "(" + num + "/" + total + ")";
        }
        holder.setText(R.id.tv_des, text);
        holder.setText(R.id.tv_score, "+" + taskBeanX.getScore());
        //total > 0时才需要判断显示打勾标志
        holder.setVisible(R.id.iv_finish, total > 0 && num >= total);

    }
}
