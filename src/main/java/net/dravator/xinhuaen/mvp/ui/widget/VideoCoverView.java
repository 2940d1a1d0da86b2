/*
 * Inflates a cover layout into itself and switches between the real cover container and a text
 * fallback; showFalseCover and showTrueCover each make one visible and hide the other.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.xinhuaen.R;

/**
 * 视频 虚假封面布局
 * 说明：
 * - 展示虚假封面布局
 * - 虚假封面布局的设置
 */
public class VideoCoverView extends RelativeLayout {

    private RelativeLayout coverContainer;

    private TextView falseCoverText;

    public VideoCoverView(Context context) {
        this(context, null);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the returned view is this layout, so the lookups search the
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.video_detail_cover_layout, this, true);
        coverContainer = view.findViewById(R.id.rl_true_video_cover_container);
        falseCoverText = view.findViewById(R.id.tv_false_cover);
    }

    public void showFalseCover() {
        // If either view is missing from the layout, the call leaves visibility unchanged.
        if (coverContainer != null && falseCoverText != null) {
            coverContainer.setVisibility(View.GONE);
            falseCoverText.setVisibility(View.VISIBLE);
        }
    }

    public void showTrueCover() {
        if (coverContainer != null && falseCoverText != null) {
            coverContainer.setVisibility(View.VISIBLE);
            falseCoverText.setVisibility(View.GONE);
        }
    }

}
