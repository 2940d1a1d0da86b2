/*
 * Extends the related-news list with a header item type, -100, that shows a column title and a
 * "more" link opening that column's news page. It changes divider drawing so no line touches the
 * header and special news items get a thick full-width line. Block names are shown as text only
 * for theme blocks matching the given block id. setHidden(1) collapses every row to zero size on
 * its next bind.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;

public class SpecialTopAdapter extends RelatedNewsAdapter {

    /**
     * When set to 1, each bound row is hidden and sized 0x0; any other value shows rows normally.
     */
    private int hidden = 0;
    /**
     * A null or empty id is stored as "", so the comparison in isBlockNameAsText only matches news
     * whose block id is also empty.
     */
    private String blockId;

    public SpecialTopAdapter(Context context, String blockId) {
        super(context);
        this.blockId = blockId;
        if (TextUtils.isEmpty(blockId)) {
            this.blockId = "";
        }
        addItemType(-100, R.layout.special_top_layout);
    }

    /**
     * Replaces the row's layout params with fresh RelativeLayout params of the given size.
     */
    private void setLayoutSize(BaseViewHolderKt helper, int width, int height) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                .WRAP_CONTENT);
        lp.width = width;
        lp.height = height;
        helper.getItemView().setLayoutParams(lp);
    }

    @Override
    protected void convertFallback(BaseViewHolderKt helper, MultiItemEntity item) {
        // The base class binds first; this method then only adjusts visibility, size and the -100
        // header views.
        super.convertFallback(helper, item);
        if (hidden == 1) {
            helper.getItemView().setVisibility(View.GONE);
            setLayoutSize(helper, 0, 0);
            return;
        }
        // Restores visibility and a normal size in case this recycled holder was hidden.
        helper.getItemView().setVisibility(View.VISIBLE);
        setLayoutSize(helper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int layoutType = item.getItemType();
        if (layoutType == -100) {
            NewsData newsData = (NewsData) item;
            TextView textView = helper.getView(R.id.tvTitle);
            String columnName = newsData.getColumnName();
            textView.setText(columnName);
            View tvSpecialMore = helper.getView(R.id.tvSpecialMore);
            tvSpecialMore.setOnClickListener(new MoreClickListener(newsData));
            // Only the dark theme swaps the comments icon; the light theme keeps the layout's
            // default.
            if (!ThemeUtils.isLightPattern()) {
                helper.setImageResource(R.id.ivSpecialComments, R.drawable.special_comments_dark);
            }
        }
    }

    /**
     * Left empty, so rows get no padding from the base class.
     */
    @Override
    protected void bindPadding(BaseViewHolderKt helper, MultiItemEntity item) {
    }

    @Override
    protected void convertDivider(BaseViewHolderKt helper, MultiItemEntity item) {
        if (item instanceof NewsData) {
            View divider = helper.getViewOrNull(R.id.vItemBottomLine);
            if (divider != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                // Header count is subtracted to get the data index, and adding 1 selects the item
                // after this one.
                NewsData prev = getNewsAt(helper.getItemPosition() - getHeaderLayoutCount() + 1);
                NewsData current = ((NewsData) item);
                // Stays 0 (transparent) in the zero-height case.
                int divideColor = 0;
                int showTypeSafe = current.getShowTypeSafe();
                // No divider next to the special top item; a thick full-width one next to special news.
                if (showTypeSafe == -100
                        || prev.getShowTypeSafe() == -100) {
                    params.height = 0;
                } else if (isSpecialNewsType(current) || isSpecialNewsType(prev)) {
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    params.height = thickLineHeight;
                    divideColor = ContextCompat.getColor(getContext(), lightTheme ? net.dravator.core.R.color.black : net.dravator.core.R.color.color_797979);
                } else {
                    params.leftMargin = params.rightMargin = lineMargin;
                    params.height = thinLineHeight;
                    divideColor = ContextCompat.getColor(getContext(), lightTheme ? net.dravator.core.R.color.line_bottom_line : net.dravator.core.R.color.line_bottom_line_dark);
                }
                divider.setBackgroundColor(divideColor);
                divider.setLayoutParams(params);
            }
        }
    }

    @Override
    protected boolean isBlockNameAsText(NewsData news) {
        String blockType = news.getBlockType();
        // True only for a "theme" block whose id equals this adapter's blockId.
        return TextUtils.equals("theme", blockType) && TextUtils.equals(blockId, news.getBlockId());
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    /**
     * Captures the header's NewsData and opens its news page through NewsJumpHelper with the
     * adapter's context.
     */
    public class MoreClickListener implements View.OnClickListener {
        public NewsData data;

        public MoreClickListener(NewsData news) {
            this.data = news;
        }

        @Override
        public void onClick(View v) {
            NewsJumpHelper.getInstance().openNewsFragment(context, data);
        }
    }

}
