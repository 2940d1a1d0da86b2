/*
 * Shows each TranslatorBean's name in a single text row, coloured black in light mode and gray
 * otherwise.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.TranslatorBean;
import net.dravator.xinhuaen.R;

public class TranslatorAdapter extends BaseQuickAdapter<TranslatorBean, BaseViewHolder> {
    /**
     * Assigned in the instance initializer, which runs before the constructor body, so the value
     * is set before any row is bound.
     */
    private final boolean lightMode;

    {
        // lightMode is read once per adapter, so rows keep the
        // colour chosen when the adapter was built.
        lightMode = ThemeUtils.isLightPattern();
    }

    public TranslatorAdapter() {
        super(R.layout.item_translator_name);
    }

    @Override
    protected void convert(BaseViewHolder holder, TranslatorBean item) {
        TextView textView = holder.getView(R.id.tv_name);
        textView.setText(item.getName());
        int textColorId = lightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.gray_c;
        // The colour id is resolved against the adapter's context on each bind, while the
        // light-or-dark choice comes from the field.
        textView.setTextColor(ContextCompat.getColor(getContext(), textColorId));
    }
}
