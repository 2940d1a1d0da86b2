/*
 * A sticky section header: it inflates one header layout as its only child, shows a column title
 * and a more link that opens a news item, and lets a scrolling owner shift the header vertically.
 * The owner reports the current sticky position through setStickyHeadPosition, which notifies the
 * callback only on change, and the header offset through setTopOffset, which moves the child by
 * the difference from the last offset. onLayout re-places the child using the stored topOffset, so
 * the shift survives a relayout.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.dao.model.entity.news.NewsData;

public class SpecialSubTitleView extends RelativeLayout {
    private Context context;

    private int childLeft;
    private int childTop;
    private int childRight;
    private int childBottom;

    /**
     * Placeholder until initView replaces it with 35dp converted to pixels.
     */
    private int barHeight = 100;

    private int topOffset;

    private StickyHeadCallback dataCallback;

    private int lastStickyHeadPosition = Integer.MIN_VALUE; //上个被置顶的悬浮头部 的position
    /**
     * Integer.MIN_VALUE marks that no offset has been applied yet.
     */
    private int lastTopOffset = Integer.MIN_VALUE;
    private TextView titleView;
    private TextView moreView;


    public interface StickyHeadCallback {
        void onPositionChanged(int position);
    }

    public SpecialSubTitleView(Context context) {
        super(context);
        initView(context);
    }

    public SpecialSubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecialSubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With a null root the inflated view gets default RelativeLayout params from addView,
        // which are margin params, so the cast in onLayout holds.
        View headerView = LayoutInflater.from(context).inflate(R.layout.special_top_layout, null);
        addView(headerView);

        barHeight = (int) ScreenUtils2.dp2px(context, 35);
        titleView = findViewById(R.id.tvTitle);
        moreView = findViewById(R.id.tvSpecialMore);

    }


    /**
     * 设置当前悬浮头部的position,position变化时通知回调
     *
     * @param stickyHeadPosition 当前悬浮头部的position
     */
    public void setStickyHeadPosition(int stickyHeadPosition) {
        // The first call always notifies, because the sentinel differs from any real position;
        // repeated equal positions are suppressed.
        if (dataCallback != null && lastStickyHeadPosition != stickyHeadPosition)
            dataCallback.onPositionChanged(stickyHeadPosition);

        lastStickyHeadPosition = stickyHeadPosition;
    }

    /**
     * 设置粘性Header的顶部偏移量,按与上次偏移量的差值移动子View
     */
    public void setTopOffset(int top) {
        if (lastTopOffset != top) {
            topOffset = top;
            // Moves by the delta, not the absolute value: a first call with -20 moves the child by
            // -20, then -35 moves it by -15 more.
            ViewCompat.offsetTopAndBottom(this.getChildAt(0),
                    topOffset - (lastTopOffset == Integer.MIN_VALUE ? 0 : lastTopOffset));
        }
        lastTopOffset = topOffset;
    }


    public void setColumnTitle(NewsData itemData){
        // Appending an empty string makes a null columnName show as the text null.
        titleView.setText(itemData.columnName + "");

    }


    public int getBarHeight() {
        return barHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        childLeft = left + lp.leftMargin;
        childRight = childLeft + child.getMeasuredWidth();
        // Adding topOffset keeps the shift from setTopOffset in place instead of snapping the
        // header back on relayout.
        childTop = top + lp.topMargin + topOffset;
        childBottom = childTop + child.getMeasuredHeight();
        child.layout(childLeft, childTop, childRight, childBottom);
    }


    public void setDataCallback(StickyHeadCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setMoreClickData(NewsData data) {

        // Each call replaces the previous listener, so only the latest data is opened.
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsJumpHelper.getInstance().openNewsDetail(SpecialSubTitleView.this.getContext(), data);
            }
        });

    }

    public void setSubTitle(String content) {

        titleView.setText(content + "");
    }

}
