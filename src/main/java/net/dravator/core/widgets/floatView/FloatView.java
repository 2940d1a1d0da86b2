/*
 * Wraps the floating player in a FrameLayout. The constructor inflates a layout without attaching
 * it and finds its content_wrap container. setContent places the given view there and then adds
 * the whole inflated tree to this frame.
 */
package net.dravator.core.widgets.floatView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.common.utils.AppContext;
import net.dravator.core.R;

public class FloatView extends FrameLayout {
    private RelativeLayout contentWrap;
    private View inflatedView;

    public FloatView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        inflatedView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_float_view_audio, null);
        contentWrap = inflatedView.findViewById(R.id.content_wrap);
    }


    public void setContent(View content) {
        if (content != null) {
            // The content's old parent is emptied because a view that still has a parent cannot be
            // added elsewhere.
            ViewGroup parent = (ViewGroup) content.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            // Default placement applies only when the content has no params, so a view that was
            // moved earlier keeps its margins. Example: a 2400 px screen at density 3 gives a top
            // margin of 2400 − 402 = 1998.
            if (content.getLayoutParams() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = (int) ScreenUtils2.getScreenHeight(AppContext.getApplication()) - SmartUtil.dp2px(134);
                content.setLayoutParams(layoutParams);
            }
            contentWrap.addView(content);
        }
        addView(inflatedView);
    }

}
