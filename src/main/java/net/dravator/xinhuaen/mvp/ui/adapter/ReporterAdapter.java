/*
 * Shows one round avatar per reporter in the shared video reporter item layout, loading each
 * reporter's head image through Glide.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.circle.CircleCropTransform;

public class ReporterAdapter extends BaseQuickAdapter<ReporterInfo, BaseViewHolderKt> {

    public ReporterAdapter() {
        super(R.layout.list_item_video_reporter);
    }

    @Override
    protected void convert(BaseViewHolderKt helper, ReporterInfo item) {

        final ImageView ivReporter = helper.getView(R.id.iv_reporter);

        // The circle crop transform applies to every load, and the header placeholder shows while
        // loading and on failure. DiskCacheStrategy.ALL keeps both the fetched data and the
        // transformed result on disk.
        RequestOptions newOptions = RequestOptions
                .bitmapTransform(new CircleCropTransform())
                .placeholder(R.drawable.default_header_bg)
                .error(R.drawable.default_header_bg)
                .diskCacheStrategy(
                        DiskCacheStrategy.ALL);
        Glide.with(getContext()).load(
                item.getReporterHead()).apply(newOptions).into(ivReporter);
    }
}
