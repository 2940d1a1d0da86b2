package net.dravator.xinhuaen.mvp.ui.view.viewpager;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;

/**
 * A ViewPager that jumps to a page without the scroll animation. When its first page is the
 * zero-width Xi page, landing on it opens the host activity's drawer and goes back to page 1.
 */
public class NoAnimationViewPager extends ViewPager {

    private boolean firstXiTime;
    private Activity activity;

    public NoAnimationViewPager(Context context) {
        super(context);
    }

    public NoAnimationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstXiTime(boolean firstXiTime) {
        this.firstXiTime = firstXiTime;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        if (firstXiTime && position == 0 && offset == 0f && getCurrentItem() == 0
                && getAdapter() != null && getAdapter().getCount() > 1) {
            super.setCurrentItem(1, false);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).openDrawer();
            }
        }
    }
}
