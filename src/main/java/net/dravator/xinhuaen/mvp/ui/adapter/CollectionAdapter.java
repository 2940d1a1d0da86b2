/*
 * Binds bookmark rows with the name coloured for the theme sampled at construction and an options
 * icon whose taps go to the adapter's child-click listener. The row at position 0 is drawn without
 * its toggle and options icons.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.xinhuaen.R;

public class CollectionAdapter extends BaseQuickAdapter<BookmarkBean, BaseViewHolderKt> {

    private final boolean lightMode;

    public CollectionAdapter() {
        super(R.layout.item_my_collection_list);
        lightMode = ThemeUtils.isLightPattern();
        // Registering iv_options makes taps on it reach the child-click listener set on this
        // adapter, together with the row's position.
        addChildClickViewIds(R.id.iv_options);
    }

    @Override
    protected void convert(BaseViewHolderKt holder, BookmarkBean bookmarkBean) {

        TextView tvName = holder.getView(R.id.tv_name);
        ImageView ivToggle = holder.getView(R.id.iv_toggle);
        ImageView ivOptions = holder.getView(R.id.iv_options);

        tvName.setText(bookmarkBean.getName());
        tvName.setTextColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.color_cccccc));
        ivOptions.setImageResource(lightMode ? R.drawable.ic_favorite_options : R.drawable.ic_favorite_dark_options);

        // Visibility is set in both branches because holders are recycled. A holder that once
        // bound row 0 would otherwise keep its icons hidden at later positions.
        if (holder.getItemPosition() == 0) {
            ivToggle.setVisibility(View.GONE);
            ivOptions.setVisibility(View.GONE);
        } else {
            ivToggle.setVisibility(View.VISIBLE);
            ivOptions.setVisibility(View.VISIBLE);
        }
    }
}
