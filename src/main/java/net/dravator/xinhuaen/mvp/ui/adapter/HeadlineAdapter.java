/*
 * Binds headline NewsData items to title-only rows. When NewsDataTool classes the item's show type
 * as video or audio, buildTitleWithIcon appends a matching tag icon to the end of the title.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.view.CenteredImageSpan;

/**
 * 头条适配器
 * 支持视频和音频标签显示
 */
public class HeadlineAdapter extends BaseQuickAdapter<NewsData, BaseViewHolder> {


    public HeadlineAdapter() {
        super(R.layout.item_head_lines);

    }

    @Override
    protected void convert(BaseViewHolder holder, NewsData item) {
        // 设置标题
        String title = item.getTitle();
        // A null or empty title clears the title view for this row.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = holder.getView(R.id.tv_title);

            // The video check runs first, so a show type that counts as both video and audio gets
            // the video icon.
            int showType = item.getShowTypeSafe();

            if (NewsDataTool.isVideo(showType)) {
                // 视频类型：在标题末尾添加视频图标
                tvTitle.setText(buildTitleWithIcon(title, R.drawable.ic_video_tag));
            } else if (NewsDataTool.isAudio(showType)) {
                // 音频类型：在标题末尾添加音频图标
                tvTitle.setText(buildTitleWithIcon(title, R.drawable.ic_audio_tag));
            } else {
                // 默认：不带图标
                tvTitle.setText(title);
            }
        } else {
            // The title is cleared explicitly because rows are recycled; without this, a reused
            // row would keep the previous item's title.
            holder.setText(R.id.tv_title, "");
        }
    }

    /**
     * 构建带图标的标题
     *
     * @param title   原始标题
     * @param iconRes 图标资源ID
     * @return 带图标的SpannableString
     */
    private SpannableString buildTitleWithIcon(String title, int iconRes) {
        // 在标题末尾添加两个空格用于放置图标
        String titleWithSpace = title + "  ";
        // For example, "News" becomes "News  " (length 6). The span below covers only index 5, so
        // the icon replaces the last space and the first space keeps a gap before it.
        SpannableString spannableString = new SpannableString(titleWithSpace);
        
        // 获取图标并设置边界
        Drawable drawable = ContextCompat.getDrawable(getContext(), iconRes);
        // Bounds are set to the drawable's minimum size so the span has a concrete size to measure
        // and draw.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        
        // 创建图标Span
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable, 2);
        
        // 将图标添加到标题末尾
        spannableString.setSpan(imageSpan, titleWithSpace.length() - 1, titleWithSpace.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
