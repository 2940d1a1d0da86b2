/*
 * Binds grade rules into list rows, each showing the grade's name, its description and a level
 * icon. The icon is chosen by matching the name against the UserFrame grade names. The light or
 * dark variant of the icon is picked from the theme read on each bind.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravator.xinhuanews.R;

import net.dravator.dao.model.entity.user.UserFrame;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.mvp.model.entity.IntegralTaskResult;

public class IntegralAdapter extends BaseQuickAdapter<IntegralTaskResult.GradeRuleBean, BaseViewHolder> {

    /**
     * Stored from the constructor but not read in this class; binding uses getContext() through
     * the base class only indirectly.
     */
    private Context context;

    /**
     * The first argument is the row layout resource passed straight to the base adapter.
     */
    public IntegralAdapter(int item_integral, Context context) {
        super(item_integral);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralTaskResult.GradeRuleBean item) {
        // Read on each bind, so rows rebound after a theme change show the matching icons.
        boolean lightMode = ThemeUtils.isLightPattern();
        // Matches the grade name exactly against GradeConstants in order. Any unmatched name, null
        // included, falls through to the diamond icon. Each grade has two drawables chosen by
        // lightMode.
        helper.setImageResource(R.id.iv_level,
                UserFrame.IRON.equals(item.getName()) ? lightMode ? R.drawable.level_iron : R.drawable.level_iron_dark :
                        UserFrame.COPPER.equals(item.getName()) ? lightMode ? R.drawable.level_copper : R.drawable.level_copper_dark :
                                UserFrame.SILVER.equals(item.getName()) ? lightMode ? R.drawable.level_silver : R.drawable.level_silver_dark :
                                        UserFrame.GOLD.equals(item.getName()) ? lightMode ? R.drawable.level_gold : R.drawable.level_gold_dark :
                                                UserFrame.PLATINUM.equals(item.getName()) ? lightMode ? R.drawable.level_platinum : R.drawable.level_platinum_dark :
                                                        UserFrame.CRYSTAL.equals(item.getName()) ? lightMode ? R.drawable.level_crystal : R.drawable.level_crystal_dark : lightMode ? R.drawable.level_diamond : R.drawable.level_diamond_dark);
        // The raw grade name is shown, so a name that fell through to the diamond icon still shows
        // its own text.
        helper.setText(R.id.tv_level, item.getName());
        // The description is shown as returned by getDesc, with no formatting.
        helper.setText(R.id.tv_point, item.getDesc());
    }

}
