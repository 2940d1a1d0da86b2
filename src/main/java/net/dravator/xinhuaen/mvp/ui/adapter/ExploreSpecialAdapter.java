/*
 * Binds each NewsData to an explore-special row, loading the item's explore theme cover twice:
 * once as a sharp image and once blurred with rounded corners into a mask view behind it. The
 * theme is read when the adapter is created, so the placeholder and the mask background keep that
 * mode for the adapter's life.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;

public class ExploreSpecialAdapter extends BaseQuickAdapter<NewsData, BaseViewHolder> {


    /**
     * Read once, during construction; if the theme changes later, rows bound by this adapter are
     * not recoloured.
     */
    private boolean lightMode = ThemeUtils.isLightPattern();


    public ExploreSpecialAdapter() {
        super(R.layout.recycler_item_explore_special);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewsData items) {
        // In light mode the light 8:3 placeholder is used; otherwise the dark one.
        ImageConfig.ImageRequest imgR = ImageLoader.with(getContext())
                .setType(3)
                .load(items.getExploreThemeCover())
                .setPlaceholder(lightMode ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark);

        // getViewOrNull returns null when the row layout lacks the id, so the layout must contain
        // both image views for the calls below to work.
        ImageView iv = holder.getViewOrNull(R.id.iv_image);
        ImageView ivVmask = holder.getViewOrNull(R.id.iv_vmask);
        // The unblurred request must go into the main image before the builder below is changed,
        // because the same request object is reused for the mask.
        imgR.into(iv);
        ivVmask.setBackgroundColor(lightMode ? Color.WHITE : -14737633);
        // Clearing the placeholder lets the mask's background colour show while the blurred copy
        // loads; blur and corner radius apply only to this second load.
        imgR.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivVmask);
    }


}
