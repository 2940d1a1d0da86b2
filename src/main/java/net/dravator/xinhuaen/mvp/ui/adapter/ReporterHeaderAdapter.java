/*
 * Renders home-news rows with a reporter block on top. Each row's own layout is inflated into the
 * fl_container of a shared header layout, so one holder carries both. Binding runs the inherited
 * news binding first, then fills the reporter block from the first entry of the item's reporter
 * list, then runs the inherited related-news and divider binding. Colours follow the inherited
 * lightTheme flag.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravator.xinhuasdk.widget.rclayout.RCImageView;

import java.util.List;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.circle.CircleCropTransform;

import com.chad.library.adapter.base.util.AdapterUtilsKt;

public class ReporterHeaderAdapter extends HomeNewsAdapter {
    private final int headerLayoutId = R.layout.recycler_item_reporter_header;

    public ReporterHeaderAdapter(Context context) {
        super(context);
        // Registers the reporter block as a child-click target, so taps on it are reported to the
        // adapter's child click listener.
        addChildClickViewIds(R.id.cl_reporter);
    }

    @NonNull
    @Override
    protected BaseViewHolderKt createBaseViewHolder(@NonNull ViewGroup parent, int layoutResId) {
        // The header layout becomes the holder's root, and the layout requested for this row is
        // nested in its container; bindReporter later finds cl_reporter in the header part.
        View headerView = AdapterUtilsKt.getItemView(parent, headerLayoutId);
        View realView = AdapterUtilsKt.getItemView(parent, layoutResId);
        FrameLayout container = headerView.findViewById(R.id.fl_container);
        container.addView(realView);
        return super.createBaseViewHolder(headerView);
    }

    @Override
    protected void convert(BaseViewHolderKt helper, MultiItemEntity item) {
        super.convert(helper, item);
        bindReporter(helper, item);
        convertRelatedNews(helper, item);
        convertDivider(helper, item);
    }

    private void bindReporter(BaseViewHolderKt holder, MultiItemEntity item) {
        if (item instanceof NewsData) {
            List<ReporterInfo> reporterList = ((NewsData) item).getReporterList();
            ConstraintLayout cl_reporter = holder.getView(R.id.cl_reporter);
            // A null or empty list hides the whole block; items that are not NewsData leave its
            // visibility as the recycled view had it.
            if (reporterList == null || reporterList.isEmpty()) {
                cl_reporter.setVisibility(View.GONE);
            } else {
                // Only the first reporter is shown, even when the list holds several.
                ReporterInfo reporterInfo = reporterList.get(0);
                cl_reporter.setVisibility(View.VISIBLE);

                TextView tv_report_name = holder.getView(R.id.tv_report_name);
                tv_report_name.setTextColor(ContextCompat.getColor(context, lightTheme ? net.dravator.core.R.color.black_33 : net.dravator.core.R.color.gray_ea));
                tv_report_name.setText(reporterInfo.getRealName());

                TextView tv_des = holder.getView(R.id.tv_des);
                tv_des.setTextColor(ContextCompat.getColor(context, lightTheme ? net.dravator.core.R.color.percent50translucentBlack : net.dravator.core.R.color.percent50translucentWhite));
                tv_des.setText(reporterInfo.getIntroduce());

                RCImageView iv_report_head = holder.getView(R.id.iv_report_head);
                iv_report_head.setStrokeColor(ContextCompat.getColor(context,
                        lightTheme ? net.dravator.core.R.color.gray_e0 : net.dravator.core.R.color.black_66));
                // The avatar is circle-cropped, shows the default header drawable while loading
                // and on failure, and is disk-cached in both source and transformed forms.
                RequestOptions transform = RequestOptions.bitmapTransform(new CircleCropTransform()).placeholder(R.drawable.default_header_bg)
                        .error(R.drawable.default_header_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).load(reporterInfo.getReporterHead())
                        .apply(transform)
                        .into(iv_report_head);
            }
        }
    }

}
