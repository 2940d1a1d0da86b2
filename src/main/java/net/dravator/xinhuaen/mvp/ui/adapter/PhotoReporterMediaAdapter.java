/*
 * Reuses the photo reporter row layout for MediaData items. The media logo appears as a circular
 * avatar and the media name appears in the reporter name slot.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.circle.CircleCropTransform;

public class PhotoReporterMediaAdapter extends BaseQuickAdapter<MediaData, BaseViewHolderKt> {

    public PhotoReporterMediaAdapter() {
        super(R.layout.list_item_photo_reporter);
    }

    @Override
    protected void convert(BaseViewHolderKt holder, MediaData item) {
        //记者头像
        ImageView ivReporter = holder.getView(R.id.iv_reporter);
        // The avatar is cropped to a circle, with default_header_bg passed to both placeholder and error.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCropTransform()).placeholder(R.drawable.default_header_bg).error(R.drawable.default_header_bg).diskCacheStrategy(DiskCacheStrategy.ALL);
        // The logo URL goes through the same Glide options as the reporter avatars, so a failed
        // load shows default_header_bg.
        Glide.with(getContext()).load(item.getLogo()).apply(requestOptions).into(ivReporter);
        //记者名称
        holder.setText(R.id.tv_reporter_name,item.getName());
    }
}
