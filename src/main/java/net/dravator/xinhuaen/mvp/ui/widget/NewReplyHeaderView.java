/*
 * Inflates the banner layout into itself and keeps its count text. A tap anywhere on the banner is
 * passed to whichever listener was set last.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.dravator.xinhuaen.R;

/**
 * Banner above "my comments" telling how many new replies wait; a tap opens them.
 */
public class NewReplyHeaderView extends FrameLayout {

    public interface OnNewReplyClickListener {
        void onNewReplyClick();
    }

    private final TextView countView;
    private OnNewReplyClickListener listener;

    public NewReplyHeaderView(Context context) {
        this(context, null);
    }

    public NewReplyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_new_reply_header, this, true);
        countView = findViewById(R.id.tv_new_reply_count);
        // The null check runs at tap time, so the listener may be set at any point after
        // construction. A tap with no listener does nothing.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onNewReplyClick();
            }
        });
    }

    public void setMessageCount(int count) {
        // The count fills the placeholder of the new_reply_count string; for example, 2 is
        // formatted into that string.
        countView.setText(getResources().getString(R.string.new_reply_count, count));
    }

    public void setListener(OnNewReplyClickListener listener) {
        this.listener = listener;
    }
}
