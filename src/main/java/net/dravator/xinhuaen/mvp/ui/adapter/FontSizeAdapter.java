/*
 * Binds font size options into list rows. Each row shows the option's text, a ring on the selected
 * option, and a divider below every row except the last, with colors chosen for the current light
 * or dark mode.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.model.entity.FontSizeData;

public class FontSizeAdapter extends BaseQuickAdapter<FontSizeData, BaseViewHolderKt> {

    public FontSizeAdapter() {
        super(R.layout.recycler_item_font_size);
    }

    @Override
    protected void convert(BaseViewHolderKt helper, FontSizeData data) {
        // Checked on every bind, so rows rebound after a theme switch pick up the new colors.
        boolean isLight = ThemeUtils.isLightPattern();
        helper.setBackgroundColor(R.id.home_item, Color.parseColor(isLight ? "#F7F7F7" : "#2E2E2E"));
        helper.setTextColor(R.id.textView, Color.parseColor(isLight ? "#191919" : "#A6FFFFFF"));
        helper.setText(R.id.textView, data.getValue());
        helper.setImageResource(R.id.ivSelected, isLight ? R.drawable.shape_ring_font_select : R.drawable.shape_ring_font_select_dark);
        helper.getView(R.id.ivSelected).setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
        // Only the last row hides the divider. Every other row shows it again and recolors it,
        // because a recycled view may have been the last row before.
        if (helper.getItemPosition() == getData().size() - 1) {
            helper.setGone(R.id.v_line, true);
        } else {
            helper.setGone(R.id.v_line, false);
            helper.setBackgroundColor(R.id.v_line, isLight ? Color.WHITE : Color.parseColor("#1F1F1F"));
        }
    }
}
