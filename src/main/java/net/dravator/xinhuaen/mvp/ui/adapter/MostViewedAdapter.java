/*
 * Binds a ranked most-read list. Each row shows a rank badge chosen from the item's position and a
 * title that gets a trailing video or audio tag icon when the show type calls for one. The light
 * or dark theme is read once, when the adapter is constructed, and it picks both the badge
 * variants for ranks 4 and 5 and the title color.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.view.CenteredImageSpan;

/**
 * 最多阅读
 */
public class MostViewedAdapter extends BaseQuickAdapter<NewsData, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime, so a theme switch only affects adapters created
     * afterwards.
     */
    private final boolean lightTheme;

    public MostViewedAdapter() {
        super(R.layout.recycler_item_most_viewed);
        lightTheme = ThemeUtils.isLightPattern();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewsData item) {
        ImageView ivPosition = holder.getView(R.id.iv_position);
        int detailImgRes = 0;

        // Ranks 1 to 3 use the same badge in both themes; ranks 4 and 5 have separate dark
        // versions.
        switch (item.getPositionSafe()) {
            case 1:
                detailImgRes = R.drawable.ic_news_one;
                break;
            case 2:
                detailImgRes = R.drawable.ic_news_two;
                break;
            case 3:
                detailImgRes = R.drawable.ic_news_three;

                break;
            case 4:
                detailImgRes = lightTheme ? R.drawable.ic_news_four : R.drawable.ic_news_four_dark;
                break;

            case 5:
                detailImgRes = lightTheme ? R.drawable.ic_news_five : R.drawable.ic_news_five_dark;
                break;

        }
        // Other positions keep the current image.
        if (detailImgRes != 0) {
            ivPosition.setImageResource(detailImgRes);
        }

        String title = item.getTitle();
        // An empty or null title leaves the title view's text and color as they were.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = holder.getView(R.id.tv_title);

            // Video is checked before audio, so a show type that matches both gets the video tag.
            if (NewsDataTool.isVideo(item.getShowTypeSafe())) {
                SpannableString spanStr = buildTitleWithIcon(title, R.drawable.ic_video_tag);

                tvTitle.setText(spanStr);
            } else if (NewsDataTool.isAudio(item.getShowTypeSafe())) {
                SpannableString spanStr = buildTitleWithIcon(title, R.drawable.ic_audio_tag);
                tvTitle.setText(spanStr);

            } else {
                tvTitle.setText(title);
            }
            tvTitle.setTextColor(ContextCompat.getColor(getContext(),
                    lightTheme ? net.dravator.core.R.color.black : net.dravator.core.R.color.percent90translucentWhite));
        }
    }

    /**
     * Appends two spaces and places the icon span over the last one, which leaves one plain space
     * between text and icon; for the title "News" the string is "News  ", of length 6, and the
     * span covers index 5 to 6.
     */
    private SpannableString buildTitleWithIcon(String title, int iconRes) {

        String fill = title + "  ";
        int index = fill.length() - 1;

        SpannableString spanStr = new SpannableString(fill);
        Drawable drawable = ContextCompat.getDrawable(getContext(), iconRes);
        // The bounds must be set before the span draws the drawable; the drawable's minimum size
        // is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        CenteredImageSpan span = new CenteredImageSpan(drawable, 2);

        spanStr.setSpan(span, index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

}
