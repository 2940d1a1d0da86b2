/*
 * Binds one row per user grade: a small level icon looked up by the grade's level number, the
 * grade name, and its description in the points field.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.dravator.core.utils.IntegralHelper;
import net.dravator.dao.model.entity.user.UserGradeBean;
import net.dravator.xinhuaen.R;

public class VipLevelAdapter extends BaseQuickAdapter<UserGradeBean, BaseViewHolder> {
    public VipLevelAdapter() {
        super(R.layout.item_vip_level);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserGradeBean taskBeanX) {
        String levelName = taskBeanX.getName();
        // Whatever drawable id IntegralHelper returns for the level is applied directly to
        // iv_level.
        int iconId  = IntegralHelper.INSTANCE.getLevelSmallIcon(taskBeanX.getLevel());
        holder.setImageResource(R.id.iv_level, iconId);
        holder.setText(R.id.tv_level, levelName);
        holder.setText(R.id.tv_point, taskBeanX.getDesc());
    }
}
