/*
 * Binds a plain list of bookmark names supplied at construction, colouring each name black in
 * light mode and light grey (color_cccccc) otherwise.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.xinhuaen.R;

public class FavoriteListAdapter extends BaseQuickAdapter<BookmarkBean, BaseViewHolder> {

    private final boolean lightMode;

    public FavoriteListAdapter(List<BookmarkBean> favoriteLists) {
        super(R.layout.item_favorite_list, favoriteLists);
        // The theme is sampled once here, so rows bound after a theme switch keep the old text
        // colour.
        lightMode = ThemeUtils.isLightPattern();
    }

    @Override
    protected void convert(BaseViewHolder holder, BookmarkBean bookmarkBean) {
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(bookmarkBean.getName());
        tvName.setTextColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.color_cccccc));
    }
}
