/*
 * Binds reporter cards whose width is fixed to a third of the screen width minus 45 dp, computed
 * once in the constructor along with the theme flag. Each card shows the reporter's name and
 * introduction in theme-dependent colours and a head image with a themed stroke. The head picture
 * is loaded by Glide with the same default drawable as both placeholder and error.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.widget.rclayout.RCImageView;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.xinhuaen.R;

public class HomeReporterAdapter extends BaseQuickAdapter<ReporterInfo, BaseViewHolder> {
    private final float itemWidth;
    private final boolean lightMode;

    public HomeReporterAdapter(Context context) {
        super(R.layout.recycler_home_item_reporter);
        // Worked example: on a 1080 px wide screen where 45 dp converts to 135 px, each card is
        // (1080 - 135) / 3 = 315 px wide. The float is truncated to an int when it is applied.
        float screenWidth = ScreenUtils2.getScreenWidth(context) - ScreenUtils2.dpToPx(context, 45.0F);
        itemWidth = screenWidth / 3f;
        lightMode = ThemeUtils.isLightPattern();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ReporterInfo reporterInfo) {


        final ConstraintLayout cl_root = holder.getView(R.id.cl_root);
        final ViewGroup.LayoutParams layoutParams = cl_root.getLayoutParams();

        // The width is applied on every bind, so each card, new or recycled, gets the computed
        // width rather than the layout's own.
        layoutParams.width = (int) itemWidth;
        cl_root.setLayoutParams(layoutParams);

        final TextView reportName = holder.getView(R.id.tv_report_name);
        reportName.setText(reporterInfo.getRealName());
        reportName.setTextColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.black_33 : net.dravator.core.R.color.textcolor_main_dark));

        final TextView bio = holder.getView(R.id.tv_des);
        bio.setText(reporterInfo.getIntroduce());
        bio.setTextColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.percent50translucentBlack : net.dravator.core.R.color.percent50translucentWhite));

        final RCImageView iv_report_head = holder.getView(R.id.iv_report_head);
        // The head's outline is light grey (gray_e0) in light mode and black_66 otherwise.
        iv_report_head.setStrokeColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.gray_e0 : net.dravator.core.R.color.black_66));

        Glide.with(getContext())
                .load(reporterInfo.getReporterHead())
                .placeholder(R.drawable.ic_default_header_bg)
                .error(R.drawable.ic_default_header_bg)
                .into(iv_report_head);
    }
}
