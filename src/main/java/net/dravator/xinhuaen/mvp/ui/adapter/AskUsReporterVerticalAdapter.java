/*
 * Shows reporters in a vertical list with name, introduction and a round head image, plus an ask
 * button. The button is hidden on the logged-in user's own reporter entry. Button clicks are
 * registered with the adapter's child-click mechanism rather than handled here.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.widget.rclayout.RCImageView;

import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.mvp.model.entity.results.AskReportResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.xinhuaen.mvp.ui.circle.CircleCropTransform;

public class AskUsReporterVerticalAdapter extends BaseQuickAdapter<AskReportResult.ReporterInfo, BaseViewHolder> {

    public AskUsReporterVerticalAdapter() {
        super(R.layout.recycler_item_ask_us_reporter_vertical);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskReportResult.ReporterInfo item) {
        helper.setText(R.id.tv_report_name, item.getRealName());
        // An empty or null introduction falls back to a fixed job title.
        helper.setText(R.id.tv_report_des, !TextUtils.isEmpty(item.getIntroduce()) ? item.getIntroduce() : "Newsroom Editor");
        RCImageView ivHead = ((RCImageView) helper.getView(R.id.iv_report_head));
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCropTransform())
                .placeholder(R.drawable.default_header_bg)
                .error(R.drawable.default_header_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext())
                .load(item.getReporterHead())
                .apply(options)
                .into(ivHead);
        TextView tvButton = helper.getView(R.id.tv_askme_btn);
        // The stored user info is read on every bind, so a login or logout shows up the next time
        // rows are bound.
        UserInfoResult result = AppPrefs.getUserInfo(getContext());
        // The button stays visible when no user is stored, when the user is not a reporter, or
        // when the user's reporter id differs from this item's id. For example, reporter id 7 on
        // item id 7 hides it.
        if (result == null || result.reporter == null || result.reporter.id != item.getId()) {
            tvButton.setVisibility(View.VISIBLE);
            // The click is registered only while the button is visible, and it goes to the
            // adapter's item-child click listener.
            helper.addOnClickListener(R.id.tv_askme_btn);
        } else {
            // INVISIBLE keeps the button's space, so the row layout matches visible rows.
            tvButton.setVisibility(View.INVISIBLE);
        }
    }
}
