/*
 * A loading footer for a SmoothRefreshLayout. It shows an animated GIF, 24dp square with 8dp side
 * margins, inside a vertical LinearLayout centred in this RelativeLayout. Every refresh callback
 * is empty, so the view does not change with refresh progress or state; only what the layout shows
 * of it changes. getType, getStyle and getCustomHeight return fixed values of 1, 0 and 0.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import net.dravator.core.R;

import refresh.RefreshView;

/**
 * 自定义左右刷新footer.
 */
public class CustomHorizontalFooter extends RelativeLayout implements RefreshView {
    public CustomHorizontalFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView=new ImageView(context);
        // asGif makes the indicator play as an animation, not a still frame.
        ImageLoader.with(getContext())
                .load(R.drawable.refresh_loading)
                .asGif().into(imageView);

        // dp2px turns dp into pixels for the current density; at density 2, 24dp becomes 48px. The
        // int cast drops any fraction.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) ScreenUtils2.dp2px(context, 24), (int) ScreenUtils2.dp2px(context, 24));
        imageParams.leftMargin = (int)ScreenUtils2.dp2px(context, 8);
        imageParams.rightMargin = (int) ScreenUtils2.dp2px(context, 8);
        ll.addView(imageView, imageParams);
        // Inside this class, LayoutParams means RelativeLayout.LayoutParams, which is why the
        // CENTER_IN_PARENT rule can be added.
        LayoutParams llParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParams.addRule(CENTER_IN_PARENT);
        addView(ll, llParams);
    }

    /**
     * Left empty, like the other callbacks, so the GIF keeps playing however far the layout has
     * moved.
     */
    @Override
    public void onFingerUp(SmoothRefreshLayout layout, me.dkzwm.widget.srl.indicator.IIndicator indicator) {

    }

    @Override
    public void onPureScrollPositionChanged(SmoothRefreshLayout layout, byte status, me.dkzwm.widget.srl.indicator.IIndicator indicator) {

    }

    @Override
    public void onRefreshBegin(SmoothRefreshLayout layout, me.dkzwm.widget.srl.indicator.IIndicator indicator) {

    }

    @Override
    public void onReset(SmoothRefreshLayout layout) {

    }

    @Override
    public void onRefreshPositionChanged(SmoothRefreshLayout layout, byte status, me.dkzwm.widget.srl.indicator.IIndicator indicator) {

    }

    @Override
    public void onRefreshPrepare(SmoothRefreshLayout layout) {

    }

    @Override
    public void onRefreshComplete(SmoothRefreshLayout layout, boolean swipingToLeft) {

    }

    @Override
    public int getCustomHeight() {
        return 0;
    }

    @NonNull
    @Override
    public View getView() {
        // The layout adds and moves this view itself, since it is the footer's content.
        return this;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getStyle() {
        return 0;
    }

}
