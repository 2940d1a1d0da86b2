/*
 * Lists reporters with a circular avatar, name, introduction and an ask button, and supplies
 * divider sizes for a DividerDecorations item divider. The constructor registers the ask button as
 * a child click view, so its taps reach the adapter's child click listener. The button's
 * visibility is checked again on every bind against the stored login user.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.circle.CircleCropTransform;

public class AskUsReporterAdapter extends BaseQuickAdapter<ReporterInfo, BaseViewHolder> implements DividerDecorations.SizeProvider {

    public AskUsReporterAdapter() {
        super(R.layout.recycler_item_ask_us_reporter);
        addChildClickViewIds(R.id.tv_askme_btn);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReporterInfo listItem) {

        //记者名字
        holder.setText(R.id.tv_report_name,listItem.getRealName());
        //记者描述
        holder.setText(R.id.tv_report_des,listItem.getIntroduce());
        //头像
        ImageView ivReportHead = holder.getView(R.id.iv_report_head);
        // 使用glide，设置占位图和错误图
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCropTransform()).placeholder(R.drawable.default_header_bg).error(R.drawable.default_header_bg).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext()).load(listItem.getReporterHead()).apply(requestOptions).into(ivReportHead);

        //记者和登录用户相同时，则不可展示“提问按钮”
        View tvAskBtn = holder.getView(R.id.tv_askme_btn);
        // User info is read from AppPrefs on every bind. The button becomes INVISIBLE, keeping its
        // space, only when the logged-in user's reporter id equals this row's id. It is visible
        // otherwise, including when no user or no reporter is stored.
        UserInfoResult infoResult = AppPrefs.getUserInfo(getContext());
        if (infoResult != null && infoResult.reporter != null) {
            if(infoResult.reporter.id == listItem.getId()){
                tvAskBtn.setVisibility(View.INVISIBLE);
            }else{
                tvAskBtn.setVisibility(View.VISIBLE);
            }
        } else {
            tvAskBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Position 0 gets no divider, and every other position gets 0.5dp converted to pixels, with
     * the int cast dropping any fraction.
     */
    @Override
    public int dividerSize(int dividerPosition, RecyclerView rv) {
        //第一条没有分割线
        return dividerPosition == 0 ? 0 : (int)ScreenUtils2.dp2px(getContext(),0.5f);
    }

}
