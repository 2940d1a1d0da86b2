package net.dravator.xinhuaen.mvp.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text shrunk to a few lines. A tap on text that the shrinking hides in part reaches the expand
 * listener, so the host can show the whole text; any other tap reaches the view click listener.
 */
public class ExpandableTextView2 extends AppCompatTextView {

    private static final int MAX_LINES_ON_SHRINK = 2;

    private View.OnClickListener viewClickListener;
    private Runnable expandClickListener;

    public ExpandableTextView2(Context context) {
        this(context, null);
    }

    public ExpandableTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(MAX_LINES_ON_SHRINK);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this::onTextClick);
    }

    public void setViewClickListener(View.OnClickListener listener) {
        this.viewClickListener = listener;
    }

    public void setExpandClickListener(Runnable listener) {
        this.expandClickListener = listener;
    }

    /**
     * Whether the text needs more than the shrunk lines, that is, whether some of it is hidden.
     */
    public boolean isExpandable() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        return lines > MAX_LINES_ON_SHRINK
                || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
    }

    private void onTextClick(View v) {
        if (expandClickListener != null && isExpandable()) {
            expandClickListener.run();
        } else if (viewClickListener != null) {
            viewClickListener.onClick(v);
        }
    }
}
