/*
 * Builds a two-tab video pager whose tab titles live in the host activity's tab strip, not in this
 * fragment's layout. The pager gets a VideoSeriesPagerAdapter on the child fragment manager and is
 * bound to MainActivity's SlidingTabLayout. A page listener then keeps the selected tab title bold
 * and the other one regular.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.os.Build;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dravator.xinhuasdk.base.fragment.BaseFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.VideoSeriesPagerAdapter;

public class HomeVideoFragment extends BaseFragment {

    private ViewPager viewPager;

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bindViews();
        setupTabs();
    }

    private void setupTabs() {
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        VideoSeriesPagerAdapter pagerAdapter = new VideoSeriesPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The host must be MainActivity; any other activity makes this cast throw.
        MainActivity mainActivity = (MainActivity) requireActivity();
        SlidingTabLayout tabLayout = mainActivity.getTabLayout();
        tabLayout.setViewPager(viewPager);
        // Resources.getFont needs API 26, so older devices keep the strip's default typeface;
        // titles 0 and 1 are set directly, so the strip needs at least two tabs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tabLayout.getTitleView(0).setTypeface(getResources().getFont(net.dravator.core.R.font.charter_bold));
            tabLayout.getTitleView(1).setTypeface(getResources().getFont(net.dravator.core.R.font.charter_regular));
        }

        tabLayout.setCurrentTab(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Position 0 makes the first title bold and the second regular; any other
                    // position swaps them, so position 1 makes the second title bold.
                    if (position == 0) {
                        tabLayout.getTitleView(0).setTypeface(getResources().getFont(net.dravator.core.R.font.charter_bold));
                        tabLayout.getTitleView(1).setTypeface(getResources().getFont(net.dravator.core.R.font.charter_regular));
                    } else {
                        tabLayout.getTitleView(0).setTypeface(getResources().getFont(net.dravator.core.R.font.charter_regular));
                        tabLayout.getTitleView(1).setTypeface(getResources().getFont(net.dravator.core.R.font.charter_bold));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_video;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void onEvent(Object object) {

    }
}
