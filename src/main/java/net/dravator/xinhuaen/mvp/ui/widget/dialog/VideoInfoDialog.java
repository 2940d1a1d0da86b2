/*
 * Bottom sheet that shows a video's title, summary, like count, source and release date. Its top
 * inset is half the screen height. A tap on the content or on the close icon dismisses it. With
 * null NewsData, only the close handling and icon are set up.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.BaseBottomDialog;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.color.ColorTextView;

public class VideoInfoDialog extends BaseBottomDialog {

    private final NewsData newsData;

    public VideoInfoDialog(NewsData newsData) {
        this.newsData = newsData;
    }

    /**
     * Returns "0" for null or empty text and the value itself otherwise; for example, "" gives "0"
     * and "12" gives "12".
     */
    private String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    private void onDismissClick(View v) {
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(context,
                ThemeUtils.isLightPattern() ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_info;
    }

    @Override
    protected int getInsetTop() {
        // Inset of half the screen height; for example, 2000 px gives 1000 px.
        return (int) ScreenUtils2.getScreenHeight(context) / 2;
    }

    @Override
    protected int getThemeRes() {
        return ThemeUtils.isLightPattern() ?
                R.style.Theme_Dialog_Video_Info : R.style.Theme_Dialog_Video_Info_Dark;
    }

    @Override
    protected void initContentView(Bundle bundle) {
        super.initContentView(bundle);

        // A tap anywhere on the content view closes the dialog, not only on the close icon.
        contentView.setOnClickListener(this::onDismissClick);
        ImageView iv_close = contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this::onCloseClick);
        iv_close.setImageResource(ThemeUtils.isLightPattern() ?
                R.drawable.ic_dialog_close : R.drawable.ic_dialog_close_dark);

        // With no data, the text views keep whatever the layout defines.
        if (newsData == null) return;

        ((ColorTextView) contentView.findViewById(R.id.tv_title)).setText(newsData.getTitle());
        ColorTextView introTextView = contentView.findViewById(R.id.tv_intro);
        // The summary view is hidden when the roundup is empty and shown with the text otherwise.
        if (TextUtils.isEmpty(newsData.getRoundup())) {
            introTextView.setVisibility(View.GONE);
        } else {
            introTextView.setText(newsData.getRoundup());
            introTextView.setVisibility(View.VISIBLE);
        }
        ColorTextView likesTextView = contentView.findViewById(R.id.tv_like);
        likesTextView.setText(orZero(newsData.getLikesCount()));
        ((ColorTextView) contentView.findViewById(R.id.tv_source)).setText(newsData.getDocSource());

        // The same date string feeds both lines: the year goes on its own line, and the month line
        // reads day then month abbreviation, for example day 5 with "Mar" gives "5 Mar".
        String date = newsData.getReleaseTimeDateType();
        ((ColorTextView) contentView.findViewById(R.id.tv_year)).setText(String.valueOf(TimeFormatUtils.getYear(date)));
        //noinspection UnnecessaryLocalVariable
        String month = String.format("%d %s", TimeFormatUtils.getDayOfMonth(date), TimeFormatUtils.getMonthAbbr(date));
        ((ColorTextView) contentView.findViewById(R.id.tv_month)).setText(month);
    }
}
