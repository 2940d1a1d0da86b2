/*
 * Shows reporters in a horizontal list, giving each item the reporter's real name and a round head
 * image loaded through Glide.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.model.entity.results.AskReportResult;
import net.dravator.xinhuaen.mvp.ui.circle.CircleCropTransform;

public class AskUsReporterHorizontalAdapter extends BaseQuickAdapter<AskReportResult.ReporterInfo, BaseViewHolder> {

    public AskUsReporterHorizontalAdapter() {
        super(R.layout.recycler_item_ask_us_reporter_horizontal);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskReportResult.ReporterInfo item) {
        helper.setText(R.id.tv_report_name, item.getRealName());
        ImageView ivHead = ((ImageView) helper.getView(R.id.iv_report_head));
        // The options are rebuilt on every bind and use the default header as both placeholder and
        // error image. DiskCacheStrategy.ALL caches both the original and the round-cropped image
        // on disk.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCropTransform())
                .placeholder(R.drawable.default_header_bg)
                .error(R.drawable.default_header_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext())
                .load(item.getReporterHead())
                .apply(options)
                .into(ivHead);
    }
}
