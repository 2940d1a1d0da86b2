/*
 * Binds question-and-answer rows for one reporter. Each row shows the user's question, with an
 * icon and the highlighted "@name" in front, and the reporter's reply with its own icon in front.
 * A linked news title is shown when present. Both texts sit in expandable views, whose expanded
 * flags live in two adapter-owned arrays that are passed along with the row position on each bind.
 * After setReporterName, a partial refresh with PAYLOAD_REFRESH_TEXT rebinds only the question
 * text.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Objects;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.widget.ExpandableTextView;

/**
 * 记者回答
 */

public class ReporterAskAdapter extends BaseQuickAdapter<AskReportResult.DataBean, BaseViewHolderKt> {

    public static final int PAYLOAD_REFRESH_TEXT = 111;
    private String reporterName;
    /**
     * These flags are held by the adapter rather than by the views, and they are passed to
     * setTextWithStates together with the row position.
     */
    private final SparseBooleanArray answerExpandedStates;
    private final SparseBooleanArray askExpandedStates;
    private final boolean lightMode = ThemeUtils.isLightPattern();

    public ReporterAskAdapter(String reporterName) {
        super(R.layout.recycler_item_reporter_ask);
        this.reporterName = reporterName;
        answerExpandedStates = new SparseBooleanArray();
        askExpandedStates = new SparseBooleanArray();
        addChildClickViewIds(R.id.ll_ask);
    }

    @Override
    protected void convert(BaseViewHolderKt helper, AskReportResult.DataBean item) {
        ((LinearLayout) helper.getView(R.id.ll_ask)).setBackgroundColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.percent2translucentBlack : net.dravator.core.R.color.percent3translucentWhite));
        AskReportResult.DataBean replayReporterAsk = item.getReplayReporterAsk();
        int position = helper.getItemPosition();
        //记者回答内容
        ExpandableTextView expandAnswer = helper.getView(R.id.expand_answer);

        // Rows without a reply hide the answer view. The other branch sets VISIBLE again because
        // views are recycled.
        if (replayReporterAsk == null) {
            expandAnswer.setVisibility(View.GONE);
        } else {
            expandAnswer.setVisibility(View.VISIBLE);
            // The icon span on range 0 to 1 replaces the first leading space, and the second space
            // leaves a gap before the text.
            SpannableStringBuilder builder = new SpannableStringBuilder("  " + replayReporterAsk.getComment());
            ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.ic_report_answer);
            builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            expandAnswer.setTextWithStates(builder, answerExpandedStates, position);
        }
        //我的提问
        bindReplyText(helper, item);
        //记者稿件
        TextView textview = helper.getView(R.id.tv_news);
        NewsData newsListResult = item.getNewsListResult();
        if (newsListResult == null) {
            textview.setVisibility(View.GONE);
        } else {
            textview.setVisibility(View.VISIBLE);
            textview.setText(newsListResult.getTitle());
        }
        // The divider is shown only in light mode and only when a news title is present.
        helper.setGone(R.id.view_divider, newsListResult == null || !lightMode);
    }

    private void bindReplyText(BaseViewHolderKt helper, AskReportResult.DataBean item) {
        ExpandableTextView expandAsk = helper.getView(R.id.expand_ask);
        // The string is two spaces, "@", the name, a space, then the comment. The icon covers
        // index 0, and the colour span runs from 2 to 3 + name length, which covers "@" plus the
        // name. For a 3-letter name the span is 2 to 6. reporterName must not be null, since its
        // length is read.
        SpannableStringBuilder builder = new SpannableStringBuilder("  @" + reporterName + " " + item.getComment());
        ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.ic_user_ask);
        builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int reporterNameLength = reporterName.length();
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4586E3")), 2, 3 + reporterNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        expandAsk.setTextWithStates(builder, askExpandedStates, helper.getItemPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolderKt viewHolder, int position, @NonNull List<Object> payloads) {
        // With no payloads, the full bind runs. With payloads, only PAYLOAD_REFRESH_TEXT is acted
        // on, and any other payload leaves the row as it is.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Integer && PAYLOAD_REFRESH_TEXT == (int) payload) {
                    // Adapter positions include header rows, so the header count is subtracted to
                    // get the data index. The loop stops at the first match so the text is bound
                    // only once.
                    bindReplyText(viewHolder, Objects.requireNonNull(getItem(position - getHeaderLayoutCount())));
                    break;
                }
            }
        }
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    /**
     * Entries are stored per row position, so without clearing they would carry over to whatever
     * rows later sit at those positions.
     */
    public void clearExpandedStates() {
        answerExpandedStates.clear();
        askExpandedStates.clear();
    }

}
