/*
 * Lists related news as text-only rows, where a video or audio show type appends the matching tag
 * icon after the title. It builds the title with its icon the same way as the most-viewed list,
 * but without rank badges or theme colors.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.view.CenteredImageSpan;

public class RelatedTextAdapter extends BaseQuickAdapter<NewsData, BaseViewHolder> {

    public RelatedTextAdapter() {
        super(R.layout.item_related_news_text);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewsData item) {
        String title = item.getTitle();
        // An empty or null title leaves the row's title view unchanged.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = holder.getView(R.id.tv_title);

            // Video takes precedence over audio when both checks would match.
            if (NewsDataTool.isVideo(item.getShowTypeSafe())) {
                SpannableString spanStr = buildTitleWithIcon(title, R.drawable.ic_video_tag);

                tvTitle.setText(spanStr);
            } else if (NewsDataTool.isAudio(item.getShowTypeSafe())) {
                SpannableString spanStr = buildTitleWithIcon(title, R.drawable.ic_audio_tag);
                tvTitle.setText(spanStr);

            } else {
                tvTitle.setText(title);
            }
        }
    }

    /**
     * The icon takes the place of the second of two appended spaces; for "Hi" the text becomes "Hi
     * ", of length 4, and the span covers index 3 only, so one space separates text and icon.
     */
    private SpannableString buildTitleWithIcon(String title, int iconRes) {

        String fill = title + "  ";
        int index = fill.length() - 1;

        SpannableString spanStr = new SpannableString(fill);
        Drawable drawable = ContextCompat.getDrawable(getContext(), iconRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        CenteredImageSpan span = new CenteredImageSpan(drawable, 2);

        spanStr.setSpan(span, index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

}
