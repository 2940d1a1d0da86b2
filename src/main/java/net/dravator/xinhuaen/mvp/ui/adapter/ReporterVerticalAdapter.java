/*
 * Binds reporter entries in a vertical list: name, introduction, a circle-cropped head picture and
 * an ask-me button whose taps go to the adapter's child-click listener. The user info stored in
 * preferences is read once when the adapter is created. The button is hidden on any row whose
 * reporter id matches that user's reporter id.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.xinhuasdk.widget.rclayout.RCImageView;

import net.dravator.common.utils.AppContext;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.circle.CircleCropTransform;

/**
 * 竖直adapter
 */
public class ReporterVerticalAdapter extends BaseQuickAdapter<ReporterInfo, BaseViewHolder> {

    private final UserInfoResult userInfo;

    public ReporterVerticalAdapter() {
        super(R.layout.recycler_item_ask_us_reporter_vertical);
        // Read once, so a later change to the stored user is not reflected in rows bound
        // afterwards.
        userInfo = AppPrefs.getUserInfo(AppContext.getApplication());

        addChildClickViewIds(R.id.tv_askme_btn);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReporterInfo reporterInfo) {
        holder.setText(R.id.tv_report_name, reporterInfo.getRealName());
        holder.setText(R.id.tv_report_des, reporterInfo.getIntroduce());

        RCImageView ivPhoto = holder.getView(R.id.iv_report_head);

        RequestOptions transform = RequestOptions.bitmapTransform(new CircleCropTransform())
                .placeholder(R.drawable.default_header_bg)
                .error(R.drawable.default_header_bg)

                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Same Glide options as the horizontal list: circle crop, one default drawable for both
        // placeholder and error, and full disk caching.
        Glide.with(getContext()).load(reporterInfo.getReporterHead()).apply(transform).into(ivPhoto);


        TextView ivAskMe = holder.getView(R.id.tv_askme_btn);
        // INVISIBLE rather than GONE keeps the button's space, so the matching row lays out like
        // the others. The else branch is needed because holders are recycled.
        if (userInfo != null
                && userInfo.reporter != null
                && userInfo.reporter.id.longValue() == reporterInfo.getId()) {
            ivAskMe.setVisibility(View.INVISIBLE);
        } else {
            ivAskMe.setVisibility(View.VISIBLE);
        }

    }
}
