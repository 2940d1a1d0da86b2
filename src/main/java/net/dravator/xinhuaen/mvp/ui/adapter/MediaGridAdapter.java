/*
 * Binds each MediaData into a grid cell with a fixed width taken from the screen width. Glide
 * loads the logo, and the name is shown below it.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.xinhuaen.R;

public class MediaGridAdapter extends BaseQuickAdapter<MediaData, BaseViewHolderKt> {

    private final int itemWidth;

    public MediaGridAdapter(Context context) {
        super(R.layout.recycler_item_media);
        // Computed once as the screen width cast to int, times 75, divided by 375 in integer math,
        // so a 1080 px screen gives 216 px per cell.
        this.itemWidth = (int) ScreenUtils2.getScreenWidth(context) * 75 / 375;
    }

    @Override
    protected void convert(@NonNull BaseViewHolderKt helper, MediaData item) {
        // The cell width is rewritten on every bind, so recycled views keep the same size whatever
        // they held before.
        ViewGroup.LayoutParams layoutParams = helper.getItemView().getLayoutParams();
        layoutParams.width = itemWidth;
        helper.getItemView().setLayoutParams(layoutParams);
        helper.getItemView().requestLayout();
        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(getContext())
                .load(item.getLogo())
                .placeholder(R.drawable.default_header_bg)
                .error(R.drawable.default_header_bg)
                .into(iv_image);
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getName());
    }
}
