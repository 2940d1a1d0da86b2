/*
 * Binds MediaData rows that show a logo, a name and an optional description. The text colors come
 * from the theme state captured when the adapter is built.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.xinhuaen.R;

public class MediaListAdapter extends BaseQuickAdapter<MediaData, BaseViewHolderKt> {

    private final boolean lightMode;

    public MediaListAdapter() {
        super(R.layout.recycler_item_media_list);
        // Read only once here, so a theme switch after construction shows up only when a new
        // adapter is created.
        this.lightMode = ThemeUtils.isLightPattern();
    }

    @Override
    protected void convert(@NonNull BaseViewHolderKt helper, MediaData item) {
        ImageView iv_image = helper.getView(R.id.iv_image);
        // The same default drawable serves as the placeholder while loading and as the image shown
        // when loading fails.
        Glide.with(getContext())
                .load(item.getLogo())
                .placeholder(R.drawable.default_header_bg)
                .error(R.drawable.default_header_bg)
                .into(iv_image);

        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
        tvName.setTextColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.percent90translucentWhite));

        TextView tvDes = helper.getView(R.id.tv_des);

        // An empty or null description collapses its line with GONE, so no blank gap remains; the
        // color set below is applied in both branches.
        if (!TextUtils.isEmpty(item.getDescription())) {
            tvDes.setText(item.getDescription());
            tvDes.setVisibility(View.VISIBLE);
        } else {
            tvDes.setVisibility(View.GONE);
        }

        tvDes.setTextColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.percent80translucentBlack : net.dravator.core.R.color.percent50translucentWhite));
    }
}
