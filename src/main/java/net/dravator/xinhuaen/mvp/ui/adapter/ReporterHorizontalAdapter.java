/*
 * Binds reporter entries in a horizontal list, each with the reporter's name and a circle-cropped
 * head picture loaded through Glide.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.circle.CircleCropTransform;

/**
 * 水平Adapter
 */
public class ReporterHorizontalAdapter extends BaseQuickAdapter<ReporterInfo, BaseViewHolder> {
    public ReporterHorizontalAdapter() {
        super(R.layout.recycler_item_ask_us_reporter_horizontal);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReporterInfo reporterInfo) {

        holder.setText(R.id.tv_report_name, reporterInfo.getRealName());

        ImageView ivPhoto = holder.getView(R.id.iv_report_head);

        // The same default drawable is passed to both placeholder and error, so the head slot never shows an
        // empty frame.
        RequestOptions transform = RequestOptions.bitmapTransform(new CircleCropTransform())
                .placeholder(R.drawable.default_header_bg)
                .error(R.drawable.default_header_bg)

                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // DiskCacheStrategy.ALL keeps both the downloaded data and the circle-cropped result in
        // Glide's disk cache, so rebinding the same head can reuse the cropped image.
        Glide.with(getContext()).load(reporterInfo.getReporterHead()).apply(transform).into(ivPhoto);
    }
}
